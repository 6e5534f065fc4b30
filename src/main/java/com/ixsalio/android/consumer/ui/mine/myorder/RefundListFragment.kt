/*
 * Shows a paged list of refunds in a swipe-to-refresh RecyclerView. The first load and
 * pull-to-refresh both call viewModel.refresh, and the adapter's load-more hook calls loadMore.
 * observeViewModel passes each refundList result to handle, together with the refresh layout, the
 * list, the adapter, a retry action and an empty-state image. Tapping a row opens
 * RefundDetailFragment for that refund. Tapping the shop arrow on a Store item opens the store if
 * its id is in StoreCache.storeIds, offers to rebind it otherwise, and records a click in either
 * case.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseLib
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseBindingFragment
import com.ixsalio.android.consumer.base.handle
import com.ixsalio.android.consumer.data.local.store.cache.StoreCache
import com.ixsalio.android.consumer.databinding.RefundListBinding
import com.ixsalio.android.consumer.ui.home.NavDirectionsHolder
import com.ixsalio.android.consumer.ui.vendor.main.StoreGoodsFragment
import com.ixsalio.android.consumer.utils.DialogUtils
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.utils.analytics.TrackingHelper
import com.ixsalio.android.consumer.widget.recyclerview.setUp

/**
 * The fragment for refund list
 *
 */
class RefundListFragment : BaseBindingFragment<RefundListBinding, RefundListViewModel>() {

    companion object Navigator {
        fun navigateToList(navController: NavController) {
            navController.navigate(NavDirectionsHolder.refundList())
        }
    }

    override val layoutId: Int = R.layout.fragment_refund_list

    private val viewModelLazy = viewModels<RefundListViewModel>()

    override val viewModel: RefundListViewModel
        get() = viewModelLazy.value

    /**
     * Created together with the fragment rather than the view, so the same adapter is attached
     * again to each new RecyclerView in initListView.
     */
    private val adapter = RefundListAdapter()


    override fun loadData() {
        viewModel.refresh()
    }

    override fun getBusinessTypeName(): CharSequence = DataBusinessType.MINE.value

    override fun getToolbarTitle(): CharSequence = binding.toolbar.title


    private fun initListView() {
        binding.refreshLayout.run {
            setColorSchemeResources(R.color.color_accent)
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
        binding.recyclerView.run {
            setUp()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // No offsets are applied while the adapter has no data, so an empty list gets
                    // no side padding. 10 dp is converted to pixels on every call; at a display
                    // density of 2.0 that is 20 px on the left and right.
                    if (this@RefundListFragment.adapter.data.isNotEmpty()) {
                        val horizontalSpace = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                        ).toInt()
                        val verticalSpace = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                        ).toInt()
                        outRect.set(horizontalSpace, 0, horizontalSpace, 0)
                        // Only adapter position 0 gets the top gap. Rows below it get no vertical
                        // offset from this decoration.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = verticalSpace
                        }
                    }
                }
            })
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // fragment's field is named explicitly.
            adapter = this@RefundListFragment.adapter
        }
        // When the list scrolls to the end, the adapter's load-more hook asks the view model for
        // the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        // The cast requires every item in the adapter to be a RefundItemEntity.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as RefundItemEntity
            RefundDetailFragment.navigateToDetail(findNavController(), item.refundSn)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_shop_arrow) {
                // Only Store items respond to the arrow; any other subtype returns without doing
                // anything.
                when (val item = adapter.getItem(position) as RefundItemEntity) {
                    is RefundItemEntity.Store -> {
                        val storeId = item.storeId
                        // A null or empty store id does nothing, with no navigation, no dialog and
                        // no tracking.
                        if (!storeId.isNullOrEmpty()) {
                            // A cached store id opens the store directly, and an unknown one asks
                            // the user to rebind. The click is tracked in both cases.
                            if (StoreCache.storeIds.contains(storeId)) {
                                StoreGoodsFragment.navigate(findNavController(), storeId, item.storeName ?: "")
                            } else {
                                showRebindDialog(storeId)
                            }
                            // The last argument is one-based; an item with position 0 is reported
                            // as 1.
                            TrackingHelper.trackClick(
                                getBusinessTypeName(),
                                getToolbarTitle(),
                                storeId,
                                item.storeName ?: "",
                                null,
                                item.position + 1
                            )
                        }
                    }
                    else -> return@setOnItemChildClickListener
                }
            }
        }
    }

    /**
     * Only the confirm button acts. It closes the dialog and asks the view model to rebind the
     * store.
     */
    private fun showRebindDialog(storeId: String?) {
        DialogUtils.confirm("该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？",
            false,
            cancel = "取消",
            ok = "重新绑定",
            confirmCallback = { _, dialog ->
                dialog.dismiss()
                viewModel.rebindShop(storeId)
            }).show(childFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListView()
    }

    override fun observeViewModel() {
        // Mirrors the view model's refreshing flag onto the swipe-to-refresh spinner, including
        // when refresh was started by loadData rather than by a swipe.
        viewModel.isRefreshing.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = it
        }
        // Also tied to the view lifecycle, so results arrive only while the view exists.
        viewModel.refundList.observe(viewLifecycleOwner) { result ->
            result.handle(
                bindingOrNull?.refreshLayout,
                bindingOrNull?.recyclerView,
                adapter,
                retryCallback = { viewModel.refresh() },
                R.drawable.ic_empty_refund
            )
        }
    }
}
