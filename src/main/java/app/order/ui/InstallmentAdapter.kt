/*
 * Lists installment plans and tracks a single selected row, drawn with a checked background. A
 * one-period plan shows a pay-next-month title instead of the per-period amount, and a monthly fee
 * parsing to zero shows a no-fee label. Callers change the selection through setSelectedPosition
 * and read the chosen period count with getSelectedFqNum.
 */
package app.order.ui

import app.adapter.DebounceQuickAdapter
import app.util.parseDoubleOr
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.FQLResultEntity

class InstallmentAdapter :
    DebounceQuickAdapter<FQLResultEntity.Data.ResultRows.Cal, BaseViewHolder>(
        R.layout.item_order_installment, arrayListOf()
    ) {
    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, item: FQLResultEntity.Data.ResultRows.Cal) {
        holder.setText(
            R.id.tvTitle,
            if (item.fq_num == "1") "这月花 下月还" else "¥${item.mon_pay} X ${item.fq_num}期"
        )
            .setText(
                R.id.tvServiceFee,
                if (item.mon_handle_fee.parseDoubleOr() == .0) "0服务费"
                else "含服务费¥${item.mon_handle_fee}"
            )
            .setText(R.id.tvTag, item.tag)
            .setVisible(R.id.cvTag, !item.tag.isNullOrEmpty())
            .setVisible(R.id.tvTag, !item.tag.isNullOrEmpty())
        holder.itemView.setBackgroundResource(
            if (holder.adapterPosition == selectedPosition) {
                R.drawable.default_selector_checked_rect
            } else {
                R.drawable.default_selector
            }
        )
    }

    /**
     * With no valid selection, getItemOrNull returns null and the period count falls back to "1",
     * the single-period plan.
     */
    fun getSelectedFqNum() = getItemOrNull(selectedPosition)?.fq_num ?: "1"

    fun setSelectedPosition(selectedPosition: Int) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition
            // Redraws every row so both the old and the new selection update their background.
            notifyDataSetChanged()
        }
    }
}
