/*
 * Adapter for refund status options with one checkbox per row. The row whose adapter position
 * equals selectedPosition is checked, and a null value checks none.
 */
package app.common

import android.widget.CheckBox
import app.adapter.DebounceQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R

/**
 * 带单选框的字符串列表
 *
 * @property selectedPosition 选择的位置，可为空
 */
class SingleChoiceAdapter(selectedPosition: Int?) :
    DebounceQuickAdapter<RefundStatusOption, BaseViewHolder>(
        R.layout.item_rv_string_multichoice, mutableListOf()
    ) {

    /**
     * Changing this does not redraw any rows. The caller has to notify the adapter afterwards.
     */
    var selectedPosition: Int? = selectedPosition

    override fun convert(holder: BaseViewHolder, item: RefundStatusOption) {
        holder.setText(R.id.cbReasonRefund, item.name)
        holder.getView<CheckBox>(R.id.cb_check).isChecked =
            selectedPosition == holder.adapterPosition
    }

    override var clickInterval: Long = 0L
}
