// The app's tab indicator: a rounded bar under the selected tab (mode 1: indicatorWidth wide, centred;
// otherwise as wide as the tab) that slides to the next tab, its leading edge eased by interpolator.
// Sizes are in dp.
package app.tabs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import github.xuqk.kdtablayout.KDTabLayout

class DecelerateIndicatorBuilder(tabLayout: KDTabLayout) : TabIndicator(tabLayout) {

    /**
     * 1 gives a centred bar indicatorWidth dp wide; any other value spans the whole tab.
     */
    var mode: Int = 0
    var indicatorWidth: Float = 0f
    var indicatorHeight: Float = 2f
    var indicatorRadius: Float = 0f
    var marginBottom: Float = 0f
    var indicatorColor: Int = 0xFF000000.toInt()
    var interpolator: Interpolator = DecelerateInterpolator()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /**
     * The dp-to-pixel conversion; the indicator's width and height getters truncate its result to
     * Int.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, tabLayout.resources.displayMetrics)

    override fun getIndicatorWidth(): Int = dp(indicatorWidth).toInt()

    override fun getIndicatorHeight(): Int = dp(indicatorHeight).toInt()

    /**
     * Null when no child exists at position.
     */
    private fun span(position: Int): Pair<Float, Float>? {
        val tab = tabLayout.getChildAt(position) ?: return null
        return if (mode == 1) {
            val w = dp(indicatorWidth)
            val l = tab.left + (tab.width - w) / 2
            l to l + w
        } else {
            tab.left.toFloat() to tab.right.toFloat()
        }
    }

    override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
        val from = span(position) ?: return
        // On the last tab there is no next span, so the bar stays where it is.
        val to = span(position + 1) ?: from
        val lead = interpolator.getInterpolation(positionOffset)
        rect.left = from.first + (to.first - from.first) * positionOffset
        // The left edge moves linearly and the right edge eased, so the bar stretches mid-swipe:
        // at offset 0.5 a default DecelerateInterpolator gives 1-(1-0.5)^2 = 0.75, so the right
        // edge has covered 75% of the distance and the left edge 50%.
        rect.right = from.second + (to.second - from.second) * lead
        // The bottom is set first because top is derived from it.
        rect.bottom = tabLayout.height - dp(marginBottom)
        rect.top = rect.bottom - dp(indicatorHeight)
        invalidateIndicator()
    }

    override fun draw(canvas: Canvas) {
        paint.color = indicatorColor
        val r = dp(indicatorRadius)
        canvas.drawRoundRect(rect, r, r, paint)
    }

    override fun reset() {
        // Places the bar fully under the current tab, with no offset.
        onPageScrolled(tabLayout.currentItem, 0, 0f)
    }
}
