/*
 * Shows free-shipping rows as three text columns, area, delivery type and rule, whose widths come
 * from the constructor so every row lines up with the others. Widths are applied once when a
 * holder is created; convert only fills in the text for each item.
 */
package app.goods.detail

import android.view.View
import android.view.ViewGroup
import app.adapter.DebounceQuickAdapter
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.FreeShippingDetailEntity

class FreeShippingAdapter(
    private val areaWidth: Int,
    private val deliveryTypeWidth: Int,
    private val ruleWidth: Int
) : DebounceQuickAdapter<FreeShippingDetailEntity, BaseViewHolder>(R.layout.item_free_shipping_info, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: FreeShippingDetailEntity) {
        holder.setText(R.id.tv_1, item.area)
            .setText(R.id.tv_2, item.deliveryType)
            .setText(R.id.tv_3, item.rule)
    }

    /**
     * Widths are set at creation, so recycled rows keep them. Reassigning layoutParams after
     * changing the width makes the view request a new layout, which mutating the params alone
     * would not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        
        // 设置各列宽度
        holder.itemView.findViewById<View>(R.id.tv_1).apply {
            layoutParams = layoutParams.apply { width = areaWidth }
        }
        holder.itemView.findViewById<View>(R.id.tv_2).apply {
            layoutParams = layoutParams.apply { width = deliveryTypeWidth }
        }
        holder.itemView.findViewById<View>(R.id.tv_3).apply {
            layoutParams = layoutParams.apply { width = ruleWidth }
        }
        
        return holder
    }
}
