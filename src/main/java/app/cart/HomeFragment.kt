/*
 * Shows the home page's list of stores the user has linked, under a banner image, with
 * pull-to-refresh, an empty state and click tracking. restoreState binds the view models, the
 * header buttons and the list. Login, logout and vendor-list events, pull-to-refresh and
 * loadInitialData all lead to loadStores. loadStores either asks the view model for the banner and
 * the store list or, when logged out, clears the list and shows the empty view. Results come back
 * through the observers set in initData. The scroll listener and onPause share lastVisiblePosition
 * to report how far the user scrolled.
 */
package app.cart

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DebounceQuickAdapter
import app.analytics.trackLogin
import app.analytics.trackIconClick
import app.analytics.trackPageSliding
import app.analytics.trackProductClick
import app.analytics.trackStoreClick
import app.base.TrackedPageFragment
import app.databinding.StatusListBinding
import app.image.loadResizedImage
import app.storage.UserSessionPrefs
import app.login.AddVendorFragmentDirections
import app.util.NavigationHelper
import app.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.widget.RoundImageView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.HomeStoreEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import im.ImManager
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.mine.msg.MyMsgFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.list.SearchGoodsFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment

class HomeFragment : TrackedPageFragment<StatusListBinding, HomeStoreViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_home

    override val viewModel: HomeStoreViewModel by viewModels()

    /**
     * Built on first access, which happens in setupRecyclerView; it captures navController as it
     * is at that moment.
     */
    private val storeAdapter by lazy { StoreListAdapter(navController) }

    /**
     * Highest adapter position seen completely on screen since the last onPause; the scroll
     * listener only ever raises it, and onPause reports it and resets it to 0.
     */
    private var lastVisiblePosition = 0

    /**
     * Needs an attached context on first access; the 10 dp radius becomes pixels, e.g. 30 px at
     * density 3. It becomes the adapter header, and setupRecyclerView sets its size.
     */
    private val bannerView by lazy {
        RoundImageView(requireContext()).apply {
            setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    BaseLib.context.resources.displayMetrics
                ).toInt()
            )
        }
    }

    /**
     * The event handler and both view models are set on the binding before the list is set up.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setEventHandler(viewModel)
        // HomeViewModel is scoped to the host activity (MainActivity), so the same instance is
        // shared with the other fragments of that activity.
        val mainActivity = requireActivity()
        val homeViewModel = ViewModelProvider(
            mainActivity,
            SavedStateViewModelFactory(BaseLib.getApp(), mainActivity)
        ).get(HomeViewModel::class.java)
        requireBinding().setViewModel(homeViewModel)

        // Each header button gets its own click listener with its own debounce timer.
        bindHeaderClicks()
        setupRecyclerView()
    }

    override fun initView() {
        // All three observers follow the fragment's lifecycle and reload through refreshOrLogin,
        // so an event that arrives without a ready view only marks a reload as needed.
        LiveEventBus.get("bus_login_success", String::class.java).observe(this) {
            // The login is tracked with the stored user id before the reload starts.
            trackLogin(UserSessionPrefs.userId)
            refreshOrLogin()
        }
        LiveEventBus.get("bus_logout", String::class.java).observe(this) {
            refreshOrLogin()
        }
        LiveEventBus.get("bus_vendor_list_changed", String::class.java).observe(this) {
            refreshOrLogin()
        }
    }

    override fun initData() {
        // A failed or null result is ignored, and the banner keeps its previous image. For
        // example, contentWidth 1080 px at density 3 gives 360.5, which becomes 360.
        viewModel.text.observe(this) { result ->
            if (result.isSuccess()) {
                result.data?.let {
                    // Sizes are converted from px to dp for the image loader
                    bannerView.loadResizedImage(
                        it,
                        (viewModel.contentWidth / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                        (viewModel.itemHeight / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat()
                    )
                }
            }
        }
        viewModel.storeList.observe(this) { result ->
            if (result.isSuccess()) {
                result.data?.let {
                    // The adapter gets a new mutable copy of the list. An empty result shows the
                    // empty view; a non-empty one sets a white background, undoing the grey set by
                    // showEmptyView.
                    storeAdapter.setNewInstance(it.toMutableList())
                    if (it.isEmpty()) {
                        showEmptyView()
                    } else {
                        requireBinding().root.setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    override fun onFragmentReady() {
        // This observer uses viewLifecycleOwner because it touches the binding. loadStores posts
        // true when it starts requests and false when logged out, and the refresh spinner follows
        // that value.
        viewModel.loadingController.observe(viewLifecycleOwner) {
            requireBinding().refreshLayout.isRefreshing = it
        }
    }

    override fun loadInitialData() {
        loadStores()
    }

    override val businessName: CharSequence = DataBusinessType.HOME_PAGE.value

    /**
     * Together with businessName, this is passed to every tracking call in this class.
     */
    override val pageType: CharSequence = "首页"

    private fun bindHeaderClicks() {
        // lastClickTime starts at 0, so the first click always passes. Each listener keeps its own
        // time, so the 500 ms window applies per button.
        requireBinding().titleText.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated clicks within 500 ms
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    SearchGoodsFragment.navigateToSearch(navController)
                    trackIconClick(
                        businessName,
                        pageType,
                        "搜索商品"
                    )
                }
            }
        })
        requireBinding().shareImage.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // Logged-out users go to login instead of the message centre; the click is
                    // tracked in both cases.
                    if (UserSessionPrefs.isLoggedIn) {
                        MyMsgFragment.openMessageCenter(navController)
                    } else {
                        ThirdLoginFragment.navigate(navController)
                    }
                    trackIconClick(
                        businessName,
                        pageType,
                        "消息"
                    )
                }
            }
        })
        requireBinding().backImage.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    if (UserSessionPrefs.isLoggedIn) {
                        // If navController is null, nothing opens, but the click is still tracked.
                        navController?.let { NavigationHelper.navigate(it, AddVendorFragmentDirections.actionToAddVendorFragment(false)) }
                    } else {
                        ThirdLoginFragment.navigate(navController)
                    }
                    trackIconClick(
                        businessName,
                        pageType,
                        "添加绑定店铺"
                    )
                }
            }
        })
    }

    private fun setupRecyclerView() {
        requireBinding().refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh runs the same path as the bus events, so when logged out it clears the
        // list instead of requesting it.
        requireBinding().refreshLayout.setOnRefreshListener {
            loadStores()
        }
        requireBinding().recyclerView.apply {
            adapter = storeAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Nothing is recorded while there are no stores, so the empty state never
                    // counts as scrolling.
                    if (storeAdapter.data.isEmpty()) return
                    // The cast requires the list's layout manager to be a LinearLayoutManager or a
                    // subclass.
                    val layoutManager = requireBinding().recyclerView.layoutManager as LinearLayoutManager
                    // The position includes the header at 0. When no item is fully visible it is
                    // -1, no view holder is found, and nothing is recorded.
                    var visiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val viewHolder = requireBinding().recyclerView.findViewHolderForAdapterPosition(visiblePosition) as? BaseViewHolder
                    if (viewHolder != null) {
                        // This special item type does not count as a store
                        if (viewHolder.itemViewType == BaseQuickAdapter.LOAD_MORE_VIEW) {
                            // For example, if the load-more row at position 6 is the last fully
                            // visible item, position 5 is recorded.
                            visiblePosition--
                        }
                        // Only increases, so the value is the furthest point reached rather than
                        // the current one.
                        if (lastVisiblePosition < visiblePosition) {
                            lastVisiblePosition = visiblePosition
                        }
                    }
                }
            })
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // No spacing is added while the list is empty, so the header and the empty
                    // view stay flush.
                    if (storeAdapter.data.isEmpty()) return
                    // Every child gets 10 dp below it. Position 0, the banner header, also gets 14
                    // dp above it.
                    outRect.bottom = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        BaseLib.context.resources.displayMetrics
                    ).toInt()
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            14f,
                            BaseLib.context.resources.displayMetrics
                        ).toInt()
                    }
                }
            })
        }
        // The banner is sized in pixels from the view model; initData converts the same two values
        // to dp for the image loader.
        bannerView.layoutParams = ViewGroup.LayoutParams(viewModel.contentWidth, viewModel.itemHeight)
        storeAdapter.apply {
            // Keeps the banner visible even while the empty view is shown.
            headerWithEmptyEnable = true
            setHeaderView(bannerView)
            // Only R.id.all and R.id.parent report child clicks, as registered in
            // StoreListAdapter's init.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as HomeStoreEntity
                when (view.id) {
                    // Opens the store's goods page and tracks the store with index position + 1.
                    R.id.all -> {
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
                    R.id.parent -> {
                        // The parent area shows the store's first goods item. With no goods, or no
                        // spu id, nothing opens and nothing is tracked.
                        val model = item.goods.firstOrNull() ?: return@setOnItemChildClickListener
                        if (model.vendorSpuId == null) return@setOnItemChildClickListener
                        GoodsDetailFragment.navigate(navController, model.vendorSpuId, null)
                        // The tracked index here is position + 2, the same one the grid clicks
                        // use.
                        trackProductClick(
                            businessName,
                            pageType,
                            model.vendorSpuId,
                            model.name,
                            model.vendorId,
                            model.vendorName,
                            position + 2
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reported only if the user scrolled past position 0. For example, reaching position 5
        // with 12 stores sends 5 and 12, then the value resets for the next visit.
        if (lastVisiblePosition > 0) {
            trackPageSliding(
                businessName,
                pageType,
                lastVisiblePosition,
                storeAdapter.data.size
            )
            lastVisiblePosition = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // The unread message count is refreshed on every resume.
        ImManager.refreshUnreadCount()
    }

    /**
     * Without a ready view no request is made; only isNeedsLoad = true is recorded.
     */
    private fun refreshOrLogin() {
        if (isViewReady) {
            loadStores()
        } else {
            isNeedsLoad = true
        }
    }

    private fun loadStores() {
        // Login state is read on each call. When logged in, the spinner starts and the banner text
        // and store list are requested; the results arrive through the observers in initData.
        val isLoggedIn = UserSessionPrefs.isLoggedIn
        if (isLoggedIn) {
            viewModel.loadingController.postValue(true)
            viewModel.loadText()
            viewModel.loadStoreList()
        } else {
            // When logged out, no request is made: the spinner stops, the list empties and the
            // empty view appears.
            viewModel.loadingController.postValue(false)
            storeAdapter.setList(ArrayList())
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        // The safe calls make the background change a no-op when there is no view. A later
        // non-empty store list turns the background white again.
        binding?.root?.setBackgroundResource(R.color.background_grey)
        storeAdapter.headerWithEmptyEnable = true
        // A fresh empty view is inflated on each call, with its button hidden.
        storeAdapter.setEmptyView(View.inflate(activity, R.layout.app_holder_view, null).apply {
            findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty_vendor)
            findViewById<TextView>(R.id.tv).text = "您还没有添加店铺呢"
            findViewById<TextView>(R.id.tv_btn).visibility = View.GONE
        })
    }

    /**
     * An inner class, so it can use the fragment's tracking fields. It also serves as the click
     * listener for every nested goods grid.
     */
    private inner class StoreListAdapter(
        val navController: NavController?
    ) : DebounceQuickAdapter<HomeStoreEntity, BaseViewHolder>(R.layout.list_home_item, ArrayList()), OnItemClickListener {

        /**
         * The width of one grid cell in pixels: screen width minus 90 dp, split into 4 columns.
         * For example, 1080 px at density 3 gives (1080 − 270) / 4 = 202.
         */
        private val itemWidth = (ToastUtils.getScreenWidth() - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            90f,
            BaseLib.context.resources.displayMetrics
        ).toInt()) / 4

        init {
            addChildClickViewIds(R.id.parent, R.id.all)
        }

        override fun convert(helper: BaseViewHolder, item: HomeStoreEntity) {
            // Shows activityPrice, or salePrice when activityPrice is an empty string.
            item.goods.firstOrNull()?.let {
                helper.setText(R.id.price, "¥" + it.activityPrice.ifEmpty { it.salePrice })
            }
            helper.setText(R.id.storeName, item.vendorName)
                .setText(R.id.name, item.goods.firstOrNull()?.name)
            // Stores with vendorStatus "5" show the title and the promotion row but hide the
            // selector and every badge. Other stores hide the title and show the selector; the
            // promotion row is hidden when promotionTypes is empty, and each badge is shown only
            // when its code is in promotionTypes.
            if (item.vendorStatus == "5") {
                helper.setGone(R.id.title, false)
                    .setGone(R.id.promotion_select, true)
                    .setGone(R.id.promotion, false)
                    .setGone(R.id.gift_goods, true)
                    .setGone(R.id.flash_sale, true)
                    .setGone(R.id.gift_money, true)
                    .setGone(R.id.discount, true)
                    .setGone(R.id.discount_extra, true)
                    .setGone(R.id.full_money, true)
            } else {
                helper.setGone(R.id.title, true)
                    .setGone(R.id.promotion_select, false)
                    .setGone(R.id.promotion, item.promotionTypes.isEmpty())
                    .setGone(R.id.gift_goods, !item.promotionTypes.contains("6"))
                    .setGone(R.id.flash_sale, !item.promotionTypes.contains("4"))
                    .setGone(R.id.gift_money, !item.promotionTypes.contains("1"))
                    .setGone(R.id.discount, !item.promotionTypes.contains("-21"))
                    .setGone(R.id.discount_extra, !item.promotionTypes.contains("-22"))
                    .setGone(R.id.full_money, !item.promotionTypes.contains("3"))
            }
            item.goods.firstOrNull()?.let {
                // With one tag, only the first tag view shows. With two or more, the second view
                // shows tags[1]; the size check keeps that index in range.
                helper.setGone(R.id.tag, it.tags.isEmpty())
                    .setText(R.id.tag, it.tags.firstOrNull())
                    .setGone(R.id.tag_hide, it.tags.size < 2)
                if (it.tags.size > 1) {
                    helper.setText(R.id.tag_hide, it.tags[1])
                }
            }
            (helper.getView<ImageView>(R.id.vendor_logo)).loadResizedImage(item.logo, 48f, 48f, R.drawable.placeholder_avatar_120)
            (helper.getView<ImageView>(R.id.image)).loadResizedImage(item.goods.firstOrNull()?.firstImageUrl, 105f, 105f, R.drawable.placeholder_s2_105)
            // The number of goods picks the layout: none shows the empty placeholder, one shows
            // only the first item, and more show the first item plus a grid.
            when (item.goods.size) {
                0 -> {
                    helper.setGone(R.id.parent, true)
                        .setGone(R.id.recycler_view, true)
                        .setGone(R.id.empty_goods, false)
                }
                1 -> {
                    helper.setGone(R.id.parent, false)
                        .setGone(R.id.recycler_view, true)
                        .setGone(R.id.empty_goods, true)
                }
                else -> {
                    helper.setGone(R.id.parent, false)
                        .setGone(R.id.recycler_view, false)
                        .setGone(R.id.empty_goods, true)
                    val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
                    recyclerView.setHasFixedSize(true)
                    // Row views are recycled, so the layout manager and adapter are created only
                    // once per nested list. storePosition is updated on every bind because a
                    // recycled row may now show a different store.
                    if (recyclerView.layoutManager == null) {
                        recyclerView.layoutManager = GridLayoutManager(context, 4)
                    }
                    if (recyclerView.adapter == null) {
                        recyclerView.adapter = GoodGridAdapter(getItemPosition(item), itemWidth).also {
                            it.setOnItemClickListener(this)
                        }
                    }
                    val adapter = recyclerView.adapter as GoodGridAdapter
                    // This is the store's index in data, without the header. onItemClick uses it
                    // to find the goods list again.
                    adapter.storePosition = getItemPosition(item)
                    // The first goods is shown separately, the grid holds the rest
                    adapter.setNewInstance(item.goods.takeLast(item.goods.size - 1).toMutableList())
                }
            }
        }

        /**
         * Grid position p maps back to goods[p + 1] of data[storePosition], because the grid skips
         * the first item. For example, p = 0 is goods[1], tracked with index 2.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (adapter is GoodGridAdapter) {
                val entity = data[adapter.storePosition].goods[position + 1]
                GoodsDetailFragment.navigate(navController, entity.vendorSpuId, null)
                trackProductClick(
                    businessName,
                    pageType,
                    entity.vendorSpuId,
                    entity.name,
                    entity.vendorId,
                    entity.vendorName,
                    position + 2
                )
            }
        }
    }

    /**
     * storePosition is reassigned on each bind of the row that owns this grid. imageSize is the
     * pixel cell width from itemWidth.
     */
    private inner class GoodGridAdapter(
        var storePosition: Int,
        val imageSize: Int
    ) : DebounceQuickAdapter<HomeStoreEntity.GoodsEntity, BaseViewHolder>(R.layout.meta_goods_grid, ArrayList()) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val viewHolder = super.onCreateDefViewHolder(parent, viewType)
            val imageView = viewHolder.getView<ImageView>(R.id.iv_goods_item_image)
            // A new holder has not been laid out yet, so its width is 0 and the square size is
            // applied through layout params.
            if (imageView.width != imageSize) {
                val layoutParams = imageView.layoutParams
                layoutParams.width = imageSize
                layoutParams.height = imageSize
                imageView.layoutParams = layoutParams
            }
            return viewHolder
        }

        override fun convert(helper: BaseViewHolder, item: HomeStoreEntity.GoodsEntity) {
            val iv = helper.getView<ImageView>(R.id.iv_goods_item_image)
            // Pixels are converted to dp with rounding. For example, 202 px at density 3 gives
            // 67.8, which becomes 67.
            iv.loadResizedImage(
                item.firstImageUrl,
                (imageSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                (imageSize / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                R.drawable.placeholder_s2_105
            )
            // Uses the same price fallback as the store row: salePrice when activityPrice is
            // empty.
            helper.setText(R.id.goods_now_price, "¥" + item.activityPrice.ifEmpty { item.salePrice })
        }
    }
}
