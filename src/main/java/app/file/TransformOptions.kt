// The targets of an image-file transform: the output file, a bounding size, an encoding format, WebP at a
// bounding size, and a byte limit reached by lowering the quality; TransformConfigs holds the default.
package app.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.codec.CacheFiles
import java.io.File

/** Copies the result to [destination]. */
object FileOptions {
    fun apply(config: TransformConfig, destination: File) {
        config.addConfig(FileCopier(destination))
    }
}

/** Scales the image down (keeping its aspect ratio) until it fits in [width] x [height] pixels. */
object SizeOptions {
    fun apply(config: TransformConfig, width: Int, height: Int) {
        config.addConfig(SizeTarget(width, height, null))
    }
}

/** Re-encodes the image as [format]. */
object FormatOptions {
    fun apply(config: TransformConfig, format: Bitmap.CompressFormat) {
        config.addConfig(FormatTarget(format))
    }
}

/** Scales the image to fit in [width] x [height] pixels and encodes it as WebP ([format]). */
object WebpOptions {
    fun apply(config: TransformConfig, width: Int, height: Int, format: Bitmap.CompressFormat) {
        config.addConfig(SizeTarget(width, height, format))
    }
}

object TransformConfigs {
    /** The default transform: fit in 612 x 816 pixels, as JPEG. */
    fun addDefaultTarget(config: TransformConfig) {
        SizeOptions.apply(config, 612, 816)
        FormatOptions.apply(config, Bitmap.CompressFormat.JPEG)
    }
}

/**
 * Lowers the JPEG/WebP quality by [qualityStep] a round (never below [minQuality]) until the file is at
 * most [maxSize] bytes, for at most [maxIteration] rounds.
 */
class CompressConfig(
    private val maxSize: Long,
    private val qualityStep: Int,
    private val maxIteration: Int,
    private val minQuality: Int
) : TransformTarget {

    private var iteration = 0

    override fun isSatisfied(file: File): Boolean =
        file.length() <= maxSize || iteration >= maxIteration

    override fun transform(file: File): File {
        iteration++
        val quality = (100 - iteration * qualityStep).coerceAtLeast(minQuality)
        val bitmap = decode(file) ?: run {
            iteration = maxIteration
            return file
        }
        return CacheFiles.overwrite(file, bitmap, CacheFiles.formatOf(file), quality)
    }
}

private class SizeTarget(
    private val width: Int,
    private val height: Int,
    private val format: Bitmap.CompressFormat?
) : TransformTarget {

    override fun isSatisfied(file: File): Boolean {
        val options = boundsOf(file) ?: return true
        val fits = options.outWidth <= width && options.outHeight <= height
        return fits && (format == null || CacheFiles.matches(file, format))
    }

    override fun transform(file: File): File {
        val bounds = boundsOf(file) ?: return file
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width || bounds.outHeight / (sample * 2) >= height) {
            sample *= 2
        }
        val decoded = decode(file, BitmapFactory.Options().apply {
            inSampleSize = sample
        }) ?: return file
        val scale = minOf(1f, width.toFloat() / decoded.width, height.toFloat() / decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                decoded,
                (decoded.width * scale).toInt().coerceAtLeast(1),
                (decoded.height * scale).toInt().coerceAtLeast(1),
                true
            )
        } else decoded
        return CacheFiles.overwrite(file, bitmap, format ?: CacheFiles.formatOf(file), 80)
    }

    private fun boundsOf(file: File): BitmapFactory.Options? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(file, options)
        return options.takeIf { it.outWidth > 0 && it.outHeight > 0 }
    }
}

private class FormatTarget(private val format: Bitmap.CompressFormat) : TransformTarget {

    override fun isSatisfied(file: File): Boolean = CacheFiles.matches(file, format)

    override fun transform(file: File): File {
        val bitmap = decode(file) ?: return file
        return CacheFiles.overwrite(file, bitmap, format, 80)
    }
}

private fun decode(file: File, options: BitmapFactory.Options? = null): Bitmap? =
    file.inputStream().use { BitmapFactory.decodeStream(it, null, options) }
