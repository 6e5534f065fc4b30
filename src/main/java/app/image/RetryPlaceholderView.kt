/*
 * Supplies the placeholder and error views that LoadingView shows, both drawn with white text. The
 * placeholder is a single TextView reused on every call. The error view is a new frame holding a
 * centred "tap to reload" label on a rounded background.
 */
package app.image

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.AppConfig
import app.util.DrawableFactory
import ui.loading.LoadingView

/**
 * 加载及失败占位视图
 */
class RetryPlaceholderView(context: Context) : LoadingView(context) {

    /**
     * The view is lazy, so every createPlaceholderView call returns this same TextView. Bottom
     * gravity plus bottom padding keeps its text near the lower edge. No text is set here.
     */
    private val textView by lazy {
        TextView(context).apply {
            gravity = Gravity.CENTER or Gravity.BOTTOM

            // Dips are converted with the app context's display metrics and truncated by toInt.
            // For example, 46dp at density 3 gives 138px.
            setPadding(
                0, 0, 0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 46F, AppConfig.appContext.resources.displayMetrics
                ).toInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            setTextColor(Color.WHITE)
        }
    }

    /**
     * Because the instance is shared, it can have only one parent at a time.
     */
    override fun createPlaceholderView(): View = textView

    /**
     * A new frame and label are built on every call.
     */
    override fun createErrorView(): View = FrameLayout(context).apply {
        addView(
            TextView(context).apply {
                text = "点击重新加载"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                setTextColor(Color.WHITE)
                // The padding is 22dp on the left and right and 15dp on the top and bottom,
                // converted the same way as the placeholder padding.
                setPadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 22F, AppConfig.appContext.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15F, AppConfig.appContext.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 22F, AppConfig.appContext.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15F, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                )
                // The label gets its own rounded drawable with a 10 corner radius, so only the
                // area around the text is shaded.
                background = DrawableFactory.createDrawable(
                    backgroundColor = 0x4C000000,
                    cornerRadius = 10F
                )
            },
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The label is wrapped to its content and centred inside the frame.
                gravity = Gravity.CENTER
            })
    }
}
