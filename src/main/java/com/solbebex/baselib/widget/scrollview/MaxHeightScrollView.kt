/*
 * Caps a ScrollView's measured height at maxHeight pixels when that value is positive.
 */
package com.solbebex.baselib.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 可限制最大高度的 ScrollView，maxHeight 为像素，0 表示不限制
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    var maxHeight = 0
        set(value) {
            field = value
            // Re-measures so a new cap applies.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (maxHeight > 0) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            val size = if (mode == MeasureSpec.UNSPECIFIED) maxHeight
            else minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
            // Exact specs stay exact and other modes become AT_MOST; for example, EXACTLY 800 with
            // a cap of 500 measures as EXACTLY 500, and UNSPECIFIED measures as AT_MOST 500.
            MeasureSpec.makeMeasureSpec(size, if (mode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
