/*
 * Ignores item clicks that arrive within clickInterval of the last accepted click. The timestamp
 * is kept per adapter, and only accepted clicks update it.
 */
package app.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class DebounceBaseAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: MutableList<T>?) : BaseMultiItemQuickAdapter<T, K>(data) {
    private var lastClickTime: Long = 0
    open val clickInterval: Long = 500

    override fun setOnItemClick(v: View, position: Int) {
        val current = System.currentTimeMillis()
        // Strict check: at 500, clicks at 1000 and 1400 ms pass only the first.
        if (current - lastClickTime > clickInterval) {
            lastClickTime = current
            super.setOnItemClick(v, position)
        }
    }
}
