/*
 * Binds list goods into the full-reduction row layout and adds a play icon for items with video.
 * Each holder's cover is fixed to a square of imageSize pixels on creation. Each bind loads the
 * image at the matching dp size with a default placeholder, then fills in the name, prices, first
 * tag and stock indicator. LoadMoreModule adds paging support.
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
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.chad.library.adapter.base.module.LoadMoreModule

class ListGoodsAdapter(val imageSize: Int) : DebounceQuickAdapter<ListGoodsEntity, BaseViewHolder>(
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

    override fun convert(holder: BaseViewHolder, item: ListGoodsEntity) {
        // The size is rounded to the nearest dp: 200 px at density 2.75 is about 72.7, plus 0.5
        // gives 73.2, which truncates to 73.
        val iv=holder.getView<ImageView>(R.id.ivFirstImage)
        // Image size converted from px to dp
        iv.loadResizedImage(
            item.firstImageUrl,
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            R.drawable.def_goods_1_1,
        )
        // tvTag is hidden when tags is empty and otherwise shows only the first tag. tvAlready
        // shows when storeCount.parseIntOr() gives zero or less.
        holder.setText(R.id.tvName, item.name)
            .setText(
                R.id.tvPrice,
                if (item.activityPriceStr.isEmpty()) item.salePriceStr
                else item.activityPriceStr
            )
            .setText(
                R.id.tvSalePrice, if (item.activityPriceStr.isNotEmpty()) {
                    item.salePriceStr.applySpanToCopy(StrikethroughSpan())
                } else null
            )
            .setGone(R.id.tvTag, item.tags.isEmpty())
            .setText(R.id.tvTag, item.tags.firstOrNull())
            .setVisible(R.id.tvAlready, item.storeCount.parseIntOr() <= 0)
            .setVisible(R.id.ivPlay, item.hasVideo)
    }
}
