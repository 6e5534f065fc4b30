/*
 * Binds browse-history entries to list_item_footprint rows in a load-more list that starts from an
 * empty ArrayList. convert loads firstImageUrl at 80 by 80 with a goods placeholder, sets the name
 * and sale price, then colours the row by goodsStatus.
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

class FootprintAdapter : DebounceQuickAdapter<FootprintOrCollectionEntity, BaseViewHolder>(
    layoutResId = R.layout.list_item_footprint,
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
        // Only the exact string "0" takes the grey branch, which also shows
        // tv_lost_and_found_price. Null or any other value gets a dark name and a red price and
        // hides that view. Each branch resets every styled view so a recycled holder never keeps
        // the other state.
        if (item.goodsStatus == "0") {
            holder.setTextColor(
                R.id.tv_goods_name,
                ContextCompat.getColor(AppConfig.appContext, R.color.c_999999)
            ).setTextColor(
                R.id.tv_goods_price,
                ContextCompat.getColor(AppConfig.appContext, R.color.c_999999)
            ).setGone(R.id.tv_lost_and_found_price, false)
        } else {
            holder.setTextColor(
                R.id.tv_goods_name,
                ContextCompat.getColor(AppConfig.appContext, R.color.c_333333)
            ).setTextColor(
                R.id.tv_goods_price,
                ContextCompat.getColor(AppConfig.appContext, R.color.c_FF2957)
            ).setGone(R.id.tv_lost_and_found_price, true)
        }
    }
}
