@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package widget.diff

import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * [ListUpdateCallback] that dispatches update events to the given adapter.
 *
 */
internal class ListUpdateAdapterCallback(private val adapter: BaseQuickAdapter<*,*>) :
        ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        // Every list position is shifted by adapter.headerLayoutCount before the adapter is notified.
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position + adapter.headerLayoutCount, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition + adapter.headerLayoutCount, toPosition + adapter.headerLayoutCount)
    }

    override fun onRemoved(position: Int, count: Int) {
        // When adapter.mLoadMoreModule?.hasLoadMoreView() is true and getItemCount() is 0, the removed range is widened by
        // one position.
        if (adapter.mLoadMoreModule?.hasLoadMoreView()==true && adapter.getItemCount() == 0) {
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count + 1)
        } else {
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count)
        }
    }
}
