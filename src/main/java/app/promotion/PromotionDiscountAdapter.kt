/*
 * Binds time-limited discount goods: a square cover, the title, the limit price with a 12 dp span,
 * the sale price struck through, and the level text. Unlike the plain goods list, the cover is
 * resized on every bind inside convert rather than once per holder. Every row sets all of its
 * texts, so recycled rows keep no old values.
 */
package app.promotion

import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.applySpanToCopy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 限时折扣活动商品列表
 */
class PromotionDiscountAdapter(private val imageSize: Int) :
    DebounceQuickAdapter<PromotionActivityListEntity.DiscountGoods, BaseViewHolder>(R.layout.adapter_promotion_discount_goods),
    LoadMoreModule {

    override fun convert(
        holder: BaseViewHolder,
        item: PromotionActivityListEntity.DiscountGoods
    ) {
        val imageView = holder.getView<ImageView>(R.id.ivCover)
        // The layout params are applied before the image load, so the view is already imageSize
        // pixels square when the dp size is computed.
        imageView.layoutParams = imageView.layoutParams.apply {
            width = imageSize
            height = width
        }
        // 图片尺寸由像素换算为 dp
        imageView.loadResizedImage(
            item.firstImageUrl,
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat()
        )
        // AbsoluteSizeSpan(12, true) means 12 dp. applySpanToCopy also receives the price's first
        // character as a string, or null when timeLimitPriceStr is empty.
        holder.setText(R.id.tvGoodsTitle, item.name)
            .setText(
                R.id.tvPrice,
                item.timeLimitPriceStr.applySpanToCopy(
                    AbsoluteSizeSpan(12, true),
                    item.timeLimitPriceStr.firstOrNull()?.toString()
                )
            )
            .setText(
                R.id.tvGoodsPrice,
                item.salePriceStr.applySpanToCopy(StrikethroughSpan())
            )
            .setText(R.id.tvTimeLimitTimesLevel, item.limitTimeLevelStr)
    }
}
