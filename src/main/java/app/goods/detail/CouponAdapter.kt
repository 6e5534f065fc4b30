/*
 * Binds each coupon to a row of the goods detail coupon list. The row's remove view is registered
 * for child clicks at construction. Each bind fills the discount, range and condition, and time
 * texts. It also flips the action label and the left circle on whether the coupon can still be
 * claimed.
 */
package app.goods.detail

import app.adapter.DebounceQuickAdapter
import app.util.formatPriceText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import java.util.ArrayList

class CouponAdapter(
    data: MutableList<CouponEntity> = ArrayList()
) : DebounceQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.item_goods_detail_coupon, data) {

    init {
        // Registers the action view so that taps on it go to the adapter's child click listener.
        addChildClickViewIds(R.id.tvCouponRemove)
    }

    override fun convert(holder: BaseViewHolder, item: CouponEntity) {
        // The discount text goes through formatPriceText. Range and condition share one view on
        // two lines. A claimable coupon gets the claim label and its left circle is hidden; any
        // other coupon gets the use label and keeps the circle.
        holder.setText(R.id.tvCouponDiscountStr, formatPriceText(item.discountStr, 14, 32, 14))
            .setText(R.id.tvCouponRange, "${item.rangeStr}\n${item.conditionStr}")
            .setText(R.id.tvCouponTime, item.timeStr)
            .setText(R.id.tvCouponRemove, if (item.receivable) "立即领取" else "去使用")
            .setGone(R.id.vCouponLeftCircle, item.receivable)
    }
}
