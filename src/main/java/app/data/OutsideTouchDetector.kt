/*
 * Decides whether a touch-down lands outside every view in filterViews by testing the event's raw
 * screen coordinates against each visible view's on-screen bounds. The location array and
 * rectangle are reused across calls.
 */
package app.data

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

class OutsideTouchDetector(val filterViews: MutableSet<View> = mutableSetOf()) {
    private var location = IntArray(2)
    private var windowRect = Rect()

    fun isTouchOnView(view: View, event: MotionEvent?): Boolean {
        if (view.visibility == View.VISIBLE) {
            view.getLocationOnScreen(location)
            with(windowRect) {
                left = location[0]
                top = location[1]
                right = left + view.width
                bottom = top + view.height
                // Raw coordinates and getLocationOnScreen are both screen-relative, so a view at
                // (100, 200) sized 50x40 covers x 100..149 and y 200..239, since contains excludes
                // the right and bottom edges.
                return contains(event!!.rawX.toInt(), event.rawY.toInt())
            }
        }
        return false
    }

    fun isOutsideTouch(event: MotionEvent?): Boolean {
        if (event == null || event.action != MotionEvent.ACTION_DOWN) {
            return false
        }
        // An empty filterViews makes every ACTION_DOWN count as outside.
        return filterViews.firstOrNull {
            isTouchOnView(it, event)
        } == null
    }
}
