/*
 * Handles the app's notifications: clearing those from push SDKs and the tray, registering
 * channels, checking or opening notification settings, and posting or cancelling per-conversation
 * chat notifications. Every chat notification uses the same numeric id, with the conversation id
 * as its tag. Posting again for a conversation therefore replaces its earlier notification, and
 * cancelling by tag removes only that one. Below API 23 the posted tags are kept in activeTags,
 * because active notifications cannot be listed there. On API 26 and above,
 * createNotificationChannels must run before posting so the chat channel exists.
 */
package app.common

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.AppConfig
import app.push.PushHelper
import app.util.ToastUtils
import cn.jpush.android.api.JPushInterface
import com.heytap.msp.push.HeytapPushManager
import com.meizu.cloud.pushsdk.PushManager
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity

object NotificationHelper {
    /**
     * Resolved once from the application instance when the object is first used, then shared by
     * every method here.
     */
    val manager =
        App.instance.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager


    /**
     * Each push SDK keeps its own notifications, so each is cleared in turn before cancelAll
     * removes everything this app posted itself.
     */
    fun clearAllPushNotifications() {
        // 清除 OPPO
        HeytapPushManager.clearNotifications()
        // 清除 魅族
        PushManager.clearNotification(App.instance)
        PushClient.getInstance(App.instance)
        // 清除 小米
        MiPushClient.clearNotification(App.instance)
        // 清除 极光
        JPushInterface.clearAllNotifications(App.instance)
        // 清除 本地消息通知
        manager.cancelAll()
    }

    fun initPush() {
        PushHelper.clearBadge(App.instance)
    }

    fun createNotificationChannels() {
        val notificationChannels: MutableList<NotificationChannel> = ArrayList()
        // Vibration timings in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120.
        val vibrationPattern = longArrayOf(0, 180, 80, 120)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "yt_private_msg",
                personalChannelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.lightColor = Color.argb(255, 220, 75, 51)
            channel.setShowBadge(true)
            channel.description = "新消息通知"
            channel.vibrationPattern = vibrationPattern

            // The download channel has no lights, no vibration pattern and default importance, so
            // it does not pop up as a heads-up notification.
            val downloadNotificationChannel = NotificationChannel(
                "yt_download",
                "下载通知",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            downloadNotificationChannel.enableLights(false)
            downloadNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            downloadNotificationChannel.lightColor = Color.argb(255, 220, 75, 51)
            downloadNotificationChannel.setShowBadge(true)
            downloadNotificationChannel.description = "下载进度通知"

            // showMessageNotification posts to this channel id, yt_im.
            val imNotificationChannel = NotificationChannel(
                "yt_im",
                "聊天信息",
                NotificationManager.IMPORTANCE_HIGH
            )
            imNotificationChannel.enableLights(true)
            imNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            imNotificationChannel.lightColor = Color.argb(255, 220, 75, 51)
            imNotificationChannel.setShowBadge(true)
            imNotificationChannel.description = "聊天提醒"
            imNotificationChannel.vibrationPattern = vibrationPattern

            notificationChannels.add(channel)
            notificationChannels.add(downloadNotificationChannel)
            notificationChannels.add(imNotificationChannel)
            // Channels are registered only on API 26 and above. Below that, this method does
            // nothing.
            manager.createNotificationChannels(notificationChannels)
        }
    }

    /**
     * Reports the app-level switch only. Individual channels are not checked.
     */
    fun areNotificationsEnabled(): Boolean {
        val notification = NotificationManagerCompat.from(App.instance)
        return notification.areNotificationsEnabled()
    }

    /**
     * From API 26 this opens the app's notification settings screen by its action string. Older
     * versions hand over to ToastUtils.openAppSettings.
     */
    fun openNotificationSettings(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
            activity.startActivity(intent)
        } else {
            ToastUtils.openAppSettings(activity)
        }
    }

    private const val personalChannelName = "个人动态"

    /**
     * Any exception from the push SDK is caught and printed, so a failed check or request never
     * reaches the caller.
     */
    fun requestHeytapPermission() {
        try {
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.requestNotificationPermission()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the tags of posted chat notifications, filled only below API 23.
     */
    private val activeTags: MutableSet<String> = mutableSetOf()

    /**
     * 取消所有消息通知
     */
    fun cancelMessageNotifications() {
        // From API 23 the manager lists this app's live notifications. Each one with id 102 is
        // cancelled by its own tag, including ones posted before a process restart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNotifications = manager.activeNotifications
            activeNotifications.forEach { item ->
                if (item.id == 102) manager.cancel(
                    item.tag,
                    102
                )
            }
        } else {
            // Older versions can cancel only the tags remembered in this process, and the set is
            // then emptied.
            activeTags.forEach { tag ->
                manager.cancel(tag, 102)
            }
            activeTags.clear()
        }

    }

    /**
     * Matches the tag and id used when posting. Does nothing if no notification is showing for
     * that conversation.
     */
    fun cancelConversationNotification(conversationId: String) {
        manager.cancel(conversationId, 102)
    }

    /**
     * 本地消息通知
     */
    fun showMessageNotification(
        title: String,
        content: String,
        avatar: Bitmap?,
        conversationId: String
    ) {
        // A tap opens MainActivity in a new task and passes the conversation id as an extra.
        val intent = Intent().apply {
            setClass(App.instance, MainActivity::class.java)
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("tag_notification_conversation_id", conversationId)
        }

        // Using the conversation id's hash as request code gives each conversation its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent's extras.
        val pendingIntent = PendingIntent.getActivity(
            App.instance,
            conversationId.hashCode(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23 and is required when targeting API 31 or
                // higher.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val notification = NotificationCompat
            .Builder(App.instance, "yt_im")
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.mipmap.app_ic_notification)
            .setColor(ContextCompat.getColor(AppConfig.appContext, R.color.app_color_primary))
            .setLargeIcon(avatar)
            .setTicker("您有一条新消息")
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // Reusing the same tag and id replaces an earlier notification for this conversation
        // instead of adding another.
        manager.notify(conversationId, 102, notification)

        // Tags are tracked only where cancelMessageNotifications cannot query active
        // notifications.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activeTags.add(conversationId)
        }
    }
}
