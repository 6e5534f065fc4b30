/*
 * Shows a paged list of refund reminder messages and opens the refund detail for a tapped item.
 * initView builds the view model and wires the list, then loadData asks the view model to refresh.
 * Each page comes back through observeList: success hands the rows and paging counts to
 * handlerByLoadMore, and failure goes to handlerFailByLoadMore with a retry. The adapter's
 * load-more callback calls loadMore. mViewModel must be assigned before initList runs, because
 * initList registers listeners and observers on it.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solbebex.baselib.app.ApplicationHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityMyRefundMsgBinding
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.ixsalio.android.consumer.ui.mine.myorder.RefundDetailActivity
import com.ixsalio.android.consumer.util.handlerByLoadMore
import com.ixsalio.android.consumer.util.handlerFailByLoadMore

/**
 * 功能描述：退款消息
 */
class MyRefundMsgActivity : BaseActivity<AppActivityMyRefundMsgBinding, MyRefundMsgViewModel>() {
    override val layoutId: Int = R.layout.app_activity_my_refund_msg

    override val bgColor: Int = R.color.app_color_bg

    private val adapter = MyRefundMsgAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        // The SavedStateViewModelFactory scopes the view model to this activity, so the same
        // instance is reused when the activity is recreated.
        mViewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(ApplicationHolder.getApplication(), this)
        )[MyRefundMsgViewModel::class.java]

        initList()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        mViewModel.refresh()
    }

    private fun initList() {
        binding.rvList.run {
            layoutManager = LinearLayoutManager(mContext)
            // The qualified reference is needed because inside run, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@MyRefundMsgActivity.adapter
        }

        // If loadMoreModule is null, no listener is set and only the first page is ever requested.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            mViewModel.loadMore()
        }

        // The id has to be registered here, or the child-click listener below never fires for that
        // view.
        adapter.addChildClickViewIds(R.id.ll_content)

        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (view.id == R.id.ll_content) {
                // This assumes every item is an OrderRefundRemindEntity; a null refundSn is passed
                // on as an empty string.
                val entity = quickAdapter.getItem(position) as OrderRefundRemindEntity
                RefundDetailActivity.start(mContext, entity.refundSn.orEmpty())
            }
        }

        mViewModel.observeList({ data, totalCount, pageNumber, totalPage ->
            handlerByLoadMore(
                null,
                binding.rvList,
                adapter = adapter,
                list = data,
                totalCount = totalCount,
                pageNumber = pageNumber,
                totalPage = totalPage,
                drawableRes = R.drawable.app_ic_empty_order,
                emptyTip = "您还没有相关订单"
            )
        }, {
            handlerFailByLoadMore(
                null,
                binding.rvList,
                adapter,
                mViewModel.dataList
            ) {
                // Retry calls loadData, which restarts from refresh rather than re-requesting only
                // the failed page.
                loadData(null)
            }
        })
    }
}
