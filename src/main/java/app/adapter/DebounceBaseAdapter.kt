package app.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import entity.ChatItem
import multitype.MultiTypeAdapter

abstract class DebounceBaseAdapter<T : ChatItem, K : BaseViewHolder>(data: MutableList<T>?) : MultiTypeAdapter<T, K>(data) {
    /**
     * Kept per adapter instance, so two lists debounce independently of each other.
     */
    private var lastClickTime: Long = 0
    open val clickInterval: Long = 500

    /**
     * Only clicks more than clickInterval ms after the last accepted one reach super.
     */
    override fun o0(v: View, position: Int) {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > clickInterval) {
            lastClickTime = current
            super.o0(v, position)
        }
    }
}
