/*
 * Shows one vendor's goods for a single goods class in a two-column staggered grid, with a
 * horizontal coupon strip and four sort tabs above it. newInstance packs the vendor id, class and
 * default order into the arguments, which onCreate copies into StoreGoodsViewModel before any view
 * exists. restoreState then wires the lists and tabs. Each tab tap writes orderBy and orderType on
 * the view model, restyles the tabs and calls loadInitialData, which asks the view model to
 * refresh. Goods, coupons and loading state come back through observed LiveData, and taps on goods
 * or coupons navigate and send analytics events.
 */
package promotion

import app.data.ListModel
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixsalio.android.consumer.R
import app.AppConfig
import app.analytics.trackProductClick
import app.analytics.trackPromotionCardClick
import app.base.TrackedPageFragment
import app.base.bindListState
import app.data.UiModel
import app.databinding.FragmentGoodsListBinding
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import kotlinx.coroutines.launch

/**
 * The binding type and view model type given here are what requireBinding and viewModel return
 * throughout this class.
 */
class VendorGoodsListFragment :
    TrackedPageFragment<FragmentGoodsListBinding, StoreGoodsViewModel>() {

    val titleColor: Int = ContextCompat.getColor(AppConfig.appContext, R.color.text_main)

    override val layoutId: Int = R.layout.app_fragment_store_goods_list

    /**
     * The view model is scoped to this fragment, so sort state and the cached refresh-layout
     * height stay in place while the view is recreated.
     */
    private val storeGoodsViewModel: StoreGoodsViewModel by viewModels()

    override val viewModel: StoreGoodsViewModel get() = storeGoodsViewModel

    companion object {
        /**
         * The three argument keys written here must match the keys onCreate reads.
         */
        fun newInstance(
            vendorId: String,
            classEntity: StoreGoodClassEntity,
            orderBy: String,
        ): VendorGoodsListFragment = VendorGoodsListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("TAG_GOOD_CLASS_ENTITY", classEntity)
                putString("TAG_VENDOR_ID", vendorId)
                putString("TAG_DEFAULT_ORDER_TYPE", orderBy)
            }
        }
    }

    /**
     * This adapter is created lazily on first use, which is in setupGoodsList. It is built with
     * viewModel.itemWidth, so the view model must already be reachable by then.
     */
    private val goodsAdapter: ListGoodsAdapter by lazy {
        ListGoodsAdapter(viewModel.itemWidth).apply {
            // Paging is driven by the adapter's load-more module, which calls viewModel.loadData.
            // Results come back through the goodsList observer set up in initData.
            loadMoreModule.setOnLoadMoreListener {
                viewModel.loadData()
            }
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                GoodsDetailFragment.navigate(navController, item.vendorSpuId, null)

                // Analytics positions are 1-based. The first grid cell, adapter position 0, is
                // reported as position 1.
                trackProductClick(
                    business = businessName,
                    pageType = pageType,
                    productId = item.vendorSpuId,
                    productTitle = item.name,
                    vendorId = item.vendorId,
                    vendorName = item.vendorName,
                    position = position + 1
                )
            }
        }
    }

    /**
     * Only taps on the btnToUse child view are handled. Any other child click inside a coupon item
     * is ignored.
     */
    val couponAdapter: CouponAdapter by lazy {
        CouponAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.btnToUse) {
                    val item = getItem(position)
                    // A receivable coupon is claimed in the lifecycle scope. Only when
                    // receiveCoupon returns true is the item marked as not receivable and its row
                    // redrawn, so a failed claim leaves the button as it was.
                    if (item.receivable) {
                        lifecycleScope.launch {
                            if (viewModel.receiveCoupon(item.id)) {
                                item.receivable = false
                                adapter.notifyItemChanged(position)
                            }
                        }
                    } else {
                        // A coupon that is already claimed opens the list of goods that coupon
                        // applies to, passing the vendor, the fixed type "3" and the coupon id.
                        val itemId = item.id
                        FullReductionAndCouponGoodsListFragment.show(
                            navController,
                            item.vendorId,
                            "3",
                            itemId,
                            false
                        )
                    }

                    // Tracking fires on every tap of btnToUse, before the claim result is known.
                    trackPromotionCardClick(
                        businessName,
                        pageType,
                        item.vendorId,
                        item.vendorName,
                        null,
                        null,
                        "优惠券",
                        item.id,
                        "${item.rangeStr} ${item.conditionStr} ${item.discountStr}"
                    )
                }
            }
        }
    }

    override val businessName: CharSequence get() {
        return DataBusinessType.GOODS.value
    }

    override val pageType: CharSequence get() {
        return "商品列表"
    }

    /**
     * Runs after the view exists. Both lists are configured before the tab listeners are set, and
     * the final updateTabStyles call shows the order that onCreate chose.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        setupGoodsList()
        setupCouponList()
        updateRefreshLayoutHeight()

        requireBinding().tvTabHot.setOnClickListener {
            viewModel.apply {
                orderBy = "1"
                orderType = null
            }
            updateTabStyles()
            loadInitialData()
        }

        requireBinding().tvTabNew.setOnClickListener {
            viewModel.apply {
                orderBy = "4"
                orderType = null
            }
            updateTabStyles()
            loadInitialData()
        }

        requireBinding().tvTabSales.setOnClickListener {
            viewModel.apply {
                orderBy = "3"
                orderType = null
            }
            updateTabStyles()
            loadInitialData()
        }

        // The price tab cycles its direction. From any other tab, the first tap sets orderBy "7"
        // and orderType "2". Further taps flip orderType, going "2" to "1" to "2".
        requireBinding().tvTabPrice.setOnClickListener {
            if (viewModel.orderBy != "7") {
                viewModel.apply {
                    orderBy = "7"
                    orderType = "2"
                }
            } else {
                viewModel.apply {
                    orderType = if (orderType == "1") {
                        "2"
                    } else {
                        "1"
                    }
                }
            }
            updateTabStyles()
            loadInitialData()
        }

        updateTabStyles()
    }

    private fun setupCouponList() {
        requireBinding().rvCoupons.apply {
            // With item animations turned off, notifyItemChanged after a claim redraws the coupon
            // row in place without a change animation.
            itemAnimator = null
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = couponAdapter
            // onJump belongs to the coupon RecyclerView type. It opens the full coupon list for
            // the current vendor.
            onJump = {
                navController?.navigate(VendorPromotionFragmentDirections.actionToVendorCouponListFragment(viewModel.vendorId))
            }
        }
    }

    private fun setupGoodsList() {
        requireBinding().refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener {
                loadInitialData()
            }
        }

        requireBinding().rvGoods.apply {
            // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
            // between spans to fill gaps.
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            setClipToPadding(false)
            addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Each item gets 5dp on every side, but only while it has an adapter position
                    // and the adapter holds data. With density 2.0, for example, 5dp becomes 10px,
                    // so the space between two neighbouring cells is 20px.
                    if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION
                        && goodsAdapter.data.isNotEmpty()
                    ) {
                        val metrics = AppConfig.appContext.resources.displayMetrics
                        outRect.set(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics).toInt()
                        )
                    }
                }
            })
            adapter = goodsAdapter
            // Dragging the grid dims the parent's floating button and going idle shows it again
            // after a delay. Nothing happens when the parent is not a VendorGoodsFragment.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            (parentFragment as? VendorGoodsFragment)?.dimFloatingButton()
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            (parentFragment as? VendorGoodsFragment)?.showFloatingButtonDelayed()
                        }

                        else -> {
                            // ignore SCROLL_STATE_SETTLING
                        }
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the view model keeps its own defaults. Any default order other than
        // "4", including a missing one, falls back to orderBy "1".
        arguments?.let {
            viewModel.vendorId = it.getString("TAG_VENDOR_ID", "")
            // This cast throws if the class entity is missing, so the fragment must be created
            // through newInstance.
            viewModel.goodsClass = it.get(
                "TAG_GOOD_CLASS_ENTITY"
            ) as StoreGoodClassEntity

            if (it.getString("TAG_DEFAULT_ORDER_TYPE") == "4") {
                viewModel.apply {
                    orderBy = "4"
                    orderType = null
                }
            } else {
                viewModel.apply {
                    orderBy = "1"
                    orderType = null
                }
            }
        }
    }

    /**
     * Every tab is restyled from view model state on each call. The tab whose code matches orderBy
     * gets bold text and its underline, and all other tabs go plain with no underline.
     */
    private fun updateTabStyles() {
        requireBinding().tvTabHot.setTypeface(
            if (viewModel.orderBy == "1") Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
        )
        requireBinding().tvTabNew.setTypeface(
            if (viewModel.orderBy == "4") Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
        )
        requireBinding().tvTabSales.setTypeface(
            if (viewModel.orderBy == "3") Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
        )
        requireBinding().tvTabPrice.setTypeface(
            if (viewModel.orderBy == "7") Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
        )

        requireBinding().lineUnderTvRecommend.visibility =
            if (viewModel.orderBy == "1") View.VISIBLE else View.GONE
        requireBinding().lineUnderTvNewProduct.visibility =
            if (viewModel.orderBy == "4") View.VISIBLE else View.GONE
        requireBinding().lineUnderTvSales.visibility =
            if (viewModel.orderBy == "3") View.VISIBLE else View.GONE
        requireBinding().lineUnderTvPrice.visibility =
            if (viewModel.orderBy == "7") View.VISIBLE else View.GONE

        // The sort arrows show the direction. For "2" the up arrow is dark and the down arrow
        // light, for "1" this is reversed, and when there is no orderType, as on the non-price
        // tabs, both arrows are dark.
        when (viewModel.orderType) {
            "2" -> {
                requireBinding().ivSortUp.imageTintList =
                    ColorStateList.valueOf(0xFF333333.toInt())
                requireBinding().ivSortDown.imageTintList =
                    ColorStateList.valueOf(0xFFEEEEEE.toInt())
            }

            "1" -> {
                requireBinding().ivSortUp.imageTintList =
                    ColorStateList.valueOf(0xFFEEEEEE.toInt())
                requireBinding().ivSortDown.imageTintList =
                    ColorStateList.valueOf(0xFF333333.toInt())
            }

            else -> {
                requireBinding().ivSortUp.imageTintList =
                    ColorStateList.valueOf(0xFF333333.toInt())
                requireBinding().ivSortDown.imageTintList =
                    ColorStateList.valueOf(0xFF333333.toInt())
            }
        }
    }

    // 统一处理初始化加载逻辑（下拉刷新、Tab切换、错误重试）
    override fun loadInitialData() {
        viewModel.refresh()
    }

    /**
     * The observer added here is the only consumer of goodsList in this class. Both first loads
     * and paging results reach the adapter through showGoodsResult.
     */
    override fun initData() {
        // Observed with the fragment lifecycle rather than the view's, so showGoodsResult reads
        // binding to cope with updates that arrive while no view exists.
        viewModel.goodsList.observe(this) { uiModel ->
            showGoodsResult(uiModel)
        }
    }

    /**
     * Once a height has been computed, selectedIndex caches it in the view model, so a recreated
     * view reuses it right away instead of measuring again.
     */
    private fun updateRefreshLayoutHeight() {
        if (viewModel.selectedIndex > 0) {
            requireBinding().refreshLayout.layoutParams = requireBinding().refreshLayout.layoutParams.apply {
                height = viewModel.selectedIndex
            }
        } else {
            // the height can only be measured once the views are laid out
            requireBinding().root.post {
                // The height is statusBarView's height minus llNavBar's height. For example, 300px
                // minus 100px gives 200px, which is stored and then applied to the refresh layout.
                viewModel.selectedIndex = requireBinding().statusBarView.height - requireBinding().llNavBar.height
                requireBinding().refreshLayout.layoutParams = requireBinding().refreshLayout.layoutParams.apply {
                    height = viewModel.selectedIndex
                }
            }
        }
    }

    // 监听刷新状态和优惠券变化
    override fun onFragmentReady() {
        // This observer keeps the pull-to-refresh spinner in step with loading state, whether the
        // load came from a swipe, a tab tap or a retry.
        viewModel.loadingState.observe(viewLifecycleOwner) { isRefreshing ->
            requireBinding().refreshLayout.isRefreshing = isRefreshing
        }

        viewModel.coupons.observe(viewLifecycleOwner) { uiModel ->
            if (uiModel.isSuccess() && uiModel.tryConsume()) {
                uiModel.data?.let {
                    if (it.isNotEmpty()) {
                        // The strip shows at most the first five coupons. For example, with eight
                        // coupons, five are shown.
                        couponAdapter.setNewData(
                            it.take(5).toMutableList()
                        )
                    }
                }
            }

            // Visibility uses the size of uiModel.data even when that data was not applied above,
            // so a model that carries data but is not applied can still show the strip.
            updateCouponVisibility(uiModel.data?.size ?: 0)
        }
    }

    private fun updateCouponVisibility(items: Int) {
        if (items > 0) {
            requireBinding().flCouponContainer.visibility = View.VISIBLE
        } else {
            requireBinding().flCouponContainer.visibility = View.GONE
        }
        // Dragging on the strip is enabled only when the full coupon list has more than five
        // entries, which is more than the strip shows. With eight coupons it becomes draggable,
        // and with exactly five it does not.
        requireBinding().rvCoupons.draggable = items > 5
    }

    private fun showGoodsResult(uiModel: UiModel<ListModel<ListGoodsEntity>>) {
        // The nullable binding is passed here because this runs from a fragment-lifecycle observer
        // and can be called while no view exists. The retry action reruns the same refresh used by
        // the tabs and the swipe.
        uiModel.bindListState(
            layout = binding?.refreshLayout,
            view = binding?.rvGoods,
            adapter = goodsAdapter,
            clickRetryListener = {
                loadInitialData()
            },
            emptyImage = R.drawable.ic_empty_goods,
            emptyString = "抱歉，没有找到相关商品"
        )
    }

    fun scrollGoodsToTop() {
        // Without a view this does nothing, so the parent can call it at any time without hitting
        // requireBinding's failure.
        if (!isViewReady) return
        requireBinding().rvGoods.scrollToPosition(0)
    }
}
