/*
 * Binds collection entries to list_item_collection rows in a load-more list that starts from an
 * empty ArrayList. For each item, convert loads firstImageUrl into the image view at 80 by 80 with
 * a goods placeholder and sets the name and sale price text. It then styles the row by
 * goodsStatus. Exactly "0" gives a grey name and price and shows tv_lost_and_found_price. Any
 * other value gives a dark name and a red price and hides that view.
 */
package app.ui.footprint

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity

class CollectionAdapter : DebounceQuickAdapter<FootprintOrCollectionEntity, BaseViewHolder>(
    layoutResId = R.layout.list_item_collection,
    ArrayList()
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FootprintOrCollectionEntity) {
        with(holder.getView<ImageView>(R.id.iv_goods_image)) {
            loadResizedImage(
                url = item.firstImageUrl,
                width = 80f,
                height = 80f,
                placeholder = R.drawable.placeholder_goods_detail
            )
        }
        holder.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_goods_price, item.salePriceStr)
        // Both branches set both colours and the visibility because a recycled holder keeps the
        // previous row's styling, and a null status falls into the else branch.
        if (item.goodsStatus == "0") {
            holder.setTextColor(
                R.id.tv_goods_name, ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.c_999999
                )
            ).setTextColor(
                    R.id.tv_goods_price, ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.c_999999
                )
            ).setGone(R.id.tv_lost_and_found_price, false)
        } else {
            holder.setTextColor(
                R.id.tv_goods_name, ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.c_333333
                )
            ).setTextColor(
                    R.id.tv_goods_price, ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.c_FF2957
                )
            ).setGone(R.id.tv_lost_and_found_price, true)
        }
    }
}
