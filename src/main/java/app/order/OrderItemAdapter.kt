/*
 * Renders order rows of three kinds (header, good and footer) and binds each row according to its
 * concrete OrderItem subtype. Header rows show the vendor and status. Good rows show the image,
 * specs, price, quantity and a tagged name. Footer rows show the totals and pass their status and
 * action views to the shared OrderOperateViewModel. Clicks on the vendor name and the three action
 * views are registered as child clicks.
 */
package app.order

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.adapter.DebounceBaseAdapter
import app.image.loadResizedImage
import app.util.applySpanToCopy
import app.util.parseDoubleOr
import app.widget.RoundedBackgroundSpan
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 订单列表适配器
 *
 */
class OrderItemAdapter(private val orderUseCase: OrderOperateViewModel) : DebounceBaseAdapter<OrderItem, BaseViewHolder>(mutableListOf()), LoadMoreModule {

    /**
     * Registers one layout for each of view types 1, 2 and 4, and the child views whose clicks
     * reach the adapter's child-click listener.
     */
    init {
        addItemType(1, R.layout.item_order_header)
        addItemType(2, R.layout.item_order_good)
        addItemType(4, R.layout.item_order_footer)
        addChildClickViewIds( R.id.tv_vendor_name, R.id.iv_action1, R.id.iv_action2, R.id.iv_action3)
    }

    /**
     * Span used for the 拼团 tag; normalStyle below styles the 赠品 tag.
     */
    private val groupStyle = RoundedBackgroundSpan(3f, 5f, 10f, 0f, 6f, Color.WHITE, 0xffff2221.toInt(), 0xffff2221.toInt(), 3f)
    private val normalStyle = RoundedBackgroundSpan(1f, 2f, 10f, 0f, 6f, 0xfff04848.toInt(), 0xfff04848.toInt(), 0xfff04848.toInt(), 2f, true, 0.5f)

    override fun convert(holder: BaseViewHolder, item: OrderItem) {
        when (item) {
            is OrderItem.OrderHeaderItem -> {
                holder.setText(R.id.tv_vendor_name, item.vendorName).setText(R.id.tv_status, item.statusText)
            }
            is OrderItem.OrderGoodItem -> {
                val ivImage = holder.getView<ImageView>(R.id.iv_image)
                ivImage.loadResizedImage(item.image, 80f, 80f, R.drawable.placeholder_good)
                // The status line is grey only for the exact text 已发货, blue for any other text,
                // and hidden when the text is empty.
                holder.setText(R.id.tv_specs, item.specsText).setText(R.id.tv_price, "¥${item.price}").setText(R.id.tv_quantity, "x${item.quantity}")
                        .setText(R.id.tv_status_desc, item.statusStr)
                        .setTextColorRes(R.id.tv_status_desc, if (item.statusStr == "已发货") R.color.app_gray_999 else R.color.app_blue_267)
                        .setGone(R.id.tv_status_desc, item.statusStr.isEmpty())
                // The gift flag wins over the group flag, so an item that has both gets only the
                // 赠品 tag.
                holder.setText(R.id.tv_good_name, if (item.gift) {// 赠品
                    "赠品${item.name}".applySpanToCopy(normalStyle, "赠品")
                } else if (item.isGroup) {  //拼团
                    "拼团${item.name}".applySpanToCopy(groupStyle, "拼团")
                } else {
                    item.name
                })
            }
            is OrderItem.OrderFooterItem -> {
                // The freight note is cleared when shippingFee parses to 0.0; otherwise a fee of 8
                // shows as （含运费¥8）. The discount line is cleared when discountAmountStr is empty.
                // The footer's status and action views are then passed with the item to
                // orderUseCase.bindOperateButtons.
                holder.setText(R.id.tv_total_amount, "¥${item.payAmount2}").setText(R.id.tv_include_freight, if (item.shippingFee.parseDoubleOr() == 0.0) null else "（含运费¥${item.shippingFee}）")
                        .setText(R.id.tv_discount_amount, if (item.discountAmountStr.isNotEmpty()) {
                            "已优惠：${item.discountAmountStr}"
                        } else null)
                //按钮事件
                orderUseCase.bindOperateButtons(holder.getView<TextView>(R.id.tv_status_desc), holder.getView<TextView>(R.id.iv_action1), holder.getView<TextView>(R.id.iv_action2), holder.getView<TextView>(R.id.iv_action3), item)
            }
        }
    }


}
