/*
 * Reports keyboard height by comparing the window's visible frame height against a baseline
 * captured on the first layout callback that sees a changed visible height. The baseline shifts by
 * any change in the observed view's own height, so view resizes are not mistaken for the keyboard.
 * The callback runs only when the visible height changes and receives the difference clamped at
 * zero.
 */
package app.util

import android.graphics.Rect
import android.view.View

class KeyboardHeightObserver  {
    private var lastVisibleHeight: Int = 0
    private var baseHeight: Int = -1
    private var lastViewHeight: Int = -1
    private val visibleFrame = Rect()

    fun observeKeyboardHeight(view: View, layoutHeightChange: (Int) -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            view.getWindowVisibleDisplayFrame(visibleFrame)
            if (visibleFrame.height() == lastVisibleHeight) {
                return@addOnGlobalLayoutListener
            }
            // 首次回调时记录view高度和基础高度
            if (lastViewHeight < 0) {
                lastViewHeight = view.height
            }
            if (baseHeight < 0) {
                baseHeight = visibleFrame.height()
            }
            if (view.height != lastViewHeight) {
                // 避免view高度变化导致键盘高度计算错误
                baseHeight += view.height - lastViewHeight
                lastViewHeight = view.height
            }
            val heightChange = baseHeight - visibleFrame.height()
            layoutHeightChange(if (heightChange < 0) 0 else heightChange)
            lastVisibleHeight = visibleFrame.height()
        }
    }
}
