/*
 * Shows the goods that belong to one vendor promotion as a paged list, with a header for the
 * promotion rule, a sort bar (综合 or 价格) and a price-range filter panel. Navigation arguments are
 * copied into PromotionDetailViewModel in onCreate. restoreState then wires the binding, back
 * handling, list and buttons, and loadInitialData fetches the rule and the first page. LiveData
 * observers fill the header and the list, and every sort or filter change writes to the view model
 * before calling refresh. The view model's loadState flag, set by the filter button and cleared by
 * back, the divider and both panel actions, tracks whether the filter panel is open.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import promotion.GoodsItemDecoration
import app.analytics.trackProductClick
import app.analytics.trackPromotionCardClick
import app.analytics.trackTabClick
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PageTrackingFragment
import app.base.bindListState
import app.common.DialogHelper
import app.data.ListModel
import androidx.lifecycle.lifecycleScope
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.data.UiModel
import app.data.observeUnconsumed
import app.databinding.OrderListBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import app.promotion.FullReductionAndCouponGoodsListFragmentArgs
import app.promotion.PromotionDetailViewModel
import app.promotion.PromotionGoodsAdapter
import app.spec.GoodsSpecDialog
import app.util.DigitsLengthFilter
import app.util.ToastUtils
import app.util.NavigationHelper
import app.util.clickWithTrigger

class FullReductionAndCouponGoodsListFragment :
    PageTrackingFragment<OrderListBinding, PromotionDetailViewModel>() {

    companion object {
        /**
         * Does nothing when navController is null; otherwise the four values become the navigation
         * arguments that onCreate reads back.
         */
        fun show(
            navController: NavController?,
            vendorId: String,
            promotionType: String,
            promotionId: String,
            selected: Boolean
        ) {
            navController?.let { NavigationHelper.navigateSafely(it,
                NavGraphActions.factory.fullReductionAndCouponGoodsList(
                    vendorId,
                    promotionType,
                    promotionId,
                    selected
                )
            ) }
        }
    }

    override val viewModel by viewModels<PromotionDetailViewModel>()

    private val navArgs by navArgs<FullReductionAndCouponGoodsListFragmentArgs>()

    override val layoutId: Int = R.layout.app_fragment_full_reduction_and_coupon_goods_list

    /**
     * Inflated once, with the list as parent for layout params only (attach is false); the adapter
     * adds it as a header, and the rule observer writes its texts.
     */
    private val headerView by lazy {
        layoutInflater.inflate(
            R.layout.full_reduction_goods_list_header,
            requireBinding().recyclerView,
            false
        )
    }

    private val adapter by lazy {
        // Lazy, so it reads viewModel.promotionType only on first use, which comes after onCreate
        // has copied the navigation arguments.
        PromotionGoodsAdapter(promotionType = viewModel.promotionType).apply {
            addHeaderView(headerView)
            // Each load-more request asks the view model for the next page; results come back
            // through goodsPageLiveData and bindListState.
            loadMoreModule.setOnLoadMoreListener {
                viewModel.loadData()
            }
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                GoodsDetailFragment.navigate(navController, item.vendorSpuId, null, null)
                // The rank sent is 1-based, so the row at position 0 is reported as 1.
                trackProductClick(
                    businessName,
                    pageType,
                    item.vendorSpuId,
                    item.name,
                    item.vendorId,
                    item.vendorName,
                    position + 1
                )
                trackPromotionCardClick(
                    businessName,
                    pageType,
                    item.vendorId,
                    item.vendorName,
                    item.vendorSpuId,
                    item.name,
                    viewModel.promotionTypeName,
                    viewModel.promotionId
                )
            }
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.ivAdd -> {
                        val item = getItem(position)
                        // Items whose label is "2" only show a toast and never open the spec
                        // picker.
                        if (item.label == "2") {
                            ToastUtils.show("虚拟商品不支持加入购物车")
                            return@setOnItemChildClickListener
                        }
                        // The spec dialog is built inside a coroutine, and show is skipped when
                        // loadSpecDialog returns null.
                        launchInScope {
                            cartHelper.loadSpecDialog(
                                this@FullReductionAndCouponGoodsListFragment,
                                viewModel,
                                item.vendorSpuId,
                                // The picker's one button (确定) answers through buyNowForLogin.
                                buyNowForLogin = { sku, count, _, dialog ->
                                    if (sku != null) viewModel.addToCart(dialog, sku.vendorSkuId, count, cartHelper.leaveMsgList)
                                }
                            )?.show(childFragmentManager)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept for the fragment's life so its leaveMsgList stays available to the picker's callback.
     */
    private val cartHelper = GoodsSpecDialog()

    override val businessName: CharSequence
        get() = DataBusinessType.GOODS.value

    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun onFragmentReady() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            updateRefreshing(it)
        }
        // Runs only for values not yet consumed; failures and null data leave the header
        // unchanged.
        viewModel.fullReductionLiveData.observeUnconsumed(viewLifecycleOwner) { uiModel ->
            if (uiModel.isSuccess()) {
                uiModel.data?.let { data ->
                    headerView.findViewById<TextView>(R.id.fullReductionText).text =
                        data.ruleSimple
                    headerView.findViewById<TextView>(R.id.fullReductionTimeText).text =
                        "有效期：${data.timeRangeStr}"
                    // Only promotion type "2" keeps the rule label, and tapping it opens the rule
                    // dialog with the same data; every other type hides it.
                    if (viewModel.promotionType != "2") {
                        headerView.findViewById<TextView>(R.id.tv_label_rule).visibility = View.GONE
                    } else {
                        headerView.findViewById<View>(R.id.tv_label_rule)
                            .clickWithTrigger {
                                DialogHelper.fullReductionDialog(this, data).show(childFragmentManager)
                            }
                    }
                }
            }
        }
    }

    override fun initData() {
        viewModel.goodsPageLiveData.observe(this) { uiModel ->
            bindListState(uiModel)
        }
    }

    /**
     * The rule request and the first page are sent together; each answer arrives through its own
     * LiveData.
     */
    override fun loadInitialData() {
        viewModel.requestFullReductionRule()
        viewModel.refresh()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        // While the filter panel is open, back only closes it; a second back leaves the screen.
        setOnBackPressed {
            if (viewModel.loadState.value == true) {
                viewModel.loadState.value = false
                updateFilterAndSortState()
            } else {
                navController?.popBackStack()
            }
        }
        setupRecyclerView()
        updateFilterAndSortState()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireBinding().hintText.clickWithTrigger {
            SearchFullReductionAndCouponGoodsListFragment.navigateToList(
                navController,
                viewModel.vendorId,
                viewModel.promotionType,
                viewModel.promotionId,
                viewModel.selected
            )
        }
        requireBinding().integrateSortButton.clickWithTrigger {
            // Tapping 综合 when it is already active does not reload, but still refreshes the bar
            // and is tracked.
            if (viewModel.orderBy != "5") {
                viewModel.orderBy = "5"
                viewModel.refresh()
            }
            updateFilterAndSortState()
            trackTabClick(businessName, pageType, "综合")
        }
        requireBinding().priceSortButton.clickWithTrigger {
            // The first tap on 价格 always starts at orderType "2"; later taps switch between "1"
            // and "2", for example "2" → "1" → "2", and each tap reloads.
            if (viewModel.orderBy != "2") {
                viewModel.orderBy = "2"
                viewModel.orderType = "2"
            } else if (viewModel.orderType == "1") {
                viewModel.orderType = "2"
            } else {
                viewModel.orderType = "1"
            }
            viewModel.refresh()
            updateFilterAndSortState()
            trackTabClick(businessName, pageType, "价格")
        }
        requireBinding().filterSortButton.clickWithTrigger {
            // Opens the panel without reloading; the list is only refreshed when the panel is
            // applied or reset.
            viewModel.loadState.value = true
            updateFilterAndSortState()
            // The scroll waits 100 ms in the view lifecycle scope, so it is cancelled if the view
            // is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(100)
                scrollTo(0)
            }
        }
        // priceInput holds minPrice and searchInput holds maxPrice, and both get the same filter.
        requireBinding().priceInput.filters = arrayOf(DigitsLengthFilter(8))
        requireBinding().searchInput.filters = arrayOf(DigitsLengthFilter(8))
        // Clears both bounds and both inputs, closes the panel and reloads the unfiltered list.
        requireBinding().sortPriceText.clickWithTrigger {
            viewModel.minPrice = ""
            viewModel.maxPrice = ""
            requireBinding().priceInput.setText("")
            requireBinding().searchInput.setText("")
            viewModel.loadState.value = false
            updateFilterAndSortState()
            viewModel.refresh()
        }
        requireBinding().emptyView.clickWithTrigger {
            // Applies whatever is typed as the price bounds, with a null text becoming "", then
            // closes the panel and reloads.
            viewModel.minPrice = requireBinding().priceInput.text?.toString() ?: ""
            viewModel.maxPrice = requireBinding().searchInput.text?.toString() ?: ""
            viewModel.loadState.value = false
            updateFilterAndSortState()
            viewModel.refresh()
        }
        // Closes the panel without applying the typed bounds; the next opening puts the stored
        // bounds back into the inputs.
        requireBinding().divider.clickWithTrigger {
            viewModel.loadState.value = false
            updateFilterAndSortState()
        }
        requireBinding().sortNameText.clickWithTrigger {
            CartFragment.navigateToCart(navController)
        }
    }

    private fun scrollTo(position: Int) {
        val layoutManager = requireBinding().recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // With an offset of 0 the target row is aligned to the top edge, whereas
            // scrollToPosition only makes it visible.
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            requireBinding().recyclerView.scrollToPosition(position)
        }
    }

    private fun setupRecyclerView() {
        requireBinding().refreshLayout.setColorSchemeResources(R.color.color_FF2C2C)
        requireBinding().refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        requireBinding().recyclerView.run {
            addItemDecoration(GoodsItemDecoration())
            layoutManager = LinearLayoutManager(context)
            adapter = this@FullReductionAndCouponGoodsListFragment.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is first used, because its lazy initializer reads
        // promotionType.
        viewModel.vendorId = navArgs.vendorId
        viewModel.promotionType = navArgs.promotionType
        viewModel.promotionId = navArgs.promotionId
        viewModel.selected = navArgs.fromHomePage
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, so returning from another screen recalculates the amount.
        viewModel.computeDiscountAmount()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to keep it from holding the
        // destroyed RecyclerView.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    private fun updateFilterAndSortState() {
        // Any orderBy other than "5" or "2" leaves both sort buttons as they are.
        when (viewModel.orderBy) {
            // 综合
            "5" -> {
                requireBinding().integrateSortButton.checked = true
                requireBinding().priceSortButton.deselect()
            }
            // 价格
            "2" -> {
                requireBinding().integrateSortButton.checked = false
                when (viewModel.orderType) {
                    "2" -> requireBinding().priceSortButton.selectSort(false)
                    "1" -> requireBinding().priceSortButton.selectSort(true)
                }
            }
        }
        // The filter button stays checked while any bound is set or the panel is open; for example
        // minPrice "10" with the panel closed still checks it.
        requireBinding().filterSortButton.checked =
            viewModel.minPrice.isNotEmpty() || viewModel.maxPrice.isNotEmpty() || viewModel.loadState.value!!
        // Refilling the inputs from the view model while the panel is open drops edits that were
        // closed away without applying.
        if (viewModel.loadState.value == true) {
            requireBinding().priceInput.setText(viewModel.minPrice)
            requireBinding().searchInput.setText(viewModel.maxPrice)
        }
    }

    private fun bindListState(uiModel: UiModel<ListModel<GoodsEntity>>) {
        // Passes refreshLayout and recyclerView as nullable bindings, so a call that arrives after
        // the view is gone does not need requireBinding.
        uiModel.bindListState(
            layout = binding?.refreshLayout,
            view = binding?.recyclerView,
            adapter = adapter,
            clickRetryListener = this::retryLoad,
            emptyImage = R.drawable.ic_empty_goods,
            emptyString = "抱歉，没有找到相关商品"
        )
    }

    /**
     * The tapped view is ignored, and a retry always reloads from the first page.
     */
    private fun retryLoad(view: View) {
        viewModel.refresh()
    }

    private fun updateRefreshing(refreshing: Boolean) {
        requireBinding().refreshLayout.isRefreshing = refreshing
    }
}
