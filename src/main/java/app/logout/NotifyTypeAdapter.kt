/*
 * Binds each notification type entity to a list row that shows its name, its description and a
 * push switch.
 */
package app.logout

import androidx.appcompat.widget.SwitchCompat
import app.adapter.DebounceQuickAdapter
import app.common.NotificationHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MsgNotifyTypeEntity

class NotifyTypeAdapter : DebounceQuickAdapter<MsgNotifyTypeEntity, BaseViewHolder>(R.layout.item_notify_type, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: MsgNotifyTypeEntity) {
        holder.setText(R.id.title_txt, item.typeName)
        holder.setText(R.id.description_txt, item.typeDescription)
        // Hides the divider on the last row only; with three items, position 2 gives 2 + 1 ==
        // itemCount.
        if (holder.adapterPosition + 1 == itemCount) holder.setVisible(R.id.line, false)
        else holder.setVisible(R.id.line, true)
        // The switch shows as on only when system notifications are allowed and the item's
        // pushStatus is nonzero.
        holder.getView<SwitchCompat>(R.id.type_switch).isChecked =
            NotificationHelper.areNotificationsEnabled() && item.pushStatus != 0
    }
}
