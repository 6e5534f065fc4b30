/*
 * Binds one live-room goods entry to its row: an 80 by 80 image, the name and the prices.
 */
package app.live

import android.text.style.StrikethroughSpan
import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.applySpanToCopy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.LiveEntity

class GoodsAdapter : DebounceQuickAdapter<LiveEntity.GoodsEntity, BaseViewHolder>(R.layout.item_goods) {
    val strikethroughSpan = StrikethroughSpan()

    override fun convert(helper: BaseViewHolder, item: LiveEntity.GoodsEntity) {
        helper.getView<ImageView>(R.id.img_goods).loadResizedImage(item.imageUrl, 80F, 80F, R.drawable.ic_default_pic_transparent)
        helper.setText(R.id.txt_goods_name, item.name)
                .setText(R.id.txt_price_current, if (item.activityPriceStr.isEmpty()) item.salePriceStr else item.activityPriceStr)
                .setText(R.id.txt_price_old, if (item.activityPriceStr.isEmpty()) "" else item.salePriceStr.applySpanToCopy(strikethroughSpan))
    }
}
