// Stand-in for the Glide WebP integration's frame loader (com.github.zjupure:webpdecoder), whose decoder is
// native-only: only the request option the code sets. No WebP decoder is registered here, so Glide's own
// decoders load the images and ignore the option.
package com.bumptech.glide.integration.webp.decoder;

import com.bumptech.glide.load.Option;

public final class WebpFrameLoader {

    public static final Option<WebpFrameCacheStrategy> FRAME_CACHE_STRATEGY = Option.memory(
            "com.bumptech.glide.integration.webp.decoder.WebpFrameLoader.CacheStrategy", WebpFrameCacheStrategy.AUTO);

    private WebpFrameLoader() {
    }
}
