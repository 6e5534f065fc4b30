/*
 * Binds coupons into list rows showing range, formatted discount, condition and time text. A tag
 * is shown only for coupons whose originalPriceOnly is true. In single-select mode, each row shows
 * a selected or unselected icon depending on whether its code equals selectedCode. Otherwise the
 * select icon is hidden and the row is grayed out and disabled.
 */
package app.order.ui

import app.adapter.DebounceQuickAdapter
import app.common.DiscountFormatter
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.CouponEntity

class CouponAdapter(val singleSelect: Boolean) :
    DebounceQuickAdapter<CouponEntity, BaseViewHolder>(
        R.layout.include_new_coupon_item,
        arrayListOf<CouponEntity>()
    ) {
    init {
        // Registers the select icon for child clicks, so a tap on it reaches the adapter's
        // child-click listener rather than counting as a row click.
        addChildClickViewIds(R.id.select)
    }

    /**
     * Assigning a value calls notifyDataSetChanged, so every visible row rebinds and the selected
     * icon moves to the row whose code matches.
     */
    var selectedCode: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: CouponEntity) {
        holder.setText(R.id.mainRequirement, item.rangeStr)
            .setText(
                R.id.discount,
                DiscountFormatter.format(item.discountStr, 15)
            )
            .setText(R.id.subRequirement, item.conditionStr)
            .setText(R.id.timeRequirement, item.timeStr)
            .setGone(R.id.tag, !item.originalPriceOnly)

        if (singleSelect) {
            if (item.code == selectedCode) {
                holder.setImageResource(R.id.select, R.drawable.icon_order_type_select)
            } else {
                holder.setImageResource(R.id.select, R.drawable.icon_order_type_unselect)
            }
        } else {
            holder.setGone(R.id.select, true).setEnabled(R.id.background, false)
                .setEnabled(R.id.mainRequirement, false)
                .setTextColorRes(R.id.mainRequirement, R.color.gray_tertiary)
                .setTextColorRes(R.id.discount, R.color.gray_tertiary)
                .setTextColorRes(R.id.subRequirement, R.color.gray_tertiary)
                .setTextColorRes(R.id.timeRequirement, R.color.gray_tertiary)
                .setTextColorRes(R.id.tag, R.color.gray_tertiary).setGone(
                    R.id.tag,
                    !item.originalPriceOnly
                )
        }

    }
}
