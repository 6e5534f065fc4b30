/*
 * Binds each service entry into item_mine_service with its title, a 40x40 resized icon and an
 * unread-count badge.
 */
package app.cart

import android.widget.ImageView
import app.R
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity

class MineServiceAdapter :
    DebounceQuickAdapter<MineServiceEntity, BaseViewHolder>(R.layout.item_mine_service){

    override fun convert(helper: BaseViewHolder, item: MineServiceEntity) {
        // Counts above 99 show "99+", so 150 shows "99+". Counts below 1 hide the badge.
        helper.setText(R.id.tv_title,item.title)
            .setText(R.id.tv_unreadmsg_count,if(item.unreadMsgCount>99)"99+" else item.unreadMsgCount.toString())
            .setGone(R.id.tv_unreadmsg_count,item.unreadMsgCount<1)
        helper.getView<ImageView>(R.id.icon).loadResizedImage(item.icon, 40f, 40f)
    }
}
