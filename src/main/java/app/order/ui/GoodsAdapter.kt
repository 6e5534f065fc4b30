/*
 * Binds order line items to list rows, showing picture, spec, price, quantity and name, with a
 * highlighted tag prefix on gift items. Each row's action button shows the item's status text if
 * it has any, otherwise a refund label when refunds are allowed, otherwise it is hidden. Clicks on
 * that button and on the message view are registered as child clicks, so the adapter's owner
 * handles them.
 */
package app.order.ui

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.order.OrderItem
import app.util.applySpanToCopy
import app.widget.RoundedBackgroundSpan
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R

class GoodsAdapter :
    DebounceQuickAdapter<OrderItem.OrderGoodItem, BaseViewHolder>(
        R.layout.item_order_goods, arrayListOf()
    ) {
    /**
     * One span instance is shared by all rows and applied only to the gift prefix of the name.
     */
    private val style = RoundedBackgroundSpan(
        1f,
        2f,
        10f,
        0f,
        6f,
        0xFFF04848.toInt(),
        0xFFF04848.toInt(),
        0xFFF04848.toInt(),
        2f,
        true,
        0.5f
    )

    init {
        addChildClickViewIds(R.id.rvLeave, R.id.tvRefundButton)
    }

    override fun convert(holder: BaseViewHolder, item: OrderItem.OrderGoodItem) {
        holder.getView<ImageView>(R.id.ivPic).loadResizedImage(item.image, 80f, 80f, R.drawable.bg_placeholder_rect)
        holder.setText(R.id.tvSpec, item.specsText)
            .setText(R.id.tvPrice, "¥${item.price}")
            .setText(R.id.tvNum, "x${item.quantity}")
            .setText(
                R.id.tvGoodsName,
                if (item.gift) "赠品${item.name}".applySpanToCopy(style, "赠品") else item.name
            )
        // Status text takes priority over the refund option, so an item with both shows only its
        // status.
        if (item.statusStr.isNotEmpty()) {
            holder.setText(R.id.tvRefundButton, item.statusStr).setVisible(
                R.id.tvRefundButton,
                true
            )
        } else if (item.showRefund) {
            holder.setText(R.id.tvRefundButton, "申请退款").setVisible(R.id.tvRefundButton, true)
        } else {
            holder.setGone(R.id.tvRefundButton, true)
        }
        holder.setGone(R.id.tvSendStatus, item.sendStatusStr.isEmpty())
            .setText(R.id.tvSendStatus, item.sendStatusStr)
            .setGone(R.id.rvLeave, item.leaveMessages2.isEmpty())
    }
}
