package app.tabs

import android.graphics.Canvas
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTabIndicator

/**
 * Tab指示器
 */
abstract class TabIndicator(val tabLayout: KDTabLayout) : KDTabIndicator(tabLayout) {

    //指示器宽
    abstract fun getIndicatorWidth(): Int

    //指示器高
    abstract fun getIndicatorHeight(): Int

    abstract fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float)

    abstract override fun draw(canvas: Canvas)

    //重置指示器相关参数
    abstract fun reset()

    // The tab layout's calls, passed on in pager terms: the left page and how far past it.
    override fun init() = reset()

    override fun onTabScrolled(startItem: Int, endItem: Int, scrolledFraction: Float) {
        val left = minOf(startItem, endItem)
        val offset = if (endItem > startItem) scrolledFraction else if (endItem < startItem) 1 - scrolledFraction else 0f
        onPageScrolled(left, (offset * getIndicatorWidth()).toInt(), offset)
    }

    /**
     * postInvalidate can be called off the main thread. It redraws the whole tab layout, not only
     * the indicator.
     */
    fun invalidateIndicator() {
        tabLayout.postInvalidate()
    }
}
