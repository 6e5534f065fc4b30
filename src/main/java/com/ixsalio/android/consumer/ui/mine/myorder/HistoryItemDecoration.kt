/*
 * Gives every history tag a fixed margin on each layout pass, converting dp values to whole pixels
 * with the app context's display metrics.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solbebex.baselib.BaseLib

class HistoryItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, camera: RecyclerView, state: RecyclerView.State) {
        // The order is left, top, right, bottom, so 7.5dp goes left and bottom and 10dp goes top
        // and right. At density 2.0 these are 15px and 20px. toInt truncates, so 7.5dp at density
        // 1.5 gives 11.25 and becomes 11px.
        outRect.set(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, BaseLib.context.resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, BaseLib.context.resources.displayMetrics).toInt()
        )
    }
}
