// Stand-in for KDTabLayout's tab base (github.xuqk.kdtablayout.widget.KDTab). A FrameLayout here, since
// the app's tabs both draw on the canvas and add child views; the tab layout drives the four callbacks.
package github.xuqk.kdtablayout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout

abstract class KDTab(context: Context) : FrameLayout(context) {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Where the tab's content sits, in the tab layout's coordinates. */
    val contentRect = Rect()

    var weight: Int = 1

    /** In dp. */
    var horizontalPadding: Float = 0f

    init {
        setWillNotDraw(false)
    }

    /** selectedFraction: how far this tab is selected, 0..1. */
    abstract fun onScrolling(selectedFraction: Float, selectedInLeft: Boolean)

    abstract fun reset()

    abstract fun selectTab()

    abstract fun computeContentBounds()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
    }

    protected open fun drawContent(canvas: Canvas) {
    }
}
