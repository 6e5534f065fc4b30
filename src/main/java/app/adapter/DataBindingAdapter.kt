/*
 * Gives multi-type quick adapters data binding. Each row view is bound once when its holder is
 * created. Every later convert call looks up that binding, lets the subclass fill it, then flushes
 * it.
 */
package app.adapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class DataBindingAdapter<T : MultiItemEntity, VH : BaseViewHolder>(data: MutableList<T>?) : DebounceBaseAdapter<T, VH>(data) {
    override fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: VH, item: T) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)
        // A view without a binding yields null, and then convert does nothing for that row.
        if (binding != null) {
            bindDataBinding(holder, binding, item)
            // Applies bindings now so the row is measured with its new data.
            binding.executePendingBindings()
        }
    }

    abstract fun bindDataBinding(holder: BaseViewHolder, binding: ViewDataBinding, item: T)
}
