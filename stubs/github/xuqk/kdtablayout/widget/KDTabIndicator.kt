// Stand-in for KDTabLayout's indicator base (github.xuqk.kdtablayout.widget.KDTabIndicator): the tab
// layout calls init() after layout, onTabScrolled while its pager scrolls and draw() from its onDraw.
package github.xuqk.kdtablayout.widget

import android.graphics.Canvas
import github.xuqk.kdtablayout.KDTabLayout

abstract class KDTabIndicator(private val layout: KDTabLayout) {
    abstract fun init()

    /** startItem/endItem follow the scroll direction; scrolledFraction goes from 0 to 1. */
    abstract fun onTabScrolled(startItem: Int, endItem: Int, scrolledFraction: Float)

    abstract fun draw(canvas: Canvas)

    open fun getWidth(): Int = 0

    open fun getHeight(): Int = 0

    fun postInvalidate() {
        layout.postInvalidate()
    }
}
