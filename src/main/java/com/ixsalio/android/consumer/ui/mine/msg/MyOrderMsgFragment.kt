/*
 * Shows a paged list of order reminder entries and opens the order detail page when an entry's
 * order number is tapped. restoreState wires the RecyclerView and adapter, initData subscribes
 * updateList to the view model's reminder LiveData, and loadInitialData asks for the first page.
 * Scroll-triggered load-more calls loadData. Each update goes to bindListState together with a
 * retry that refreshes and an empty-state icon and message.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import app.analytics.trackOrderListClick
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.bindListState
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.data.ListModel
import app.data.UiModel
import app.databinding.ToolbarListBinding
import app.consumer.ui.NavActions
import app.consumer.ui.RefundRemindAdapter
import app.consumer.ui.RefundRemindViewModel
import app.util.NavigationHelper

class MyOrderMsgFragment : PageTrackingFragment<ToolbarListBinding, RefundRemindViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_my_order_msg

    override val viewModel: RefundRemindViewModel by viewModels()

    private val adapter = RefundRemindAdapter()

    override val businessName: CharSequence get() = DataBusinessType.MESSAGE.value

    /**
     * Read from the toolbar each time, so the tracked page type follows whatever title the toolbar
     * shows at that moment.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun initData() {
        viewModel.getRemindLiveData().observe(this, ::updateList)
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
        // The child click listener below only receives taps on views registered here.
        adapter.addChildClickViewIds(R.id.order_sn)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.order_sn) {
                // The cast assumes every item in this adapter is an OrderRefundRemindEntity.
                val data = adapter.getItem(position) as OrderRefundRemindEntity
                // A null order number is passed on as an empty string, both here and in the
                // tracking call.
                OrderDetailFragment.navigateToOrderDetail(navController, data.orderSn.orEmpty())
                trackOrderListClick(businessName, pageType, orderSn = data.orderSn.orEmpty())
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
            // With a null controller the call does nothing.
            if (navController != null) {
                NavigationHelper.navigate(navController, NavActions.actionFirst())
            }
        }
    }
}
