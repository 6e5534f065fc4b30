/*
 * Reads the CHANNEL string from the application's manifest meta-data, and returns default when the
 * key, the meta-data or the package info is missing.
 */
package app.channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道号：读取 manifest 中 application 的 meta-data "CHANNEL"
 */
object ChannelHelper {

    fun getChannel(context: Context, default: String? = null): String? {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL") ?: default
        } catch (e: PackageManager.NameNotFoundException) {
            default
        }
    }
}
