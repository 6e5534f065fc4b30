/*
 * Shows image cells that are square, each side a seventh of the screen width, with a quarter of
 * that side as padding on every edge. The Int of each pair is the drawable resource shown, and a
 * non-empty String gives the cell the shadow_bg background.
 */
package app.consumer.ui

import android.graphics.Color
import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import kotlin.Pair

class ImageGridAdapter(data: MutableList<Pair<String, Int>>) : DebounceQuickAdapter<Pair<String, Int>, BaseViewHolder>(R.layout.list_image, data) {

    private val itemSize = ToastUtils.screenWidth() / 7

    var stableId: Long = 0

    override fun convert(holder: BaseViewHolder, item: Pair<String, Int>) {
        val layoutParams = (holder.itemView as ImageView).layoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        holder.itemView.layoutParams = layoutParams
        (holder.itemView as ImageView).setPadding(itemSize / 4, itemSize / 4, itemSize / 4, itemSize / 4)
        (holder.itemView as ImageView).setImageResource(item.second)
        // Both branches set the background, so a recycled cell never keeps the previous item's
        // shadow.
        if (item.first.isEmpty()) {
            (holder.itemView as ImageView).setBackgroundColor(Color.TRANSPARENT)
        } else {
            (holder.itemView as ImageView).setBackgroundResource(R.drawable.shadow_bg)
        }
    }

    override val clickInterval: Long
        get() = stableId
}
