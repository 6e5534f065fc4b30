// Files of the image-file transform: the working copy in the cache (the source is never written), and
// writing a bitmap to a file in a given format.
package app.codec

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object CacheFiles {

    /** Copies [file] into a "transform" folder of the cache, where the targets may overwrite it. */
    fun initialFile(context: Context, file: File): File {
        val dir = File(context.cacheDir, "transform").apply { mkdirs() }
        if (file.parentFile == dir) return file
        return file.copyTo(File(dir, file.name), overwrite = true)
    }

    fun saveBitmap(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat, quality: Int) {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(format, quality, it) }
    }

    /** Writes [bitmap] over [file], under the extension of [format]; returns the file written. */
    fun overwrite(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File {
        val result = if (matches(file, format)) file
        else File(file.absolutePath.substringBeforeLast(".") + "." + extensionOf(format))
        if (result != file) file.delete()
        saveBitmap(bitmap, result, format, quality)
        return result
    }

    /** Whether [file]'s extension is the one [format] writes (any WebP variant counts as WebP). */
    fun matches(file: File, format: Bitmap.CompressFormat): Boolean =
        extensionOf(formatOf(file)) == extensionOf(format)

    @Suppress("DEPRECATION")
    fun formatOf(file: File): Bitmap.CompressFormat = when (file.extension.lowercase()) {
        "png" -> Bitmap.CompressFormat.PNG
        "webp" -> Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }

    @Suppress("DEPRECATION")
    private fun extensionOf(format: Bitmap.CompressFormat): String = when (format) {
        Bitmap.CompressFormat.PNG -> "png"
        Bitmap.CompressFormat.JPEG -> "jpg"
        else -> "webp"
    }
}
