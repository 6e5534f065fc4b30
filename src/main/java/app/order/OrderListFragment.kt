/*
 * Shows a swipe-to-refresh, paged list of the user's orders, filtered by a status taken from the
 * fragment arguments. restoreState copies the arguments into OrderListViewModel and sets up
 * OrderOperateViewModel so that a finished order action reloads the list; initRecyclerView then
 * builds the adapter, item spacing and click handling. The orders LiveData drives the list,
 * loading and empty states. onResume, pull-to-refresh and completed actions all go through
 * fetchOrders to viewModel.refresh, while load-more calls viewModel.loadData. Taps open order
 * details, run order actions, or open a vendor's goods page, with a rebind prompt for vendors
 * missing from the saved session list.
 */
package app.order

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.R
import app.analytics.trackOrderListClick
import app.analytics.trackStoreClick
import app.base.TrackedPageFragment
import app.base.bindListState
import app.common.DialogHelper
import app.common.showStateView
import app.databinding.SwipeListBinding
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.storage.UserSessionPrefs

class OrderListFragment : TrackedPageFragment<SwipeListBinding, OrderListViewModel>() {

    companion object {
        /**
         * 订单状态
         */
        private const val TAG_ORDER_STATUS = "tag_order_status"

        /**
         * 订单状态（类型）中文描述
         */
        private const val TAG_ORDER_STATUS_STRING = "tag_order_status_string"

        /**
         * Both values go into the arguments Bundle so they survive re-creation; status may be
         * null, leaving viewModel.status null, and the second value is later read into
         * viewModel.vendorId.
         */
        fun newInstance(status: String?, orderStatusString: String): OrderListFragment {
            val fragment = OrderListFragment()
            fragment.arguments = Bundle().apply {
                putString(TAG_ORDER_STATUS, status)
                putString(TAG_ORDER_STATUS_STRING, orderStatusString)
            }
            return fragment
        }
    }

    override val layoutId: Int = R.layout.app_layout_refresh

    override val viewModel: OrderListViewModel by viewModels()

    /**
     * Created on first use with a SavedStateViewModelFactory scoped to this fragment; the lazy
     * adapter below captures it, so it always exists before the adapter does.
     */
    private val actionViewModel: OrderOperateViewModel by lazy {
        ViewModelProvider(this, SavedStateViewModelFactory(AppConfig.appContext, this))
            .get(OrderOperateViewModel::class.java)
    }

    private val orderAdapter by lazy { OrderItemAdapter(actionViewModel) }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    override val pageType: CharSequence = "我的订单"

    /**
     * The action view model is configured before initRecyclerView creates the lazy adapter that
     * holds it; onCompleted makes any finished order action reload the list with the spinner
     * shown.
     */
    override fun restoreState(bundle: Bundle?) {
        actionViewModel.shareTitle = businessName
        actionViewModel.shareContent = pageType
        actionViewModel.onCompleted = { fetchOrders() }
        observeLoadingState(actionViewModel)

        viewModel.status = arguments?.getString(TAG_ORDER_STATUS)
        // A missing second argument becomes an empty string, which is then passed unchanged to
        // both click tracking calls.
        viewModel.vendorId = arguments?.getString(TAG_ORDER_STATUS_STRING) ?: ""
        initRecyclerView()
    }

    override fun initLiveBusFragment() {
        // The observer is registered only while isViewReady is false.
        if (isViewReady) return

        viewModel.orders.observe(this) { orders ->
            orders.bindListState(
                binding?.refreshLayout,
                binding?.recyclerView,
                orderAdapter,
                { fetchOrders(true) },
                emptyImage = R.mipmap.member_img_no_iyi,
                emptyString = "您还没有相关订单"
            )
            // After bindListState has applied the generic list state, a null payload ends
            // handling; a first page with no orders replaces the empty view with one whose button
            // switches MainFragment to tab 0.
            val data = orders.data ?: return@observe
            if (data.currentPage == 1 && data.list.isEmpty()) {
                requireBinding().refreshLayout.showStateView(
                    iconId = R.mipmap.member_img_no_iyi,
                    text = "暂无相关订单",
                    btnText = "去逛逛",
                    onClick = {
                        MainFragment.navigateToTab(navController, 0)
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the page returns to the foreground, without forcing the refresh
        // spinner on.
        fetchOrders(false)
    }

    /**
     * With refresh true the swipe indicator is switched on first; in either case viewModel.refresh
     * is called, so resume, pull-to-refresh and completed actions share this one path.
     */
    private fun fetchOrders(refresh: Boolean = true) {
        if (refresh) {
            requireBinding().refreshLayout.isRefreshing = true
        }
        viewModel.refresh()
    }

    private fun initRecyclerView() {
        requireBinding().refreshLayout.setColorSchemeResources(R.color.colorAccent)
        requireBinding().refreshLayout.setOnRefreshListener { fetchOrders() }
        requireBinding().recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Insets apply only when the adapter has data, so an empty state view gets no
                    // padding. Each row gets 10dp left and right, and the row at position 0 also
                    // gets 10dp on top; at density 3.0 each of these is 30px.
                    if (!orderAdapter.data.isNullOrEmpty()) {
                        outRect.set(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f,
                                AppConfig.appContext.resources.displayMetrics
                            ).toInt(),
                            0,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f,
                                AppConfig.appContext.resources.displayMetrics
                            ).toInt(),
                            0
                        )
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f,
                                AppConfig.appContext.resources.displayMetrics
                            ).toInt()
                        }
                    }
                }
            })
            adapter = orderAdapter.apply {
                // Reaching the end of the list calls loadData, which is separate from the refresh
                // path used by fetchOrders.
                loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
                setOnItemClickListener { adapter, _, position ->
                    if (requireBinding().refreshLayout.isRefreshing) return@setOnItemClickListener
                    val item = adapter.getItem(position) as OrderItem
                    // Only items flagged isNormalGoods open the detail page, but every tap is
                    // tracked.
                    if (item.isNormalGoods) {
                        OrderDetailFragment.navigateToOrderDetail(navController, item.orderSn)
                    }
                    trackOrderListClick(
                        businessName,
                        pageType,
                        viewModel.vendorId,
                        item.orderSn,
                        item.vendorId,
                        item.vendorName,
                        item.vendorSkuIds,
                        item.goodsNames
                    )
                }
                setOnItemChildClickListener { adapter, view, position ->
                    if (requireBinding().refreshLayout.isRefreshing) return@setOnItemChildClickListener
                    val item = adapter.getItem(position) as OrderItem
                    when (view.id) {
                        // Each action button is cast to a TextView, and its visible label is
                        // passed to handleOperate as the operation; nothing runs when nActivity is
                        // null.
                        R.id.iv_action1, R.id.iv_action2, R.id.iv_action3 -> {
                            nActivity?.let {
                                actionViewModel.handleOperate(
                                    it, navController, childFragmentManager, (view as TextView).text.toString(), item
                                )
                            }
                        }
                        R.id.tv_vendor_name -> {
                            // Only header items with a non-empty vendorId react. Vendors in the
                            // stored session list open directly and others get the rebind prompt;
                            // the click is tracked in both cases with a 1-based position, so an
                            // item at position 0 is reported as 1.
                            if (item is OrderItem.OrderHeaderItem) {
                                if (item.vendorId.isNotEmpty()) {
                                    if (UserSessionPrefs.vendors.contains(item.vendorId)) {
                                        VendorGoodsFragment.navigate(navController, item.vendorId)
                                    } else {
                                        showRebindDialog(item.vendorId)
                                    }
                                    trackStoreClick(
                                        businessName,
                                        pageType,
                                        item.vendorId,
                                        item.vendorName,
                                        viewModel.vendorId,
                                        item.position + 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirming dismisses the dialog before asking the view model to bind the vendor; cancelling
     * only closes it.
     */
    private fun showRebindDialog(vendorId: String) {
        DialogHelper.confirm(
            "该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？", false, cancelText = "取消", confirmText = "重新绑定",
            onConfirm = { _, dialog ->
                dialog.dismiss()
                viewModel.bindVendor(vendorId)
            }
        ).show(childFragmentManager)
    }

}
