/*
 * Wraps JPush setup and user targeting. initPush installs the notification builder with the given
 * status-bar icon, sets debug mode and channel, and initializes Heytap push. It then registers a
 * token and passes the result to registerResult. updatePush binds or removes the user alias, then
 * sets or clears tags.
 */
package app.push

import android.content.Context
import androidx.annotation.DrawableRes
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.heytap.msp.push.HeytapPushManager

object PushHelper {

    fun clearBadge(context: Context?) {
        JPushInterface.setBadgeNumber(context, 0)
    }

    fun initPush(context: Context, @DrawableRes statusBarDrawable: Int, debugMode: Boolean, channel: String, appKey: String, registerResult: (TokenResult) -> Unit) {
        val builder = BasicPushNotificationBuilder(context)
        builder.statusBarDrawable = statusBarDrawable
        JPushInterface.setDefaultPushNotificationBuilder(builder)
        JPushInterface.setDebugMode(debugMode)
        JPushInterface.setChannel(context, channel)
        HeytapPushManager.init(context, false)
        JPushUPSManager.registerToken(context, appKey, null, null) { registerResult.invoke(it) }
    }

    fun setAlias(context: Context?, alias: String) {
        // Without a registration id the alias call is skipped with no error, so calling before
        // registration completes has no effect.
        val rId = JPushInterface.getRegistrationID(context?.applicationContext)
        if (rId.isNotEmpty()) {
            JPushInterface.setAlias(context?.applicationContext, 100, alias)
        }
    }

    fun setTags(context: Context?, clear: Boolean) {
        if (clear) {
            // The numbers 97 to 100 are the sequence values passed to JPush, one per operation, so
            // its callbacks can tell them apart.
            JPushInterface.cleanTags(context?.applicationContext, 97)
        } else {
            JPushInterface.setTags(context?.applicationContext, 98, setOf("test"))
        }
    }

    fun deleteAlias(context: Context?) {
        JPushInterface.deleteAlias(context?.applicationContext, 99)
    }

    fun updatePush(context: Context?, alias: String, clear: Boolean) {
        if (alias.isNotEmpty()) {
            // 设置别名
            setAlias(context, alias)
        } else {
            // 删除别名
            deleteAlias(context)
        }
        setTags(context, clear)
    }
}
