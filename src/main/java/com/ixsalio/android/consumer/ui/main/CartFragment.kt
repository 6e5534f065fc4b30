/*
 * Runs the shopping cart screen: it shows the cart rows held by CartViewModel in a CartAdapter
 * list and turns taps on those rows into view-model calls, navigation and tracking events.
 * initData watches resultData to swap in a fresh copy of the cart rows, or to show an empty-cart,
 * network-error or login state view. onResume and pull-to-refresh both go through refreshList,
 * which reloads the cart only for a logged-in user. Coupon loading is split across two steps: a
 * header tap asks the view model for coupons, and the couponsData observer opens the coupon dialog
 * when a result arrives.
 */
package com.ixsalio.android.consumer.ui.main

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.analytics.trackButtonClick
import app.analytics.trackIconClick
import app.analytics.trackProductClick
import app.base.TrackedPageFragment
import app.cart.CartAdapter
import app.cart.CartItem
import app.cart.CartViewModel
import app.common.DialogHelper
import app.common.showStateView
import app.databinding.RefreshListBinding2
import app.navigation.NavGraphActions
import app.spec.GoodsSpecDialog
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import app.util.removeLoadingViews
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.order.PlaceOrderFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment

class CartFragment : TrackedPageFragment<RefreshListBinding2, CartViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_cart

    override val viewModel: CartViewModel by viewModels()

    companion object {
        // Does nothing when no NavController is given, and passes true to the individualCart
        // action.
        fun navigateToCart(navController: NavController?) {
            if (navController != null) {
                NavigationHelper.safeNavigate(navController, NavGraphActions.factory.individualCart(true))
            }
        }
    }

    /**
     * The adapter and its listeners are created on first access, which initRecyclerView makes when
     * it attaches the adapter to the list. The listeners read viewModel and navController only
     * when a tap happens.
     */
    val cartAdapter: CartAdapter by lazy {
        CartAdapter().apply {
            // item click
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                // Each view type is cast to its own row class: 2 to GoodsItem, 3 to
                // GoodsStatusItem and 8 to GiftItem. A view type that is not listed does nothing
                // on tap.
                when (item.itemType) {
                    2 -> {
                        val goods = item as CartItem.GoodsItem
                        GoodsDetailFragment.navigate(navController, null, goods.vendorSkuId)
                        // Navigation uses the sku id, but the click event reports the spu id. A
                        // vendor id or name that is null is sent as an empty string.
                        trackProductClick(
                            businessName,
                            pageType,
                            goods.vendorSpuId,
                            goods.goodsNameText.get().toString(),
                            item.vendorIdField.get() ?: "",
                            item.vendorNameField.get() ?: ""
                        )
                    }

                    3 -> {
                        val goods = item as CartItem.GoodsStatusItem
                        GoodsDetailFragment.navigate(navController, null, goods.vendorSkuId)
                        trackProductClick(
                            businessName,
                            pageType,
                            goods.vendorSpuId,
                            goods.goodsName.get() ?: "",
                            item.vendorIdField.get() ?: "",
                            item.vendorNameField.get() ?: ""
                        )
                    }

                    8 -> {
                        val gift = item as CartItem.GiftItem
                        GoodsDetailFragment.navigate(navController, null, gift.vendorSkuId)
                        trackProductClick(
                            businessName,
                            pageType,
                            gift.vendorSpuId,
                            gift.giftNameText.get().toString(),
                            item.vendorIdField.get() ?: "",
                            item.vendorNameField.get() ?: ""
                        )
                    }
                }
            }
            // item long click
            setOnItemLongClickListener { cartAdapter, _, position ->
                when (cartAdapter.getItemViewType(position)) {
                    // Only rows of view type 2 and 3 open the options dialog. A long press on any
                    // other row is swallowed without effect.
                    2, 3 -> {
                        nActivity?.let { activity ->
                            DialogHelper.showOptions(
                                items = arrayOf(
                                    "删除这件商品",
                                    "收藏这件商品"
                                ),
                                activity = activity
                            ) {
                                // The index chosen in the dialog matches the order of the options
                                // array: 0 deletes the row and 1 moves it to favorites.
                                when (it) {
                                    0 -> {
                                        // The row is read from the adapter again when an option is
                                        // picked, using the position captured at the time of the
                                        // long press.
                                        val cartItem = cartAdapter.getItem(position) as CartItem
                                        viewModel.deleteItem(cartItem)
                                        trackButtonClick(
                                            businessName, pageType, "删除"
                                        )
                                    }

                                    1 -> {
                                        val cartItem = cartAdapter.getItem(position) as CartItem
                                        viewModel.moveToFavorites(listOf(cartItem))
                                        trackButtonClick(
                                            businessName, pageType, "收藏"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning true marks the long press as handled, so the normal item click
                // listener does not also fire.
                true
            }
            // item child click
            setOnItemChildClickListener { cartAdapter, view, position ->
                when (view.id) {
                    // Only GoodsItem rows are expected here, because the cast throws for any other
                    // row type.
                    R.id.specLayout -> {
                        val goods = cartAdapter.getItem(position) as CartItem.GoodsItem
                        lifecycleScope.launch {
                            // Runs in the fragment's lifecycleScope, so the picker work stops once
                            // the fragment is destroyed. If loadSpecDialog returns null, no dialog
                            // is shown.
                            checkoutHelper.loadSpecDialog(
                                this@CartFragment,
                                viewModel,
                                vendorSpuId = goods.vendorSpuId,
                                cartId = goods.cartId,
                                showQuantity = false,
                                disposeLeaveMessage = true,
                                // The picker's one button (确定) answers through buyNowForLogin.
                                buyNowForLogin = { sku, _, _, dialog ->
                                    // switchSpec saves the new sku on the cart row and reloads
                                    // the cart.
                                    if (sku != null) {
                                        // The leave-message list is read from the shared
                                        // checkoutHelper at the moment of confirming. If no sku is
                                        // chosen, the picker stays open.
                                        viewModel.switchSpec(goods.cartId, sku.vendorSkuId, checkoutHelper.leaveMsgList)
                                        dialog.dismiss()
                                    }
                                }
                            )?.show(childFragmentManager)
                        }
                    }

                    R.id.radio -> {
                        // Header rows toggle their whole vendor and goods rows toggle just
                        // themselves. Radio taps on any other row type are ignored.
                        when (val item = getItem(position)) {
                            is CartItem.VendorHeaderItem -> {
                                viewModel.toggleVendor(item)
                            }

                            is CartItem.GoodsStatusItem, is CartItem.GoodsItem -> {
                                viewModel.toggleItem(item)
                            }

                            else -> {}
                        }
                    }

                    R.id.packageGoGo -> {
                        val goods = cartAdapter.getItem(position) as CartItem.GoodsItem
                        GoodsDetailFragment.navigate(navController, null, goods.vendorSkuId)
                        trackButtonClick(businessName, pageType, "拼团")
                    }

                    // The change is a fixed step of +1 here and -1 on tv_less. Any limits on
                    // quantity are left to updateGoodsNum.
                    R.id.tv_add -> {
                        viewModel.updateGoodsNum(
                            cartAdapter.getItem(position) as CartItem.GoodsItem,
                            1
                        )
                    }

                    R.id.tv_less -> {
                        viewModel.updateGoodsNum(
                            cartAdapter.getItem(position) as CartItem.GoodsItem,
                            -1
                        )
                    }

                    // The safe cast means a store_details tap on any row other than a
                    // StoreSummaryItem does nothing.
                    R.id.store_details -> {
                        (cartAdapter.getItem(position) as? CartItem.StoreSummaryItem)?.let { summary ->
                            showDiscountDetail(summary)
                            trackIconClick(
                                businessName,
                                pageType,
                                "优惠明细",
                                summary.vendorIdField.get(),
                                summary.vendorNameField.get(),
                                null,
                                null
                            )
                        }
                    }

                    R.id.deleteInAvailableText -> {
                        // Counts every GoodsStatusItem in the adapter, not just the rows under
                        // this row's vendor. With three such rows, the prompt shows 3 and
                        // confirming deletes all three.
                        val goodsStatusItems =
                            data.filterIsInstance<CartItem.GoodsStatusItem>()
                        DialogHelper.confirm(
                            message = "确定删除这${goodsStatusItems.size}个商品吗？",
                            center = true,
                            cancelText = "我再想想",
                            confirmText = "删除"
                        ) { _, dialog ->
                            dialog.dismiss()
                            viewModel.deleteInvalidGoods(goodsStatusItems)
                        }.show(childFragmentManager)
                        // The event is tracked as soon as the prompt is shown, whether or not the
                        // user then confirms.
                        trackButtonClick(businessName, pageType, "清空失效商品")
                    }

                    R.id.storeCouponReceiveText -> {
                        val vendorItem = cartAdapter.getItem(position) as CartItem.VendorHeaderItem
                        // The coupons come back later through couponsData, which onFragmentReady
                        // observes and hands to showCoupons.
                        viewModel.loadCoupons(
                            vendorId = vendorItem.vendorIdField.get() ?: "",
                            spuIds = vendorItem.goodsList.map {
                                it.vendorSpuId
                            }.toList()
                        )
                        trackButtonClick(businessName, pageType, "领券")
                    }

                    // A tap on a row that is not a FullReductionItem is ignored. The last argument
                    // is true only when the view model's loading flag is false.
                    R.id.tvGoCollectOrder -> {
                        (cartAdapter.getItem(position) as? CartItem.FullReductionItem)?.let { reduction ->
                            navigate(
                                NavGraphActions.factory.fullReductionAndCouponGoodsList(
                                    reduction.vendorIdField.get() ?: "",
                                    "2",
                                    reduction.fullReductionId,
                                    !viewModel.loading
                                )
                            )
                            trackIconClick(
                                businessName,
                                pageType,
                                "去凑单",
                                reduction.vendorIdField.get(),
                                reduction.vendorNameField.get(),
                                null,
                                null
                            )
                        }
                    }

                    R.id.store_store_go -> {
                        // Selection is read from viewModel.cartItems rather than from the
                        // adapter's rows, and is limited to checked GoodsItem rows whose vendor id
                        // matches this row's vendor.
                        val vendorId = getItem(position).vendorIdField.get()
                        val allGoodsItem =
                            viewModel.cartItems.filterIsInstance<CartItem.GoodsItem>()
                        val selectedGoodsInVendor =
                            allGoodsItem.filter { it.checkedFlag.get() && it.vendorIdField.get() == vendorId }
                        if (selectedGoodsInVendor.isEmpty()) {
                            ToastUtils.showToast("请先选择商品哦～")
                        } else {
                            // The set removes duplicate promotion ids and then drops blank ones.
                            // For example, fullReductionId values "A","A" and limitTimeId values
                            // "","B" give {A, "", B}, which becomes [A, B]. The cart ids are
                            // passed in row order.
                            mutableSetOf<String>().apply {
                                addAll(selectedGoodsInVendor.map { it.fullReductionId }.toList())
                                addAll(selectedGoodsInVendor.map { it.limitTimeId }.toList())
                            }.let {
                                PlaceOrderFragment.navigateToCheckout(
                                    navController,
                                    selectedGoodsInVendor.map { it.cartId }.toList(),
                                    it.filter { it.isNotBlank() }
                                )
                            }
                        }
                        // The checkout event is tracked even when nothing is selected and only the
                        // toast appears.
                        trackButtonClick(businessName, pageType, "去结算")
                    }

                    R.id.store_name -> {
                        val vendorItem = cartAdapter.getItem(position) as CartItem.VendorHeaderItem
                        // A null vendor id is passed on as an empty string.
                        VendorGoodsFragment.navigate(navController, vendorItem.vendorIdField.get() ?: "")
                    }
                }
            }
        }
    }

    /**
     * A single picker helper is kept for the whole fragment. Its leaveMsgList is read back after a
     * spec choice, so the picker and switchSpec share this state.
     */
    private val checkoutHelper = GoodsSpecDialog()

    /**
     * The values of these two fields tag every tracking call made from this screen.
     */
    override val businessName: CharSequence
        get() = DataBusinessType.CART.value

    override val pageType: CharSequence
        get() = "购物车"

    override fun initData() {
        // The observer uses the fragment itself as its lifecycle owner. Any result, whether
        // success or failure, stops the pull-to-refresh spinner.
        viewModel.resultData.observe(this) { data ->
            binding?.refreshLayout?.isRefreshing = false
            if (data.isSuccess()) {
                // The adapter gets a new mutable copy, so later changes to its rows don't reach
                // the view model's list.
                cartAdapter.setNewInstance(viewModel.cartItems.toMutableList())
                if (viewModel.cartItems.isEmpty()) {
                    // An empty cart leaves edit mode and hides emptyText. initListener uses that
                    // text as the edit-mode toggle.
                    viewModel.editMode.postValue(false)
                    binding?.emptyText?.visibility = View.INVISIBLE
                    cartAdapter.setEmptyView(
                        View.inflate(activity, R.layout.app_holder_view, null).apply {
                            setBackgroundResource(R.color.app_color_bg)
                            findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty_cart)
                            findViewById<TextView>(R.id.tv).text = "您还没有选购商品，快去添加吧"
                            findViewById<TextView>(R.id.tv_btn).apply {
                                text = "去逛逛"
                                setOnClickListener {
                                    // Going back to tab 0 depends on where the cart is hosted.
                                    // Inside mainFragment, the parent is cast to MainFragment and
                                    // switches tab. As the shoppingCart destination, it navigates
                                    // to the main tab instead. On any other destination the button
                                    // does nothing.
                                    when (navController?.currentDestination?.id) {
                                        R.id.mainFragment -> (parentFragment as MainFragment).selectTab(
                                            0
                                        )
                                        R.id.shoppingCart -> MainFragment.navigateToTab(navController, 0)
                                    }
                                }
                            }
                        }
                    )
                } else {
                    binding?.emptyText?.visibility = View.VISIBLE
                }
            } else {
                // On failure the adapter rows are not replaced, so rows from the last successful
                // load stay. The error view's retry button calls refreshList(false), which shows
                // the spinner.
                cartAdapter.setEmptyView(
                    View.inflate(activity, R.layout.app_holder_view, null).apply {
                        setBackgroundResource(R.color.app_color_bg)
                        findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_bad_network)
                        findViewById<TextView>(R.id.tv).text = "网络有点不给力啊"
                        findViewById<TextView>(R.id.tv_btn).apply {
                            text = "点我重试"
                            setOnClickListener {
                                refreshList(false)
                            }
                        }
                    }
                )
                // Edit mode is switched off and the toggle hidden only when the view model holds
                // no cart rows at all.
                if (viewModel.cartItems.isEmpty()) {
                    viewModel.editMode.value = false
                    binding?.emptyText?.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onFragmentReady() {
        // The dialog opens only for a successful result whose consumeData returns a list.
        viewModel.couponsData.observe(
            viewLifecycleOwner
        ) {
            if (it.isSuccess()) {
                it.consumeData()?.let { couponList ->
                    showCoupons(couponList)
                }
            }
        }
    }

    override fun initView() {
        // After a logout event the cart is refreshed, and refreshList checks the login state again
        // to decide between reloading and showing the login view.
        LiveEventBus.get("bus_logout", String::class.java).observe(this) {
            refreshList()
        }
    }

    override fun restoreState(bundle: Bundle?) {
        // The layout is bound to the view model before the list and click listeners are set up.
        requireBinding().setViewModel(viewModel)
        // The loading flag is set in onCreate when the fragment's arguments have no "individual"
        // key. In that case the back button is hidden.
        if (viewModel.loading) {
            requireBinding().toolbar.backBtn.visibility = View.GONE
        }
        initRecyclerView()
        initListener()
    }

    fun initRecyclerView() {
        requireBinding().refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // Pull-to-refresh passes false, which makes refreshList set the spinner on itself.
            setOnRefreshListener {
                refreshList(false)
            }
        }
        requireBinding().recyclerView.adapter = cartAdapter
    }

    fun initListener() {
        // Each control is throttled: repeat taps within 500 ms, or 600 ms for select-all, are
        // dropped so an action is not sent twice.
        requireBinding().emptyText.setThrottledClickListener(500L) {
            // The view model's toggle also switches the rows' edit state and the local selection.
            viewModel.toggleEditMode()
        }
        requireBinding().emptyLayout.setThrottledClickListener(600L) {
            viewModel.toggleAll()
        }
        requireBinding().actionText.setThrottledClickListener(500L) {
            viewModel.deleteSelected()
        }
        requireBinding().titleText.setThrottledClickListener(500L) {
            viewModel.moveSelectedToFavorites()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any view exists, so restoreState can already read the flag when it
        // hides the back button.
        if (arguments?.containsKey("individual") != true) {
            viewModel.loading = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Every time the screen comes back to the front it reloads with the default flag. That
        // path does not force the spinner on.
        refreshList()
    }

    /**
     * The refresh flag only controls the spinner: false turns it on before reloading, and true
     * leaves it as it is. resultData's observer turns it off again.
     */
    fun refreshList(refresh: Boolean = true) {
        if (UserSessionPrefs.isLoggedIn) {
            // Any loading or state view left on the refresh layout is cleared before the reload.
            binding?.refreshLayout?.removeLoadingViews()
            if (!refresh) {
                binding?.refreshLayout?.isRefreshing = true
            }
            viewModel.reloadCart()
        } else {
            // A logged-out user gets a login prompt in place of the list, and the edit toggle is
            // hidden.
            binding?.emptyText?.visibility = View.INVISIBLE
            binding?.refreshLayout?.apply {
                showStateView(
                    iconId = R.drawable.ic_empty_login,
                    text = "您还没有登录呢",
                    backgroundColor = ContextCompat.getColor(AppConfig.appContext, R.color.app_color_bg),
                    btnText = "去登录",
                ) {
                    ThirdLoginFragment.navigate(navController)
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no NavController.
     */
    private fun navigate(directions: NavDirections) {
        navController?.let { NavigationHelper.navigate(it, directions) }
    }

    private fun showCoupons(coupons: List<CouponEntity>) {
        val screenWidth = ToastUtils.getScreenWidth()
        // The dialog is 100 dp narrower than the screen. On a 1080 px screen at density 3, that is
        // 1080 - 300 = 780 px. Its height is 60% of the screen height, so 1440 px on a 2400 px
        // screen, and it sits at the bottom.
        val width = screenWidth - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()

        BaseDialog(
            layoutId = R.layout.dialog_coupon,
            viewConverter = object : BaseDialogView() {
                override fun convertView(view: View, dialog: DialogFragment) {
                val couponDialog = dialog
                view.apply {
                    findViewById<ImageView>(R.id.image).setOnClickListener {
                        couponDialog.dismiss()
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).apply {
                        setPadding(0, 0, 0, 0)
                        adapter = object :
                            BaseQuickAdapter<CouponEntity, BaseViewHolder>(
                                R.layout.item_coupon_list,
                                coupons.toMutableList()
                            ) {
                            override fun convert(holder: BaseViewHolder, item: CouponEntity) {
                                // The button text follows receivable. The deprecate tip is shown
                                // only when originalPriceOnly is true, and the date text begins
                                // with a line break.
                                holder.setText(R.id.couponReceiveText, if (!item.receivable) "去使用" else "领取")
                                holder.setGone(R.id.deprecateTipsText, !item.originalPriceOnly)
                                holder.setText(R.id.couponDateText, "\n${item.timeStr}")
                                holder.setText(R.id.couponContentText, item.discountStr)
                                holder.setText(R.id.couponNameText, item.conditionStr)
                            }
                        }.apply {
                            // "领取" claims the coupon, "去使用" opens the goods it applies to.
                            addChildClickViewIds(R.id.couponReceiveText)
                            setOnItemChildClickListener { _, _, position ->
                                val coupon = getItem(position)
                                // When the claim succeeds, the coupon is marked as no longer
                                // receivable and only its row is redrawn, so its button switches
                                // to the other text. When it fails, the row stays unchanged.
                                if (coupon.receivable) {
                                    lifecycleScope.launch {
                                        if (viewModel.receiveCoupon(coupon.id)) {
                                            coupon.receivable = false
                                            notifyItemChanged(position)
                                        }
                                    }
                                } else {
                                    // The dialog is closed before navigating, using the coupon's
                                    // own vendor id and id.
                                    couponDialog.dismiss()
                                    FullReductionAndCouponGoodsListFragment.show(navController, coupon.vendorId, "3", coupon.id, false)
                                }
                            }
                        }
                    }
                }
                }
            },
            width = width,
            height = (ToastUtils.getScreenHeight() * 0.6f).toInt(),
            gravity = Gravity.BOTTOM
        ).also {
            it.show(childFragmentManager)
        }
    }

    private fun showDiscountDetail(summary: CartItem.StoreSummaryItem) {
        val screenWidth = ToastUtils.getScreenWidth()
        // Sized and placed like the coupon dialog: 100 dp narrower than the screen, 60% of its
        // height, at the bottom.
        val width = screenWidth - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()
        BaseDialog(
            layoutId = R.layout.dialog_discount,
            viewConverter = object : BaseDialogView() {
                override fun convertView(view: View, dialog: DialogFragment) {
                val confirmDialog = dialog
                view.apply {
                    findViewById<TextView>(R.id.closeText).setOnClickListener {
                        confirmDialog.dismiss()
                    }
                    findViewById<TextView>(R.id.storeNameText).text =
                        summary.vendorNameField.get()
                    // Each discount takes one line in the form of title, two spaces, then content.
                    // Entries A/x and B/y give "A  x" and "B  y" on separate lines.
                    findViewById<TextView>(R.id.discountListText).text =
                        summary.discountList.joinToString("\n") { "${it.title}  ${it.content}" }
                }
                }
            },
            width = width,
            height = (ToastUtils.getScreenHeight() * 0.6f).toInt(),
            gravity = Gravity.BOTTOM
        ).show(
            childFragmentManager
        )
    }
}

/** Runs [action] on click, ignoring clicks that come within [interval] ms of the last handled one. */
private inline fun View.setThrottledClickListener(interval: Long, crossinline action: () -> Unit) {
    // Each view keeps its own last handled time. Starting at 0 means the first tap always passes.
    // With a 500 ms interval, taps at 1000, 1300 and 1600 ms run, skip and run, because the
    // skipped tap does not update the time.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            action()
        }
    }
}
