// The image loader an image viewer is given: load puts a url into an ImageView and reports the result
// to the listener; clear stops a view's load. app.image.ImageLoader is the Glide one.
package ui.loading

import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageLoaderApi {

    fun load(imageView: ImageView, url: String?, listener: ImageLoadListener?)

    fun clear(imageView: ImageView)

    interface ImageLoadListener {
        /** The load failed; [drawable] is the error drawable, if any. */
        fun onLoadFailed(drawable: Drawable?)

        /** The image is shown; [drawable] is what was loaded. */
        fun onLoadSuccess(drawable: Drawable)
    }
}
