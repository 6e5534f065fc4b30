/*
 * Renders one refund's rows in a multi-type list of header, goods and amount rows, each bound from
 * the matching RefundItem subclass. An item's itemType picks both the layout registered in init
 * and the branch taken in convert, and load-more support comes from LoadMoreModule.
 */
package app.refund

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import app.adapter.DebounceBaseAdapter
import app.image.loadResizedImage
import app.refund.RefundItem.Companion.REFUND_AMOUNT
import app.refund.RefundItem.Companion.REFUND_GOODS
import app.refund.RefundItem.Companion.REFUND_HEADER
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R

class RefundAdapter : DebounceBaseAdapter<RefundItem, BaseViewHolder>(mutableListOf()),
    LoadMoreModule {
    
    /**
     * Each view type must be registered here under the same constant the item sets as its
     * itemType, or its rows get no layout. Clicks on the vendor name go to the adapter's child
     * click listener.
     */
    init {
        addItemType(REFUND_HEADER, R.layout.item_refund_header)
        addItemType(REFUND_GOODS, R.layout.item_refund_goods)
        addItemType(REFUND_AMOUNT, R.layout.item_refund_amount)
        addChildClickViewIds(R.id.tv_vendor_name)
    }

    override fun convert(holder: BaseViewHolder, item: RefundItem) {
        when (holder.itemViewType) {
            REFUND_HEADER -> {
                // A row whose class does not match its view type is left unbound instead of
                // throwing.
                val data = item as? RefundItem.RefundHeaderItem ?: return
                holder.setText(R.id.tv_vendor_name, data.vendorName)
                    .setText(R.id.tv_status_desc, data.statusText)
                    .setText(R.id.tv_create_time, data.createTime)
            }
            REFUND_GOODS -> {
                val data = item as? RefundItem.RefundGoodsItem ?: return
                holder.getView<ImageView>(R.id.iv_goods_icon)
                    .loadResizedImage(data.imageUrl, 80f, 80f, R.drawable.placeholder_rect)
                holder.setText(R.id.tv_goods_name, data.goodsName)
                    .setText(R.id.tv_spec_desc, data.specDesc)
                    .setText(R.id.tv_goods_price, data.priceText)
                    .setText(R.id.tv_goods_num, "x${data.goodsNum}")
            }
            REFUND_AMOUNT -> {
                val data = item as? RefundItem.RefundAmountItem ?: return
                holder.setText(R.id.tv_refund_amount, "退款金额 ${data.amountText}")
            }
            else -> {
            }
        }
    }
    
}
