// Stand-in for the Glide WebP integration's frame-cache strategy (com.github.zjupure:webpdecoder), whose
// decoder is native-only: the one value the code names. It is only passed as a request option.
package com.bumptech.glide.integration.webp.decoder;

public final class WebpFrameCacheStrategy {

    public static final WebpFrameCacheStrategy AUTO = new WebpFrameCacheStrategy();

    private WebpFrameCacheStrategy() {
    }
}
