/*
 * Handles a tap on a push notification and sends the user on to MainActivity. onCreate first tries
 * the JPush offline-message path. handleJPushIntent reads a JSON payload from the "JMessageExtra"
 * extra or the intent data string, routes its n_extras through NotificationRouter.routeByCode and
 * reports the open to JPush. Only when no parsable payload is found does
 * openConversationFromIntent run. It reads vendor-specific extras, chosen by the device's push
 * channel, and opens a conversation. The companion maps payload codes to MainActivity starts and
 * falls back to a plain main-screen start when logged out or when the payload is empty or
 * malformed.
 */
package com.ixsalio.android.consumer.utils.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.jpush.android.api.JPushInterface
import com.heytap.mcssdk.PushManager
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import com.ixsalio.android.consumer.ui.main.MainActivity
import app.AppEnvironment
import app.storage.UserSessionPrefs
import app.util.RomUtils
import com.solbebex.baselib.Environment
import com.solbebex.baselib.utils.loggger.LogKit
import org.json.JSONException
import org.json.JSONObject

/**
 * 推送跳转页面
 */
class NotificationLandingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("厂商通道推送", "用户点击打开通知")
        // Finishing and returning here keeps the vendor fallback below from also starting
        // MainActivity for a payload that was already routed.
        if (handleJPushIntent()) {
            finish()
            return
        }
        openConversationFromIntent()
    }

    /**
     * 打开聊天
     */
    fun openConversationFromIntent() {
        // On the Xiaomi, Huawei and Meizu branches ext holds a JSON string that is parsed below.
        // The OPPO branch reads both ids directly and leaves ext null, so the parse step is
        // skipped.
        var ext: String? = null
        var conversationId: String? = null
        var storeId: String? = null
        // The checks run in order, so a device that matches several of them takes the first
        // matching branch.
        if (MiPushClient.shouldUseMIUIPush(this)) {
            ext = (intent.extras?.getSerializable("key_message") as? MiPushMessage)?.extra?.get("ext")
        } else if (RomUtils.isHuawei()) {//华为厂商
            ext = intent?.extras?.getString("ext")
            val content = "华为聊天：***${intent.toString()}***${intent?.extras?.toString()}***$ext***${intent.dataString}"
            LogKit.log(content)
        } else if (MzSystemUtils.isBrandMeizu(this)) {//魅族厂商
            ext = intent.extras?.getString("ext")
        } else if (PushManager.isSupportPush(this)) {//Oppo厂商
            conversationId = intent.extras?.getString("conversationId")
            storeId = intent.extras?.getString("storeId")
        } else {
            PushClient.getInstance(this).apply {
                isSupport
            }
        }
        if (ext != null) {
            try {
                JSONObject(ext).apply {
                    // optString returns "" for a missing key, so a payload without conversationId
                    // yields "" rather than null.
                    conversationId = optString("conversationId")
                    storeId = optString("storeId")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        Log.d("厂商通道推送", "打开聊天详情 conversationId: $conversationId***storeId：$storeId")
        // Null ids become empty strings. For example, the last else branch sets neither id, so
        // MainActivity receives "" and "".
        MainActivity.startWithConversation(this, conversationId ?: "", storeId ?: "")
        finish()
    }

    /**
     * 处理极光离线推送跳转
     */
    fun handleJPushIntent(): Boolean {
        var jMessageExtra = intent.extras?.getString("JMessageExtra")
        Log.d("厂商通道推送", "OPPO/小米：极光推送信息：$jMessageExtra")
        // A blank extra counts as absent here. The check below only requires non-empty, so a data
        // string of spaces still goes to the JSON parse and fails there.
        if (jMessageExtra.isNullOrBlank()) {  //华为的通知，取data值
            jMessageExtra = intent.dataString
            Log.d("厂商通道推送", "华为：极光推送信息：$jMessageExtra")
        }
        if (!jMessageExtra.isNullOrEmpty()) {
            try {
                // If this throws, the method returns false and onCreate falls back to
                // openConversationFromIntent.
                val json = JSONObject(jMessageExtra)
                val msgId = json.optString("msg_id")
                // A missing rom_type gives 0, which romChannelName logs as "jpush". toByte keeps
                // only the low 8 bits, so 257 becomes 1.
                val romType = json.optInt("rom_type").toByte()
                Log.d("厂商通道推送", "极光离线下发通道：${romChannelName(romType)}")
                val nTitle = json.optString("n_title")
                val nContent = json.optString("n_content")
                val nExtras = json.optString("n_extras")
                // routeByCode catches its own JSONException, so a bad n_extras still reaches the
                // open report and returns true.
                NotificationRouter.routeByCode(this, nExtras)
                JPushInterface.reportNotificationOpened(this, msgId, romType)
                return true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Maps a channel code to a name used only in the log line. For example, 4 gives "oppo", and
     * any unlisted value such as 0 gives "jpush".
     */
    fun romChannelName(romType: Byte): String {
        return when (romType.toInt()) {
            1 -> "xiaomi"
            2 -> "huawei"
            3 -> "meizu"
            4 -> "oppo"
            5 -> "vivo"
            8 -> "fcm"
            else -> "jpush"
        }
    }

    /**
     * 推送跳转路由
     */
    companion object NotificationRouter {

        /**
         * Example: {"code":"order_detail","order_sn":"A1"} starts MainActivity with
         * {"code":"orderDetail","order_sn":"A1"}. An empty order_sn opens the plain main screen,
         * and a code not listed below starts nothing.
         */
        fun routeByCode(context: Context, nExtras: String?) {
            if (nExtras.isNullOrEmpty() || !UserSessionPrefs.isLoggedIn) {
                openMainActivity(context)
                return
            }
            try {
                val json = JSONObject(nExtras)
                when (json.optString("code")) {
                    "broadcast" -> {
                        // The live tab, through the main screen's own push routing.
                        MainActivity.start(context, JSONObject().put("code", "live").toString())
                    }
                    "order_detail" -> {
                        val orderSn = json.optString("order_sn")
                        if (orderSn.isNullOrEmpty()) {
                            openMainActivity(context)
                        } else {
                            MainActivity.start(context, JSONObject().put("code", "orderDetail").put("order_sn", orderSn).toString())
                        }
                    }
                    "refund_detail" -> {
                        val refundSn = json.optString("refund_sn")
                        if (refundSn.isNullOrEmpty()) {
                            openMainActivity(context)
                        } else {
                            MainActivity.start(context, JSONObject().put("code", "refundDetail").put("refund_sn", refundSn).toString())
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                openMainActivity(context)
            }
        }

        /**
         * Builds other than RELEASE get the "test" tag, and release builds have their tags
         * cleared. Both calls pass the same sequence number 98.
         */
        fun updatePushTags(context: Context) {
            if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
                JPushInterface.setTags(context, 98, setOf("test"))
            } else {
                JPushInterface.cleanTags(context, 98)
            }
        }

        fun openMainActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
