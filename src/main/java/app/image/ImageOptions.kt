package app.image

import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options shared by list images: animated WebP frames cached as loadResizedImage does.
 */
object ImageOptions {

    fun defaultOptions(): RequestOptions =
        RequestOptions().set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
}
