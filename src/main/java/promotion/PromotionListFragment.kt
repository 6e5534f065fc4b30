/*
 * Shows a vendor's promotions in one of two lists, and keeps a set of full-reduction rule tabs in
 * step with scrolling. The plain list (recyclerView with promotionAdapter) and the two-column
 * draggableList (headerAdapter) both get their pages from resultLiveData through
 * onPromotionListChanged, which picks a list from viewModel.loading and viewModel.stage. The
 * draggableList carries headerView, which holds a nested list (stickyAdapter), the rule labels and
 * one KDTabLayout; a second, pinned KDTabLayout in the binding is shown or hidden by
 * updateTabVisibility as the header scrolls, with scrollX copied between the two. onCreate must
 * hand the arguments to the view model before loading starts; scroll and tab positions are saved
 * in onPause and reapplied in restoreState.
 */
package promotion

import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppConfig
import app.base.TrackedPageFragment
import app.base.bindListState
import app.analytics.trackLabelClick
import app.analytics.trackProductClick
import app.analytics.trackPromotionCardClick
import app.common.DialogHelper
import app.data.ListModel
import app.data.UiModel
import app.databinding.TabRefreshBinding
import app.tabs.DecelerateIndicatorBuilder
import app.tabs.TabContentAdapter
import app.tabs.TabIndicator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity.DiscountGoods
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity.Footer
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity.FullReductionGoods
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity.SeckillGoods
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity.TeamGoods
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.list.PromotionLimitDiscountsFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab

/**
 * businessName and pageType are passed as the first two arguments of every tracking call in this
 * class.
 */
class PromotionListFragment :
    TrackedPageFragment<TabRefreshBinding, PromotionViewModel>() {
    companion object {
        /**
         * @param vendorId 供应商ID
         * @param classEntity 类别标签实体
         */
        fun newInstance(
            vendorId: String,
            classEntity: StoreGoodClassEntity
        ) = PromotionListFragment().apply {
            // Both keys are read back in onCreate; a missing vendor id becomes an empty string
            // there.
            arguments = Bundle().apply {
                putParcelable("TAG_GOOD_CLASS_ENTITY", classEntity)
                putString("TAG_VENDOR_ID", vendorId)
            }
        }
    }

    /**
     * Scoped to this fragment, so the saved scroll values and pendingScrollDy outlive a destroyed
     * and recreated view.
     */
    override val viewModel: PromotionViewModel by viewModels()

    /**
     * 活动适配器
     */
    @Suppress("MoveLambdaOutsideParentheses")
    private val promotionAdapter = PromotionActivityAdapter().apply {
        // Loads the next page for the plain list through the same viewModel.loadData used by the
        // header adapter.
        loadMoreModule.setOnLoadMoreListener {
            reloadPromotions()
        }
        // Passes the adapter itself so onPromotionItemClick reads the item from the list that was
        // tapped.
        setOnItemClickListener { adapter, view, position ->
            onPromotionItemClick(this, adapter, view, position)
        }
    }

    /**
     * 活动适配器
     */
    @Suppress("MoveLambdaOutsideParentheses")
    private val stickyAdapter = PromotionActivityAdapter().apply {
        // Paging is off because the whole activityList is set in one call in
        // onPromotionListChanged.
        loadMoreModule.isEnableLoadMore = false
        setOnItemClickListener { adapter, view, position ->
            onSecondaryItemClick(this, adapter, view, position)
        }
    }

    /**
     * 挂载的头部View
     */
    @Suppress("ObjectLiteralToLambda", "MoveLambdaOutsideParentheses")
    private val headerView by lazy {
        // Inflated with draggableList as parent only for layout params (attachToRoot false);
        // addHeaderView in headerAdapter attaches it. Because it needs the binding, the first
        // access must come after the view exists.
        layoutInflater.inflate(R.layout.view_full_reduction_header, requireBinding().draggableList, false)
            .apply {
                val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                // Keeps a single HeaderViewDecoration on the nested list even if the inflated
                // layout already carries one.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(HeaderViewDecoration())
                }
                recyclerView.adapter = stickyAdapter
            }
    }

    /**
     * 满减商品适配器
     */
    @Suppress("ObjectLiteralToLambda")
    private val headerAdapter by lazy {
        // headerWithEmptyEnable keeps headerView, with its tabs and rule labels, on screen when
        // the goods list is empty.
        FullReductionAdapter(viewModel.itemWidth).apply {
            headerWithEmptyEnable = true
            addHeaderView(headerView)
            loadMoreModule.setOnLoadMoreListener {
                viewModel.loadData()
            }
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) as FullReductionGoods
                GoodsDetailFragment.navigate(findNavController(), item.vendorSpuId, null)
                // position + 1 reports a 1-based rank, so the first card is sent as 1.
                trackProductClick(
                    businessName,
                    pageType,
                    item.vendorSpuId,
                    item.name,
                    item.vendorId,
                    item.vendorName,
                    position + 1
                )
                // The card event also carries the rule selected at click time, so it changes with
                // the tabs.
                trackPromotionCardClick(
                    businessName,
                    pageType,
                    item.vendorId,
                    item.vendorName,
                    item.vendorSpuId,
                    item.name,
                    "满减",
                    viewModel.selectedRule.id,
                    viewModel.selectedRule.name,
                )
            }
        }
    }

    override val layoutId
        get() = R.layout.app_fragment_store_goods_promotion_list

    override fun initData() {
        // Observed with the fragment as owner, so results and ticks still arrive while the view is
        // being recreated; the result handler reads the binding through nullable access.
        viewModel.resultLiveData.observe(this) { success -> onPromotionListChanged(success) }
        viewModel.countdownLiveData.observe(this) { time -> updateRemainingTimes(time) }
    }

    override fun onFragmentReady() {
        viewModel.loadingController.observe(viewLifecycleOwner, ::onRefreshingChanged)
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    /**
     * Order matters: adapters are attached first, which inflates headerView through the lazy
     * headerAdapter. The tabs are then built on both tab layouts, and the scroll restore is posted
     * so it runs after the list has been laid out.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        setupRecyclerViews()
        refreshTabs()
        requireBinding().draggableList.post {
            scrollToSavedPosition()
        }
    }

    override val businessName: CharSequence
        get() = DataBusinessType.GOODS.value
    override val pageType: CharSequence
        get() = "商品列表"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing vendor id becomes an empty string, not null.
        viewModel.vendorId = arguments?.getString("TAG_VENDOR_ID") ?: ""
        // as? gives null when the argument is absent or of another type, and that null is passed
        // on unchanged.
        viewModel.onStoreClassChanged(arguments?.get("TAG_GOOD_CLASS_ENTITY") as? StoreGoodClassEntity)
    }

    override val navBarColor get() =
        ContextCompat.getColor(AppConfig.appContext, R.color.colorBackground)

    /**
     * 首个可见位置缓存
     */
    private val firstVisiblePositions = intArrayOf(0, 0)

    /**
     * 空列表重试
     * @param view 重试按钮
     */
    private fun onEmptyRetryClick(view: View?) {
        viewModel.refresh()
    }

    /**
     * 空列表重试
     * @param view 重试按钮
     */
    private fun onHeaderRetryClick(view: View?) {
        viewModel.refresh()
    }

    /**
     * 空列表重试
     * @param view 重试按钮
     */
    private fun onEmptyActionClick(view: View?) {
        viewModel.refresh()
    }

    /**
     * For each team, discount or seckill item in either list, the shown time is recomputed from
     * the unchanged remainingTime minus time; for example 3600 minus 10 gives 3590. Since
     * remainingTime is never lowered, the countdown moves only if time grows between ticks. The
     * payload lets the adapter rebind just the countdown, and Footer and full-reduction rows are
     * left alone.
     */
    private fun updateRemainingTimes(time: Int) {
        promotionAdapter.data.forEachIndexed { index, entity ->
            if (entity is TeamGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                promotionAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
            if (entity is DiscountGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                promotionAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
            if (entity is SeckillGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                promotionAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
        }
        stickyAdapter.data.forEachIndexed { index, entity ->
            if (entity is TeamGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                stickyAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
            if (entity is DiscountGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                stickyAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
            if (entity is SeckillGoods) {
                entity.remainingTimeAfterCompute = entity.remainingTime - time
                stickyAdapter.notifyItemChanged(
                    index,
                    PromotionActivityAdapter.REMAINING_TIME_PAYLOAD
                )
            }
        }
    }

    /**
     * Mirrors the view model's loading state onto the swipe-refresh spinner.
     */
    private fun onRefreshingChanged(s: Boolean) {
        requireBinding().refreshLayout.isRefreshing = s
    }

    /**
     * 滚动到保存的位置
     */
    private fun scrollToSavedPosition() {
        // The saved offset is negated back into the offset that onPause measured.
        with(requireBinding().draggableList.layoutManager as StaggeredGridLayoutManager) {
            scrollToPositionWithOffset(viewModel.savedScrollPosition, -viewModel.savedScrollOffset)
        }
    }

    /**
     * 重新加载活动列表
     */
    private fun reloadPromotions() {
        viewModel.loadData()
    }

    /**
     * 活动点击事件
     * @param adapter 适配器
     * @param view 视图
     * @param position 具体的内容位置
     */
    private fun onPromotionItemClick(
        itemAdapter: PromotionActivityAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // 跳转下一页
        val item = itemAdapter.getItem(position)
        // A Footer row opens the list screen for its promotionType with the vendor id and logs a
        // label click; any other type value does nothing.
        if (item is Footer) {
            when (item.promotionType) {
                "1" -> {
                    findNavController().navigate(VendorPromotionFragmentDirections.actionToPromotionTeamFragment(
                        viewModel.vendorId
                    ))
                    trackLabelClick(businessName, pageType, "查看更多")
                }
                "4" -> {
                    PromotionLimitDiscountsFragment.navigate(
                        findNavController(),
                        viewModel.vendorId
                    )
                    trackLabelClick(businessName, pageType, "查看更多")
                }
                "6" -> {
                    findNavController().navigate(VendorPromotionFragmentDirections.actionToPromotionSeckillFragment(
                        viewModel.vendorId
                    ))
                    trackLabelClick(businessName, pageType, "查看更多")
                }
            }
        } else if (item is DiscountGoods) {
            // Discount, team and seckill items all open goods detail the same way; rows of other
            // types are ignored.
            GoodsDetailFragment.navigate(
                findNavController(), item.vendorSpuId, null, null
            )
            trackProductClick(
                businessName,
                pageType,
                item.vendorSpuId,
                item.name,
                item.vendorId,
                item.vendorName,
                position + 1
            )
        } else if (item is TeamGoods) {
            GoodsDetailFragment.navigate(
                findNavController(), item.vendorSpuId, null, null
            )
            trackProductClick(
                businessName, pageType, item.vendorSpuId, item.name, item.vendorId, item.vendorName,
                position + 1
            )
        } else if (item is SeckillGoods) {
            GoodsDetailFragment.navigate(
                findNavController(), item.vendorSpuId, null, null
            )
            trackProductClick(
                businessName, pageType, item.vendorSpuId, item.name, item.vendorId, item.vendorName,
                position + 1
            )
        }
    }

    /**
     * Items in the nested header list share the main handling, but position, and so the tracked
     * rank, counts within that nested list.
     */
    private fun onSecondaryItemClick(
        itemAdapter: PromotionActivityAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // 跳转下一页
        onPromotionItemClick(itemAdapter, adapter, view, position)
    }

    /**
     * 刷新商品
     */
    private fun onRefreshGoods() {
        // Clears loading before refreshing, so a result that arrives while it is still false goes
        // through the stage branch and not the scroll-replay branch.
        viewModel.loading = false
        viewModel.refresh()
    }

    /**
     * 列表内容变换
     * @param data 列表结果
     */
    @Suppress("ObjectLiteralToLambda")
    private fun onPromotionListChanged(
        result: UiModel<out ListModel<out PromotionActivityListEntity>>
    ) {
        // The cast drops the out projection so the result can be passed to bindListState.
        @Suppress("UNCHECKED_CAST")
        val data = result as UiModel<ListModel<PromotionActivityListEntity>>
        if (data.isSuccess()) {
            // A success with null data returns without touching any list.
            val list = data.data ?: return
            // With loading set, the page goes to headerAdapter in draggableList and the scroll
            // gathered in onScrolled is replayed.
            if (viewModel.loading) {
                data.bindListState(binding?.refreshLayout, binding?.draggableList, headerAdapter,
                    { onEmptyRetryClick(it) }, R.drawable.shape_no_data, "暂无活动内容"
                )
                // pendingScrollDy is the dy summed in onScrolled. It is capped at the header tab's
                // top, so this scroll never moves past that tab. For example, 800 accumulated with
                // the tab top at 450 scrolls 450.
                var offset = viewModel.pendingScrollDy
                val headerTab = headerView.findViewById<View>(R.id.tab_layout)
                if (offset > headerTab.top) {
                    offset = headerTab.top
                }
                // Reset before scrolling, so the dy this scrollBy reports through onScrolled
                // starts the next total.
                viewModel.pendingScrollDy = 0
                binding?.draggableList?.scrollBy(0, offset)
            } else {
                // stage chooses the target list. Stages 1, 2, 3, 5 and 6 set loadingFlag false,
                // which makes refreshTabs return early; stage 4 and any other stage set it true.
                when (viewModel.stage) {
                    1, 2, 3, 5, 6 -> {
                        viewModel.loadingFlag.value = false
                        data.bindListState(binding?.refreshLayout,
                            binding?.recyclerView,
                            promotionAdapter,
                            { onEmptyActionClick(it) },
                            R.drawable.shape_no_data,
                            "暂无活动内容"
                        )
                    }
                    4 -> {
                        viewModel.loadingFlag.value = true
                        // 设置类别名称
                        val e = viewModel.selectedRule
                        // The header labels show the selected rule's ruleSimple and time range;
                        // the dialog below gets the same rule object e.
                        headerView.findViewById<TextView>(R.id.tvCategoryName).text =
                            e.ruleSimple
                        headerView.findViewById<TextView>(R.id.tvEffectiveDate).text =
                            "有效期：${e.timeRangeStr}"
                        // A new listener is set on every stage-4 result, so its debounce time
                        // starts again from zero with each one.
                        headerView.findViewById<View>(R.id.tv_label_rule).setOnClickListener(
                            object : View.OnClickListener {
                                // 上次点击时间，用于 500ms 防重复点击
                                private var lastClickTime = 0L

                                override fun onClick(v: View?) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // For example, clicks at 1000 and 1300 ms are 300 apart, so
                                    // the second is dropped; a click at 1600 is 600 after 1000 and
                                    // opens the dialog.
                                    if (currentTimeMillis - lastClickTime > 500L) {
                                        lastClickTime = currentTimeMillis
                                        val c = DialogHelper.fullReductionDialog(this@PromotionListFragment, e)
                                        c.show(childFragmentManager)
                                    }
                                }
                            })
                        data.bindListState(binding?.refreshLayout,
                            binding?.draggableList,
                            headerAdapter,
                            { onHeaderRetryClick(it) },
                            R.drawable.shape_no_data,
                            "暂无活动内容"
                        )
                        // Runs after binding, because the new items can change the header's bottom
                        // edge that the tab check measures.
                        updateTabVisibility()
                    }
                    else -> {
                        viewModel.loadingFlag.value = true
                    }
                }
                // 首页加载完成后刷新标签和头部活动列表
                if (!viewModel.loading && list.currentPage == 1 && viewModel.stage == 4) {
                    // Only the first page rebuilds the tabs and the nested header list; load-more
                    // pages leave them unchanged.
                    refreshTabs()
                    stickyAdapter.setList(viewModel.activityList)
                }
            }
        }
    }

    /**
     * 刷新tabs界面
     */
    private fun refreshTabs() {
        // Returns early while loadingFlag is false, so tabs are built only after stage 4 or an
        // unlisted stage set it true.
        if (!viewModel.loadingFlag.value!!) return
        // The pinned tab and the header tab are configured the same way so either can stand in for
        // the other.
        val d1 = requireBinding().tabLayout
        setupTabLayout(d1)

        val v = headerView.findViewById<KDTabLayout>(R.id.tab_layout)

        setupTabLayout(v)

        updateTabVisibility()
    }

    /**
     * 附加分类头部
     * @param headerTab 分类头部
     */
    private fun attachHeader(headerTab: View) {
        (parentFragment as? VendorGoodsFragment)?.attachTabLayout(headerTab)
        // Both tab layouts are registered with the refresh layout, and with the parent when it is
        // a VendorGoodsFragment, on every refreshTabs.
        requireBinding().refreshLayout.addKdTabLayout(headerTab)
    }

    private fun updateTabVisibility() {
        val binding = requireBinding()
        // With fewer than two rules the pinned tab is always hidden.
        if (viewModel.fullReductionRules.size < 2) {
            requireBinding().tabLayout.visibility = View.GONE
        } else {
            val headerTab = headerView.findViewById<KDTabLayout>(R.id.tab_layout)
            val l = requireBinding().draggableList.layoutManager as StaggeredGridLayoutManager
            // Only the first column's first visible position is used.
            l.findFirstVisibleItemPositions(firstVisiblePositions)
            val p = firstVisiblePositions[0]
            // Position 0 is headerView. While its bottom is lower than the header height, the
            // header's own tab is still on screen and the pinned one is hidden. For example, with
            // a header height of 198 px, a bottom at 400 hides the pinned tab and a bottom at 150
            // shows it. scrollX is copied only when visibility flips, so the strip keeps its
            // horizontal place.
            if (p == 0) {
                val v = l.findViewByPosition(0)
                // A header that is not laid out counts as bottom 0, which shows the pinned tab.
                val m = v?.bottom ?: 0
                if (m > getHeaderHeight()) {
                    if (requireBinding().tabLayout.visibility == View.VISIBLE) {
                        headerTab.scrollX = requireBinding().tabLayout.scrollX
                    }
                    requireBinding().tabLayout.visibility = View.GONE
                } else {
                    if (requireBinding().tabLayout.visibility == View.GONE) {
                        requireBinding().tabLayout.scrollX = headerTab.scrollX
                    }
                    requireBinding().tabLayout.visibility = View.VISIBLE
                }
            } else {
                requireBinding().tabLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop() {
        // Skipped when there is no view, since both lists come from the binding.
        if (isViewReady) {
            requireBinding().draggableList.scrollToPosition(0)
            requireBinding().recyclerView.scrollToPosition(0)
        }
    }

    /**
     * 设置Tab的适配器
     */
    private fun setupTabLayout(b: KDTabLayout) {
        // Attached before the visibility check, so a tab layout is registered even when it ends up
        // hidden.
        attachHeader(b)
        // A single applied rule hides the tab layout and skips building its content.
        if (viewModel.singleRuleApplied) {
            b.visibility = View.GONE
            return
        } else {
            b.visibility = View.VISIBLE
        }
        // Selects the tab at the index of the currently selected rule.
        b.setCurrentItem(viewModel.fullReductionRules.indexOf(viewModel.selectedRule), false)
        // 恢复保存的滚动位置
        if (viewModel.savedTabScrollX >= 0) {
            b.scrollX = viewModel.savedTabScrollX
            viewModel.savedTabScrollX = -1
        }
        b.tabMode = 0
        // Tabs are built from fullReductionRules by index, and the count is taken from the same
        // list.
        b.contentAdapter = object : TabContentAdapter() {
            override fun createIndicator(): TabIndicator? {
                return DecelerateIndicatorBuilder(b).apply {
                    mode = 1
                    indicatorHeight = 30f
                    indicatorRadius = 4f
                    indicatorWidth = 2F
                    indicatorColor = -469449
                }
            }

            override fun createTab(position: Int): KDTab? {
                val tab = KDColorMorphingTextTab(
                    App.context, viewModel.fullReductionRules[position].name
                )
                tab.selectedTextSize = 12f
                tab.normalTextSize = 12f
                tab.selectedTextColor = ContextCompat.getColor(
                    AppConfig.appContext, R.color.colorPrimary
                )
                tab.normalTextColor =
                    ContextCompat.getColor(AppConfig.appContext, R.color.colorBlack)
                tab.horizontalPadding = 15f
                tab.selectedBold = true
                // Each tab gets its own listener with a 500 ms debounce that selects that tab's
                // index.
                tab.setOnClickListener(
                    TabClickListener(500L, tab, this@PromotionListFragment, position)
                )
                return tab
            }

            override fun getCount(): Int {
                return viewModel.fullReductionRules.size
            }
        }
    }

    /**
     * 头部标签高度
     * @return 高度
     */
    private fun getHeaderHeight(): Int {
        // The separator's measured height plus 50 dp and 15 dp, each converted to pixels and
        // truncated. At density 3 with a 3 px separator this gives 3 + 150 + 45 = 198.
        return headerView.findViewById<View>(R.id.lineSeparator).height +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50F, AppConfig.appContext.resources
                        .displayMetrics
                ).toInt() +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15F,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
    }

    /**
     * 处理滚动状态
     */
    private fun handleScrollState(newState: Int) {
        // Idle shows the parent's floating button after a delay and dragging dims it. Settling is
        // ignored, and nothing happens when the parent is not a VendorGoodsFragment.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                (parentFragment as? VendorGoodsFragment)?.showFloatingButtonDelayed()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                (parentFragment as? VendorGoodsFragment)?.dimFloatingButton()
            }
        }
    }

    @Suppress("ObjectLiteralToLambda", "MoveLambdaOutsideParentheses")
    private fun setupRecyclerViews() {
        val binding = requireBinding()
        val swipe = requireBinding().refreshLayout
        swipe.apply {
            setColorSchemeResources(R.color.colorRed2)
            // 下拉刷新监听
            setOnRefreshListener { onRefreshGoods() }
        }
        requireBinding().draggableList.draggable = true
        // On a jump, moves to the next rule (current index + 1). When one exists, the list scrolls
        // so the header is shifted up by its height minus getHeaderHeight, leaving the tab area at
        // the top; for example, 600 − 198 gives an offset of −402. On the last rule selectTab
        // returns false and nothing scrolls.
        requireBinding().draggableList.onJump = {
            // 选中对应位置
            if (selectTab(viewModel.fullReductionRules.indexOf(viewModel.selectedRule) + 1)) {
                LogKit.log(
                    (headerView.height - getHeaderHeight()).toString()
                )
                with(requireBinding().draggableList.layoutManager as StaggeredGridLayoutManager)
                {
                    this.scrollToPositionWithOffset(
                        0,
                        -(headerView.height - getHeaderHeight())
                    )
                }
            }
        }
        val b = requireBinding().draggableList
        // Two columns; GAP_HANDLING_NONE stops the manager from moving items between spans to fill
        // gaps.
        b.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        b.addItemDecoration(GoodsItemDecoration())
        b.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                handleScrollState(newState)
            }

            // Every scroll step rechecks the pinned tab and adds dy to pendingScrollDy, which
            // onPromotionListChanged later replays and resets.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 更新顶部标签显示状态并累计滚动距离
                updateTabVisibility()
                viewModel.pendingScrollDy = viewModel.pendingScrollDy + dy
            }
        })
        // Setting the adapter forces the lazy headerAdapter, and so the headerView inflation.
        b.adapter = headerAdapter

        val c = requireBinding().recyclerView
        // The plain list only drives the floating button; it has no tab or dy tracking.
        c.addItemDecoration(StickyItemDecoration())
        c.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                handleScrollState(newState)
            }
        })
        c.adapter = promotionAdapter
    }

    /**
     * 选择对应位置的标签
     * @param index 标签序数
     * @return 是否选择成功
     */
    internal fun selectTab(index: Int): Boolean {
        // An index past the last rule returns false and leaves the selection unchanged.
        if (index < viewModel.fullReductionRules.size) {
            // Updates the view model and both tab layouts, so the pinned and header tabs always
            // show the same rule.
            viewModel.selectFullReductionRule(index)
            requireBinding().tabLayout.setCurrentItem(index, false)
            headerView.findViewById<KDTabLayout>(R.id.tab_layout).setCurrentItem(index, false)
            return true
        }
        return false
    }

    /**
     * Only draggableList's position and the tab scroll are saved; the plain list's scroll is not.
     */
    override fun onPause() {
        super.onPause()
        with(requireBinding()) {
            with(draggableList.layoutManager as StaggeredGridLayoutManager) {
                findFirstVisibleItemPositions(firstVisiblePositions)
                // First visible position of the first column, used with savedScrollOffset to
                // restore the scroll.
                viewModel.savedScrollPosition = firstVisiblePositions[0]
                val firstView = findViewByPosition(viewModel.savedScrollPosition)
                if (firstView != null) {
                    // height − bottom equals the negated top; for example a view with top −120,
                    // height 300 and bottom 180 saves 120, and the restore scrolls with offset
                    // −120. When the view is not found, the previous offset is kept.
                    viewModel.savedScrollOffset = firstView.height - firstView.bottom
                }
                // The scroll is taken from whichever tab layout is showing, since only that one
                // reflects what the user last saw.
                if (tabLayout.visibility == View.VISIBLE) {
                    viewModel.savedTabScrollX = tabLayout.scrollX
                } else {
                    viewModel.savedTabScrollX = headerView.findViewById<KDTabLayout>(R.id.tab_layout).scrollX
                }
            }
        }
    }
}

// Click on a full-reduction rule tab: selects that rule, ignoring clicks within [interval] ms of the
// last accepted one.
class TabClickListener(
    private val interval: Long,
    private val tab: View,
    private val fragment: PromotionListFragment,
    private val position: Int,
) : View.OnClickListener {

    /**
     * Starts at 0, so the first click is always accepted.
     */
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // With interval 500, clicks at 2000 and 2400 ms select once; a later one at 2600 is 600
        // after 2000 and selects again.
        if (now - lastClickTime > interval) {
            lastClickTime = now
            // The Boolean from selectTab is ignored, so an out-of-range position does nothing.
            fragment.selectTab(position)
        }
    }
}
