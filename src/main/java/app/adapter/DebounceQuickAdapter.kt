/*
 * Applies the same click debounce to single-layout quick adapters, which default to a fresh empty
 * list; subclasses may override clickInterval.
 */
package app.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

abstract class DebounceQuickAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: MutableList<T> = ArrayList()) :
        BaseQuickAdapter<T, K>(layoutResId, data) {
    private var lastClickTime: Long = 0
    open val clickInterval: Long = 500

    override fun setOnItemClick(v: View, position: Int) {
        val current = System.currentTimeMillis()
        // An exact 500 ms gap is still dropped; the zero start lets the first click through.
        if (current - lastClickTime > clickInterval) {
            lastClickTime = current
            super.setOnItemClick(v, position)
        }
    }
}
