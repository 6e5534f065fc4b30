/*
 * Helpers that pick the app's cache directory, compute a file's MD5 as 32 lowercase hex
 * characters, and build time-based ids.
 */
package app.util

import app.AppConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

private val separator = File.separator

/**
 * 保存文件应该首选/storage/emulated/0/Android/data/package/cache
 * 这些目录是系统自带的存储空间，不需要应用动态申请 [WRITE_EXTERNAL_STORAGE] 权限
 * 文件删除应该交给系统来管理
 */
fun getCacheDirectory(): File {
    // Falls back to the internal cache directory when externalCacheDir is null, and creates the
    // chosen directory if it does not exist yet.
    var cacheDir = AppConfig.appContext.externalCacheDir
    if (cacheDir == null) cacheDir = AppConfig.appContext.cacheDir
    if (!cacheDir.exists()) cacheDir.mkdirs()
    return cacheDir
}

fun getFileMd5(file: File?): String {
    // A null or missing file yields an empty string, as does any exception caught below, so
    // callers cannot tell these cases from each other.
    if (file == null || !file.exists()) return ""
    // Reads the file in chunks of 10 MiB, and each chunk updates the digest with only the len
    // bytes actually read.
    val buffer = ByteArray(1024 * 1024 * 10)
    var len: Int
    var digest: MessageDigest? = null
    var accessFile: RandomAccessFile? = null
    var md5 = ""
    try {
        digest = MessageDigest.getInstance("MD5")
        accessFile = RandomAccessFile(file, "r")
        while (accessFile.read(buffer).also { len = it } != -1) {
            digest.update(buffer, 0, len)
        }
        // Signum 1 keeps the digest positive, so the hex string never starts with a minus sign.
        var text = BigInteger(1, digest.digest()).toString(16)
        // BigInteger会把0省略掉，需补全至32位
        val length = 32
        while (text.length < length) {
            text = "0$text"
        }
        md5 = text
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            accessFile?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return md5
}

fun generateUniqueId(): String {
    val timestamp = System.currentTimeMillis()
    // The id is the millisecond timestamp, a dash, and the last four characters of a random UUID.
    val uuid = UUID.randomUUID().toString().takeLast(4)
    return "$timestamp-${uuid}"
}
