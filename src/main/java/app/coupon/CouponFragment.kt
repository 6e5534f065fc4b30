/*
 * Shows a paged, swipe-to-refresh list of coupons waiting to be used, grouped by vendor, where a
 * toggle row per vendor shows or hides extra coupons held in the view model's
 * hiddenCouponsByVendor map. Pull-to-refresh, the empty-state tap and load-more call into the view
 * model. Its loadingController drives the spinner, and its result is bound to the list through
 * bindListState. Child clicks open the description, a coupon goods list or the vendor's goods, or
 * offer to rebind an unbound vendor through bindVendor. A bus event with a vendor id marks that
 * vendor's coupons as bound, both hidden and shown, then redraws the list.
 */
package app.coupon

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppConfig
import app.analytics.trackPromotionCardClick
import app.base.bindListState
import app.base.TrackedPageFragment
import app.common.DialogHelper
import app.common.showStateView
import app.data.ListModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.MyCouponToBeUsedEntity
import app.databinding.SwipeListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MyCouponToBeUsedEntity.CouponEntity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CouponFragment : TrackedPageFragment<SwipeListBinding, CouponToBeUsedViewModel>() {

    override val viewModel: CouponToBeUsedViewModel by viewModels()
    private val adapter = CouponAdapter()
    override val layoutId: Int
        get() = R.layout.app_layout_refresh

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    override val pageType: CharSequence
        get() = "优惠券"

    override fun restoreState(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initLiveBusFragment() {
        viewModel.loadingController.observe(viewLifecycleOwner) { onRefreshingChanged(it) }
        // The result is observed with the fragment itself as owner, not the view's owner, and only
        // while isViewReady is false, so a later call with the view ready does not register a
        // second observer.
        if (!isViewReady) viewModel.result.observe(this, ::onStateChanged)
    }

    /**
     * The first page comes from the same refresh call that pull-to-refresh uses.
     */
    override fun loadInitialData() {
        viewModel.refresh()
    }

    override fun initView() {
        with(requireBinding().refreshLayout) {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener(::onRefresh)
        }
        with(requireBinding().recyclerView) {
            setBackgroundColor(Color.WHITE)
            layoutManager = LinearLayoutManager(context)
            adapter = this@CouponFragment.adapter
        }
        // Each load-more request asks the view model for the following page; loadingController
        // reports refresh progress separately.
        this.adapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)
        this.adapter.setOnItemClickListener(::toggleVendorCoupons)
        this.adapter.setOnItemChildClickListener(::onChildClick)
    }

    override fun initLiveBusView() {
        // This uses the same guard as the result observer, so the bus subscription is made only
        // once and is tied to the fragment's lifecycle.
        if (isViewReady) return
        // The event carries the id of a vendor that is now bound; an empty id is ignored.
        LiveEventBus.get("bus_vendor_list_changed", String::class.java).observe(this) { vendorId ->
            if (vendorId.isEmpty()) {
                return@observe
            }
            // The flags are flipped on the main thread, both in the hidden coupons (which are not
            // in the adapter yet) and in the visible rows, and then the rows are notified.
            lifecycleScope.launch(Dispatchers.Main) {
                // 更新本地数据
                viewModel.hiddenCouponsByVendor[vendorId]?.forEach { it.vendorBind = true }
                // 更新可视数据
                this@CouponFragment.adapter.data
                    .filter { it.vendorId == vendorId }
                    .forEach { it.vendorBind = true }
                withContext(Dispatchers.Main) {
                    // The whole list is redrawn because matching coupons may sit at any number of
                    // scattered positions.
                    this@CouponFragment.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onLoadMore() {
        viewModel.loadData()
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    private fun onRefreshingChanged(refreshing: Boolean) {
        with(requireBinding().refreshLayout) { isRefreshing = refreshing }
    }

    private fun onEmptyClick(view: View?) {
        viewModel.refresh()
    }

    private fun onStateChanged(uiModel: UiModel<ListModel<MyCouponToBeUsedEntity>>) {
        // bindListState handles the generic states with a default empty view; a successful empty
        // first page is then overridden below.
        uiModel.bindListState(
            binding?.refreshLayout,
            binding?.recyclerView,
            adapter,
            ::onEmptyClick,
            R.drawable.settlement_bg_none_order,
            "您还没有相关订单"
        )
        if (uiModel.isSuccess()) {
            val listData = uiModel.data ?: return
            // Only an empty first page counts as "no coupons". An empty later page just means
            // paging has ended, so it leaves the rows already shown in place.
            if (listData.currentPage == 1 && listData.list.isEmpty()) {
                requireBinding().refreshLayout.showStateView(
                    R.drawable.bg_none_coupon, "还没有优惠券，快去领券吧",
                    btnText = "去领券",
                    // color resource of the empty-state action
                    contentColor = ContextCompat.getColor(AppConfig.appContext, R.color.app_color_accent)
                ) {
                    // The button sends the user to the main screen's first tab.
                    MainFragment.navigateToTab(navController, 0)
                }
            }
        }
    }

    private fun toggleVendorCoupons(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val data = adapter.getItem(position)
        // item type 3 is the row that shows or hides a vendor's remaining coupons
        if (data.itemType == 3) {
            // The expanded flag is flipped even when the vendor has no hidden coupons, so the row
            // still redraws with its new label.
            data.expanded = !data.expanded
            adapter.notifyItemChanged(position)
            if (data.expanded) {
                val coupons = viewModel.hiddenCouponsByVendor[data.vendorId]
                // Expanding inserts the very objects kept in the map, which lets collapsing remove
                // them by identity.
                if (null != coupons) adapter.insertCoupons(position, coupons)
            } else {
                val coupons = viewModel.hiddenCouponsByVendor[data.vendorId]
                if (null != coupons) {
                    adapter.data.removeAll(coupons)
                    // The reported range assumes the coupons sit directly above the toggle row.
                    // With the row at position 10 and 3 coupons, positions 7 to 9 are reported
                    // removed.
                    adapter.notifyItemRangeRemoved(position - coupons.size, coupons.size)
                }
            }
        }
    }

    private fun onChildClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Clicks are routed by the id of the tapped child view, and each branch reads the row at
        // the clicked position.
        when (view.id) {
            R.id.debounceViewExpander -> {
                // Rows that are not coupons, such as toggle rows, are skipped.
                val data = adapter.getItem(position) as? CouponEntity
                if (data != null) {
                    data.descExpanded = !data.descExpanded
                    // When no view is found at this position, only the stored flag changes. The
                    // row shows the new state the next time it is bound.
                    val descView = quickAdapter.getViewByPosition(position, R.id.textViewDesc) as? TextView
                    descView?.let {
                        if (data.descExpanded) {
                            descView.isSingleLine = false
                            // The arrow points one way when expanded and is turned 180 degrees
                            // when collapsed.
                            view.rotation = 0F
                        } else {
                            descView.isSingleLine = true
                            descView.ellipsize = TextUtils.TruncateAt.END
                            view.rotation = 180F
                        }
                    }
                }
            }
            R.id.debounceViewUse -> {
                val data = adapter.getItem(position) as? CouponEntity
                if (data != null) {
                    // A bound vendor opens its coupon goods list, filtered by this coupon's id
                    // with type "3". An unbound vendor first gets the rebind prompt.
                    if (data.vendorBind) {
                        FullReductionAndCouponGoodsListFragment.show(
                            navController,
                            data.vendorId,
                            "3",
                            data.id,
                            false
                        )
                    } else {
                        showRebindDialog(data.vendorId)
                    }
                    // The click is tracked whether or not the vendor is bound. The card text joins
                    // range, condition and discount with spaces.
                    trackPromotionCardClick(
                        businessName, pageType,
                        data.vendorId,
                        data.vendorName,
                        null,
                        null,
                        "优惠券",
                        data.id,
                        "${data.rangeStr} ${data.conditionStr} ${data.discountStr}"
                    )
                }
            }
            R.id.debounceViewBind -> {
                // Unlike the other branches, this one works on any row type, since it reads only
                // vendorBind and vendorId.
                val data = adapter.getItem(position)
                if (data.vendorBind) {
                    VendorGoodsFragment.navigate(
                        navController, data.vendorId
                    )
                } else {
                    showRebindDialog(data.vendorId)
                }
            }
        }
    }

    private fun showRebindDialog(vendorId: String) {
        // The dialog asks the user to confirm. Only the "重新绑定" button dismisses it and asks the
        // view model to bind the vendor.
        DialogHelper.confirm(
            "该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？",
            false,
            "取消", "重新绑定"
        ) { _, dialog ->
            dialog.dismiss()
            viewModel.bindVendor(vendorId)
        }.show(childFragmentManager)
    }
}
