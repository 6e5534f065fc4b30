/*
 * Binds categories into item_classify_inner rows in one of two styles, chosen by whether the entry
 * has children.
 */
package app.goods

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ClassifyEntity

class ClassifyTreeAdapter :
    DebounceQuickAdapter<ClassifyEntity, BaseViewHolder>(R.layout.item_classify_inner, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: ClassifyEntity) {
        // An entry with children shows only its name in tv_classify_text, and a childless entry
        // shows an icon loaded at 50 by 50 plus its name in tv_classify_name. All three views are
        // set on every bind, so recycled rows switch styles correctly.
        holder.setGone(R.id.tv_classify_text, item.children.isEmpty())
        holder.setGone(R.id.icon_classify, item.children.isNotEmpty())
        holder.setGone(R.id.tv_classify_name, item.children.isNotEmpty())
        if (item.children.isEmpty()) {
            holder.getView<ImageView>(R.id.icon_classify)
                .loadResizedImage(item.imageUrl, 50f, 50f, R.drawable.ic_placeholder)
            holder.setText(R.id.tv_classify_name, item.name)
        } else {
            holder.setText(R.id.tv_classify_text, item.name)
        }
    }
}
