/*
 * Turns a flat list of coupon entities into three row kinds: a vendor header, a coupon card and an
 * expander for a vendor's remaining coupons. convert picks the layout from itemType and fills it;
 * each row kind reads its own fields and casts to its own subtype. A coupon with a description
 * starts as one ellipsized line, and updateExpandIcon runs after layout to decide whether that
 * row's arrow is shown and which way it points. Clicks on the arrow, bind and use views go to the
 * adapter's child click listener, and insertCoupons splices a vendor's hidden coupons back into
 * the list.
 */
package app.coupon

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.AppConfig
import app.adapter.DebounceBaseAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import app.image.loadResizedImage
import app.util.formatPriceText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MyCouponToBeUsedEntity

/**
 * Item types 1, 2 and 3 are the vendor header, coupon and expander layouts. The numbers in convert
 * must match these. Coupons that are not [usable] (used, expired) show no 去使用.
 */
class CouponAdapter(private val usable: Boolean = true) : DebounceBaseAdapter<MyCouponToBeUsedEntity, BaseViewHolder>(mutableListOf()), LoadMoreModule {

    init {
        addItemType(1, R.layout.item_to_be_used_coupon_vendor)
        addItemType(2, R.layout.item_to_be_used_coupon)
        addItemType(3, R.layout.item_to_be_used_coupon_expander)

        // debounceViewExpander is the description arrow inside a coupon card, not the type 3
        // expander row; the type 3 row registers no child click id here.
        addChildClickViewIds(R.id.debounceViewExpander, R.id.debounceViewBind, R.id.debounceViewUse)
    }

    private fun updateExpandIcon(tv: TextView, item: MyCouponToBeUsedEntity, helper: BaseViewHolder) {

        // layout is null until the TextView has been measured, and then nothing changes; convert
        // calls this from post so that a layout usually exists.
        tv.layout?.let {
            if ((item as MyCouponToBeUsedEntity.CouponEntity).descExpanded) {
                helper.setVisible(R.id.debounceViewExpander, true)
                    .getView<ImageView>(R.id.debounceViewExpander).rotation = 0f
            } else {
                // getEllipsisCount(0) is above zero only when the single collapsed line was cut
                // off. For example, a short description that fits on one line hides the arrow,
                // while a longer one shows it at 180 degrees.
                if (it.getEllipsisCount(0) > 0) {
                    helper.setVisible(R.id.debounceViewExpander, true)
                        .getView<ImageView>(R.id.debounceViewExpander).rotation = 180f
                } else {
                    helper.setVisible(R.id.debounceViewExpander, false)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MyCouponToBeUsedEntity) {
        when (item.itemType) {
            1 -> {

                val divider = holder.getView<View>(R.id.divider)
                val lp = divider.layoutParams as ViewGroup.MarginLayoutParams

                // indexOf is a linear search by equals. The first row gets no top margin, and
                // every later header gets 10dp, which is 30px at density 3. Both branches assign
                // the margin, so a recycled holder never keeps an old value.
                val index = data.indexOf(item)

                lp.topMargin = if (index != 0) {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                } else 0
                // Reassigning layoutParams requests a new layout so the changed margin takes
                // effect.
                divider.layoutParams = lp

                holder.getView<ImageView>(R.id.imageViewAvatar).loadResizedImage(item.vendorAvatar, 40f, 40f, R.drawable.app_ic_vendor_logo_default)

                holder.setText(R.id.textViewName, item.vendorName)
            }

            2 -> {

                (item as MyCouponToBeUsedEntity.CouponEntity).run {
                    // In BaseViewHolder, setVisible(false) makes a view INVISIBLE and keeps its
                    // space, while setGone(true) removes it. An empty original price or an unbound
                    // vendor therefore leaves a gap, and an empty description leaves none.
                    holder.setText(R.id.textViewOriginPrice, sourceStr)
                        .setVisible(R.id.textViewOriginPrice, sourceStr.isNotEmpty())
                        .setText(R.id.textViewDiscount, formatPriceText(discountStr, 14, 32, 14))
                        .setText(R.id.textViewCondition, "$rangeStr\n${conditionStr}")
                        .setText(R.id.textViewUseTime, timeStr)
                        .setText(R.id.textViewDesc, desc)
                        .setGone(R.id.textViewExclusive, !originalPriceOnly)
                        .setGone(R.id.textViewDescTitle, desc.isEmpty())
                        .setGone(R.id.textViewDesc, desc.isEmpty())
                        .setGone(R.id.debounceViewExpander, desc.isEmpty())
                        .setVisible(R.id.debounceViewBind, vendorBind)
                        .setGone(R.id.debounceViewUse, !usable)

                    // The arrow was only hidden above for an empty description. For other
                    // descriptions, post waits for layout before updateExpandIcon reads the
                    // ellipsis count and sets the arrow.
                    if (desc.isNotEmpty()) {
                        val textView = holder.getView<TextView>(R.id.textViewDesc)
                        textView.isSingleLine = !descExpanded
                        textView.ellipsize = TextUtils.TruncateAt.END
                        textView.post {
                            updateExpandIcon(textView, item, holder)
                        }
                    }
                }
            }

            3 -> {
                // The cast to ExpanderEntity happens only in the collapsed branch, which needs
                // remainingCount for its label.
                if (item.expanded) {
                    holder.getView<ImageView>(R.id.imageViewArrow).rotation = 0f
                    holder.setText(R.id.textViewHidden, "收起")
                } else {
                    holder.getView<ImageView>(R.id.imageViewArrow).rotation = 180f
                    holder.setText(R.id.textViewHidden, "展开剩余${(item as MyCouponToBeUsedEntity.ExpanderEntity).remainingCount}张")
                }
            }
        }
    }

    /**
     * Puts a store's hidden coupons back at [position], just above its expander row.
     */
    fun insertCoupons(position: Int, coupons: List<MyCouponToBeUsedEntity>) = addData(position, coupons)
}
