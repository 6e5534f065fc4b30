/*
 * Binds each ListGoodsEntity to a goods row showing the cover, title, current price,
 * struck-through original price, first tag, a sold-out mark and a video mark.
 * onItemViewHolderCreated makes the cover an imageSize-pixel square once per created holder.
 * convert then loads the image at that same size converted to dp. LoadMoreModule adds paging to
 * the adapter.
 */
package app.goods

import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.applySpanToCopy
import app.util.parseIntOr
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 商品列表
 */
class GoodsListAdapter(private val imageSize: Int) :
    DebounceQuickAdapter<ListGoodsEntity, BaseViewHolder>(R.layout.adapter_home_goods), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ListGoodsEntity) {
        // Worked example: imageSize 300 px at density 3.0 gives 300 / 3.0 + 0.5 = 100.5, which
        // truncates to 100 dp for both sides.
        val imageView = holder.getView<ImageView>(R.id.ivCover)
        // 图片尺寸由像素换算为 dp
        imageView.loadResizedImage(
            item.firstImageUrl,
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (imageSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            R.drawable.place_holder_square
        )
        // When activityPriceStr is non-empty, tvPrice shows it and the sale price is struck
        // through in tvGoodsPrice. Otherwise tvPrice shows the sale price and tvGoodsPrice is set
        // to null, so a recycled row loses its old strike-through. The sold-out mark shows when
        // storeCount parses to zero or less.
        holder.setText(R.id.tvGoodsTitle, item.name)
            .setText(
                R.id.tvPrice,
                if (item.activityPriceStr.isEmpty()) item.salePriceStr else item.activityPriceStr
            )
            .setText(
                R.id.tvGoodsPrice, if (item.activityPriceStr.isNotEmpty()) {
                    item.salePriceStr.applySpanToCopy(
                        StrikethroughSpan()
                    )
                } else null
            )
            .setGone(R.id.tvTag, item.tags.isEmpty())
            .setText(R.id.tvTag, item.tags.firstOrNull())
            .setVisible(R.id.ivSoldOut, item.storeCount.parseIntOr() <= 0)
            .setVisible(R.id.ivVideoFlag, item.hasVideo)
    }

    /**
     * The height copies the width just assigned, so the cover is square before any bind.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        val view = viewHolder.getView<View>(R.id.ivCover)
        view.layoutParams =
            view.layoutParams.apply {
                width = imageSize
                height = width
            }
    }
}
