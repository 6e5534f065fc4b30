package app.tabs

import android.graphics.Canvas
import github.xuqk.kdtablayout.KDTabLayout

/**
 * Tab指示器
 */
abstract class TabIndicator(val tabLayout: KDTabLayout) {

    //指示器宽
    abstract fun getIndicatorWidth(): Int

    //指示器高
    abstract fun getIndicatorHeight(): Int

    abstract fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float)

    abstract fun draw(canvas: Canvas)

    //重置指示器相关参数
    abstract fun reset()

    /**
     * postInvalidate can be called off the main thread. It redraws the whole tab layout, not only
     * the indicator.
     */
    fun invalidateIndicator() {
        tabLayout.postInvalidate()
    }
}
