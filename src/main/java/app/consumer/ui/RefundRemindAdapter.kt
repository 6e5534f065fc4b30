/*
 * Binds each after-sales notice to the history row layout. The sendTime string is parsed to a Long
 * by parseLongOr and formatted by TimeUtils.formatTime, and the content is shown as is.
 * LoadMoreModule adds the adapter's load-more support for paging.
 */
package app.consumer.ui

import app.adapter.DebounceQuickAdapter
import app.util.TimeUtils
import app.util.parseLongOr
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 售后通知
 * 历史记录列表适配器
 */
class RefundRemindAdapter : DebounceQuickAdapter<OrderRefundRemindEntity, BaseViewHolder>(
    R.layout.order_refund_remind_history,
    arrayListOf()
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderRefundRemindEntity) {
        holder.setText(
            R.id.txt_time,
            TimeUtils.formatTime(
                item.sendTime.parseLongOr()
            )
        )
            .setText(R.id.txt_content, item.content)
    }
}
