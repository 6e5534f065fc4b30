/*
 * Shows one status of the user's used or expired coupons as a list that can be refreshed and
 * paged. The fragment reads status and label from the arguments that newInstance sets and passes
 * status to the view model. It also wires pull-to-refresh and load-more to refresh and loadData.
 * The view model requests a page for that status, maps each entry to a coupon row and posts it.
 * bindListState then fills the adapter, or shows the empty picture and text.
 */
package app.coupon

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiClient
import app.base.BaseListViewModel
import app.base.TrackedPageFragment
import app.base.bindListState
import app.data.ListModel
import app.data.UiModel
import app.data.copyUiModelWithData
import app.databinding.SwipeListBinding
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MyCouponToBeUsedEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * A page of MyCouponFragment: the user's used (status 2) or expired (status 3) coupons, each with
 * its store, paged.
 */
class CouponListFragment : TrackedPageFragment<SwipeListBinding, CouponListViewModel>() {

    override val viewModel: CouponListViewModel by viewModels()
    private val adapter = CouponAdapter(false)
    override val layoutId: Int get() = R.layout.app_layout_refresh
    override val businessName: CharSequence get() = DataBusinessType.MINE.value
    /**
     * The label is both the tracked page type and part of the empty text: a label X gives 暂无X的优惠券.
     */
    override val pageType: CharSequence get() = requireArguments().getString("label").orEmpty()

    override fun initData() {
        viewModel.coupons.observe(this) {
            it.bindListState(binding?.refreshLayout, binding?.recyclerView, adapter, { viewModel.refresh() },
                R.drawable.bg_none_coupon, "暂无${pageType}的优惠券")
        }
    }

    override fun onFragmentReady() {
        viewModel.loadingController.observe(viewLifecycleOwner) { requireBinding().refreshLayout.isRefreshing = it }
    }

    override fun loadInitialData() = viewModel.refresh()

    override fun restoreState(bundle: Bundle?) {
        viewModel.status = requireArguments().getInt("status")
        requireBinding().refreshLayout.setOnRefreshListener { viewModel.refresh() }
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding().recyclerView.adapter = adapter
        // Load-more calls loadData directly, while a swipe or the empty view goes through refresh.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
    }

    companion object {
        fun newInstance(status: Int, label: String) = CouponListFragment().apply {
            arguments = bundleOf("status" to status, "label" to label)
        }
    }
}

/** Pages the user's coupons of one status as coupon rows (no 进店: vendorBind stays false). */
class CouponListViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    var status = 2

    private val mutableCoupons = MutableLiveData<UiModel<ListModel<MyCouponToBeUsedEntity>>>()
    val coupons: LiveData<UiModel<ListModel<MyCouponToBeUsedEntity>>> = mutableCoupons

    override fun loadData() {
        launchInViewModelScope {
            // requestPage wraps the call; the data of its result holds the list, currentPage and
            // hasNextPage.
            val page = requestPage(ApiClient.service.listUsedInvalidCoupons(buildParams("status" to status)))
            val rows = page.data?.list.orEmpty().map {
                MyCouponToBeUsedEntity.CouponEntity(it.vendorId, it.vendorName, it.vendorAvatar, false, it.id, it.conditionStr,
                    it.discountStr, it.rangeStr, it.timeStr, it.code, it.desc, false, it.originalPriceOnly, it.sourceStr)
            }
            // When the response has no page data, the current page number and hasNextPage false
            // are used, so no further page is signalled. copyUiModelWithData keeps the response's
            // status and message with the new rows.
            mutableCoupons.postValue(page.copyUiModelWithData(ListModel(page.data?.currentPage ?: currentPage, page.data?.hasNextPage ?: false, rows)))
        }
    }
}
