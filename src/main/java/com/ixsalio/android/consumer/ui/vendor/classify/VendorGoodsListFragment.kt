/*
 * Shows one vendor's goods in a two-column staggered grid, filtered by either a classify code or a
 * group id taken from navigation arguments. restoreState copies those arguments into
 * GoodsListViewModel and then wires the list, pull-to-refresh and the four sort tabs. Every tab
 * tap, pull or retry writes the sort fields and calls refresh on the view model, and paging calls
 * loadData. The goods LiveData is rendered through bindListState, while loadingState drives the
 * refresh spinner. refreshTabs redraws the bold text, underlines and price arrow tints from the
 * view model's orderBy and orderType, so the fragment keeps no sort state of its own.
 */
package com.ixsalio.android.consumer.ui.vendor.classify

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.trackProductClick
import app.AppConfig
import app.base.PageTrackingFragment
import app.base.bindListState
import app.databinding.ListPageBindingBase
import app.goods.GoodsListAdapter
import app.goods.GoodsListViewModel
import app.goods.VendorGoodsListFragmentArgs
import app.navigation.NavGraphActions
import app.util.NavigationHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment

class VendorGoodsListFragment : PageTrackingFragment<ListPageBindingBase, GoodsListViewModel>() {

    override val viewModel by viewModels<GoodsListViewModel>()
    override val layoutId = R.layout.app_fragment_vendor_goods_list
    private val navArgs by navArgs<VendorGoodsListFragmentArgs>()
    /**
     * Built on first access, so it captures viewModel.itemWidth as it is at that moment.
     */
    private val adapter by lazy { GoodsListAdapter(viewModel.itemWidth) }

    companion object {

        fun navigateToGroup(
            from: NavController?,
            vendorId: String,
            groupId: String,
            classifyName: String
        ) {
            // A null controller makes this a silent no-op.
            from ?: return
            // The classify code is passed as an empty string, so only the group id narrows the
            // list.
            val action = NavGraphActions.factory.vendorGoodsList(vendorId, "", classifyName, groupId)
            NavigationHelper.navigate(from, action)
        }

        fun navigateToClassify(
            from: NavController?,
            vendorId: String,
            classifyCode: String,
            classifyName: String
        ) {
            from ?: return
            // Here the group id is the empty one, the reverse of navigateToGroup.
            val action = NavGraphActions.factory.vendorGoodsList(vendorId, classifyCode, classifyName, "")
            NavigationHelper.navigate(from, action)
        }
    }

    override fun initData() {
        // Observed with the fragment itself as owner, not the view lifecycle, and binding is read
        // with safe calls, so a null binding passes null views to bindListState.
        viewModel.goods.observe(this) {
            it.bindListState(
                layout = binding?.refreshLayout,
                view = binding?.rvGoods,
                adapter = adapter,
                clickRetryListener = this@VendorGoodsListFragment::onRetryClick,
                emptyImage = R.drawable.ic_empty_goods,
                emptyString = "抱歉，没有找到相关商品"
            )
        }
    }

    override fun onFragmentReady() {
        // Tied to the view lifecycle, so requireBinding is only reached while the view exists.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            requireBinding().refreshLayout.isRefreshing = it
        }
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // The filter fields are set before the list and tabs are wired, so any refresh from a tab,
        // pull or retry queries with this vendor and filter.
        requireBinding().headerBar.title = navArgs.classifyName
        viewModel.run {
            vendorId = navArgs.vendorId
            categoryCode = navArgs.classifyCode
            groupId = navArgs.groupId
        }
        setupRecyclerView()
        bindClickListeners()
    }

    // Sort codes: "1" recommended, "4" newest, "3" sales, "7" price
    private fun bindClickListeners() {
        requireBinding().run {
            tvRecommend.setOnClickListener {
                viewModel.run {
                    orderBy = "1"
                    // Clearing orderType drops the price direction, so refreshTabs falls to its
                    // else branch and tints both arrows the same.
                    orderType = null
                }
                refreshTabs()
                loadInitialData()
            }
            tvNewProduct.setOnClickListener {
                viewModel.run {
                    orderBy = "4"
                    orderType = null
                }
                refreshTabs()
                loadInitialData()
            }
            tvSales.setOnClickListener {
                viewModel.run {
                    orderBy = "3"
                    orderType = null
                }
                refreshTabs()
                loadInitialData()
            }
            tvPrice.setOnClickListener {
                // The first tap on price from another tab starts with orderType "2". Later taps
                // flip it: "2" becomes "1", "1" becomes "2", and so on.
                if (viewModel.orderBy != "7") {
                    viewModel.run {
                        orderBy = "7"
                        orderType = "2"
                    }
                } else {
                    if (viewModel.orderType == "1") viewModel.orderType =
                        "2"
                    else viewModel.orderType = "1"
                }
                // The tabs are redrawn before reloading, so the new sort shows at once, even while
                // data is still loading.
                refreshTabs()
                loadInitialData()
            }
        }
        // Draws the initial tab state from whatever orderBy and orderType the view model already
        // holds.
        refreshTabs()
    }

    private fun setupRecyclerView() {
        requireBinding().run {
            refreshLayout.run {
                setColorSchemeResources(R.color.colorPrimary)
                setOnRefreshListener(this@VendorGoodsListFragment::onRefresh)
            }
            rvGoods.run {
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    // GAP_HANDLING_NONE stops the layout manager from moving items between columns
                    // to fill gaps after scrolling.
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }
                clipToPadding = false
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // A position of -1 means the view is not bound to an adapter item, so it
                        // gets no offset.
                        if (parent.getChildAdapterPosition(view) == -1) return
                        // No spacing is applied while the adapter's data list is empty.
                        if (this@VendorGoodsListFragment.adapter.data.isEmpty())
                            return
                        // Each side gets 5dp converted to pixels and truncated; at density 2.0
                        // that is 10px, so two neighbouring cards end up 20px apart.
                        outRect.set(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt()
                        )
                    }
                })
            }
            rvGoods.adapter = adapter
            adapter.run {
                // Paging goes to loadData, while refresh is used only by tabs, pull and retry.
                loadMoreModule.setOnLoadMoreListener(this@VendorGoodsListFragment::onLoadMore)
                setOnItemClickListener { _, _, position ->
                    val item = adapter.getItem(position)
                    GoodsDetailFragment.navigate(navController, item.vendorSpuId, null)
                    trackProductClick(
                        businessName,
                        pageType,
                        item.vendorSpuId,
                        item.name,
                        item.vendorId,
                        item.vendorName,
                        position + 1
                    )
                }
            }
        }
    }

    /**
     * The clicked view is ignored; a retry does the same reload as a pull-to-refresh.
     */
    private fun onRetryClick(view: View) {
        loadInitialData()
    }

    private fun onRefresh() {
        loadInitialData()
    }

    private fun onLoadMore() {
        viewModel.loadData()
    }

    private fun refreshTabs() {
        requireBinding().run {
            tvRecommend.setTypeface(
                if (viewModel.orderBy == "1") Typeface.DEFAULT_BOLD
                else Typeface.DEFAULT
            )
            tvNewProduct.setTypeface(
                if (viewModel.orderBy == "4") Typeface.DEFAULT_BOLD
                else Typeface.DEFAULT
            )
            tvSales.setTypeface(
                if (viewModel.orderBy == "3") Typeface.DEFAULT_BOLD
                else Typeface.DEFAULT
            )
            tvPrice.setTypeface(
                if (viewModel.orderBy == "7") Typeface.DEFAULT_BOLD
                else Typeface.DEFAULT
            )

            lineUnderTvRecommend.visibility = if (viewModel.orderBy == "1") View.VISIBLE
            else View.GONE
            lineUnderTvNewProduct.visibility = if (viewModel.orderBy == "4") View.VISIBLE
            else View.GONE
            lineUnderTvSales.visibility = if (viewModel.orderBy == "3") View.VISIBLE
            else View.GONE
            lineUnderTvPrice.visibility = if (viewModel.orderBy == "7") View.VISIBLE
            else View.GONE

            // With "1", ivPriceDown takes #333333 and ivPriceUp takes #EEEEEE. "2" swaps them. Any
            // other value, such as the null set by the other tabs, gives both #333333.
            when (viewModel.orderType) {
                "1" -> {
                    ivPriceUp.imageTintList = ColorStateList.valueOf(Color.parseColor("#EEEEEE"))
                    ivPriceDown.imageTintList = ColorStateList.valueOf(Color.parseColor("#333333"))
                }
                "2" -> {
                    ivPriceUp.imageTintList = ColorStateList.valueOf(Color.parseColor("#333333"))
                    ivPriceDown.imageTintList = ColorStateList.valueOf(Color.parseColor("#EEEEEE"))
                }
                else -> {
                    ivPriceUp.imageTintList = ColorStateList.valueOf(Color.parseColor("#333333"))
                    ivPriceDown.imageTintList = ColorStateList.valueOf(Color.parseColor("#333333"))
                }
            }
        }
    }

    /**
     * Passed to trackProductClick on every item click; both this and pageType return an empty
     * sequence.
     */
    override val businessName: CharSequence get() {
        return ""
    }

    override val pageType: CharSequence get() {
        return ""
    }
}
