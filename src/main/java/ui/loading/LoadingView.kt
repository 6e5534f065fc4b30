/*
 * Supplies the views shown around loading. The base class builds a centered, semi-transparent
 * white spinner, and leaves the placeholder and error views to subclasses.
 */
package ui.loading

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

open class LoadingView(val context: Context) {

    open fun createLoadingView(): View {
        val frameLayout = FrameLayout(context)
        val metrics = context.resources
        // Converts 36 dp to pixels by screen density, for example 72 px at density 2.0. toInt
        // drops any fraction.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, metrics.displayMetrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, context.resources.displayMetrics).toInt()
        // The spinner keeps its fixed size and sits centered in the frame, however large the
        // caller makes the frame.
        val layoutParams = FrameLayout.LayoutParams(width, height).apply { gravity = Gravity.CENTER }
        val progressBar = ProgressBar(context)
        // The alpha of 0.7 softens the white tint set on the next line.
        progressBar.alpha = 0.7f
        progressBar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        frameLayout.addView(progressBar, layoutParams)
        return frameLayout
    }

    // Not provided by the base class; subclasses override it.
    open fun createPlaceholderView(): View? {
        // Throws instead of returning null, even though the return type allows null.
        throw NullPointerException()
    }

    // Not provided by the base class; subclasses override it.
    open fun createErrorView(): View? {
        throw NullPointerException()
    }
}
