/*
 * Binds GoodsEntity rows for one promotion, with the row layout chosen by promotionType, which is
 * fixed when the adapter is built. The init block registers ivAdd for child clicks, so the host's
 * child-click listener receives taps on it.
 */
package app.promotion

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

/**
 * 促销活动商品列表
 */
class PromotionGoodsAdapter(private val promotionType: String) :
    DebounceQuickAdapter<GoodsEntity, BaseViewHolder>(
        R.layout.adapter_promotion_goods,
        ArrayList()
    ), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.ivAdd)
    }

    override fun convert(holder: BaseViewHolder, item: GoodsEntity) {
        holder.setText(R.id.tvGoodsTitle, item.name)
        // The cover is always loaded at a fixed 75 × 75 dp with a square placeholder.
        holder.getView<ImageView>(R.id.ivCover)
            .loadResizedImage(item.firstImageUrl, 75f, 75f, R.drawable.place_holder_square)
        // Type "2" puts the sale price in tvDiscount, hides tvPromotionPrice and shows the first
        // tag, or null when there are no tags. Type "3" puts the price in tvPromotionPrice and
        // hides the other two views. Any other type binds only the title and cover. Because the
        // type never changes, every row takes the same branch.
        when (promotionType) {
            "2" -> {
                holder.setText(R.id.tvDiscount, item.salePriceStr)
                    .setGone(R.id.tvPromotionPrice, true)
                    .setText(R.id.tvPromotionDetail, item.tags.firstOrNull())
            }
            "3" -> {
                holder.setText(R.id.tvPromotionPrice, item.salePriceStr)
                    .setGone(R.id.tvPromotionDetail, true)
                    .setGone(R.id.tvDiscount, true)
            }
        }
    }
}
