/*
 * Renders a promotion activity list that mixes headers, footers and discount, team and seckill
 * goods rows, each with its own layout. The full convert binds every field of a row. The payload
 * convert refreshes only the countdown text when a change is notified with REMAINING_TIME_PAYLOAD,
 * so a ticking timer does not rebind images and prices. countdownText builds the countdown for
 * team and seckill rows on both paths, and LoadMoreModule adds paging.
 */
package promotion

import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.ProgressBar
import app.adapter.DebounceBaseAdapter
import app.image.loadResizedImage
import app.util.parseIntOr
import app.util.formatCountdown
import app.util.applySpanToCopy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.chad.library.adapter.base.module.LoadMoreModule

class PromotionActivityAdapter :
    DebounceBaseAdapter<PromotionActivityListEntity, BaseViewHolder>(
        ArrayList()
    ), LoadMoreModule {
    /**
     * Each item's type selects one of these layouts, so a type with no entry here has no layout to
     * inflate.
     */
    init {
        addItemType(PromotionActivityListEntity.ITEM_TYPE_HEADER, R.layout.promotion_item_promotion_activity_header)
        addItemType(PromotionActivityListEntity.ITEM_TYPE_FOOTER, R.layout.promotion_item_promotion_activity_footer)
        addItemType(PromotionActivityListEntity.ITEM_TYPE_DISCOUNT_GOODS, R.layout.promotion_item_promotion_activity_1)
        addItemType(PromotionActivityListEntity.ITEM_TYPE_TEAM_GOODS, R.layout.promotion_item_promotion_activity_team)
        addItemType(PromotionActivityListEntity.ITEM_TYPE_SECKILL_GOODS, R.layout.promotion_item_promotion_activity_seckill)
    }

    override fun convert(holder: BaseViewHolder, item: PromotionActivityListEntity) {
        // Any item that is not a Header or one of the three goods types reaches the empty branch,
        // and its row is left unbound.
        when (item) {
            is PromotionActivityListEntity.Header -> {
                holder.setText(R.id.tvHeader, item.headerTitle)
            }
            is PromotionActivityListEntity.DiscountGoods -> {
                // Discount rows always count down to the end, whatever their status, unlike the
                // status-dependent countdownText.
                holder.setText(R.id.tvName, item.name)
                    .setText(R.id.tvTimeLimitPrice, item.timeLimitPriceStr)
                    .setText(R.id.tvSalePrice, item.salePriceStr.applySpanToCopy(StrikethroughSpan()))
                    .setText(
                        R.id.tvRemainingTime,
                        "距离结束" + formatCountdown(item.remainingTimeAfterCompute)
                    )
                val iv=holder.getView<ImageView>(R.id.ivFirstImage)
                // Covers here are requested at a fixed 75 by 75 rather than at a size given to the
                // adapter.
                iv.loadResizedImage(
                    item.firstImageUrl, 75f, 75f, R.drawable.def_goods_1_1,
                )
            }
            is PromotionActivityListEntity.TeamGoods -> {
                holder.setText(R.id.tvName, item.name)
                    .setText(R.id.tvTimeLimitPrice, item.groupPriceStr)
                    .setText(R.id.tvSalePrice, item.salePriceStr.applySpanToCopy(StrikethroughSpan()))
                    .setText(R.id.tvRemainingTime,countdownText(item))
                    .setText(R.id.tvGroupSize, item.groupSizeStr)
                    .setText(
                        R.id.btn, when (item.promotionStatus) {
                            "0" -> "待开团"
                            "1" -> "去拼团"
                            else -> ""
                        }
                    )
                val iv=holder.getView<ImageView>(R.id.ivFirstImage)
                iv.loadResizedImage(
                    item.firstImageUrl, 75f, 75f, R.drawable.def_goods_1_1,
                )
            }
            is PromotionActivityListEntity.SeckillGoods -> {
                holder.setText(R.id.tvName, item.name)
                    .setText(R.id.tvTimeLimitPrice, item.seckillPriceStr)
                    .setText(R.id.tvSalePrice, item.salePriceStr.applySpanToCopy(StrikethroughSpan()))
                    .setText(R.id.tvRemainingTime,countdownText(item))
                // Any other status clears btn and tvProgress, hides space and empties pb, so none
                // of them keep what the row's previous item set.
                when (item.promotionStatus) {
                    "1" -> {
                        // A progress of "45" shows "45%" and sets pb to 45.
                        holder.setText(R.id.btn, "去抢购")
                            .setText(R.id.tvProgress, "${item.progress}%")
                            .setGone(R.id.space, false)
                            .also { holder.getView<ProgressBar>(R.id.pb).progress = item.progress.parseIntOr() }
                    }
                    "0" -> {
                        // Status 0 keeps the progress text and bar value just as status 1 does,
                        // but hides space.
                        holder.setText(R.id.btn, "去看看")
                            .setText(R.id.tvProgress, "${item.progress}%")
                            .setGone(R.id.space, true)
                            .also { holder.getView<ProgressBar>(R.id.pb).progress = item.progress.parseIntOr() }
                    }
                    else -> {
                        holder.setText(R.id.btn, "")
                            .setText(R.id.tvProgress, "")
                            .setGone(R.id.space, true)
                            .also { holder.getView<ProgressBar>(R.id.pb).progress = 0 }
                    }
                }
                val iv=holder.getView<ImageView>(R.id.ivFirstImage)
                iv.loadResizedImage(
                    item.firstImageUrl, 75f, 75f, R.drawable.def_goods_1_1,
                )
            }
            else -> {}
        }
    }

    /**
     * Called instead of the full convert when a change carries payloads. Only the countdown text
     * is updated, and any other payload leaves the row as it was.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: PromotionActivityListEntity,
        payloads: List<Any>
    ) {
        // payloads holds every payload merged for this position, so the countdown refreshes as
        // long as one of them is REMAINING_TIME_PAYLOAD.
        if (REMAINING_TIME_PAYLOAD in payloads) {
            when (item) {
                is PromotionActivityListEntity.DiscountGoods -> {
                    holder.setText(
                        R.id.tvRemainingTime,
                        "距离结束" + formatCountdown(item.remainingTimeAfterCompute)
                    )
                }
                is PromotionActivityListEntity.TeamGoods -> {
                    holder.setText(R.id.tvRemainingTime,countdownText(item))
                }
                is PromotionActivityListEntity.SeckillGoods -> {
                    holder.setText(R.id.tvRemainingTime,countdownText(item))
                }
                else -> {}
            }
        }
    }

    /**
     * For team and seckill goods, status 0 prefixes 距离开始 and any other status prefixes 距离结束 before
     * the formatted remainingTimeAfterCompute. A seckill item with status 1 therefore reads 距离结束
     * plus its countdown, and other item types get an empty string.
     */
    fun countdownText(item: PromotionActivityListEntity): String {
        return when (item) {
            is PromotionActivityListEntity.TeamGoods -> {
                when (item.promotionStatus) {
                    "0" -> "距离开始"
                    else -> "距离结束"
                }+formatCountdown(item.remainingTimeAfterCompute)
            }
            is PromotionActivityListEntity.SeckillGoods -> {
                when (item.promotionStatus) {
                    "0" -> "距离开始"
                    else -> "距离结束"
                }+formatCountdown(item.remainingTimeAfterCompute)
            }
            else->{""}
        }
    }

    companion object {
        /**
         * Pass this as the payload of notifyItemChanged or notifyItemRangeChanged to refresh only
         * the countdown texts.
         */
        const val REMAINING_TIME_PAYLOAD = "payload_remaining_time"
    }
}
