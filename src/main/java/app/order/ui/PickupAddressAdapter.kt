/*
 * Shows pickup points with name, area and street address joined, and weekday above time range,
 * marking each with a checked or unchecked icon. The adapter keeps no selection of its own: the
 * icon follows each item's checked flag, and the more-info view is a child click.
 */
package app.order.ui

import app.adapter.DebounceQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PickupAddressEntity

class PickupAddressAdapter(data: MutableList<PickupAddressEntity>) :
    DebounceQuickAdapter<PickupAddressEntity, BaseViewHolder>(
        R.layout.item_pickup_choose, data
    ) {
    init {
        addChildClickViewIds(R.id.tv_address_more)
    }

    override fun convert(helper: BaseViewHolder, item: PickupAddressEntity) {
        helper.setText(R.id.tvName, item.name)
            .setText(R.id.tvAddress, item.areaInfo + item.address)
            .setText(R.id.tvDate, "${item.weekStr}\n${item.timeRange}")
            .setImageResource(
                R.id.ivSelect,
                if (item.checked) R.drawable.svg_biz_res_select_check else R.drawable.svg_biz_res_unselect_stroke
            )
    }
}
