/*
 * Binds full-reduction promotion goods into rows with a square cover, a name, prices, the first
 * tag and a tvAlready view that shows once storeCount parses to zero or less. The cover's pixel
 * size is set on each new holder, and every bind loads the image resized to that size in dp.
 * LoadMoreModule adds paging support.
 */
package promotion

import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.parseIntOr
import app.util.applySpanToCopy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.chad.library.adapter.base.module.LoadMoreModule

class FullReductionAdapter(val imageSize: Int) :
    DebounceQuickAdapter<PromotionActivityListEntity, BaseViewHolder>(
        R.layout.promotion_item_full_reduction
    ),
    LoadMoreModule {

    // Cover image is a square of imageSize pixels
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        val view = viewHolder.getView<View>(R.id.ivFirstImage)
        val layoutParams = view.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        view.layoutParams = layoutParams
    }

    override fun convert(holder: BaseViewHolder, item: PromotionActivityListEntity) {
        // Every item must be FullReductionGoods, because any other subtype makes this cast throw
        // ClassCastException.
        val goods = item as PromotionActivityListEntity.FullReductionGoods
        // Adding 0.5 before toInt rounds to the nearest dp: 330 px at density 3.0 gives 110 + 0.5
        // = 110.5, which truncates to 110.
        val iv = holder.getView<ImageView>(R.id.ivFirstImage)
        // Image size converted from px to dp
        iv.loadResizedImage(
            goods.firstImageUrl,
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            R.drawable.def_goods_1_1,
        )
        // With an activity price, tvPrice shows it and the sale price is struck through in
        // tvSalePrice. Without one, tvPrice shows the sale price and tvSalePrice is cleared with
        // null.
        holder.setText(R.id.tvName, goods.name)
            .setText(
                R.id.tvPrice,
                if (goods.activityPriceStr.isEmpty()) goods.salePriceStr
                else goods.activityPriceStr
            )
            .setText(
                R.id.tvSalePrice,
                if (goods.activityPriceStr.isNotEmpty()) {
                    goods.salePriceStr.applySpanToCopy(StrikethroughSpan())
                } else {
                    null
                }
            )
            .setGone(R.id.tvTag, goods.tags.isEmpty())
            .setText(R.id.tvTag, goods.tags.firstOrNull())
            .setVisible(R.id.tvAlready, goods.storeCount.parseIntOr() <= 0)
    }
}
