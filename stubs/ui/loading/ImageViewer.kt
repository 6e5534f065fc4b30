// Stands in for the KDImageViewer image previewer (com.github.XuQK:KDImageViewer is not served here), under the
// name the app imports: a full-screen pager laid over the window's content that shows image urls from a start
// position with a "n/total" indicator; a tap on an image or back closes it.
package ui.loading

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

class ImageViewer {

    private var context: Context? = null
    private var imageLoader: ImageLoaderApi? = null
    private var placeholder: View? = null
    private var viewProvider: ((Int) -> ImageView?)? = null
    private var container: FrameLayout? = null

    /** Whether the viewer is on screen. */
    val isShowing: Boolean
        get() = container?.parent != null

    /** Called with the position of each page the viewer turns to. */
    var pageChangeListener: ((Int) -> Unit)? = null

    fun setContext(context: Context) {
        this.context = context
    }

    /** The loader that puts each url into its page; without one, Glide loads it. */
    fun setImageLoader(loader: ImageLoaderApi) {
        imageLoader = loader
    }

    /** A view shown over the current page until its image has loaded. */
    fun setPlaceholder(view: View) {
        placeholder = view
    }

    /** The placeholder of a loading-view factory (KDImageViewer takes the factory; its placeholder view is shown). */
    fun setPlaceholder(loadingView: LoadingView) {
        placeholder = loadingView.createPlaceholderView()
    }

    /**
     * The image views the previewed images come from, by position (null where none is on screen); a page starts
     * with its source view's picture until its own image has loaded.
     */
    fun setViewProvider(provider: (Int) -> ImageView?) {
        viewProvider = provider
    }

    fun build(): ImageViewer = this

    /** Shows [urls] from [position] over the window content that holds [parent]. */
    fun show(parent: ViewGroup, urls: List<String>, position: Int) {
        if (urls.isEmpty()) return
        dismiss()
        val host = parent.rootView.findViewById<ViewGroup>(android.R.id.content) ?: parent
        val ctx = host.context
        val start = position.coerceIn(0, urls.size - 1)
        val indicator = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
            text = "${start + 1}/${urls.size}"
        }
        val pager = ViewPager2(ctx).apply {
            adapter = PageAdapter(urls)
            setCurrentItem(start, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    indicator.text = "${position + 1}/${urls.size}"
                    pageChangeListener?.invoke(position)
                }
            })
        }
        container = FrameLayout(ctx).apply {
            setBackgroundColor(Color.BLACK)
            isClickable = true
            addView(pager, FrameLayout.LayoutParams(MATCH, MATCH))
            placeholder?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                addView(view, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
            }
            addView(indicator, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = (24 * ctx.resources.displayMetrics.density).toInt()
            })
        }
        host.addView(container, ViewGroup.LayoutParams(MATCH, MATCH))
    }

    /** Closes the viewer if it is showing; returns whether it was. */
    fun handleBackPress(): Boolean {
        if (!isShowing) return false
        dismiss()
        return true
    }

    fun dismiss() {
        val view = container ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container = null
    }

    private inner class PageAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = urls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH, MATCH)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { dismiss() }
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            image.setImageDrawable(viewProvider?.invoke(position)?.drawable)
            val loader = imageLoader
            if (loader == null) {
                Glide.with(image).load(urls[position]).into(image)
                placeholder?.visibility = View.GONE
                return
            }
            loader.load(image, urls[position], object : ImageLoaderApi.ImageLoadListener {
                override fun onLoadFailed(drawable: Drawable?) {
                    placeholder?.visibility = View.VISIBLE
                }

                override fun onLoadSuccess(drawable: Drawable) {
                    placeholder?.visibility = View.GONE
                }
            })
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            imageLoader?.clear(holder.itemView as ImageView)
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
