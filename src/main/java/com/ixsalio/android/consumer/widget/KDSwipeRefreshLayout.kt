/*
 * A SwipeRefreshLayout that lets go of any gesture starting over a registered view, so nested
 * horizontal scrollers such as a ViewPager keep their swipes instead of triggering a refresh.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 实现下拉刷新，解决与viewpager内嵌滑动冲突的问题
 */
class KDSwipeRefreshLayout(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    var kdTabLayoutList: MutableSet<View> = mutableSetOf()

    public fun addKdTabLayout(tab: View) {
        kdTabLayoutList.add(tab)
    }

    var hitRect: Rect = Rect()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        for (tab in kdTabLayoutList) {
            // The one Rect is reused for every event to avoid allocating during touch handling.
            tab.getGlobalVisibleRect(hitRect)
            if (hitRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                return false //不拦截
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
