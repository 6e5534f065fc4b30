/*
 * A ConstraintLayout that checks every touch passing through it and runs a hide-keyboard callback
 * when OutsideTouchDetector's isOutsideTouch returns true for that event. The views and callback
 * come in together through setAutoHideViews. Each event is still forwarded to the normal dispatch,
 * so children keep receiving touches.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.data.OutsideTouchDetector

/**
 * **文件描述：** 触摸收起键盘的约束布局
 */
class AutoHideKeyboardConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {
    private val touchDownPoint = PointF()
    private val keyboardGuard = OutsideTouchDetector()
    var hideKeyboardAction: (() -> Unit)? = null

    /**
     * Views accumulate across calls, while each call replaces the previous action.
     */
    fun setAutoHideViews(views: Array<View>, hideKeyboardAction: () -> Unit) {
        keyboardGuard.filterViews.addAll(views)
        this.hideKeyboardAction = hideKeyboardAction
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            this.touchDownPoint.x = ev.rawX
            this.touchDownPoint.y = ev.rawY
        }

        if (keyboardGuard.isOutsideTouch(ev)) hideKeyboardAction?.invoke()
        return super.dispatchTouchEvent(ev)
    }
}
