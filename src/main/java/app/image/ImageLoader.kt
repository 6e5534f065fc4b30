/*
 * Loads images into ImageViews through Glide at original size, and reports results to an optional
 * listener via the view's message queue. Each load remembers its target per view, so clear can
 * cancel that exact target and then any request Glide attached to the view.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import ui.loading.ImageLoaderApi
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Glide 封装
 */
object ImageLoader : ImageLoaderApi {

    /**
     * Keys and values are both weak, so this map keeps neither views nor targets alive, and a
     * lookup may find nothing.
     */
    private val targets = WeakHashMap<ImageView, WeakReference<DrawableTarget>>()

    private class DrawableTarget(
        private val imageView: ImageView,
        private val listener: ImageLoaderApi.ImageLoadListener?,
    ) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Posting applies the drawable after Glide's callback returns; an animated drawable is
            // started only if it is not already running.
            imageView.post {
                imageView.setImageDrawable(resource)
                if (resource is Animatable) {
                    if (!resource.isRunning) resource.start()
                }
                listener?.onLoadSuccess(resource)
            }
        }

        override fun onLoadFailed(drawable: Drawable?) {
            imageView.post {
                listener?.onLoadFailed(drawable)
            }
        }

        /**
         * The view drops the released resource and shows the given drawable instead.
         */
        override fun onLoadCleared(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
        }

        override fun onLoadStarted(drawable: Drawable?) {
        }

    }

    override fun load(imageView: ImageView, url: String?, listener: ImageLoaderApi.ImageLoadListener?) {
        val target = DrawableTarget(imageView, listener)
        // A second load on the same view replaces the earlier entry, so clear reaches only the
        // latest target.
        targets[imageView] = WeakReference(target)
        Glide.with(imageView)
            .load(url.buildWebpUrl())
            .override(Target.SIZE_ORIGINAL)
            .into(target)
    }

    override fun clear(imageView: ImageView) {
        // Removing the entry means a repeated clear finds no remembered target; the next line
        // still clears the view's own request.
        Glide.with(imageView).clear(targets.remove(imageView)?.get())
        Glide.with(imageView).clear(imageView)
    }

}
