/*
 * Binds each service entry into the compact layout, item_mine_service_compact, with its title, a
 * 40x40 icon and an unread badge.
 */
package app.cart

import android.widget.ImageView
import app.R
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity

class MineServiceCompactAdapter() :
    DebounceQuickAdapter<MineServiceEntity, BaseViewHolder>(R.layout.item_mine_service_compact){

    override fun convert(helper: BaseViewHolder, item: MineServiceEntity) {
        // The badge caps at "99+" for counts over 99; 100 shows "99+". A count of 0 or less hides
        // it.
        helper.setText(R.id.tv_title,item.title)
                .setText(R.id.tv_unreadmsg_count,if(item.unreadMsgCount>99)"99+" else item.unreadMsgCount.toString())
                .setGone(R.id.tv_unreadmsg_count,item.unreadMsgCount<1)
        helper.getView<ImageView>(R.id.icon).loadResizedImage(item.icon, 40f, 40f)
    }
}
