/*
 * Binds pickup persons into rows that show the name and a formatted mobile. Each row has a
 * checkable view whose checked state follows the entity's checked flag.
 */
package app.order.ui

import android.widget.CheckedTextView
import app.adapter.DebounceQuickAdapter
import app.util.formatCardNumber
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.PickupPersonEntity

class PickupPersonAdapter(data: MutableList<PickupPersonEntity>) :
    DebounceQuickAdapter<PickupPersonEntity, BaseViewHolder>(
        R.layout.include_new_pickup_person_item,
        data
    ) {

    init {
        // Taps on the edit view are reported as child clicks.
        addChildClickViewIds(R.id.edit)
    }

    override fun convert(holder: BaseViewHolder, item: PickupPersonEntity) {
        // Name and mobile are joined by a full-width comma, and the mobile is passed through
        // formatCardNumber first.
        holder.setText(
            R.id.pickupPerson,
            "${item.name}，${formatCardNumber(item.mobile)}"
        )
        holder.getView<CheckedTextView>(R.id.pickupPerson).isChecked =
            item.checked
    }

}
