/*
 * Binds ListGoodsEntity items into grid cells showing a cover image, name, price, an optional
 * struck-through price, vendor name, first tag and the ivSoldOut view. onItemViewHolderCreated
 * sets the cover size once per holder, and convert fills in each bound item's content.
 */
package app.promotion

import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util.applySpanToCopy
import app.util.parseIntOr
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity

class GoodsGridAdapter(private val imageSize: Int) :
    DebounceQuickAdapter<ListGoodsEntity, BaseViewHolder>(R.layout.item_grid_promotion_goods), LoadMoreModule {
    init {
        // Registering the vendor view sends taps on it to the adapter's child-click listener.
        addChildClickViewIds(R.id.itemPromotionGoodsVendor)
    }

    /**
     * The size is set when the holder is created, so recycled holders keep it and convert never
     * has to resize the cover.
     */
    override fun onItemViewHolderCreated(holder: BaseViewHolder, itemViewType: Int) {
        val imageView = holder.getView<View>(R.id.sivCover)
        val lp = imageView.layoutParams
        lp.height = imageSize
        lp.width = imageSize
        imageView.layoutParams = lp
    }

    override fun convert(holder: BaseViewHolder, item: ListGoodsEntity) {
        val sivCover = holder.getView<ImageView>(R.id.sivCover)
        val url = item.firstImageUrl
        // imageSize is in px; convert it to dp
        var sizec = (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat()
        sivCover.loadResizedImage(url, sizec, sizec)
        // An empty activityPriceStr shows the sale price alone and clears the struck-through text
        // with null; otherwise the activity price is shown and the sale price is struck through.
        // The label is hidden when tags is empty.
        holder.setText(R.id.tvName, item.name)
            .setText(R.id.tvPrice, if (item.activityPriceStr.isEmpty()) item.salePriceStr else item.activityPriceStr)
            .setText(
                R.id.tvLineThroughPrice,
                if (item.activityPriceStr.isNotEmpty()) item.salePriceStr.applySpanToCopy(StrikethroughSpan()) else null
            )
            .setText(R.id.itemPromotionGoodsVendor, item.vendorName)
            .setGone(R.id.tvLabel, item.tags.isEmpty())
            .setText(R.id.tvLabel, item.tags.firstOrNull())
            .setVisible(R.id.ivSoldOut, item.storeCount.parseIntOr() <= 0)
    }
}
