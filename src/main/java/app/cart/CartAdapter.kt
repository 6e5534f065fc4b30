/*
 * Lays out each cart row by its item type number. init registers one layout per number and lists
 * the views whose taps go to the child-click listener. bindDataBinding then casts the row's
 * binding and item to the pair for that number. The numbers must match the ones each CartItem
 * subclass passes to setItemType, because a mismatch makes the casts throw ClassCastException.
 */
package app.cart

import androidx.databinding.ViewDataBinding
import app.adapter.DataBindingAdapter
import app.databinding.CartItemBindingBase
import app.databinding.CheckableItemBinding
import app.databinding.DialogBinding
import app.databinding.DiscountBindingBase
import app.databinding.ItemSelectableBinding
import app.databinding.StatsBinding
import app.databinding.UserInfoBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R

class CartAdapter :
    DataBindingAdapter<CartItem, BaseViewHolder>(arrayListOf<CartItem>()) {

    init {
        addItemType(1, R.layout.checkable_item)
        addItemType(4, R.layout.cart_place_holder)
        addItemType(2, R.layout.cart_item)
        addItemType(8, R.layout.cart_gift)
        addItemType(3, R.layout.item_selectable)
        addItemType(5, R.layout.item_discount)
        addItemType(6, R.layout.item_stats)
        addItemType(7, R.layout.item_spacer)
        // Taps on these view ids go to the child-click listener instead of the item click.
        // The ids are those CartFragment's child-click listener handles.
        addChildClickViewIds(
            R.id.specLayout,
            R.id.radio,
            R.id.packageGoGo,
            R.id.tv_add,
            R.id.tv_less,
            R.id.store_details,
            R.id.deleteInAvailableText,
            R.id.storeCouponReceiveText,
            R.id.tvGoCollectOrder,
            R.id.store_store_go,
            R.id.store_name
        )
    }

    /**
     * The switch is on the holder's view type, not on the item, so each item cast only holds when
     * that item's itemType produced this holder. Type 4 has no branch, so placeholder rows show
     * their layout with no item bound.
     */
    override fun bindDataBinding(holder: BaseViewHolder, binding: ViewDataBinding, item: CartItem) {
        when (holder.itemViewType) {
            1 -> (binding as CheckableItemBinding).setItem(item as CartItem.VendorHeaderItem)

            3 -> (binding as ItemSelectableBinding).setItem(item as CartItem.GoodsStatusItem)

            2 -> (binding as CartItemBindingBase).setItem(item as CartItem.GoodsItem)

            8 -> (binding as UserInfoBinding).setItem(item as CartItem.GiftItem)

            5 -> (binding as DiscountBindingBase).setViewModel(item as CartItem.StoreSummaryItem)

            6 -> (binding as StatsBinding).setStatsItem(item as CartItem.FullReductionItem)

            7 -> (binding as DialogBinding).setOption(item as CartItem.SpacerItem)
        }
    }
}
