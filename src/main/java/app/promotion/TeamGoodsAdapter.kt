/*
 * Binds TeamGoods items into rows showing name, group price, struck-through sale price, group
 * size, a status label, a countdown and a 75 by 75 cover. The payload overload of convert lets
 * callers refresh only the countdown text by passing PAYLOAD_REMAINING_TIME, which skips a full
 * rebind and image load. buildCountdownText serves both paths, so the text matches.
 */
package app.promotion

import android.text.style.StrikethroughSpan
import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.formatCountdown
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.applySpanToCopy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity

class TeamGoodsAdapter :
    DebounceQuickAdapter<PromotionActivityListEntity.TeamGoods, BaseViewHolder>(R.layout.item_team_goods, ArrayList()),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PromotionActivityListEntity.TeamGoods) {
        holder.setText(R.id.tvName, item.name)
            .setText(R.id.tvTeamPrice, item.groupPriceStr)
            .setText(R.id.tvLineThroughPrice, item.salePriceStr.applySpanToCopy(StrikethroughSpan()))
            .setText(R.id.tvRemainingTime, buildCountdownText(item))
            .setText(R.id.tvTeamSize, item.groupSizeStr)
            .setText(
                R.id.tvTeamStatus,
                when (item.promotionStatus) {
                    "0" -> "待开团"
                    "1" -> "去拼团"
                    else -> ""
                }
            )
        holder.getView<ImageView>(R.id.sivCover).loadResizedImage(item.firstImageUrl, 75f, 75f)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PromotionActivityListEntity.TeamGoods,
        payloads: List<Any>
    ) {
        // Payloads that lack this key change nothing here, because this overload never calls the
        // full convert.
        if (payloads.contains(PAYLOAD_REMAINING_TIME)) {
            holder.setText(R.id.tvRemainingTime, buildCountdownText(item))
        }
    }

    fun buildCountdownText(goods: PromotionActivityListEntity.TeamGoods): String {
        // Only status "0" gets the first prefix, and every other status, including unknown ones,
        // gets the second. The remaining time is formatted by formatCountdown and appended.
        val prefix = if (goods.promotionStatus == "0") "距离开始" else "距离结束"
        return prefix + formatCountdown(goods.remainingTimeAfterCompute)
    }

    companion object {
        /**
         * Payloads are matched by equality through contains, so callers must pass a string equal
         * to this one.
         */
        const val PAYLOAD_REMAINING_TIME = "payload_remaining_time"
    }
}
