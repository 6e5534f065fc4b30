package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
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
    ) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            imageView.post {
                imageView.setImageDrawable(resource)
                // An animation that is already running is left as is and not started again.
                if (resource is Animatable) {
                    if (!resource.isRunning) resource.start()
                }
                listener?.b(resource)
            }
        }

        override fun onLoadFailed(drawable: Drawable?) {
            imageView.post {
                listener?.a(drawable)
            }
        }

        /**
         * No action here: the view keeps whatever drawable it already shows.
         */
        override fun onLoadCleared(drawable: Drawable?) {
        }

        override fun onLoadStarted(drawable: Drawable?) {
        }

    }

    override fun load(imageView: ImageView, url: String?, listener: ImageLoaderApi.ImageLoadListener?) {
        Glide.with(imageView)
            .load(url.buildWebpUrl())
            .override(Target.SIZE_ORIGINAL)
            .into(DrawableTarget(imageView, listener))
    }

    override fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }

}
