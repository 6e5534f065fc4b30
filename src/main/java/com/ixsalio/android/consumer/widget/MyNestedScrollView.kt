package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * The NestedScrollView that the goods-list and vendor-goods layouts scroll in.
 */
class MyNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Tab strips registered here keep their touches: a touch inside one is not taken for scrolling.
     */
    private val tabLayouts: MutableSet<View> = mutableSetOf()
    private val hitRect = Rect()

    fun addTabLayout(tab: View) {
        tabLayouts.add(tab)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        for (tab in tabLayouts) {
            tab.getGlobalVisibleRect(hitRect)
            if (hitRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
