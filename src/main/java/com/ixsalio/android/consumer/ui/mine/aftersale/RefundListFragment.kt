/*
 * Shows a paged list of refunds with pull-to-refresh and load-more. A swipe, the retry passed to
 * bindListState and loadInitialData all call viewModel.refresh, while scrolling to the end calls
 * loadData. Two observers tie the view model to the screen: loadingController drives the refresh
 * spinner, and refundLiveData is handed to bindListState together with the list views and the
 * adapter. Tapping a row opens that refund's detail. Tapping a header's vendor name opens the
 * store if the vendor is in the session's vendor set, offers a rebind dialog otherwise, and is
 * tracked in both cases.
 */
package com.ixsalio.android.consumer.ui.mine.aftersale

import app.analytics.trackStoreClick
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import app.base.bindListState
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.AppConfig
import app.databinding.RefreshListBinding4
import app.common.DialogHelper
import app.cart.VendorNavDirections
import app.util.NavigationHelper.navigateSafely
import app.refund.RefundAdapter
import app.refund.RefundItem
import app.refund.RefundListViewModel
import app.storage.UserSessionPrefs

class RefundListFragment : PageTrackingFragment<RefreshListBinding4, RefundListViewModel>() {

    /**
     * A null controller makes this a no-op.
     */
    companion object RefundNavigator {
        fun navigate(controller: NavController?) {
            controller?.let { navigateSafely(it, VendorNavDirections.toRefundList()) }
        }
    }

    override val layoutId: Int = R.layout.app_fragment_refund_list

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun restoreState(bundle: Bundle?) {
        setupViews()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed. A true value
     * from loadingController shows the spinner and false hides it.
     */
    override fun initLiveBusFragment() {
        viewModel.loadingController.observe(viewLifecycleOwner) { state ->
            requireBinding().swipeRefreshLayout.isRefreshing = state
        }
        // binding? passes null views once the binding is gone. The retry lambda reloads from the
        // first page through refresh.
        viewModel.refundLiveData.observe(viewLifecycleOwner) { state ->
            state.bindListState(
                binding?.swipeRefreshLayout,
                binding?.recyclerView,
                adapter,
                { viewModel.refresh() },
                R.drawable.placeholder_rectangle_reverse
            )
        }
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    override val viewModel by viewModels<RefundListViewModel>()

    private val adapter = RefundAdapter()

    fun setupViews() {
        requireBinding().swipeRefreshLayout.run {
            setColorSchemeResources(R.color.bg_swipe_refresh)
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
        requireBinding().recyclerView.run {
            // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
            // size.
            setHasFixedSize(true)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // RecyclerView zeroes outRect before this call, so items get no offset while
                    // the adapter's data list is empty. Once it has data, every child, footer
                    // views included, gets 10dp on the left and right; at a density of 3.0 that is
                    // 30 px.
                    if (this@RefundListFragment.adapter.data.isNotEmpty()) {
                        outRect.set(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                            0,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                            0
                        )
                        // Only adapter position 0 gets the extra 10dp top inset, which gives space
                        // above the first item without doubling the gap between rows.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt()
                        }
                    }
                }
            })
            adapter = this@RefundListFragment.adapter
        }
        adapter.run {
            // Load-more uses loadData for the next page, kept separate from refresh, which
            // restarts the list.
            loadMoreModule.setOnLoadMoreListener {
                viewModel.loadData()
            }
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as RefundItem
                RefundDetailFragment.start(navController, item.refundSn)
            }
            // Only taps on tv_vendor_name are handled, and only for RefundHeaderItem rows with a
            // non-empty vendorId; all other child taps are ignored.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_vendor_name -> {
                        val item = adapter.getItem(position) as RefundItem
                        if (item is RefundItem.RefundHeaderItem) {
                            val vendorId = item.vendorId
                            if (!vendorId.isNullOrEmpty()) {
                                // Membership in the session's vendor set decides whether the store
                                // can be opened directly.
                                if (vendorId in UserSessionPrefs.vendors) {
                                    VendorGoodsFragment.navigate(navController, vendorId)
                                } else {
                                    showRebindDialog(vendorId)
                                }

                                // The click is tracked whether the store opened or the dialog was
                                // shown. The index is refundIndex plus one, so a refundIndex of 0 is
                                // reported as 1.
                                trackStoreClick(
                                    business = businessName,
                                    pageType = pageType,
                                    vendorId = vendorId,
                                    vendorName = item.vendorName.orEmpty(),
                                    tab1_name = null,
                                    index = item.refundIndex + 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog asks whether to rebind the store. Confirming dismisses it and calls bindVendor
     * with this vendor id; the dialog is shown through childFragmentManager, so it belongs to this
     * fragment.
     */
    fun showRebindDialog(vendorId: String) {
        DialogHelper.confirm(
            "该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？",
            cancelText = "取消",
            confirmText = "重新绑定",
        ) { dialogView, dialog ->
            dialog.dismiss()
            viewModel.bindVendor(vendorId)
        }.show(childFragmentManager)
    }
}
