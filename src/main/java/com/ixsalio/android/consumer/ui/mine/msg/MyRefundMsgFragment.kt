/*
 * Shows a paged list of refund reminder entries and opens the refund detail page when an entry's
 * number view is tapped. restoreState sets up the list and its click and load-more handlers,
 * initData routes each remindResult update into updateList, and loadInitialData triggers the first
 * refresh. Later pages come from loadData when the adapter asks for more. Each update is passed to
 * bindListState with a refresh retry and an empty-state icon and message.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.bindListState
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.data.ListModel
import app.data.UiModel
import app.databinding.ToolbarPagerBinding
import app.consumer.ui.NavActions
import app.consumer.ui.OrderRefundRemindViewModel
import app.consumer.ui.RefundRemindListAdapter
import app.util.NavigationHelper

class MyRefundMsgFragment : PageTrackingFragment<ToolbarPagerBinding, OrderRefundRemindViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_my_refund_msg

    override val viewModel: OrderRefundRemindViewModel by viewModels()

    private val adapter = RefundRemindListAdapter()

    override val businessName: CharSequence get() = DataBusinessType.MESSAGE.value

    /**
     * Taken from the toolbar title at read time, so it reports whatever title is shown then.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun initData() {
        viewModel.remindResult.observe(this, ::updateList)
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    private fun initRecyclerView() = with(requireBinding()) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadData()
        }
        adapter.addChildClickViewIds(R.id.order_sn)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.order_sn) {
                val data = adapter.getItem(position) as OrderRefundRemindEntity
                // Opens the refund detail by refundSn, not orderSn, even though the tap comes from
                // the order_sn view; a null refundSn becomes an empty string.
                RefundDetailFragment.start(navController, data.refundSn.orEmpty())
            }
        }
    }

    private fun updateList(uiModel: UiModel<ListModel<OrderRefundRemindEntity>>) {
        // The binding may already be gone when a late update arrives
        uiModel.bindListState(
            null,
            binding?.recyclerView,
            adapter,
            { viewModel.refresh() },
            R.drawable.ic_empty_order,
            "\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u8ba2\u5355"
        )
    }

    companion object {
        fun navigateTo(navController: NavController?) {
            // A null controller means no navigation happens.
            if (navController != null) {
                NavigationHelper.navigate(navController, NavActions.actionSecond())
            }
        }
    }
}
