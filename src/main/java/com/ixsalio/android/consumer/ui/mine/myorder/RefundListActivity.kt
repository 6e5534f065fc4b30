/*
 * Shows the user's refund entries as a paged, pull-to-refresh list. initialize binds the ViewModel
 * and wires the views, and loadData starts a refresh. Results come back through the ViewModel's
 * observeList callbacks, and ListStateHelper applies them to the refresh layout, the RecyclerView
 * and the adapter. Scrolling to the end asks the ViewModel for the next page, and tapping an item
 * opens either a store screen or a refund detail screen.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baselib.core.app.AppContextHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.ActivityRefundListBinding
import com.ixsalio.android.consumer.ext.view.setupDefaultStyle
import com.ixsalio.android.consumer.ui.store.StoreGoodActivity
import com.ixsalio.android.consumer.util.ListStateHelper

class RefundListActivity : BaseActivity<ActivityRefundListBinding, RefundListViewModel>() {

    override val layoutId = R.layout.app_activity_refund_list

    override val backgroundColor: Int
        get() = R.color.app_color_bg

    override fun initialize(savedInstanceState: Bundle?) {
        bindViewModel(ViewModelProvider(
            this,
            SavedStateViewModelFactory(AppContextHolder.application, this)
        ).get(RefundListViewModel::class.java))
        setupViews()
    }

    override fun loadData(savedInstanceState: Bundle?) {
        startRefresh()
    }

    /**
     * This one instance is shared by the item decoration, the click and load-more listeners and
     * both ListStateHelper calls, so they all see the same data.
     */
    private val adapter = RefundListAdapter()

    private fun setupViews() {
        binding.refreshLayout.run {
            setColorSchemeResources(R.color.app_color_primary)
            setOnRefreshListener {
                loadData()
            }
        }
        binding.rvList.run {
            setupDefaultStyle()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val list = this@RefundListActivity.adapter.data
                    // While the adapter holds no data, no insets are added at all.
                    if (list.isEmpty()) return
                    // 10dp left and right, plus 10dp on top of the first item
                    val dim10 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AppContextHolder.application.resources.displayMetrics
                    ).toInt()
                    // For example, at a density of 2.0, dim10 is 20px, so each item gets 20px on
                    // the left and right. Only position 0 also gets 20px on top, so the items
                    // stack with no vertical gap.
                    outRect.set(dim10, 0, dim10, 0)
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = dim10
                    }
                }
            })
            adapter = this@RefundListActivity.adapter
        }
        // If loadMoreModule is null, no listener is set and the list never pages past the first
        // load.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        // Each item is cast to RefundItemEntity. A Store item with a null id or name still opens
        // the store screen, with empty strings.
        adapter.setOnItemClickListener { adapter, _, position ->
            when (val item = adapter.getItem(position) as RefundItemEntity) {
                is RefundItemEntity.Store -> StoreGoodActivity.start(
                    hostActivity,
                    item.storeId ?: "",
                    item.storeName ?: ""
                )
                else -> RefundDetailActivity.start(hostActivity, item.refundId)
            }
        }
        // The first callback passes the new list together with its load state, page and count. The
        // second refreshes the views from viewModel.getItems(), with a retry action that calls
        // loadData(null) and so runs startRefresh again.
        viewModel.observeList({ list, state, page, count ->
            ListStateHelper.update(
                binding.refreshLayout,
                binding.rvList,
                adapter,
                list,
                state,
                page,
                count,
                emptyDataStringRes = R.string.app_empty_list
            )
        }) {
            ListStateHelper.update(
                binding.refreshLayout,
                binding.rvList,
                adapter,
                viewModel.getItems()
            ) { loadData(null) }
        }
    }

    private fun startRefresh() {
        // The spinner is set on here because this refresh is started from code, not by a swipe.
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

}
