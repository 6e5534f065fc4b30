/*
 * Adapts the RecyclerView adapter library's view holder so that its common setters return this
 * subclass, and adds setImageUrl for loading images by URL. Each override passes its arguments
 * straight to the library method and only narrows the declared return type. Because of that, a
 * chain such as setText(...).setImageUrl(...) compiles without casts.
 */
package com.ixsalio.android.consumer.base.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.ixsalio.android.consumer.R
import app.image.loadResizedImage

/**
 * Open so that feature-specific holders can extend it and still inherit the chainable setters and
 * image loading.
 */
open class BaseViewHolder(view: View) : com.chad.library.adapter.base.viewholder.BaseViewHolder(view) {
    /**
     * Every override below returns this after calling super, and so keeps the receiver type for
     * chained calls.
     */
    override fun setBackgroundColor(@IdRes id: Int, @ColorInt color: Int): BaseViewHolder {
        super.setBackgroundColor(id, color)
        return this
    }

    override fun setBackgroundResource(@IdRes id: Int, @DrawableRes resId: Int): BaseViewHolder {
        super.setBackgroundResource(id, resId)
        return this
    }

    override fun setEnabled(@IdRes viewId: Int, value: Boolean): BaseViewHolder {
        super.setEnabled(viewId, value)
        return this
    }

    override fun setGone(@IdRes viewId: Int, gone: Boolean): BaseViewHolder {
        super.setGone(viewId, gone)
        return this
    }

    override fun setImageBitmap(@IdRes viewId: Int, bitmap: Bitmap?): BaseViewHolder {
        super.setImageBitmap(viewId, bitmap)
        return this
    }

    override fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): BaseViewHolder {
        super.setImageDrawable(viewId, drawable)
        return this
    }

    override fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        super.setImageResource(viewId, imageResId)
        return this
    }

    override fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        super.setText(viewId, value)
        return this
    }

    override fun setText(@IdRes viewId: Int, @StringRes strId: Int): BaseViewHolder {
        super.setText(viewId, strId)
        return this
    }

    override fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        super.setTextColor(viewId, color)
        return this
    }

    override fun setTextColorRes(@IdRes viewId: Int, @ColorRes colorId: Int): BaseViewHolder {
        super.setTextColorRes(viewId, colorId)
        return this
    }

    override fun setVisible(@IdRes viewId: Int, visible: Boolean): BaseViewHolder {
        super.setVisible(viewId, visible)
        return this
    }

    /**
     * Kotlin default arguments are used, so Java callers must pass every argument. The defaults
     * are zero scales, the ic_bg_default placeholder, square corners and center crop.
     */
    open fun setImageUrl(
        @IdRes viewId: Int,
        url: String?,
        widthScale: Float = 0.0f,
        heightScale: Float = 0.0f,
        @DrawableRes placeholderResId: Int = R.drawable.ic_bg_default,
        @DrawableRes errorResId: Int = 0,
        isRoundCorner: Boolean = false,
        centerCrop: Boolean = true
    ): BaseViewHolder {
        val imageView = getView<ImageView>(viewId)
        // All arguments are forwarded to loadResizedImage unchanged, and this method does no
        // sizing or URL checks of its own.
        imageView.loadResizedImage(url, widthScale, heightScale, placeholderResId, errorResId, isRoundCorner, centerCrop)
        return this
    }

}
