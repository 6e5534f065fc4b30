/*
 * Supplies the error view for LoadingView: a white retry prompt with rounded corners, centered
 * inside a FrameLayout. No placeholder view is supplied.
 */
package app.image

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.DrawableFactory
import com.solbebex.baselib.BaseLib
import ui.loading.LoadingView

class RetryView(val context3: Context) : LoadingView(context3) {

    override fun createErrorView(): View {
        return FrameLayout(context3).apply {
            val retryView = TextView(context3).apply {
                text = "点击重新加载"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(Color.WHITE)
                // Padding is converted from dp to pixels with the display metrics of the app-wide
                // BaseLib context rather than context3. At density 2.0, 22dp gives 44px on the
                // left and right and 15dp gives 30px on the top and bottom, with toInt dropping
                // any fraction.
                setPadding(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, BaseLib.context.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, BaseLib.context.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, BaseLib.context.resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, BaseLib.context.resources.displayMetrics).toInt(),
                )
                background = DrawableFactory.createDrawable(
                    backgroundColor = 0x4C000000,
                    cornerRadius = 10F
                )
            }
            // Wrap-content size with centered gravity keeps the label in the middle of whatever
            // space the frame is given.
            addView(
                retryView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        }
    }

    override fun createPlaceholderView(): View? {
        return null
    }

}
