/*
 * Shows a searchable list of goods belonging to one promotion, with a header that describes the
 * promotion rule, a sort bar and a price-range filter panel. onCreate copies the navigation
 * arguments into PromotionDetailViewModel2, which holds all shared state: sort keys, price bounds,
 * the submitting flag and the search text. Each user action writes to those fields and then calls
 * refresh. Results come back through goodsData into PromotionGoodsAdapter, and updateFilterUi
 * redraws the sort and filter buttons from the view model alone. The header view and adapter are
 * created lazily on first use and then kept for the fragment's lifetime.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.base.PageTrackingFragment
import app.base.bindListState
import app.analytics.track
import app.analytics.trackSearchButtonClick
import app.analytics.trackTabClick
import app.databinding.ProductSortBindingBase
import app.spec.GoodsSpecDialog
import app.data.observeUnconsumed
import app.util.DigitsLengthFilter
import app.util.NavigationHelper
import app.common.DialogHelper
import app.util.ToastUtils
import app.util.clickWithTrigger
import com.ixsalio.android.consumer.ui.main.CartFragment
import app.promotion.FullReductionAndCouponGoodsListFragmentArgs
import app.promotion.PromotionDetailViewModel2
import app.promotion.PromotionDirections
import app.promotion.PromotionGoodsAdapter

class SearchFullReductionAndCouponGoodsListFragment :
    PageTrackingFragment<ProductSortBindingBase, PromotionDetailViewModel2>() {

    override val layoutId: Int = R.layout.app_fragment_search_full_reduction_and_coupon_goods_list

    override val viewModel: PromotionDetailViewModel2 by viewModels()

    /**
     * Read only in onCreate, where every argument is copied onto the view model.
     */
    private val args: FullReductionAndCouponGoodsListFragmentArgs by navArgs()

    /**
     * First access inflates headerView against requireBinding().recyclerView, so this adapter must not be
     * touched before the binding exists.
     */
    private val goodsAdapter: PromotionGoodsAdapter by lazy {
        // Passing promotionType here is correct only because onCreate sets it before the lazy
        // adapter is first read.
        PromotionGoodsAdapter(viewModel.promotionType).apply {
            addHeaderView(headerView)
            // Load-more calls loadData, while pull-to-refresh, searching and every sort or filter
            // change call refresh instead.
            loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
            setOnItemClickListener { _, _, position ->
                val goods = getItem(position)
                GoodsDetailFragment.navigate(navController, goods.vendorSpuId, null, null)
            }
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ivAdd) {
                    val goods = getItem(position)
                    // Goods whose label is "2" get a toast refusing the cart and never load the
                    // spec dialog.
                    if (goods.label == "2") {
                        ToastUtils.show("虚拟商品不支持加入购物车")
                        return@setOnItemChildClickListener
                    }
                    // loadSpecDialog runs inside a coroutine from launchInScope; if it returns
                    // null, the safe call skips show and nothing appears.
                    this@SearchFullReductionAndCouponGoodsListFragment.launchInScope {
                        promotionHelper.loadSpecDialog(
                            fragment = this@SearchFullReductionAndCouponGoodsListFragment,
                            viewModel = viewModel,
                            vendorSpuId = goods.vendorSpuId,
                            // The picker's one button (确定) answers through buyNowForLogin.
                            buyNowForLogin = { sku, quantity, _, dialog ->
                                if (sku != null) viewModel.addToCart(dialog, sku.vendorSkuId, quantity, promotionHelper.leaveMsgList)
                            }
                        )?.show(childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Initialized at construction, so it already exists when the lazy adapter's lambdas first use
     * it.
     */
    private val promotionHelper: GoodsSpecDialog = GoodsSpecDialog()
    private val headerView: View by lazy {
        // The RecyclerView is passed as parent with attachToRoot false so the header gets matching
        // layout params without being attached; the adapter attaches it as its header.
        layoutInflater.inflate(R.layout.full_reduction_detail_header, requireBinding().recyclerView, false)
    }

    /**
     * Sent as the page type in every search and tab tracking call below.
     */
    override val pageType: CharSequence get() = "优惠商品搜索"

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value

    override fun initData() {
        // This observer is bound to the fragment rather than the view, so it can fire while no
        // view exists. Hence binding.
        viewModel.goodsData.observe(this) { uiStates ->
            uiStates.bindListState(
                layout = binding?.swipeRefresh,
                view = binding?.recyclerView,
                adapter = goodsAdapter,
                clickRetryListener = { viewModel.refresh() },
                emptyImage = R.drawable.ic_today_empty,
                emptyString = "抱歉，没有找到相关商品"
            )
        }
    }

    override fun onFragmentReady() {
        // Drives the pull-to-refresh spinner; the search action also sets this to true directly.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            requireBinding().swipeRefresh.isRefreshing = it
        }
        viewModel.fullReductionData.observeUnconsumed(viewLifecycleOwner) {
            // Only successful results with non-null data change the header; failures leave it as
            // it was.
            if (it.isSuccess()) {
                it.data?.let { data ->
                    headerView.findViewById<TextView>(R.id.tv_simple).text = data.ruleSimple
                    headerView.findViewById<TextView>(R.id.tv_time_range).text =
                        "有效期：" + data.timeRangeStr

                    // For promotionType "2" the rule label opens the rule dialog (throttled to 500
                    // ms); for any other type it is hidden.
                    if (viewModel.promotionType != "2") {
                        headerView.findViewById<TextView>(R.id.tv_label_rule).isVisible = false
                    } else headerView.findViewById<View>(R.id.tv_label_rule)
                        .clickWithTrigger(500) {
                            DialogHelper.fullReductionDialog(this, data).show(childFragmentManager)
                        }
                }
            }
        }
    }

    override fun loadInitialData() {
        // The header data loads separately from the goods list, which arrives through goodsData.
        viewModel.loadFullReduction()
        // post defers focus and the keyboard until the view's queued work runs, by which point the
        // input is attached and can take focus.
        requireBinding().searchInput.post {
            requireBinding().searchInput.requestFocusFromTouch()
            ToastUtils.showKeyboard(requireBinding().searchInput)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        // The first back press after a submitted filter only clears submitting and redraws the
        // buttons; the next press pops the screen.
        setOnBackPressed {
            if (viewModel.submitting.value) {
                viewModel.submitting.value = false
                updateFilterUi()
            } else navController?.popBackStack()
        }
        initRecyclerView()
        updateFilterUi()
        initListener()
        addExcludedViews(requireBinding().searchInput, requireBinding().llFilter)
    }

    private fun initListener() {
        requireBinding().tvCancel.clickWithTrigger(500) {
            //点击取消搜索
            trackSearchButtonClick(
                business = businessName,
                pageType = pageType,
                searchChannel = "优惠列表",
                operation = "取消",
                search_method = null,
                search_keyword = null
            )
            navController?.popBackStack()
        }

        // Returning true consumes the search action; any other IME action returns false and falls
        // through to default handling.
        requireBinding().searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ToastUtils.hideKeyboard(requireBinding().searchInput)
                viewModel.refresh()
                // Set right after refresh so the spinner shows at once, before the view model
                // reports its own loading state.
                viewModel.loadingState.postValue(true)
                trackSearchButtonClick(
                    business = businessName,
                    pageType = pageType,
                    searchChannel = "优惠列表",
                    operation = "搜索",
                    search_method = "输入搜索",
                    search_keyword = viewModel.searchContent.value
                )
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        requireBinding().btnIntegrate.clickWithTrigger(interval = 500) {
            // Tapping "5" while it is already active does not refresh, but still redraws and
            // tracks.
            if (viewModel.orderBy != "5") {
                viewModel.orderBy = "5"
                viewModel.refresh()
            }
            updateFilterUi()
            trackTabClick(
                business = businessName,
                page_type = pageType,
                tab1_name = "综合"
            )
        }
        requireBinding().btnPrice.clickWithTrigger(interval = 500) {
            viewModel.orderBy = "2"
            // The price button goes descending only when it is already checked and ascending.
            // Trace: first tap (unchecked) gives true, so ascending and orderType "1"; second tap
            // gives false, so descending and "2"; third tap gives !(true && false) = true, so
            // ascending again.
            requireBinding().btnPrice.selectSort(!(requireBinding().btnPrice.checked && requireBinding().btnPrice.sortByASC))
            if (requireBinding().btnPrice.sortByASC) {
                //点击了第一次
                viewModel.orderType = "1"
            } else if (requireBinding().btnPrice.sortByASC.not()) {
                //点击了第二次
                viewModel.orderType = "2"
            }
            viewModel.refresh()

            trackTabClick(
                business = businessName,
                page_type = pageType,
                tab1_name = "价格" + (if (requireBinding().btnPrice.sortByASC) "升序" else "降序")
            )
        }

        requireBinding().filterSortButton.clickWithTrigger(interval = 500) {
            //点击了筛选
            requireBinding().llFilter.isInvisible = !requireBinding().filterSortButton.checked
            // When this toggle hides the panel, the typed prices are copied to the view model
            // without a refresh, and the event is sent 200 ms later.
            if (requireBinding().llFilter.isVisible.not()) {
                requireBinding().llFilter.postDelayed({
                    track("FilterButtonClick",
                        "current_page" to "优惠列表",
                        "entrance_name" to "优惠搜索列表"
                    )
                }, 200)
                viewModel.minPrice = requireBinding().etMinPrice.text?.toString() ?: ""
                viewModel.maxPrice = requireBinding().etMaxPrice.text?.toString() ?: ""
            }
        }

        requireBinding().etMinPrice.run {
            // Both price fields get the same DigitsLengthFilter(8), so they are limited alike.
            filters = arrayOf(DigitsLengthFilter(8))
        }
        requireBinding().etMaxPrice.run {
            filters = arrayOf(DigitsLengthFilter(8))
        }

        // Reset clears the view model and the inputs, so updateFilterUi leaves the filter button
        // unchecked before the list reloads.
        requireBinding().tvReset.clickWithTrigger(500) {
            viewModel.minPrice = ""
            viewModel.maxPrice = ""

            requireBinding().etMinPrice.setText("")
            requireBinding().etMaxPrice.setText("")

            viewModel.submitting.value = false
            updateFilterUi()
            viewModel.refresh()
        }

        requireBinding().tvDoFilter.clickWithTrigger(500) {
            //点击了确定
            viewModel.minPrice = requireBinding().etMinPrice.text?.toString() ?: ""
            viewModel.maxPrice = requireBinding().etMaxPrice.text?.toString() ?: ""
            // With submitting true, the filter button stays checked even if both prices are empty,
            // and updateFilterUi writes the prices back into the inputs.
            viewModel.submitting.value = true
            updateFilterUi()
            viewModel.refresh()
        }
        requireBinding().viewShadow.clickWithTrigger(500) {
            //点击了筛选蒙层
            requireBinding().llFilter.isInvisible = true
            requireBinding().filterSortButton.checked = false
            track("FilterButtonClose",
                "current_page" to "优惠列表",
                "return_action" to "蒙层关闭",
                "return_entrance" to "优惠搜索列表"
            )
        }
        requireBinding().tvGoCart.clickWithTrigger(500) {
            track("CartEntryExposure",
                "business" to DataBusinessType.GOODS.value,
                "current_page" to "优惠列表",
                "function_click" to "购物车"
            )
            CartFragment.navigateToCart(navController)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the lazy adapter and the first loads see these values.
        viewModel.vendorId = args.vendorId
        viewModel.promotionType = args.promotionType
        viewModel.promotionId = args.promotionId
        viewModel.checked = args.fromHomePage
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, including returns from goods detail or the cart.
        viewModel.computeDiscount()
    }

    override fun onDestroyView() {
        // The adapter is a fragment-level lazy that outlives the view, so detaching it lets the
        // destroyed RecyclerView be released.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        //init pull refresh
        requireBinding().swipeRefresh.run {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener { viewModel.refresh() }
        }

        //init recycler view
        requireBinding().recyclerView.run {
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
            layoutManager = LinearLayoutManager(context)
            adapter = goodsAdapter
        }
    }

    private fun updateFilterUi() {
        // An orderBy other than "5" or "2" leaves both sort buttons as they are, and so does an
        // orderType other than "1" or "2".
        when (viewModel.orderBy) {
            "5" /* 综合 */ -> {
                requireBinding().btnIntegrate.checked = true
                requireBinding().btnPrice.deselect()
            }

            "2" -> {
                requireBinding().btnIntegrate.checked = false

                when (viewModel.orderType) {
                    "2" -> {
                        requireBinding().btnPrice.selectSort(false)
                    }

                    "1" -> {
                        requireBinding().btnPrice.selectSort(true)
                    }
                }
            }
        }

        // Checked when either price is non-empty or a filter was submitted. Example: min "10", max
        // "" and not submitted gives !(false && …) = true.
        requireBinding().filterSortButton.checked = !(viewModel.minPrice.isEmpty() &&
                viewModel.maxPrice.isEmpty() &&
                !viewModel.submitting.value)

        if (viewModel.submitting.value) {
            requireBinding().etMinPrice.setText(viewModel.minPrice)
            requireBinding().etMaxPrice.setText(viewModel.maxPrice)
        }
    }

    companion object {

        fun navigateToList(
            controller: NavController?,
            vendorId: String,
            promotionType: String,
            promotionId: String,
            fromHomePage: Boolean
        ) {
            // Does nothing when the controller is null; otherwise it navigates through
            // NavigationHelper.navigateSafely.
            controller?.let {
                NavigationHelper.navigateSafely(
                    it,
                    PromotionDirections.actionToSearchGoodsList(vendorId, promotionType, promotionId, fromHomePage)
                )
            }
        }
    }
}
