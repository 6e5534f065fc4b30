/*
 * Receives JPush callbacks and keeps the server-side push binding in step with the signed-in user.
 * Registration, a vendor token arriving through a command result, and some failed alias operations
 * all lead to PushHelper.updatePush. That call gets the user id with Config's environment suffix
 * and a flag that is true outside the DEBUG environment. Command results also cache the vendor
 * platform and token in AppCachePrefs. Opening a notification records an analytics event and
 * starts MainActivity with the notification's extras. The other callbacks only build a string and
 * do nothing else.
 */
package com.ixsalio.android.consumer.utils.push.jpush

import android.content.Context
import android.content.Intent
import app.AppEnvironment.currentEnvironment
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solbebex.baselib.Environment
import com.ixsalio.android.consumer.ui.main.MainActivity
import app.config.Config
import app.push.PushHelper
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import im.ImManager
import kotlin.concurrent.thread

class JPushReceiver : JPushMessageReceiver() {

    private val tag = JPushReceiver::class.java.canonicalName

    /**
     * A null message gives a null code, which matches nothing in the set. Each matching result
     * starts its own thread, which waits 30 seconds before calling updatePush again, so repeated
     * failures each schedule one more retry.
     */
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        "JPush：alias操作结果***$jPushMessage"
        val code = jPushMessage?.errorCode
        setOf(6002, 6009, 6011, 6013, 6014, 6018, 6020, 6024, -996, -994).apply {
            if (code in this) {
                thread {
                    Thread.sleep(1000 * 30L)
                    PushHelper.updatePush(
                        context,
                        Config.appendEnvSuffix(UserSessionPrefs.userId),
                        currentEnvironment != Environment.DEBUG
                    )
                }
            }
        }
    }


    override fun onCheckTagOperatorResult(content: Context?, jPushMessage: JPushMessage?) {
        "JPush：tag绑定状态查询结果***$jPushMessage"
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        "JPush：注册失败的回调***$cmdMessage"
        // Only command 10000 is handled. Its extras bundle carries the vendor token under "token"
        // and the vendor number under "platform".
        cmdMessage?.run {
            if (cmd == 10000) {
                extra?.apply {
                    val registrationId = getString("token")
                    // Bundle.getInt returns 0 when the key is missing. In that case 0 is cached as
                    // the manufacturer and the name becomes "unknown".
                    val platform = extra.getInt("platform")
                    // Platforms 6 and 8 leave the cached manufacturer and token as they were, but
                    // still fall through to updatePush below. A missing token is cached as an
                    // empty string.
                    if (platform != 6 && platform != 8) {
                        AppCachePrefs.pushManufacturer = platform
                        AppCachePrefs.pushRegId = registrationId ?: ""
                    }
                    val name = when (platform) {
                        1 -> "小米"
                        2 -> "华为"
                        3 -> "魅族"
                        4 -> "OPPO"
                        5 -> "VIVO"
                        6 -> "ASUS"
                        8 -> "FCM"
                        else -> "unknown"
                    }

                    "JPush：获取到 $name 的token:$registrationId"

                    PushHelper.updatePush(
                        context,
                        Config.appendEnvSuffix(UserSessionPrefs.userId),
                        currentEnvironment != Environment.DEBUG
                    )

                    // Unread IM counts are refreshed only for a signed-in user, after the push
                    // binding has been updated.
                    if (UserSessionPrefs.isLoggedIn) ImManager.refreshUnreadCount()
                }
            }
        }
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        "JPush：长连接状态的回调***是否连接：$connected"
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        "JPush：收到自定义消息的回调***$customMessage"
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        "JPush：手机号设置结果***$jPushMessage"
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        "JPush：通知的MultiAction回调***$intent"
    }

    override fun onNotifyMessageArrived(context: Context, notificationMessage: NotificationMessage?) {
        "JPush：收到通知的回调***$notificationMessage"
    }

    override fun onNotifyMessageDismiss(context: Context?, notificationMessage: NotificationMessage?) {
        "JPush：清除通知的回调***$notificationMessage"
    }

    override fun onNotifyMessageOpened(context: Context, notificationMessage: NotificationMessage?) {
        // Tracking happens only when the message is present. MainActivity.start still runs for a
        // null message, with null extras.
        if (context != null && notificationMessage != null) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                notificationMessage.notificationExtras,
                notificationMessage.notificationTitle,
                notificationMessage.notificationContent,
                null
            );
        }
        "JPush：点击通知的回调***$notificationMessage"
        MainActivity.start(context, notificationMessage?.notificationExtras)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        "JPush：注册成功的回调***$registrationId"
        // The new registrationId is not passed on; updatePush gets only the context, the suffixed
        // user id and the environment flag.
        PushHelper.updatePush(
            context,
            Config.appendEnvSuffix(UserSessionPrefs.userId),
            currentEnvironment != Environment.DEBUG
        )
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        "JPush：tag设置结果***$jPushMessage"
    }

}
