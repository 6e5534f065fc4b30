/*
 * Rewrites image URLs for two groups of image hosts so the server returns resized WebP output,
 * then hands them to Glide for display in an ImageView. The entry points are loadResizedImage,
 * which takes placeholder resource ids, and the data-binding adapter loadImageFromBinding, which
 * takes placeholder Drawables. Each checks that the hosting Activity is alive, picks a URL builder
 * by the original flag, and passes the result to its own private Glide helper. Sizes arrive in dp
 * and become pixels through a density clamped to the range 2 to 3. When original is set, local
 * content or file URIs are first compressed to a WebP file inside a coroutine, and Glide then
 * loads that file's path.
 */
package app.image

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import app.AppEnvironment
import app.util.compressToWebp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.request.target.Target
import com.solbebex.baselib.Environment
import java.net.URL
import kotlin.math.roundToInt
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Hosts whose processing options go in an x-oss-process query parameter. buildOssUrl treats each
 * entry as a case-insensitive substring of the URL host, while buildImageUrl and buildWebpUrl
 * require the host to equal an entry exactly.
 */
private val ossHosts = arrayOf(
    "idcard1.cdn-one.example",
    "idcard1test.cdn-one.example",
    "improd.cdn-one.example",
    "imtest.cdn-one.example",
    "img1.cdn-one.example",
    "img1test.cdn-one.example",
    "static.cdn-one.example",
    "statictest.cdn-one.example",
    "img.cdn-one.example",
    "idcard1.cdn-two.example",
    "idcard1test.cdn-two.example",
    "improd.cdn-two.example",
    "imtest.cdn-two.example",
    "img1.cdn-two.example",
    "img1test.cdn-two.example",
    "static.cdn-two.example",
    "statictest.cdn-two.example",
    "img.cdn-two.example",
    "aliyuncs.com"
)

/**
 * Hosts whose processing options follow a "!" appended to the path. They are matched with the same
 * substring-versus-exact split as ossHosts.
 */
private val imgProcessHosts = arrayOf(
    "download.cdn-one.example",
    "imgtest.cdn-one.example",
    "download.cdn-two.example",
    "imgtest.cdn-two.example"
)

/**
 * Rounded screen density, computed once on first use from the system resources and held to the
 * range 2..3. For example, 2.625 rounds to 3, 1.5 rounds to 2, and 4.0 is cut to 3.
 */
private val density by lazy {
    Resources.getSystem().displayMetrics.density.roundToInt().let {
        if (it > 3) 3 else it
    }.let {
        if (it < 2) 2 else it
    }
}

/**
 * Truncates after multiplying, so 33.5dp at density 3 gives 100px.
 */
private fun dpToPx(dp: Float): Int {
    return (dp * density).toInt()
}

/**
 * Returns the receiver unchanged when it is null, does not start with "http", or matches no known
 * host.
 */
fun String?.buildOssUrl(width: Float, height: Float): String? {
    return this?.takeIf { it.startsWith("http") }?.let {
        val u = URL(it)
        ossHosts.find {
            u.host.contains(it, true)
        }?.let {
            // A URL that already carries processing options is returned as is, so options are not
            // added twice.
            if (this.contains("?x-oss-process")) {
                return@let this
            }
            // The rebuilt URL keeps only the protocol, host and path, so any existing query string
            // is dropped.
            StringBuilder().also { sb ->
                sb.append(u.protocol).append("://").append(u.host).append(u.path)
                sb.append("?x-oss-process=image")
                // Both dimensions are written once either is positive, so a zero side becomes 0px.
                // For example, width 100dp and height 0 at density 3 yield
                // "/resize,m_fill,w_300,h_0".
                if (width > 0 || height > 0) {
                    val w = dpToPx(width)
                    val h = dpToPx(height)
                    sb.append("/resize,m_fill,w_${w},h_${h}")
                }
                sb.append("/quality,q_70/format,webp")
            }.toString()
        } ?: imgProcessHosts.find {
            u.host.contains(it, true)
        }?.let {
            if (this.contains("!/")) {
                return@let this
            }
            StringBuilder().also { sb ->
                sb.append(u.protocol).append("://").append(u.host).append(u.path)
                // Without a size the suffix is just "!/format/webp". With 50x40dp at density 2 it
                // is "!/both/100x80/format/webp".
                sb.append("!")
                if (width > 0 || height > 0) {
                    val w = dpToPx(width)
                    val h = dpToPx(height)
                    sb.append("/both/${w}x$h")
                }
                sb.append("/format/webp")
            }.toString()
        } ?: this
    } ?: this
}

/**
 * Used for original-size remote loads. Unlike buildOssUrl it compares hosts exactly, and on OSS
 * hosts it sizes by width alone.
 */
fun buildImageUrl(url: String?, width: Float = 0f, height: Float = 0f): String? {
    return url?.takeIf { it.startsWith("http") }?.let {
        val u = URL(it)
        if (ossHosts.contains(u.host)) {
            if (url.contains("?x-oss-process")) {
                return@let url
            }
            StringBuilder().also { sb ->
                sb.append(u.protocol).append("://").append(u.host).append(u.path)
                sb.append("?x-oss-process=image")
                // Uses m_mfit with only a width, so height is ignored here. For example, width
                // 120dp at density 3 gives "/resize,m_mfit,w_360".
                if (width > 0) {
                    val w = dpToPx(width)
                    sb.append("/resize,m_mfit,w_$w")
                }
                sb.append("/quality,q_70/format,webp")
            }.toString()
        } else if (imgProcessHosts.contains(u.host)) {
            if (url.contains("!/")) {
                return@let url
            }
            StringBuilder().also { sb ->
                sb.append(u.protocol).append("://").append(u.host).append(u.path)
                sb.append("!")
                if (width > 0 || height > 0) {
                    val w = dpToPx(width)
                    val h = dpToPx(height)
                    // For example, 100x0dp at density 2 gives "!/fwfh2/200x0/format/webp".
                    sb.append("/fwfh2/$w" + "x" + "$h")
                }
                sb.append("/format/webp")
            }.toString()
        } else url
    } ?: url
}

/**
 * Converts the image to WebP at quality 70 without resizing, using the same exact host checks as
 * buildImageUrl.
 */
fun String?.buildWebpUrl(): String? {
    return this?.takeIf { it.startsWith("http") }?.let {
        val u = URL(it)
        if (ossHosts.contains(u.host)) {
            if (this.contains("?x-oss-process")) {
                // Returns from buildWebpUrl itself rather than from the let block; the result is
                // the same unchanged receiver.
                return this
            }
            u.protocol + "://" + u.host + u.path + "?x-oss-process=image/quality,q_70/format,webp"
        } else if (imgProcessHosts.contains(u.host)) {
            if (this.contains("!/")) {
                return@let this
            }
            u.protocol + "://" + u.host + u.path + "!/format/webp"
        } else {
            this
        }
    } ?: this
}

/**
 * [width] [height] 传dp值
 */
fun ImageView.loadResizedImage(
    url: String?,
    width: Float = 0f,
    height: Float = 0f,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes error: Int = 0,
    original: Boolean = false,
    rounded: Boolean = true
) {
    // Glide must not start a request for a destroyed Activity, so the load is abandoned in that
    // case.
    val v = this.context
    if (v is Activity && v.isDestroyed) return
    if (original) {
        // Local URIs cannot be rewritten for a server, so they are compressed on the device
        // instead.
        if (url?.startsWith("content") == true || url?.startsWith("file") == true) {
            MainScope().launch {
                // Non-positive dp sizes are passed as Int.MAX_VALUE. The call runs inside a
                // MainScope coroutine, so the Glide call after it runs on the main dispatcher.
                val file = compressToWebp(
                    context = this@loadResizedImage.context,
                    uri = Uri.parse(url),
                    width = if (width <= 0) Int.MAX_VALUE else dpToPx(width),
                    height = if (height <= 0) Int.MAX_VALUE else dpToPx(height),
                )
                // A null result falls back to an empty path, which Glide then receives as the URL.
                val path = file?.absolutePath ?: ""
                if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
                    val info = "${path}***dp -> w=$width***h=$height"
                }
                loadWithGlide(
                    view = this@loadResizedImage,
                    url = path,
                    original = original,
                    placeholder = placeholder,
                    error = error,
                    rounded = rounded
                )
            }
        } else {
            // Original-size remote loads use buildImageUrl; all other loads go through
            // buildOssUrl.
            val u = buildImageUrl(url, width = width, height = height)
            if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
                val info = "${u}***dp -> w=$width***h=$height"
            }
            loadWithGlide(
                this, u, original, placeholder, error, rounded = rounded
            )
        }
    } else {
        val u = url.buildOssUrl(width, height)
        if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
            val info = "${u}***dp -> w=$width***h=$height"
        }
        loadWithGlide(
            this, u, original, placeholder, error, rounded = rounded
        )
    }
}

private fun loadWithGlide(
    view: ImageView,
    url: String?,
    original: Boolean,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int,
    rounded: Boolean
) {
    // The frame cache strategy option applies when Glide's WebP integration decodes animated WebP.
    Glide.with(view)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
        .also {
            // SIZE_ORIGINAL stops Glide from downsampling to the view's size. Original loads never
            // get the crossfade; for other loads, the rounded flag only decides whether the 150ms
            // crossfade is added.
            if (original) {
                it.override(Target.SIZE_ORIGINAL)
            } else {
                if (rounded) {
                    it.transition(DrawableTransitionOptions.withCrossFade(150))
                }
            }
        }
        .into(view)
}

/**
 * [width] [height] 传dp值
 */
@BindingAdapter(
    value = ["img_url", "img_w", "img_h", "img_original", "img_placeholder", "img_error"],
    requireAll = false
)
/**
 * requireAll = false lets a layout set any subset of the attributes. Missing ones arrive as 0f,
 * false or null, so an unset size skips resizing and an unset original routes through buildOssUrl.
 * Branching otherwise matches loadResizedImage.
 */
fun ImageView.loadImageFromBinding(
    url: String?,
    width: Float,
    height: Float,
    original: Boolean,
    placeholder: Drawable?,
    error: Drawable?
) {
    val v = this.context
    if (v is Activity && v.isDestroyed) return
    if (original) {
        if (url?.startsWith("content") == true || url?.startsWith("file") == true) {
            MainScope().launch {
                val file = compressToWebp(
                    context = this@loadImageFromBinding.context,
                    uri = Uri.parse(url),
                    width = if (width <= 0) Int.MAX_VALUE else dpToPx(width),
                    height = if (height <= 0) Int.MAX_VALUE else dpToPx(height)
                )
                val path = file?.absolutePath ?: ""
                if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
                    val info = "${path}***dp -> w=$width***h=$height"
                }
                loadWithGlideDrawable(
                    this@loadImageFromBinding,
                    url = path,
                    original = original,
                    placeholder = placeholder, error = error
                )
            }
        } else {
            val u = buildImageUrl(url, width = width, height = height)
            if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
                val info = "${u}***dp -> w=$width***h=$height"
            }
            loadWithGlideDrawable(
                this, url = u, original = original, placeholder = placeholder,
                error = error
            )
        }
    } else {
        val u = url.buildOssUrl(width, height)
        if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
            val info = "${u}***dp -> w=$width***h=$height"
        }
        loadWithGlideDrawable(
            this, url = u, original = original, placeholder = placeholder,
            error = error
        )
    }
}

/**
 * Works like loadWithGlide but takes Drawable placeholders and always adds the crossfade for
 * non-original loads.
 */
private fun loadWithGlideDrawable(
    view: ImageView,
    url: String?,
    original: Boolean,
    placeholder: Drawable?,
    error: Drawable?
) {
    Glide.with(view)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
        .also {
            if (original) {
                it.override(Target.SIZE_ORIGINAL)
            } else {
                it.transition(DrawableTransitionOptions.withCrossFade(150))
            }
        }
        .into(view)
}

/**
 * Loads the URL exactly as given, with no host rewriting, at original size, after the same
 * destroyed-Activity check as the other loaders.
 */
fun ImageView.loadPlaceholder(url: String?, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = 0) {
    val v = this.context
    if (v is Activity && v.isDestroyed) return
    if (AppEnvironment.currentEnvironment == Environment.RELEASE) {
        Glide.with(this)
            .load(url)
            .override(Target.SIZE_ORIGINAL)
            .placeholder(placeholder)
            .error(error)
            .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
            .into(this)
    } else {
        Glide.with(this)
            .load(url)
            .override(Target.SIZE_ORIGINAL)
            .placeholder(placeholder)
            .error(error)
            .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
            .into(this)
    }
}
