/*
 * Drives a goods search screen with keyword entry, a saved history chip list, a two-column
 * staggered result grid, and sort and price-filter controls. The view model holds the query state:
 * orderBy, orderType, minPrice, maxPrice, the historyState flag and refreshState. Click handlers
 * write that state, then call refresh or loadGoods, and updateFilterView re-derives every
 * control's look from it. goodsResult feeds the grid, and a successful result posts refreshState
 * true. The refreshState observer swaps the history group for the result group. restoreState wires
 * all listeners through requireBinding, so it needs the binding to exist.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.analytics.trackButtonClick
import app.analytics.trackProductClick
import app.analytics.trackSearchButtonClick
import app.analytics.trackStoreClick
import app.AppConfig
import app.base.bindListState
import app.base.PageTrackingFragment
import app.databinding.GoodsListBinding
import app.common.DialogHelper
import app.navigation.NavGraphActions
import app.promotion.GoodsGridAdapter
import app.promotion.SearchGoodsFragmentArgs
import app.promotion.SearchGoodsViewModel
import search.SearchHistoryAdapter
import app.storage.UserSessionPrefs
import app.util.DigitsLengthFilter
import app.util.NavigationHelper
import app.util.ToastUtils

/**
 * 商品搜索 Fragment，支持搜索、筛选、排序、历史、埋点等。
 */
class SearchGoodsFragment : PageTrackingFragment<GoodsListBinding, SearchGoodsViewModel>() {

    companion object {
        /**
         * 跳转到商品搜索页。
         * @param nav NavController 实例
         * @param keyword 预填关键词（可选）
         */
        fun navigateToSearch(nav: NavController?, keyword: String? = null) {
            // A null controller makes this a no-op.
            nav?.let { NavigationHelper.navigate(it, NavGraphActions.factory.searchGoods(keyword)) }
        }
    }

    override val layoutId: Int get() = R.layout.app_fragment_search_goods

    override val viewModel: SearchGoodsViewModel by viewModels()
    private val args by navArgs<SearchGoodsFragmentArgs>()

    /**
     * 搜索历史 Adapter。
     */
    private val historyAdapter = SearchHistoryAdapter()

    /**
     * 搜索结果列表 Adapter（懒加载）。
     */
    private val goodsAdapter: GoodsGridAdapter by lazy { GoodsGridAdapter(viewModel.itemWidth) }

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value

    override val pageType: CharSequence get() = "商品搜索"

    /**
     * Fragment创建，初始化 vendorId。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before the view exists, so vendorId is in place before any button or IME
        // search can start a load.
        viewModel.vendorId = args.vendorId
    }

    /**
     * 初始化数据监听。
     */
    override fun initData() {
        // The owner here is the fragment, not viewLifecycleOwner, so this can fire while no view
        // exists; binding?. then hands a null list to bindListState.
        viewModel.goodsResult.observe(this) {
            it.bindListState(
                null,
                binding?.goodsList,
                goodsAdapter,
                {},
                R.drawable.app_ic_empty,
                getString(R.string.app_search_result_empty)
            )
            // Posting true makes the onFragmentReady observer show the result group.
            if (it.isSuccess()) {
                viewModel.refreshState.postValue(true)
            }
        }
    }

    /**
     * 页面就绪后，切换搜索历史与结果区显示。
     */
    override fun onFragmentReady() {
        // refreshState is the single switch between the two areas: true shows results, false shows
        // history.
        viewModel.refreshState.observe(viewLifecycleOwner) {
            if (it) {
                showSearchResults()
            } else {
                showSearchHistory()
            }
        }
    }

    /**
     * 搜索框获取焦点并弹出键盘。
     */
    override fun loadInitialData() {
        // post defers focus and the keyboard request until the input has been attached and laid
        // out.
        requireBinding().keywordInput.post {
            requireBinding().keywordInput.requestFocusFromTouch()
            ToastUtils.showKeyboard(requireBinding().keywordInput)
        }
    }

    /**
     * 初始化页面：绑定、返回处理、筛选、排序、历史等。
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setSortState(viewModel)
        // While the historyState flag is on, back only clears it and refreshes the controls; a
        // second back pops the screen.
        setOnBackPressed {
            // The !! requires historyState to already hold a value.
            if (viewModel.historyState.value!!) {
                viewModel.historyState.value = false
                updateFilterView()
                return@setOnBackPressed
            }
            navController?.popBackStack()
        }
        // Syncs the sort and filter controls with the view model state before any listener is
        // attached.
        updateFilterView()
        initSearchAndHistory()
        initFilterAndList()
        addExcludedViews(requireBinding().keywordInput, requireBinding().sortBar)
    }

    /**
     * 加载商品。
     */
    private fun loadGoods() {
        // When logged out, no request is made; performSearch shows its own empty view in that
        // case.
        if (!UserSessionPrefs.isLoggedIn) return
        viewModel.refresh()
    }

    /**
     * 更新筛选、排序区状态。
     */
    private fun updateFilterView() {
        // Only orderBy "5" or "2" changes the buttons. For "2", orderType "1" calls
        // selectSort(true) and "2" calls selectSort(false); any other value leaves the price
        // button as it was.
        when (viewModel.orderBy) {
            "5" -> {
                requireBinding().integrateButton.checked = true
                requireBinding().priceButton.deselect()
            }

            "2" -> {
                requireBinding().integrateButton.checked = false
                when (viewModel.orderType) {
                    "2" -> {
                        requireBinding().priceButton.selectSort(false)
                    }

                    "1" -> {
                        requireBinding().priceButton.selectSort(true)
                    }
                }
            }
        }
        // For example, minPrice "10" with maxPrice "" checks the button even while the flag is
        // off.
        requireBinding().filterButton.checked =
            viewModel.minPrice.isNotEmpty() || viewModel.maxPrice.isNotEmpty() || viewModel.historyState.value!!
        // The inputs are refilled from the stored bounds only when the flag turns on, so values
        // typed but never applied are replaced on reopening.
        if (viewModel.historyState.value!!) {
            requireBinding().minPriceInput.setText(viewModel.minPrice)
            requireBinding().maxPriceInput.setText(viewModel.maxPrice)
        }
    }

    /**
     * 显示搜索历史。
     */
    private fun showSearchHistory() {
        // The history group appears only if it has entries; the result group is hidden either way.
        if (historyAdapter.data.isNotEmpty()) {
            requireBinding().historyGroup.visibility = View.VISIBLE
        }
        requireBinding().resultGroup.visibility = View.GONE
    }

    /**
     * 显示搜索结果。
     */
    private fun showSearchResults() {
        requireBinding().historyGroup.visibility = View.GONE
        requireBinding().resultGroup.visibility = View.VISIBLE
    }

    /**
     * 清空搜索历史。
     */
    private fun clearHistory() {
        // Clears the on-screen list, the stored history through the view model, and the group's
        // visibility together, so they stay in step.
        historyAdapter.setList(arrayListOf())
        viewModel.clearSearchHistory()
        requireBinding().historyGroup.visibility = View.GONE
    }

    /**
     * 执行搜索。
     */
    private fun performSearch() {
        // Each new search drops the price bounds and resets the sort to "5" before querying.
        ToastUtils.hideKeyboard(requireBinding().keywordInput)
        viewModel.minPrice = ""
        viewModel.maxPrice = ""
        viewModel.orderBy = "5"
        viewModel.historyState.value = false
        updateFilterView()
        if (UserSessionPrefs.isLoggedIn) {
            // recordSearchHistory receives the current entries and returns the list to display;
            // both branches do this.
            val history = viewModel.recordSearchHistory(historyAdapter.data)
            historyAdapter.setList(history)
            loadGoods()
            // The result area is shown right away, before the response arrives.
            viewModel.refreshState.postValue(true)
        } else {
            val history = viewModel.recordSearchHistory(historyAdapter.data)
            historyAdapter.setList(history)
            // When logged out, no request is made; the grid gets an inflated empty view with the
            // empty-result text.
            val emptyView = View.inflate(activity, R.layout.app_holder_empty_view, null).apply {
                findViewById<TextView>(R.id.tv).setText(R.string.app_search_result_empty)
            }
            goodsAdapter.setEmptyView(emptyView)
            viewModel.refreshState.postValue(true)
        }
    }

    /**
     * 初始化筛选、排序、商品列表。
     */
    private fun initFilterAndList() {
        requireBinding().integrateButton.setOnThrottleClickListener {
            // A tap while orderBy is already "5" sends no request, but the controls are still
            // re-synced.
            if (viewModel.orderBy != "5") {
                viewModel.orderBy = "5"
                loadGoods()
            }
            updateFilterView()
        }
        requireBinding().priceButton.setOnThrottleClickListener {
            // Price taps cycle through states. From any other orderBy, the sort becomes "2"/"2".
            // While the sort is "2", orderType "1" becomes "2" and anything else becomes "1". So
            // three taps starting from "5" give orderType 2, then 1, then 2.
            when (viewModel.orderBy) {
                "2" -> {
                    when (viewModel.orderType) {
                        "1" -> {
                            viewModel.orderType = "2"
                        }

                        else -> {
                            viewModel.orderType = "1"
                        }
                    }
                }

                else -> {
                    viewModel.orderBy = "2"
                    viewModel.orderType = "2"
                }
            }
            // Unlike the integrate button, every price tap reloads.
            loadGoods()
            updateFilterView()
        }
        requireBinding().filterButton.setOnThrottleClickListener {
            // The filter button only flips the flag; nothing is applied until doFilterText or
            // resetText is tapped.
            viewModel.historyState.value = !viewModel.historyState.value!!
            updateFilterView()
        }
        requireBinding().minPriceInput.filters = arrayOf(DigitsLengthFilter(8))
        requireBinding().maxPriceInput.filters = arrayOf(DigitsLengthFilter(8))
        // Reset clears both the inputs and the stored bounds and refreshes, but leaves the
        // historyState flag as it is.
        requireBinding().resetText.setOnThrottleClickListener {
            ToastUtils.hideKeyboard(requireBinding().resetText)
            requireBinding().minPriceInput.editableText.clear()
            requireBinding().maxPriceInput.editableText.clear()
            viewModel.minPrice = ""
            viewModel.maxPrice = ""
            viewModel.refresh()
            updateFilterView()
        }
        requireBinding().doFilterText.setOnThrottleClickListener {
            val min = requireBinding().minPriceInput.text.toString()
            val max = requireBinding().maxPriceInput.text.toString()
            // The range check runs only when both fields are filled. Non-numeric text compares as
            // 0.0. For example, min "50" with max "20" shows the toast and applies nothing, while
            // min "50" with max "" skips the check.
            if (max.isNotBlank() && min.isNotBlank() && (min.toDoubleOrNull() ?: 0.0) > (max.toDoubleOrNull() ?: 0.0)) {
                ToastUtils.show("最高价不能低于最低价")
            } else {
                ToastUtils.hideKeyboard(requireBinding().doFilterText)
                viewModel.historyState.value = false
                // The bounds are stored as the raw strings typed by the user.
                viewModel.minPrice = min
                viewModel.maxPrice = max
                viewModel.refresh()
                updateFilterView()
            }
        }
        // Tapping the shadow closes the panel without storing the typed values.
        requireBinding().shadow.setOnThrottleClickListener {
            ToastUtils.hideKeyboard(requireBinding().maxPriceInput)
            viewModel.historyState.value = false
            updateFilterView()
        }
        with(requireBinding().goodsList) {
            setHasFixedSize(true)
            // Two columns, so each item gets about half the width; the adapter is built with
            // viewModel.itemWidth.
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Views without an adapter position, and any view while the data is empty
                    // (such as the empty view), get no inset.
                    if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION || goodsAdapter.data.isEmpty()) return
                    // The 5dp inset on every side is converted to pixels; at density 3.0 that is
                    // 15px, and toInt truncates fractions.
                    val metrics = AppConfig.appContext.resources.displayMetrics
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt()
                    )
                }
            })
            adapter = goodsAdapter
        }
        // Loading more pages is handed to viewModel.loadData.
        goodsAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
        goodsAdapter.setOnItemClickListener { _, _, position ->
            val item = goodsAdapter.getItem(position)
            GoodsDetailFragment.navigate(navController, item.vendorSpuId, null)
            // The position is reported to analytics 1-based, so the first grid item is rank 1.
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
        // Only clicks on the shop_name child are handled; other child ids are ignored.
        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.shop_name -> {
                    val item = goodsAdapter.getItem(position)
                    VendorGoodsFragment.navigate(navController, item.vendorId)
                    trackStoreClick(
                        businessName,
                        pageType,
                        item.vendorId,
                        item.vendorName,
                        null,
                        position + 1
                    )
                }
            }
        }
    }

    /**
     * 初始化搜索、历史、相关操作。
     */
    private fun initSearchAndHistory() {
        // Only the IME search action is consumed; returning false for other actions leaves their
        // default handling in place.
        requireBinding().keywordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                trackSearchButtonClick(
                    businessName, pageType,
                    "首页", "搜索", "输入搜索", viewModel.searchInput.value
                )
                trackButtonClick(businessName, pageType, "商品搜索")
                return@setOnEditorActionListener true
            }
            false
        }
        requireBinding().arrowIcon.setOnThrottleClickListener {
            // Clearing the input posts false, which switches the screen back to the history area.
            viewModel.searchInput.value = ""
            viewModel.refreshState.postValue(false)
            trackSearchButtonClick(
                businessName,
                pageType,
                "首页",
                "清空输入框"
            )
        }
        requireBinding().cancelText.setOnThrottleClickListener {
            navController?.popBackStack()
            trackSearchButtonClick(
                businessName,
                pageType,
                "首页",
                "取消"
            )
        }
        requireBinding().clearIcon.setOnThrottleClickListener {
            // History is cleared only after the user confirms; the dialog is dismissed first.
            DialogHelper.confirm(
                getString(R.string.app_are_you_sure_delete_history), true,
                "取消", "确定",
                onConfirm = { _, dialog ->
                    dialog.dismiss()
                    clearHistory()
                }
            ).show(childFragmentManager)
        }
        // A flexbox layout lets the history chips wrap onto new lines.
        requireBinding().historyList.layoutManager = FlexboxLayoutManager(activity)
        requireBinding().historyList.adapter = historyAdapter
        requireBinding().historyList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val metrics = AppConfig.appContext.resources.displayMetrics
                // The insets are 7.5dp left, 10dp top, 10dp right and 7.5dp bottom.
                outRect.set(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, metrics).toInt()
                )
            }
        })
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            requireBinding().keywordInput.setText(adapter.getItem(position) as String)
            requireBinding().keywordInput.setSelection(requireBinding().keywordInput.text.length)
            performSearch()
            trackSearchButtonClick(
                businessName,
                pageType,
                "首页",
                "搜索",
                "历史搜索",
                requireBinding().keywordInput.text.toString()
            )
        }
        // Saved history is loaded once during setup; an empty result keeps the group hidden.
        val history = viewModel.loadSearchHistory()
        if (history.isEmpty()) {
            requireBinding().historyGroup.visibility = View.GONE
        } else {
            requireBinding().historyGroup.visibility = View.VISIBLE
            historyAdapter.setList(history)
        }
    }
}

/**
 * 点击防抖：间隔内重复点击只响应一次。
 */
private inline fun View.setOnThrottleClickListener(interval: Long = 500L, crossinline action: () -> Unit) {
    // Each view gets its own lastClickTime, starting at 0, so the first click always runs. With
    // the 500ms default, clicks at 0, 300 and 600ms run, are dropped and run: 300 is not above
    // 500, but 600 is. Dropped clicks do not restart the timer.
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                action()
            }
        }
    })
}
