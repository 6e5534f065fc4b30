/*
 * Shows refund images from a string list, where the literal "add" entry is drawn as an add button
 * with no delete icon and every other entry is loaded as an 80 by 80 thumbnail.
 */
package app.refund

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.buildImageUrl
import app.image.loadPlaceholder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder

class RefundImageAdapter : DebounceQuickAdapter<String, BaseViewHolder>(R.layout.item_refund_image, mutableListOf()) {

    init {
        addChildClickViewIds(R.id.iv_image, R.id.iv_delete)
    }

    override fun removeAt(position: Int) {
        super.removeAt(position)
        // Bring back the "add" entry while fewer than three entries remain
        if (data.size < 3) {
            val item = data.find { it == "add" }
            // find returns "add" or null, so this appends only when no add entry exists; for
            // example, removing one of three images leaves two and puts "add" last.
            if (item.isNullOrEmpty()) {
                addData("add")
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        if (item == "add") {
            holder.setImageResource(R.id.iv_image, R.drawable.ic_refund_add_img)
                .setVisible(R.id.iv_delete, false)
        } else {
            holder.getView<ImageView>(R.id.iv_image).loadPlaceholder(buildImageUrl(item, 80f, 80f), R.drawable.app_bg_holder)
            holder.setVisible(R.id.iv_delete, item.isNotEmpty())
        }
    }
}
