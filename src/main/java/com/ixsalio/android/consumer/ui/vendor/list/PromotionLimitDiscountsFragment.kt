/*
 * Shows one vendor's limited-discount goods in a two-column staggered grid, with pull-to-refresh,
 * load-more paging and two sort controls. The vendor id from the navigation arguments is put on
 * the view model. The view model's discountGoods list is then bound into a single adapter, and its
 * loading state drives the refresh spinner. Sorting works by changing the view model's orderBy and
 * orderType fields and then calling refresh, so the next load uses that order. Tapping an item
 * opens its goods detail page and records a product click with the item's 1-based position.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import app.analytics.trackProductClick
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppConfig
import app.base.PageTrackingFragment
import app.base.bindListState
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.ProfileHeaderBinding
import promotion.VendorPromotionFragmentDirections
import app.util.NavigationHelper
import app.promotion.DiscountGoodsViewModel
import app.promotion.PromotionDiscountAdapter
import app.promotion.PromotionLimitDiscountsFragmentArgs
import widget.bindTopRounded

class PromotionLimitDiscountsFragment : PageTrackingFragment<ProfileHeaderBinding, DiscountGoodsViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_promotion_limit_discounts

    override val viewModel by viewModels<DiscountGoodsViewModel>()
    val navArgs by navArgs<PromotionLimitDiscountsFragmentArgs>()

    /**
     * Built on first access with the view model's itemWidth at that moment; as a fragment property
     * the same adapter is reused if the view is recreated.
     */
    val adapter by lazy {
        PromotionDiscountAdapter(viewModel.itemWidth)
    }

    override fun initData() {
        // Observed with the fragment as owner, which can outlive the view, so the views are
        // reached through binding.
        viewModel.discountGoods.observe(this) {
            // The refresh lambda is handed over as the list's reload action, together with the
            // image and text used for an empty list.
            it.bindListState(
                binding?.refreshLayout, binding?.recyclerView, adapter, { viewModel.refresh() },
                R.drawable.ic_empty_list, getString(R.string.app_empty_list)
            )
        }
    }

    override fun onFragmentReady() {
        // Tied to viewLifecycleOwner, so requireBinding here only runs while the view exists.
        viewModel.loadingState.observe(viewLifecycleOwner) { requireBinding().refreshLayout.isRefreshing = it }
    }

    override fun loadInitialData() = viewModel.refresh()

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value

    /**
     * Read from the toolbar on every access, so it needs a live binding and reports whatever title
     * is shown at that moment.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(bundle: Bundle?) {
        // Set before any listener is wired, so every refresh or load started from this screen
        // queries this vendor.
        viewModel.vendorId = navArgs.vendorId
        setupViews()
        requireBinding().titleText.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so throttling applies per view; starting at 0
            // lets the first tap through.
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    requireBinding().titleText.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.product_price_end_color))
                    requireBinding().subtitleText.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.product_volume_end_color))
                    // The query reruns only when switching to order "8" from another order, and
                    // orderType is cleared because this order takes no direction. Repeated taps
                    // only recolor the texts.
                    if (viewModel.orderBy != "8") {
                        viewModel.orderBy = "8"
                        viewModel.orderType = null
                        viewModel.refresh()
                        requireBinding().imageSecond.imageTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext, R.color.image_default_color))
                        requireBinding().imageFirst.imageTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext, R.color.image_default_color))
                    }
                }
            }
        })
        requireBinding().contentLayout.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    requireBinding().titleText.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.product_volume_end_color))
                    requireBinding().subtitleText.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.product_price_end_color))
                    // Order "2" toggles its direction. The first selection starts with orderType
                    // "2" and highlights imageFirst, and later taps alternate. For example, "8"
                    // then tap gives ("2","2"), tap gives ("2","1") with imageSecond highlighted,
                    // and tap gives ("2","2") again. If orderType is neither value, only the text
                    // colors change before the refresh.
                    if (viewModel.orderBy == "2") {
                        if (viewModel.orderType == "2") {
                            viewModel.orderType = "1"
                            requireBinding().imageSecond.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_sort_highlight_color))
                            requireBinding().imageFirst.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_default_color))
                        } else if (viewModel.orderType == "1") {
                            viewModel.orderType = "2"
                            requireBinding().imageSecond.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_default_color))
                            requireBinding().imageFirst.imageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_sort_highlight_color))
                        }
                    }
                    else {
                        viewModel.orderBy = "2"
                        viewModel.orderType = "2"
                        requireBinding().imageSecond.imageTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_default_color))
                        requireBinding().imageFirst.imageTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(AppConfig.appContext,R.color.image_sort_highlight_color))
                    }
                    // Unlike the title listener, every accepted tap here reloads, including
                    // direction flips.
                    viewModel.refresh()
                }
            }
        })
    }

    fun setupViews() {
        requireBinding().refreshLayout.setColorSchemeResources(R.color.color_primary)
        requireBinding().refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        requireBinding().recyclerView.bindTopRounded()
        requireBinding().recyclerView.setHasFixedSize(true)
        // Two vertical spans. The decoration below sets its spacing by adapter position parity.
        requireBinding().recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireBinding().recyclerView.clipToPadding = false
        requireBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Even positions get 10dp left and 5dp right, and odd positions get 5dp left and
                // 10dp right, so the outer edges and the gap between the two columns each measure
                // 10dp. At a density of 2, 10dp becomes 20px. A position of -1 (NO_POSITION) gives
                // -1 % 2 == -1, so it takes the odd branch.
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                if (itemPosition % 2 == 0) {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt())
                }
                else {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics).toInt())
                }
            }
        })

        requireBinding().recyclerView.adapter = adapter
        // Paging calls loadData instead of refresh, so the sort fields set above still apply to
        // later pages.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Navigation uses the item's vendorSpuId with no second argument.
            GoodsDetailFragment.navigate(navController, item.vendorSpuId, null)
            // The position is shifted by one so the reported rank is 1-based; a missing vendorId
            // is sent as an empty string.
            trackProductClick(
                businessName,
                pageType,
                item.vendorSpuId,
                item.name,
                viewModel.vendorId.orEmpty(),
                item.vendorName,
                position + 1
            )
        }
    }

    companion object {
        /**
         * Does nothing when the controller is null; otherwise it goes through navigateSafely with
         * an action that carries vendorId, which becomes navArgs.vendorId on arrival.
         */
        fun navigate(controller: NavController? , vendorId: String) {
            controller?.let { NavigationHelper.navigateSafely(it, VendorPromotionFragmentDirections.actionToPromotionLimitDiscountsFragment(vendorId)) }
        }
    }
}
