/*
 * Shows each vendor's name and its logo resized to 48x48, with ic_logo as the placeholder.
 * LoadMoreModule adds load-more support so the list can page.
 */
package app.ui.footprint

import android.widget.ImageView
import com.chad.library.adapter.base.module.LoadMoreModule
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.VendorEntity

class VendorAdapter : DebounceQuickAdapter<VendorEntity, BaseViewHolder>(R.layout.item_vendor, ArrayList()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: VendorEntity) {
        holder.setText(R.id.tvName, item.name)
        holder.getView<ImageView>(R.id.ivLogo).loadResizedImage(
            item.logo,
            48f,
            48f,
            R.drawable.ic_logo
        )
    }
}
