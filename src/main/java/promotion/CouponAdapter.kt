/*
 * Binds coupon entities to rows of the coupon item layout and registers btnToUse for child clicks,
 * so the host's child-click listener receives its taps. Each bind sets discount, condition and
 * button text, where the button reads 领取 when the coupon is receivable and 去使用 otherwise, and then
 * stretches the divider to the row's height.
 */
package promotion

import android.view.View
import app.adapter.DebounceQuickAdapter
import app.common.DiscountFormatter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CouponEntity

class CouponAdapter(
    data:MutableList<CouponEntity> = ArrayList()
) : DebounceQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.promotion_item_coupon, data) {
    init {
        addChildClickViewIds(R.id.btnToUse)
    }

    override fun convert(holder: BaseViewHolder, item: CouponEntity) {
        holder.setText(R.id.tvDiscount, DiscountFormatter.format(item.discountStr, 12))
            .setText(R.id.tvCondition, item.conditionStr)
            .setText(R.id.btnToUse, if (item.receivable) "领取" else "去使用")
        val divider = holder.getView<View>(R.id.divider)
        // The height is read in a posted task so that it comes from after layout, not from
        // whatever height the reused row held before.
        divider.post { matchItemHeight(divider, holder) }
    }

    companion object {
        private fun matchItemHeight(divider: View, viewHolder: BaseViewHolder) {
            val layoutParams = divider.layoutParams
            layoutParams.height = viewHolder.itemView.height
            divider.layoutParams = layoutParams
        }
    }
}
