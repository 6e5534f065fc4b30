/*
 * Binds each category to an item_classify row, loading its image URL into the image view through
 * loadResizedImage with size 50 by 50 and the placeholder drawable, then setting its name as the
 * row text.
 */
package app.goods

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ClassifyEntity

class ClassifyImageAdapter :
    DebounceQuickAdapter<ClassifyEntity, BaseViewHolder>(R.layout.item_classify, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: ClassifyEntity) {
        holder.getView<ImageView>(R.id.iv_classify)
            .loadResizedImage(item.imageUrl, 50f, 50f, R.drawable.ic_placeholder)
        holder.setText(R.id.tv_classify, item.name)
    }
}
