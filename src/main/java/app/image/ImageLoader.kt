package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import j1.c_2
import k1.d_2
import ui.loading.ImageLoaderApi

/**
 * Glide 封装
 */
object ImageLoader : ImageLoaderApi {

    /**
     * Each result is posted to imageView's queue, so the drawable and the listener callbacks run
     * on the thread that handles that view.
     */
    private class DrawableTarget(
        private val imageView: ImageView,
        private val listener: ImageLoaderApi.ImageLoadListener?,
    ) : c_2<Drawable>() {

        override fun j(resource: Drawable, transition: d_2<in Drawable>?) {
            imageView.post {
                imageView.setImageDrawable(resource)
                // An animation that is already running is left as is and not started again.
                if (resource is Animatable) {
                    if (!resource.isRunning) resource.start()
                }
                listener?.b(resource)
            }
        }

        override fun a(drawable: Drawable?) {
            imageView.post {
                listener?.a(drawable)
            }
        }

        /**
         * No action here: the view keeps whatever drawable it already shows.
         */
        override fun k(drawable: Drawable?) {
        }

        override fun h(drawable: Drawable?) {
        }

    }

    override fun load(imageView: ImageView, url: String?, listener: ImageLoaderApi.ImageLoadListener?) {
        GlideRequests.with(imageView)
            .H(url.buildWebpUrl())
            .a1(Int.MIN_VALUE)
            .w0(DrawableTarget(imageView, listener))
    }

    override fun clear(imageView: ImageView) {
        GlideRequests.with(imageView).n(imageView)
    }

}
