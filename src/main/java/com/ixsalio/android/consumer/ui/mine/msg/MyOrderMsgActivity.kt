/*
 * Shows a paged list of order refund reminders, where tapping an item's content opens that order's
 * detail page. initView creates the view model, then initList wires the adapter, load-more, item
 * clicks and the two result callbacks. loadData asks the view model for the first page, and each
 * result is rendered through ListStateHelper. The view model must be assigned before initList
 * runs, because initList uses it straight away.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.os.Bundle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.ixsalio.android.consumer.ui.order.OrderDetailActivity
import shared.consumer.app.main.databinding.MyOrderMsgBinding
import shared.consumer.app.main.ui.mine.msg.OrderMsgViewModel
import shared.consumer.app.main.ui.mine.msg.OrderRefundAdapter
import shared.consumer.app.main.util.ListStateHelper
import shared.toolkit.base.app.AppContextHolder

class MyOrderMsgActivity : BaseActivity<MyOrderMsgBinding, OrderMsgViewModel>() {

    private val adapter = OrderRefundAdapter()

    override val layoutRes: Int = R.layout.app_activity_my_order_msg

    override val backgroundColorId: Int = R.color.app_color_bg

    private fun initList() {
        mBinding.rvList.layoutManager = LinearLayoutManager(mActivity)
        mBinding.rvList.adapter = adapter
        // loadMoreModule is nullable, so if the adapter has no load-more module, no listener is
        // attached and paging past the first page is never requested.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMoreOrders()
        }
        adapter.addChildClickViewIds(R.id.ll_content)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //跳转到订单详情页面
                R.id.ll_content -> {
                    // The cast assumes every adapter item is an OrderRefundRemindEntity. A null
                    // orderSn is passed on as an empty string.
                    val item = adapter.getItem(position) as OrderRefundRemindEntity
                    OrderDetailActivity.start(mActivity, item.orderSn ?: "")
                }
            }
        }
        // The success callback forwards the list, page values and reload flag unchanged to
        // showList, together with the empty-state icon and text.
        viewModel.observeOrders(
            { list, curPage, ascRelaod, nextPage ->
                ListStateHelper.showList(
                    null,
                    mBinding.rvList,
                    adapter,
                    list,
                    curPage,
                    ascRelaod,
                    nextPage,
                    R.drawable.app_ic_empty_order,
                    "您还没有相关订单"
                )
            },
            {
                // On failure, the retry action calls loadData(null), which requests the first page
                // again through loadOrders.
                ListStateHelper.showListError(null, mBinding.rvList, adapter, viewModel.orderList) {
                    loadData(null)
                }
            }
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A SavedStateViewModelFactory scoped to this activity lets the view model receive saved
        // state.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(AppContextHolder.getApplication(), this))
            .get(OrderMsgViewModel::class.java)
        initList()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        viewModel.loadOrders()
    }
}
