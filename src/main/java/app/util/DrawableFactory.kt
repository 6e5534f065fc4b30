// Builds the flat backgrounds the code draws in place of shape resources: a GradientDrawable of the
// given shape, fill, stroke and corner radius (all sizes in pixels).
package app.util

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object DrawableFactory {

    fun createDrawable(
        shape: Int = GradientDrawable.RECTANGLE,
        @ColorInt backgroundColor: Int,
        @ColorInt strokeColor: Int = 0,
        strokeWidth: Float = 0f,
        cornerRadius: Float = 0f
    ): GradientDrawable = GradientDrawable().apply {
        this.shape = shape
        setColor(backgroundColor)
        if (strokeWidth > 0f) setStroke(strokeWidth.toInt().coerceAtLeast(1), strokeColor)
        if (cornerRadius > 0f) this.cornerRadius = cornerRadius
    }
}
