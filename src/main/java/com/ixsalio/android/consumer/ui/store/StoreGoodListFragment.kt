/*
 * Shows one store class's goods in a two-column grid with pull-to-refresh, paging, and taps that
 * open the good's detail. newInstance packs the store id and class entity into arguments, and
 * initData reads them into the view model before wiring the views. setListeners shows the refresh
 * spinner and calls refresh; pull-to-refresh and the failure retry both reuse it, so every reload
 * takes the same path. Results come back through viewModel.listState, whose callbacks hand the
 * list state, adapter and recycler view to the refresh layout helpers.
 */
package com.ixsalio.android.consumer.ui.store

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbebex.baselib.BaseLib
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseFragment
import com.ixsalio.android.consumer.databinding.FragmentRefreshBinding
import com.ixsalio.android.consumer.ext.listStateOnFailure
import com.ixsalio.android.consumer.ext.listStateOnSuccess
import com.ixsalio.android.consumer.repository.entity.GoodEntity
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import com.ixsalio.android.consumer.util.view.initLinearDivider
import e.d.a.d.a.b
import e.d.a.d.a.g.d_2
import e.d.a.d.a.g.f_2

class StoreGoodListFragment : BaseFragment<FragmentRefreshBinding, StoreGoodListViewModel>() {

    override val layoutId: Int
        get() = R.layout.app_layout_refresh

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(StoreGoodListViewModel::class.java)
        viewModel.id = arguments?.getString(TAG_STORE_ID)
        // The safe cast leaves classEntity null, rather than throwing, when the stored value is
        // missing or not a StoreGoodClassEntity.
        viewModel.classEntity =
            arguments?.get(TAG_GOOD_CLASS_ENTITY) as? StoreGoodClassEntity
        // Runs after the view model is assigned, since the lazy adapter built inside reads
        // viewModel.good.
        recyclerView()
    }

    override fun setListeners(savedInstanceState: Bundle?) {
        binding.refreshLayout.isRefreshing = true
        // 触发列表数据请求
        viewModel.refresh()
    }

    /**
     * Created on first use in recyclerView, so one instance is shared by the grid, the click and
     * load-more callbacks and the list state helpers.
     */
    private val adapter: GoodListAdapter by lazy {
        GoodListAdapter(viewModel.good)
    }

    private fun recyclerView() {
        binding.refreshLayout.run {
            setColorSchemeResources(R.color.app_color_primary)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    this@StoreGoodListFragment.setListeners()
                }
            })
        }
        binding.rvList.run {
            initLinearDivider()
            setHasFixedSize(true)
            // The decoration below relies on this span count of 2 when it treats positions 0 and 1
            // as the first row and even positions as the left column.
            layoutManager = GridLayoutManager(getHostActivity(), 2)
            clipToPadding = false
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Offsets are set only when this check passes; otherwise every item keeps zero
                    // offsets.
                    if (this@StoreGoodListFragment.adapter.e().isNotEmpty()) {
                        val itemPosition = parent.getChildAdapterPosition(view)
                        // Items in the first row get 10 dp on top and all others 5 dp, which
                        // becomes the gap between rows.
                        if (itemPosition < 2) { // 第一行
                            outRect.top =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
                        } else {
                            outRect.top =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                        }
                        // Left-column items get 10 dp outside and 5 dp inside, and right-column
                        // items get the mirror, so the middle gap is 5 + 5 = 10 dp, equal to each
                        // edge. Position 3, for example, is odd and gets left 5 dp, right 10 dp.
                        if (itemPosition % 2 == 0) {
                            outRect.left =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
                            outRect.right =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                        } else {
                            outRect.right =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt()
                            outRect.left =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                        }
                    }
                }
            })
            adapter = this@StoreGoodListFragment.adapter
        }
        adapter.run {
            // The load-more callback asks the view model for the next page; nothing is registered
            // when m() returns null.
            m()?.a(object : f_2 {
                override fun a() {
                    viewModel.loadMore()
                }
            })
            a(object : d_2 {
                override fun a(adapter: b<*, *>, view: View, position: Int) {
                    val item: GoodEntity? = this@StoreGoodListFragment.adapter.getItem(position)
                    // Taps on items whose spuId is null open nothing.
                    if (item != null && item.spuId != null) {
                        GoodDetailActivity.startBySpu(getHostActivity(), item.spuId ?: "")
                    }
                }
            })
        }
        // On success, the list and its refresh, clear and no-more flags go to the helper with the
        // empty-list tip. On failure, the helper gets the view model's current data and a retry
        // that reruns setListeners, showing the spinner and refreshing again.
        viewModel.listState({ list, isRefresh, isClearData, isNomore ->
            binding.refreshLayout.listStateOnSuccess(
                binding.rvList,
                adapter,
                list,
                isRefresh,
                isClearData,
                isNomore,
                emptyTip = "抱歉，没有找到相关商品"
            )
        }, {
            binding.refreshLayout.listStateOnFailure(
                binding.rvList,
                adapter,
                viewModel.getListData()
            ) {
                // 重新加载数据
                setListeners(null)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        // 店铺唯一标识
        private const val TAG_STORE_ID = "tag_store_id"

        // Tab Entity
        private const val TAG_GOOD_CLASS_ENTITY = "tag_good_class_entity"

        fun newInstance(
            id: String?,
            entity: StoreGoodClassEntity?
        ): StoreGoodListFragment {
            // The entity is stored as a Parcelable and the id as a string under the keys initData
            // reads, so both survive the fragment being recreated from its arguments.
            return StoreGoodListFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(TAG_GOOD_CLASS_ENTITY, entity)
                    it.putString(TAG_STORE_ID, id)
                }
            }
        }
    }
}
