/*
 * Binds seckill goods rows: the title, seckill price, struck-through sale price, countdown, an
 * action label and progress that depend on status, and the cover. The full convert binds all of
 * these. The payload convert rebinds only the countdown, and only when "payload_remaining_time" is
 * among the payloads, so a periodic tick updates the timers without reloading images.
 * buildCountdownText builds the countdown text for both paths.
 */
package app.promotion

import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.ProgressBar
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.applySpanToCopy
import app.util.formatCountdown
import app.util.parseIntOr
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

/**
 * 促销活动-秒杀商品列表
 */
class SeckillGoodsAdapter :
    DebounceQuickAdapter<PromotionActivityListEntity.SeckillGoods, BaseViewHolder>(
        R.layout.adapter_promotion_seckill_goods,
        ArrayList()
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PromotionActivityListEntity.SeckillGoods) {
        holder.setText(R.id.tvGoodsTitle, item.name)
            .setText(R.id.tvTimeLimitPrice, item.seckillPriceStr)
            .setText(
                R.id.tvGoodsPrice,
                item.salePriceStr.applySpanToCopy(StrikethroughSpan())
            )
            .setText(R.id.tvTimeLeft, buildCountdownText(item))


        // Status "1" shows the progress bar and tvRemaining. Status "0" hides tvRemaining and
        // sets the bar from the item's progress. Any other status clears the texts, hides
        // tvRemaining and empties the bar, so recycled rows keep no earlier values.
        if (item.promotionStatus == "1") {
            // The progress text shows item.progress as given, with a percent sign.
            holder.setText(R.id.tvAction, "去抢购")
                .setText(R.id.tvStockRemaining, "${item.progress}%")
                .setGone(R.id.tvRemaining, false)
            // The same value is parsed to an Int for the bar; ProgressBar clamps it to the bar's
            // range.
            holder.getView<ProgressBar>(R.id.progress).progress = item.progress.parseIntOr()
        } else if (item.promotionStatus == "0") {
            holder.setText(R.id.tvAction, "去看看")
                .setText(R.id.tvStockRemaining, "${item.progress}%")
                .setGone(R.id.tvRemaining, true)
            // For a sale that has not started, the bar still shows the item's progress, while
            // tvRemaining is hidden.
            holder.getView<ProgressBar>(R.id.progress).progress = item.progress.parseIntOr()
        } else {
            holder.setText(R.id.tvAction, "")
                .setText(R.id.tvStockRemaining, "")
                .setGone(R.id.tvRemaining, true)
            holder.getView<ProgressBar>(R.id.progress).progress = 0
        }

        // 商品封面
        holder.getView<ImageView>(R.id.ivCover)
            .loadResizedImage(item.firstImageUrl, 75f, 75f, R.drawable.place_holder_square)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PromotionActivityListEntity.SeckillGoods,
        payloads: List<Any>
    ) {
        // When the payloads hold anything else, nothing on the row is rebound.
        if (payloads.contains("payload_remaining_time")) {
            holder.setText(R.id.tvTimeLeft, buildCountdownText(item))
        }
    }

    /**
     * Status "0" uses the "not started yet" prefix. Every other status, including unknown ones,
     * uses the "until end" prefix. The prefix is followed by formatCountdown applied to
     * remainingTimeAfterCompute.
     */
    fun buildCountdownText(item: PromotionActivityListEntity.SeckillGoods): String {
        val text = if (item.promotionStatus == "0") {
            "距离开始"
        } else {
            "距离结束"
        }
        return text + formatCountdown(item.remainingTimeAfterCompute)
    }
}
