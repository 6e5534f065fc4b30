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
import analytics.trackCartEntryExposure
import analytics.trackFilterButtonClick
import analytics.trackFilterButtonClose
import app.analytics.trackSearchButtonClick
import app.analytics.trackTabClick
import app.databinding.ProductSortBindingBase
import app.spec.GoodsSpecDialog
import data.launchInScope
import app.data.observeUnconsumed
import app.util.DigitsLengthFilter
import app.util.NavigationHelper
import util.hideSoftInput
import util.setOnSingleClickListener
import util.showSoftInput
import util.toastWarning
import app.promotion.FullReductionGoodsListFragmentArgs
import app.promotion.PromotionDetailViewModel2
import app.promotion.PromotionDirections
import app.promotion.PromotionGoodsAdapter

class SearchFullReductionAndCouponGoodsListFragment :
    PageTrackingFragment<ProductSortBindingBase, PromotionDetailViewModel2>() {

    override val layoutId: Int = R.layout.product_sort

    override val viewModel: PromotionDetailViewModel2 by viewModels()

    private val args: FullReductionGoodsListFragmentArgs by navArgs()

    /**
     * First access inflates headerView against requireBinding().recyclerView, so this adapter must not be
     * touched before the binding exists.
     */
    private val goodsAdapter: PromotionGoodsAdapter by lazy {
        PromotionGoodsAdapter(viewModel.promotionType).apply {
            h0(headerView)
            I().w { viewModel.loadData() }
            p0 { _, _, position ->
                val goods = getItem(position)
                GoodsDetailFragment.navigate(navController, goods.vendorSpuId, null, null)
            }
            m0 { _, view, position ->
                if (view.id == R.id.btn_add_to_cart) {
                    val goods = getItem(position)
                    // Label "2" items are rejected with a warning and never open the spec dialog.
                    if (goods.label == "2") {
                        toastWarning(message = "虚拟商品不支持加入购物车")
                        return@m0
                    }
                    // createSpecDialog may return null, and then no dialog is shown. After a
                    // successful add, the discount is recomputed.
                    this@SearchFullReductionAndCouponGoodsListFragment.launchInScope {
                        promotionHelper.createSpecDialog(
                            root = this@SearchFullReductionAndCouponGoodsListFragment,
                            viewModel = viewModel,
                            vendorSpuId = goods.vendorSpuId,
                            isAddToCart = true,
                            addToCartAction = { viewModel.computeDiscount() }
                        )?.showDialog(childFragmentManager)
                    }
                }
            }
        }
    }

    private val promotionHelper: GoodsSpecDialog = GoodsSpecDialog()
    private val headerView: View by lazy {
        layoutInflater.inflate(R.layout.full_reduction_detail_header, requireBinding().recyclerView, false)
    }

    override val pageType: CharSequence get() = "优惠商品搜索"

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value

    override fun initData() {
        // This observer is bound to the fragment rather than the view, so it can fire while no
        // view exists. Hence binding.
        viewModel.goodsData.observe(this) { uiStates ->
            uiStates.bindListState(
                stateView = binding?.swipeRefresh,
                rootView = binding?.recyclerView,
                adapter = goodsAdapter,
                retryAction = { viewModel.refresh() },
                emptyIconRes = R.drawable.ic_today_empty,
                emptyTitle = "抱歉，没有找到相关商品"
            )
        }
    }

    override fun onFragmentReady() {
        viewModel.refreshing.observe(viewLifecycleOwner) {
            requireBinding().swipeRefresh.isRefreshing = it
        }
        // Each full-reduction result is handled once, so the header is not refilled on every
        // re-observe.
        viewModel.fullReductionData.observeUnconsumed(this) {
            if (it.isSuccess) {
                it.data?.let { data ->
                    headerView.findViewById<TextView>(R.id.tv_simple).text = data.ruleSimple
                    headerView.findViewById<TextView>(R.id.tv_time_range).text =
                        "有效期：" + data.timeRangeStr

                    // The rule label is only shown, and only opens the rule page, for promotion
                    // type "2".
                    if (viewModel.promotionType != "2") {
                        headerView.findViewById<TextView>(R.id.tv_label_rule).isVisible = false
                    } else headerView.findViewById<View>(R.id.tv_label_rule)
                        .setOnSingleClickListener(500) {
                            CommonRuleFragment.from(
                                navController = navController,
                                target = data.ruleList,
                                title = data.ruleSimple
                            )
                        }
                }
            }
        }
    }

    override fun loadInitialData() {
        viewModel.loadFullReduction()
        // Posted so focus and the soft keyboard are requested once the field is attached.
        requireBinding().etSearch.post {
            requireBinding().etSearch.requestFocusFromTouch()
            requireBinding().etSearch.showSoftInput()
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        setOnBackPressed {
            // With a submitted filter, the first back press only clears the submitted flag and
            // refreshes the buttons. The next one leaves the page.
            if (viewModel.submitting.value) {
                viewModel.submitting.value = false
                updateFilterUi()
            } else navController?.popBackStack()
        }
        initRecyclerView()
        updateFilterUi()
        initListener()
        addExcludedViews(requireBinding().etSearch, requireBinding().llFilter)
    }

    private fun initListener() {
        requireBinding().tvCancel.setOnSingleClickListener(500) {
            //点击取消搜索
            trackSearchButtonClick(
                businessName = getBusinessName(),
                pageType = getPageType(),
                currentPage = "优惠列表",
                functionItem = "取消",
                actionType = null,
                keyword = null
            )
            navController?.popBackStack()
        }

        requireBinding().etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireBinding().etSearch.hideSoftInput()
                viewModel.refresh()
                viewModel.loadingState.postValue(true)
                trackSearchButtonClick(
                    businessName = getBusinessName(),
                    pageType = getPageType(),
                    currentPage = "优惠列表",
                    functionItem = "搜索",
                    actionType = "输入搜索",
                    keyword = viewModel.searchContent.value
                )
                // Returning true consumes the search action. Other IME actions fall through to
                // default handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        requireBinding().btnIntegrate.setOnSingleClickListener(interval = 500) {
            // The list reloads only when the order actually changes, but the buttons are redrawn
            // either way.
            if (viewModel.orderBy != "5") {
                viewModel.orderBy = "5"
                viewModel.refresh()
            }
            updateFilterUi()
            trackTabClick(
                businessName = getBusinessName(),
                pageType = getPageType(),
                tabItem = "综合"
            )
        }
        requireBinding().btnPrice.setOnSingleClickListener(interval = 500) {
            viewModel.orderBy = "2"
            // The button has already toggled its own state. First click means ascending "1",
            // second means descending "2". If neither flag is set, orderType stays as it was.
            if (requireBinding().btnPrice.isSortStatusClick) {
                //点击了第一次
                viewModel.orderType = "1"
            } else if (requireBinding().btnPrice.isSortStatusClick.not() && requireBinding().btnPrice.isSortStatusClickAgain) {
                //点击了第二次
                viewModel.orderType = "2"
            }
            viewModel.refresh()

            trackTabClick(
                businessName = getBusinessName(),
                pageType = getPageType(),
                tabItem = "价格" + (if (requireBinding().btnPrice.isSortStatusClick) "升序" else "降序")
            )
        }

        requireBinding().btnFilter.setOnSingleClickListener(interval = 500) {
            //点击了筛选
            requireBinding().llFilter.isInvisible = !requireBinding().btnFilter.isChecked
            // Closing the panel keeps the typed prices in the view model without reloading. The
            // tracking event is delayed 200 ms.
            if (requireBinding().llFilter.isVisible.not()) {
                requireBinding().llFilter.postDelayed({
                    trackFilterButtonClick(
                        currentPage = "优惠列表",
                        entranceName = "优惠搜索列表"
                    )
                }, 200)
                viewModel.minPrice = requireBinding().etMinPrice.text?.toString() ?: ""
                viewModel.maxPrice = requireBinding().etMaxPrice.text?.toString() ?: ""
            }
        }

        requireBinding().etMinPrice.run {
            filters = arrayOf(DigitsLengthFilter(8))
        }
        requireBinding().etMaxPrice.run {
            filters = arrayOf(DigitsLengthFilter(8))
        }

        requireBinding().tvReset.setOnSingleClickListener(500) {
            viewModel.minPrice = ""
            viewModel.maxPrice = ""

            requireBinding().etMinPrice.setText("")
            requireBinding().etMaxPrice.setText("")

            // This is cleared before updateFilterUi so that, with both prices empty, the filter
            // button ends up unchecked.
            viewModel.submitting.value = false
            updateFilterUi()
            viewModel.refresh()
        }

        requireBinding().tvDoFilter.setOnSingleClickListener(500) {
            //点击了确定
            viewModel.minPrice = requireBinding().etMinPrice.text?.toString() ?: ""
            viewModel.maxPrice = requireBinding().etMaxPrice.text?.toString() ?: ""
            // This is set before updateFilterUi so the button stays checked even with empty
            // prices, and the fields are rewritten from the view model.
            viewModel.submitting.value = true
            updateFilterUi()
            viewModel.refresh()
        }
        requireBinding().viewShadow.setOnSingleClickListener(500) {
            //点击了筛选蒙层
            requireBinding().llFilter.isInvisible = true
            requireBinding().btnFilter.isChecked = false
            trackFilterButtonClose(
                currentPage = "优惠列表",
                returnAction = "蒙层关闭",
                returnEntrance = "优惠搜索列表"
            )
        }
        requireBinding().tvGoCart.setOnSingleClickListener(500) {
            trackCartEntryExposure(
                businessName = DataBusinessType.GOODS.value,
                currentPage = "优惠列表",
                functionClick = "购物车"
            )
            ShoppingCartFragment.navigate(navController)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are copied into the view model on every creation, including recreation after a
        // configuration change.
        viewModel.setVendorId(args.vendorId)
        viewModel.promotionType = args.promotionType
        viewModel.setPromotionId(args.promotionId)
        viewModel.setFromHomePage(args.fromHomePage)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from another page recomputes the discount.
        viewModel.computeDiscount()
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
        // Only "5" and "2" change the sort buttons. Any other value leaves them as they are.
        when (viewModel.orderBy) {
            "5" /* 综合 */ -> {
                requireBinding().btnIntegrate.isChecked = true
                requireBinding().btnPrice.deselect()
            }

            "2" -> {
                requireBinding().btnIntegrate.isChecked = false

                // orderType is consulted only for price sorting. Values other than "1" and "2"
                // leave btnPrice untouched.
                when (viewModel.orderType) {
                    "2" -> {
                        requireBinding().btnPrice.selectDescending()
                    }

                    "1" -> {
                        requireBinding().btnPrice.selectAscending(false)
                    }
                }
            }
        }

        // Example: min "", max "" and not submitted gives unchecked. Any price text, or a
        // submitted filter, gives checked.
        requireBinding().btnFilter.isChecked = !(viewModel.minPrice.isEmpty() &&
                viewModel.maxPrice.isEmpty() &&
                !viewModel.submitting.value)

        // The fields are overwritten only after a submit. Otherwise they keep whatever was typed.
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
            // A null controller makes this a no-op.
            controller?.let {
                NavigationHelper.navigateSafely(
                    it,
                    PromotionDirections.toSearchFullReductionGoodsList(vendorId, promotionType, promotionId, fromHomePage)
                )
            }
        }
    }
}
