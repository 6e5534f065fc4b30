/*
 * Binds conversation entries to list rows that show the vendor avatar, name, last message, unread
 * badge and formatted time, and adds load-more paging. setItems replaces the rows with a given
 * list. Called with no list, it re-sorts the current rows newest first. Either way it then
 * refreshes the whole list.
 */
package app.consumer.ui

import android.widget.ImageView
import app.adapter.DebounceQuickAdapter
import app.image.loadResizedImage
import app.util.TimeUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import im.ImManager.ConversationEntity

class GoodsAdapter : DebounceQuickAdapter<ConversationEntity, BaseViewHolder>(
	R.layout.rv_conversation_list_item, ArrayList()), LoadMoreModule {

	override fun convert(holder: BaseViewHolder, item: ConversationEntity) {
		// the last argument is a drawable resource id
		holder.getView<ImageView>(R.id.ivAvatar).loadResizedImage(item.vendorAvatar, 50f, 50f, R.drawable.app_ic_vendor_logo_default)
		holder.setText(R.id.tvTitle, item.vendorName)
			.setText(R.id.tvSubTitle, item.lastMsgString)
			.setVisible(R.id.tvUnread, item.unreadCount > 0)
			.setText(R.id.tvUnread, if (item.unreadCount > 99) "99+" else "${item.unreadCount}")
			.setText(R.id.tvTime, TimeUtils.formatTime(item.time))

	}

	fun setItems(list: List<ConversationEntity>? = null) {
		setNewInstance(list?.toMutableList() ?: data.sortedWith(DescendingComparator()).toMutableList())
		notifyDataSetChanged()
	}

	class DescendingComparator : Comparator<ConversationEntity> {
		override fun compare(o1: ConversationEntity, o2: ConversationEntity): Int {
			// Comparing o2 against o1 reverses natural order, so larger (later) times sort first.
			return o2.time.compareTo(o1.time)
		}
	}
}
