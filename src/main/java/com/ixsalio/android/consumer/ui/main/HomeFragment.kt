/*
 * Shows the home page list of bound stores, with a logo image as the list header; each row shows a
 * store's first goods item and a four-column grid of its remaining items. initData wires the view
 * models, click listeners and list. onFirstVisible, pull-to-refresh and the login, logout and
 * vendor-list bus events all lead to refreshList. When logged in, refreshList asks HomeViewModel
 * for the store list and logo, and the observers in observeViewModel feed the results into
 * HomeStoreAdapter and the header. When logged out, it empties the list instead, and
 * maxVisiblePosition collects the deepest fully visible row while scrolling, which onPause reports
 * and resets.
 */
package com.ixsalio.android.consumer.ui.main

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.widget.RoundImageView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.HomeStoreEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.base.lib.BaseLib
import com.base.lib.util.ScreenUtil
import com.app.consumer.core.base.BaseFragment
import com.app.consumer.core.base.adapter.BaseListAdapter
import com.app.consumer.core.databinding.HomeFragmentBinding
import com.app.consumer.core.data.local.user.UserManager
import com.app.consumer.core.viewmodel.main.HomeViewModel
import com.app.consumer.core.viewmodel.main.MainViewModel
import com.app.consumer.core.utils.track.trackExposure
import com.app.consumer.core.utils.track.trackGoodsClick
import com.app.consumer.core.utils.track.trackVendorClick
import com.app.consumer.core.utils.image.load

class HomeFragment : BaseFragment<HomeFragmentBinding, HomeViewModel>() {

    override val viewModel: HomeViewModel by viewModels()
    /**
     * The adapter is kept as a Lazy object so that homeStoreAdapter below can delegate to it. It
     * captures findNavController() at its first access, so that access must come after the
     * fragment is attached to a navigation host.
     */
    private val adapterLazy = lazy { HomeStoreAdapter(findNavController()) }
    /**
     * The header image has corners rounded to 10 dp. It is built on first use with
     * requireContext() and is a fragment field, so it outlives any single view hierarchy.
     */
    private val headerViewLazy = lazy {
        RoundImageView(requireContext()).apply {
            radius = 10.dp
        }
    }

    private val homeStoreAdapter by adapterLazy
    private val mImageView by headerViewLazy

    /**
     * Holds the highest position seen fully visible since the last onPause, counted with the
     * header as position 0. A value of zero means nothing past the header was recorded.
     */
    private var maxVisiblePosition = 0

    override fun observeViewModel() {
        // The fragment itself is the owner here, not viewLifecycleOwner. The logo is loaded at the
        // view model's pixel size converted to dp. Failed or null results leave the previous
        // image.
        viewModel.logo.observe(this) { res ->
            if (res.isSuccess()) {
                val url = res.data
                if (url != null) {
                    mImageView.load(
                        url,
                        viewModel.imageWidth.pxToDp.toFloat(),
                        viewModel.imageHeight.pxToDp.toFloat()
                    )
                }
            }
        }
        // A successful non-null list is handed to the adapter. An empty list switches to the empty
        // view, and any other list restores the white background, undoing the color set by
        // showEmptyView. Failed results change nothing.
        viewModel.storeList.observe(this) { res ->
            if (res.isSuccess()) {
                res.data?.let { list ->
                    homeStoreAdapter.l0(list)
                    if (list.isEmpty()) {
                        showEmptyView()
                    } else {
                        binding.root.setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    override fun observeRefreshState() {
        // This drives the pull-to-refresh spinner and is tied to the view's lifecycle, so it stops
        // when the view is destroyed.
        viewModel.refreshing.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = it
        }
    }

    override fun getLayoutId(): Int = R.layout.home_fragment

    override fun getPageTitle(): CharSequence? = "首页"

    override fun getPageType(): CharSequence? = DataBusinessType.HOME_PAGE.value

    /**
     * The first time the page becomes visible, it triggers the initial load.
     */
    override fun onFirstVisible() {
        refreshList()
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // The cast requires MainActivity as host; any other host throws ClassCastException here.
        // MainViewModel is obtained with the activity as owner, so it is scoped to the activity
        // rather than to this fragment.
        val mainActivity = activity as MainActivity
        binding.mainViewModel = ViewModelProvider(mainActivity, SavedStateViewModelFactory(BaseLib.context, mainActivity))
            .get(MainViewModel::class.java)
        setClickListeners()
        initList()
    }

    // 设置点击事件
    private fun setClickListeners() {
        val tvSearch = binding.tvSearch
        // All three header buttons use a 500 ms debounce window.
        tvSearch.setOnClickListener(SearchClickListener(tvSearch, 500L, this))
        val ivBell = binding.ivBell
        ivBell.setOnClickListener(MessageClickListener(ivBell, 500L, this))
        val ivAddVendor = binding.ivAddVendor
        ivAddVendor.setOnClickListener(AddVendorClickListener(ivAddVendor, 500L, this))
    }

    // 初始化列表
    private fun initList() {
        val rootView = binding.refreshLayout
        rootView.setColorSchemeResources(R.color.colorAccent)
        rootView.setOnRefreshListener { refreshList() }

        val rv = binding.rv
        // Vertical scrolling is allowed only while viewModel.hasMore() returns true, and that is
        // checked each time the layout manager asks.
        rv.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return viewModel.hasMore()
            }
        }
        rv.adapter = homeStoreAdapter

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This runs on every scroll state change. The last fully visible position includes the
            // header, so the header is 0 and the stores are 1 to n. A null or non-BaseViewHolder
            // result records nothing.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (homeStoreAdapter.data.isNotEmpty()) {
                    val lm = binding.rv.layoutManager as LinearLayoutManager
                    var position = lm.findLastCompletelyVisibleItemPosition()
                    val vh = binding.rv.findViewHolderForAdapterPosition(position)
                    if (vh is BaseViewHolder) {
                        // 该类型的底部项不计入可见位置
                        if (vh.itemViewType == BaseQuickAdapter.LOAD_MORE_VIEW) {
                            // The load-more footer is not a store, so the row before it is counted
                            // instead. For example, a footer at 6 records 5.
                            position--
                        }
                        // The value only grows until onPause resets it.
                        if (maxVisiblePosition < position) {
                            maxVisiblePosition = position
                        }
                    }
                }
            }
        })

        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets apply only when there is data, so the empty view gets none. Every child
                // gets 10 dp below, and the header at position 0 also gets 14 dp above.
                if (homeStoreAdapter.data.isNotEmpty()) {
                    outRect.bottom = 10.dp
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = 14.dp
                    }
                }
            }
        })

        (mImageView.parent as? ViewGroup)?.removeView(mImageView)
        // The line above detaches the header from any previous parent, because the lazy header
        // view can still sit in an earlier view's layout, and Android refuses to add a view that
        // already has a parent. Its size is in pixels from the view model.
        mImageView.layoutParams = ViewGroup.LayoutParams(viewModel.imageWidth, viewModel.imageHeight)
        homeStoreAdapter.apply {
            j0(true)
            addHeaderView(mImageView)
            // Child clicks arrive for the two views registered in HomeStoreAdapter's init. The
            // tracked index is position + 1 for the store title and position + 2 for its first
            // goods item.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as HomeStoreEntity
                when (view.id) {
                    R.id.ivInfo -> {
                        // Only the first goods item appears in ivInfo. An empty goods list or a
                        // null vendorSpuId makes the tap do nothing.
                        item.goods.firstOrNull()?.let { good ->
                            if (good.vendorSpuId != null) {
                                GoodsDetailFragment.navigate(findNavController(), good.vendorSpuId, null)
                                trackGoodsClick(getPageType(), getPageTitle(), good.vendorSpuId, good.name, good.vendorId, good.vendorName, position + 2)
                            }
                        }
                    }
                    R.id.ll_store_title -> {
                        VendorGoodsFragment.navigate(findNavController(), item.vendorId, item.vendorName)
                        trackVendorClick(getPageType(), getPageTitle(), item.vendorId, item.vendorName, null, position + 1)
                    }
                }
            }
        }
    }

    // 已加载时直接刷新，否则标记为待刷新
    fun onSearchRefresh() {
        if (isLoaded()) {
            refreshList()
        } else {
            setPendingRefresh(true)
        }
    }

    // 刷新列表
    private fun refreshList() {
        // A logged-out user gets no request: the spinner is stopped, the list is emptied and the
        // empty view is shown. postValue delivers to the observer later on the main thread.
        if (UserManager.isLoggedIn()) {
            viewModel.refreshing.postValue(true)
            viewModel.loadStoreList()
            viewModel.loadLogo()
        } else {
            viewModel.refreshing.postValue(false)
            homeStoreAdapter.k0(mutableListOf())
            showEmptyView()
        }
    }

    // 空页面
    private fun showEmptyView() {
        // The observers in observeViewModel are owned by the fragment, so this can run with no
        // binding. In that case the background is skipped, but the adapter still gets the empty
        // view.
        getBindingOrNull()?.root?.setBackgroundResource(R.color.empty_store_bg)
        homeStoreAdapter.j0(true)
        homeStoreAdapter.apply {
            // A fresh empty view is inflated on each call from view_empty_store, with its button
            // hidden.
            f0(View.inflate(activity, R.layout.view_empty_store, null).apply {
                findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.ic_empty_store)
                findViewById<TextView>(R.id.tv).text = "您还没有添加店铺呢"
                findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
            })
        }
    }

    /**
     * The deepest position reached since the last pause is reported together with the current data
     * size, then reset so each visit is reported once. A zero value, meaning only the header was
     * seen, skips tracking.
     */
    override fun onPause() {
        super.onPause()
        if (maxVisiblePosition > 0) {
            // 曝光埋点
            trackExposure(getPageType(), getPageTitle(), maxVisiblePosition, homeStoreAdapter.data.size)
            maxVisiblePosition = 0
        }
    }

    // 监听登录、退出登录及店铺列表变化事件
    override fun observeEvents() {
        // Each event goes through onSearchRefresh, so a page that is not yet loaded defers its
        // reload instead of loading at once.
        LiveEventBus.get("bus_login_success", String::class.java).observe(this) { onSearchRefresh() }
        LiveEventBus.get("bus_logout", String::class.java).observe(this) { onSearchRefresh() }
        LiveEventBus.get("bus_vendor_list_changed", String::class.java).observe(this) { onSearchRefresh() }
    }

    /**
     * 供货商适配器
     */
    inner class HomeStoreAdapter(
        private val navController: NavController
    ) : BaseListAdapter<HomeStoreEntity, BaseViewHolder>(R.layout.home_store_item, mutableListOf()), OnItemClickListener {

        private val itemWidth: Int

        init {
            // The width is a quarter of the screen width after subtracting 46 dp. For example, a
            // 1080 px screen at density 3 loses 138 px, giving (1080 - 138) / 4 = 235 px per grid
            // cell.
            itemWidth = (ScreenUtil.getScreenWidth() - 46.dp) / 4
            d(R.id.ivInfo, R.id.ll_store_title)
        }

        override fun convert(holder: BaseViewHolder, item: HomeStoreEntity) {
            // The layout depends on the goods count. With 0, only ll_menu_vendor shows. With 1,
            // only the ivInfo block shows. With 2 or more, the grid of the remaining items is
            // added.
            when (item.goods.size) {
                0 -> {
                    holder.setGone(R.id.ivInfo, true)
                    holder.setGone(R.id.rvList, true)
                    holder.setGone(R.id.ll_menu_vendor, false)
                }
                1 -> {
                    holder.setGone(R.id.ivInfo, false)
                    holder.setGone(R.id.rvList, true)
                    holder.setGone(R.id.ll_menu_vendor, true)
                }
                else -> {
                    holder.setGone(R.id.ivInfo, false)
                    holder.setGone(R.id.rvList, false)
                    holder.setGone(R.id.ll_menu_vendor, true)

                    // 显示列表
                    val rvList = holder.getView<RecyclerView>(R.id.rvList)
                    rvList.setHasFixedSize(true)
                    // Recycled holders keep their grid layout manager and adapter, so each is
                    // created once per item view and reused for later stores.
                    if (rvList.layoutManager == null) {
                        rvList.layoutManager = GridLayoutManager(context, 4)
                    }
                    if (rvList.adapter == null) {
                        rvList.adapter = GoodGridAdapter(getItemPosition(item), itemWidth).apply {
                            setOnItemClickListener(this@HomeStoreAdapter)
                        }
                    }
                    (rvList.adapter as GoodGridAdapter).apply {
                        // spanIndex is reset on every bind because a recycled grid adapter may
                        // have been built for another store. onItemClick reads it to find the
                        // store in data.
                        spanIndex = this@HomeStoreAdapter.getItemPosition(item)
                        // takeLast(size - 1) drops the first goods item, which is already shown in
                        // ivInfo. For example, with 5 goods the grid gets indices 1 to 4.
                        l0(item.goods.takeLast(item.goods.size - 1).toMutableList())
                    }
                }
            }

            // The price shows activityPrice, falling back to salePrice when activityPrice is
            // empty.
            item.goods.firstOrNull()?.let { good ->
                holder.setText(R.id.tvPrice, "¥${if (good.activityPrice.isEmpty()) good.salePrice else good.activityPrice}")
            }
            // iv_taohuo shows whenever promotionTypes is non-empty. Each of the other four icons
            // shows only when its own code is in the list.
            holder.setText(R.id.tvVendorName, item.vendorName)
                .setText(R.id.tvGoodsName, item.goods.firstOrNull()?.name)
                .setGone(R.id.iv_taohuo, item.promotionTypes.isEmpty())
                .setGone(R.id.iv_iopc, !item.promotionTypes.contains("4"))
                .setGone(R.id.iv_zhuan, !item.promotionTypes.contains("1"))
                .setGone(R.id.iv_manjian, !item.promotionTypes.contains("2"))
                .setGone(R.id.iv_hongbao, !item.promotionTypes.contains("3"))

            // The first tag of the first goods item fills tvBrandName and the second tag fills
            // tvMainRecommend. Each view is hidden when its tag is missing, so with one tag only
            // tvBrandName shows.
            item.goods.firstOrNull()?.let { good ->
                holder.setGone(R.id.tvBrandName, good.tags.isEmpty())
                    .setText(R.id.tvBrandName, good.tags.firstOrNull())
                    .setGone(R.id.tvMainRecommend, good.tags.size < 2)
                if (good.tags.size > 1) {
                    holder.setText(R.id.tvMainRecommend, good.tags.get(1))
                }
            }

            // 显示图标
            holder.getView<ImageView>(R.id.ivLogo)
                .load(item.logo, 48f, 48f, R.drawable.ic_default_avatar)
            // The goods image is requested at 105 dp square. A store with no goods passes a null
            // URL along with the loading placeholder.
            holder.getView<ImageView>(R.id.ivGoods)
                .load(item.goods.firstOrNull()?.firstImageUrl, 105f, 105f, R.drawable.bg_loading)
        }

        /**
         * Grid positions skip the first goods item, so position + 1 indexes store.goods. For
         * example, grid position 0 is goods[1] and is tracked as 2.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (adapter) {
                is GoodGridAdapter -> {
                    // 四格列表
                    val store = data[adapter.spanIndex]
                    store.goods.get(position + 1).let { good ->
                        GoodsDetailFragment.navigate(navController, good.vendorSpuId, null)
                        trackGoodsClick(getPageType(), getPageTitle(), good.vendorSpuId, good.name, good.vendorId, good.vendorName, position + 2)
                    }
                }
            }
        }
    }

    /**
     * 商品适配器
     */
    inner class GoodGridAdapter(
        var spanIndex: Int,
        private val imageSize: Int
    ) : BaseListAdapter<HomeStoreEntity.GoodsEntity, BaseViewHolder>(R.layout.good_grid_item, mutableListOf()) {

        override fun convert(holder: BaseViewHolder, item: HomeStoreEntity.GoodsEntity) {
            // 确定宽高
            if (holder.itemView.width != imageSize) {
                // Layout params are set only when the current width differs. A view that is not
                // yet measured has width 0, so it always gets them.
                holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                    width = imageSize
                }
            }
            val iv = holder.getView<ImageView>(R.id.ivGoodsImage)
            if (iv.width != imageSize) {
                iv.layoutParams = iv.layoutParams.apply {
                    // The image is 6 dp narrower than the cell and square. For example, at
                    // imageSize 235 px and density 3, the image is 217 px on each side.
                    width = imageSize - 6.dp
                    height = width
                }
            }
            // 显示内容
            holder.getView<ImageView>(R.id.ivGoodsImage)
                .load(item.firstImageUrl, imageSize.pxToDp.toFloat(), imageSize.pxToDp.toFloat(), R.drawable.bg_loading)
            // As in the store row, activityPrice wins unless it is empty, in which case salePrice
            // is shown.
            holder.setText(R.id.tvGoodsPrice, "¥${if (item.activityPrice.isEmpty()) item.salePrice else item.activityPrice}")
        }
    }
}

// dp 转 px
private val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), BaseLib.context.resources.displayMetrics).toInt()

// px 转 dp（四舍五入）
private val Int.pxToDp: Int
    get() = (this / BaseLib.context.resources.displayMetrics.density + 0.5).toInt()
