/*
 * Reads a URI's MIME type from the content resolver and classifies it by the part before or after
 * the slash.
 */
package app.util

import android.net.Uri
import app.AppConfig

/**
 * 获取uri的MimeType
 */
fun Uri.getMimeType(): String? = AppConfig.appContext.contentResolver.getType(this)

/**
 * A null MIME type gives false, because the null-safe equals compares null with "image".
 */
fun Uri.isImageUri() = getMimeType()?.split("/")?.firstOrNull().equals("image", true)

fun Uri.isVideoUri() = getMimeType()?.split("/")?.firstOrNull().equals("video", true)

/**
 * 获取uri MimeType的子类型
 */
fun Uri.getMimeSubtype(): String? {
    val text = getMimeType()?.split("/") ?: return null
    return if (text.size <= 1) null else text[1]
}
