package com.ixsalio.android.consumer.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 支持限制最大高度的 [RecyclerView]
 */
class MaxHeightRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    /**
     * 限制的高度值
     */
    var maxHeight = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // 大于 0 才限制
        super.onMeasure(
            widthSpec,
            if (maxHeight > 0) {
                // Caps the parent's size at maxHeight, and an EXACTLY spec becomes AT_MOST:
                // maxHeight 600 in a 1000px parent gives content height capped at 600.
                View.MeasureSpec.makeMeasureSpec(
                    if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) {
                        maxHeight
                    } else {
                        minOf(maxHeight, View.MeasureSpec.getSize(heightSpec))
                    },
                    View.MeasureSpec.AT_MOST
                )
            } else {
                heightSpec
            }
        )
    }

}
