/*
 * Runs the order confirmation screen: it copies the navigation arguments into CheckoutViewModel,
 * shows a loading view and asks for a checkout, then redraws the goods, gifts, invalid goods and
 * shipping tabs each time a successful checkout result arrives. Tab clicks, address picks and
 * coupon confirmations change view model state and call loadCheckout again, so every change of
 * choice goes back through the same result observer. Bottom sheets built on BaseDialog handle
 * pickup persons, coupons, vendor discounts and real-name checks. Submitting the order is observed
 * separately and leads either to the payment screen or to a reaction keyed by the result code.
 */
package com.ixsalio.android.consumer.ui.order

import app.base.PageTrackingFragment
import app.common.getGoodsErrorDialog
import app.common.getLeaveMsgShowDialog
import app.common.getTipDialog
import app.common.showStateView
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics.trackButtonClick
import app.databinding.OrderConfirmBindingBase
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.ixsalio.android.consumer.repository.entity.PickupPersonEntity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.AddRealNameVerifyFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.image.loadResizedImage
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import app.widget.RoundedBackgroundSpan
import app.cart.HomeViewModel
import app.AppConfig
import app.data.observeUnconsumed
import app.util.applySpanToCopy
import app.util.ToastUtils.getScreenHeight
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView
import app.order.ui.CheckoutViewModel
import app.order.ui.CouponAdapter
import app.order.ui.PickupPersonAdapter
import app.order.ui.PlaceOrderArgs
import app.tabs.TabContentAdapter
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.tabs.TabIndicator
import app.tabs.DecelerateIndicatorBuilder
import app.order.ui.ShippingDirections
import app.navigation.NavGraphActions

/**
 * Fragment whose layout is bound to CheckoutViewModel; the activity-scoped HomeViewModel is held
 * as checkoutViewModel but only referenced in commented-out code.
 */
class PlaceOrderFragment :
    PageTrackingFragment<OrderConfirmBindingBase, CheckoutViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_place_order

    override val viewModel: CheckoutViewModel by viewModels()

    val navArgs: PlaceOrderArgs by navArgs()

    val checkoutViewModel: HomeViewModel by activityViewModels()

    /**
     * Span applied only to the leading "赠品" of a gift's name in createGoodsView; built once per
     * fragment and shared by every gift row.
     */
    private val giftLeadingTagSpan = RoundedBackgroundSpan(
        1f, 2f, 10f, 0f, 6f,
        0xFFF04848.toInt(), 0xFFF04848.toInt(), 0xFFF04848.toInt(),
        2f, true, 0.5f
    )

    /**
     * Built lazily, at the first setupTabPager call, and kept for the fragment's whole life, so
     * later checkouts reuse the same adapter object; createIndicator still reaches the current
     * binding through requireBinding.
     */
    val tabContentAdapter by lazy {
        object : TabContentAdapter() {
            /**
             * The title order fixes the shipping type codes: tab 0 (express delivery) maps to "1"
             * and tab 1 (store pickup) to "2".
             */
            private val titles = arrayOf("快递配送", "门店自提")

            override fun createTab(position: Int): KDTab {
                return KDColorMorphingTextTab(App.instance, titles[position]).apply {
                    selectedTextSize = 14f
                    normalTextSize = 14f
                    selectedTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.grey_343330)
                    normalTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.grey_999999)
                    setThrottleClickListener(500L) {
                        // The code is the tab position plus one, as a string: tapping position 1
                        // stores "2", which setupTabPager and initView read back.
                        viewModel.shippingTypeSelected.value = (position + 1).toString()
                        // A tab tap only changes the stored type and reloads; the page is redrawn
                        // once the new checkout result reaches the observer in onFragmentReady.
                        viewModel.loadCheckout()
                    }
                }
            }

            override fun createIndicator(): TabIndicator {
                return DecelerateIndicatorBuilder(requireBinding().tabLayout).apply {
                    mode = 1
                    indicatorWidth = 30f
                    indicatorHeight = 4f
                    indicatorRadius = 2f
                    indicatorColor = 0xFFF8D637.toInt()
                    interpolator = DecelerateInterpolator(2f)
                }
            }

            override fun getTabCount(): Int {
                return titles.size
            }
        }
    }

    override val businessName: CharSequence get() {
        return DataBusinessType.CART.value
    }

    override val pageType: CharSequence get() {
        // Reads the title from the binding, so this is only valid while the view exists;
        // trackButtonClick in the coupon dialog uses it.
        return requireBinding().titleBar.title
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Hands the view model to the data-binding layout so its expressions can read the live
        // values set elsewhere in this class.
        requireBinding().setViewModel(viewModel)
        // A tap on the title bar only asks the root to lay itself out again; nothing else is done
        // with it.
        requireBinding().titleBar.setOnClickListener {
            requireBinding().root.requestLayout()
        }
        addExcludedViews(requireBinding().nameEditText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // The view model receives copies of the argument arrays as lists; a null array stays
            // null.
            cartIdList = navArgs.cartIdList?.toList()
            // Checkout counts as coming from the cart only for a non-empty cart id list: ["a"]
            // gives true, while null or [] gives false.
            fromCart = !navArgs.cartIdList.isNullOrEmpty()
            fromId = navArgs.liveId
            num = navArgs.num
            activityIdList = navArgs.activityIdList?.toList()
            vendorSkuId = navArgs.skuId
            groupId = navArgs.teamId
            // PlaceOrderArgs carries no coupon flag and no pickup address: coupons stay on as the
            // view model starts, and the pickup address comes with the checkout result.
            buyNow = navArgs.seckill
            leaveMessages = navArgs.leaveMsgList.toList()
        }
        // Observed once, with the fragment's own lifecycle, not the view's, so an address picked on
        // another screen still arrives while this view is torn down, and a view made again asks
        // for no older address.
        CheckoutViewModel.shippingAddressLive.observe(this) { entity ->
            if (entity != null) {
                // Storing the address id before loadCheckout makes the new checkout request use
                // the picked address.
                viewModel.addressId = entity.id
                viewModel.hasAddressLive.value = true
                // Spaces inside the area text are dropped before the street part is appended: "A B
                // C" plus "No. 1" gives "ABCNo. 1"; spaces in the street part stay.
                viewModel.areaAddressLive.value = entity.areaInfo.replace(" ", "") + entity.address
                viewModel.consigneeNameLive.value = entity.name
                viewModel.consigneeMobileLive.value = entity.mobile
                viewModel.loadCheckout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting both static values keeps a later instance of this screen from starting with
        // the address picked here.
        CheckoutViewModel.shippingAddressLive.value = null
        CheckoutViewModel.addressTextLive.value = null
    }

    override fun initListeners() {
        // Any String saved under this key is passed to selectPickupAddress, which decides what the
        // pickup address becomes.
        observeSavedState<String>("TAG_SELF_PICKUP_ADDRESS_ID") {
            viewModel.selectPickupAddress(it)
        }
        // A result with null data is ignored; an empty list opens a blank editor straight away, so
        // the user never sees an empty picker.
        viewModel.pickupPersonsResult.observeUnconsumed(viewLifecycleOwner) {
            it.data?.let { list ->
                if (list.isEmpty()) {
                    showPickupPersonEditor(null)
                } else {
                    showPickupListDialog(list)
                }
            }
        }
        viewModel.createOrderResult.observeUnconsumed(viewLifecycleOwner) {
            if (it.isSuccess()) {
                // A success whose data is null does nothing; otherwise the parent and order serial
                // lists become arrays for PayFragment, together with the "create" tag and the
                // current shipping type code.
                it.data?.let { entity ->
                    PayFragment.navigateToPay(
                        navController,
                        entity.parentSnList.toTypedArray(),
                        entity.orderSnList.toTypedArray(),
                        "create",
                        navArgs.activityIdList?.firstOrNull(),
                        navArgs.teamId,
                        navArgs.teamOrder,
                        viewModel.shippingTypeSelected.value,
                        entity.orderTotalAmount
                    )
                }
            } else {
                // Codes not listed below are ignored here, with no message from this observer.
                when (it.code) {
                    "1607", "1609", "1610", "4035" -> {
                        // Clear the coupon selection and check out again
                        viewModel.couponCode = ""
                        // Clearing the code, the usable list and the use flag together before
                        // reloading means the next checkout is asked for with no coupon at all.
                        viewModel.availableCouponsLive.value = emptyList()
                        viewModel.useCoupon = false
                        viewModel.loadCheckout()
                    }
                    "4015" -> {
                        // Without an attached activity the dialog cannot be built, so the event is
                        // dropped.
                        val activity = activity ?: return@observeUnconsumed
                        // Both buttons of the goods error dialog lead to the same main tab.
                        getGoodsErrorDialog(
                            activity,
                            it.message ?: "",
                            it.data?.errorList ?: emptyList(),
                            { MainFragment.navigateToTab(navController, 2) },
                            { MainFragment.navigateToTab(navController, 2) }
                        ).show(childFragmentManager)
                    }
                    "4021" -> showRealNameDialog()
                    "4030" -> {
                        // Without certification data there is nothing to prefill, so no navigation
                        // happens.
                        val certification = it.data?.certification ?: return@observeUnconsumed
                        AddRealNameVerifyFragment.navigate(
                            navController, false, true, entity = certification
                        )
                    }
                    "4072" -> AddRealNameVerifyFragment.navigate(
                        navController, true, true, viewModel.consigneeNameLive.value ?: ""
                    )
                }
            }
        }
    }

    override fun onFragmentReady() {
        // No view model of the program holds a bottom padding (HomeViewModel has none), so the
        // root keeps its own padding:
        // checkoutViewModel.bottomPaddingLive.observe(viewLifecycleOwner) {
        //     // Only the bottom padding follows the shared value. The other sides are forced to 0.
        //     requireBinding().root.setPadding(0, 0, 0, it)
        // }
        viewModel.checkoutResult.observe(viewLifecycleOwner) {
            // Runs on every successful checkout, not just the first, so every step below has to
            // tolerate being repeated on a page that is already drawn.
            if (it.isSuccess()) {
                // Takes away the loading view that initData put over the scroll view.
                requireBinding().scrollView.removeLoadingViews()
                // setOnClickListener replaces any older listener, so calling this on each result
                // does not stack handlers, though each throttle starts over.
                setClickListeners()
                // initView empties its containers before filling them, so repeated results do not
                // duplicate rows.
                initView()
                setupTabPager()
            } else {
                // "4015" shows the goods error dialog, "1555" leaves the screen as it is, and
                // every other failure code closes the screen.
                when (it.code) {
                    "4015" -> activity?.let { activity ->
                        getGoodsErrorDialog(
                            activity,
                            it.message ?: "",
                            it.data?.errorList ?: emptyList(),
                            { MainFragment.navigateToTab(navController, 2) },
                            { MainFragment.navigateToTab(navController, 2) }
                        ).show(childFragmentManager)
                    }
                    "1555" -> Unit
                    else -> navController?.popBackStack()
                }
            }
        }
    }

    override fun initData() {
        // postValue lands on the main thread later, not at once, unlike the direct value writes
        // elsewhere in this class.
        viewModel.checkoutFinished.postValue(false)
        // The loading view stays until the first successful checkout removes it; on a failure
        // other than "4015" or "1555" the screen is popped instead.
        requireBinding().scrollView.showLoadingView(ContextCompat.getColor(AppConfig.appContext, R.color.grey_EEF0F5))
        viewModel.loadCheckout()
    }

    fun setClickListeners() {
        requireBinding().addressLayout.setThrottleClickListener(500L) {
            // The known pickup addresses go to the list screen as an array; a null list becomes an
            // empty one.
            navController?.navigate(ShippingDirections.actionToSelfPickupAddressList(viewModel.pickupAddresses.orEmpty().toTypedArray()))
        }
        requireBinding().tvPickupPerson.setThrottleClickListener(500L) {
            // The answer comes back through pickupPersonsResult, observed in initListeners.
            viewModel.loadPickupPersons()
        }
        requireBinding().checkoutView.setThrottleClickListener(500L) {
            // Opens the shipping address screen with the current address id; the onCreate observer
            // reacts when shippingAddressLive changes.
            navController?.navigate(ShippingDirections.actionToShippingAddress(true, viewModel.addressId))
        }
        requireBinding().submitButton.setThrottleClickListener(500L) {
            // The outcome is delivered through createOrderResult, handled in initListeners.
            viewModel.submitOrder()
        }
        requireBinding().storeDiscountLayout.setThrottleClickListener(500L) {
            showVendorCouponDialog()
        }
        requireBinding().couponListLayout.setThrottleClickListener(500L) {
            showCouponTabDialog()
        }
    }

    override fun initView() {
        // Everything is rebuilt from the latest checkout: goods first, then gifts, then the
        // shipping footer.
        requireBinding().llGoodsList.removeAllViews()
        viewModel.goodsList.forEachIndexed { index, entity ->
            requireBinding().llGoodsList.addView(createGoodsView(index, entity))
        }
        viewModel.giftList.forEachIndexed { index, entity ->
            requireBinding().llGoodsList.addView(createGiftView(index, entity),
                LinearLayout.LayoutParams(-1, -2).apply {
                    // Converts 8dp to pixels for the current screen, leaving a gap under each gift
                    // row.
                    bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                })
        }
        // The footer appears only for express delivery ("1"); for store pickup ("2") the list ends
        // with the goods and gifts.
        if (viewModel.shippingTypeSelected.value == "1") {
            requireBinding().llGoodsList.addView(layoutInflater.inflate(R.layout.footer, requireBinding().llGoodsList, false).apply {
                // The fee is shown only when shippingFee is non-empty, with shippingFeeStr as its
                // text; an empty fee shows the plain label.
                findViewById<TextView>(R.id.text).text = if (viewModel.shippingFee.isNotEmpty()) {
                    "快递配送（运费${viewModel.shippingFeeStr}）"
                } else "快递配送"
            })
        }
        requireBinding().llInvalidGoodsList.removeAllViews()
        // The whole invalid section is hidden when the list is empty, so no empty header is left
        // on screen.
        requireBinding().llInvalidGoods.visibility = if (viewModel.invalidGoodsList.isEmpty()) View.GONE else View.VISIBLE
        viewModel.invalidGoodsList.forEachIndexed { index, entity ->
            requireBinding().llInvalidGoodsList.addView(createGoodsView(index, entity))
        }
    }

    fun setupTabPager() {
        requireBinding().tabLayout.contentAdapter = tabContentAdapter
        // The tab layout starts on position 0, so only the pickup type "2" needs an explicit
        // switch; passing false skips the move animation.
        if (viewModel.shippingTypeSelected.value == "2") {
            requireBinding().tabLayout.setCurrentItem(1, false)
        }
    }

    /**
     * Builds a fresh tab adapter for each coupon dialog; unlike tabContentAdapter, a tap only
     * turns the pager and does not reload the checkout.
     */
    fun getTabAdapter(viewPager: ViewPager, tabLayout: KDTabLayout): TabContentAdapter {
        return object : TabContentAdapter() {
            /**
             * Counts are read once, when the dialog opens: 3 usable and 0 unusable coupons give
             * "可用优惠券(3)" and "不可用优惠券(0)", and they are not updated while the dialog stays open.
             */
            private val titles = arrayOf(
                "可用优惠券(${(viewModel.availableCouponsLive.value ?: emptyList()).size})",
                "不可用优惠券(${viewModel.unavailableCoupons.size})"
            )

            override fun createTab(position: Int): KDTab {
                return KDColorMorphingTextTab(App.instance, titles[position]).apply {
                    selectedTextSize = 14f
                    normalTextSize = 14f
                    selectedTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.grey_343330)
                    normalTextColor = ContextCompat.getColor(AppConfig.appContext, R.color.grey_999999)
                    setThrottleClickListener(500L) {
                        viewPager.currentItem = position
                    }
                }
            }

            override fun createIndicator(): TabIndicator {
                return DecelerateIndicatorBuilder(tabLayout).apply {
                    mode = 1
                    indicatorWidth = 30f
                    indicatorHeight = 4f
                    indicatorRadius = 2f
                    indicatorColor = 0xFFF8D637.toInt()
                    interpolator = DecelerateInterpolator(2f)
                }
            }

            override fun getTabCount(): Int {
                return titles.size
            }
        }
    }

    /**
     * Two fixed pages that share one dialog so either page can dismiss it.
     */
    fun createCouponPagerAdapter(dialog: DialogFragment): PagerAdapter {
        return object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // instantiateItem returns the page view itself, so the object handed back here is
                // that view and can be removed directly.
                container.removeView(`object` as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Position 0 is the usable list and every other position the unusable one,
                // matching the tab order in getTabAdapter.
                val pageView = if (position == 0) {
                    createUsableCouponView(dialog)
                } else {
                    createUnusableCouponView(dialog)
                }
                container.addView(pageView, ViewGroup.LayoutParams(-1, -1))
                return pageView
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Identity comparison works because each page's key object is its own view.
                return view == `object`
            }

            override fun getCount(): Int {
                return 2
            }
        }
    }

    fun showPickupListDialog(pickupPersons: List<PickupPersonEntity>) {
        // The sheet takes 80% of the screen height: on a 2000px screen it is 1600px tall.
        val height = (getScreenHeight() * 0.8f).toInt()
        BaseDialog(
            R.layout.cart_pickup_person_list,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialogView.findViewById<View>(R.id.addPickupPerson).setOnClickListener {
                        // Opens an empty editor for a new person, then closes this list.
                        showPickupPersonEditor(null)
                        dialog.dismiss()
                    }
                    val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv)
                    recyclerView.adapter = PickupPersonAdapter(pickupPersons.toMutableList()).apply {
                        setOnItemClickListener { adapter, _, position ->
                            val entity = adapter.getItem(position) as PickupPersonEntity
                            // Picking a row passes that person's id, name and mobile to the view
                            // model and closes the list.
                            viewModel.updatePickupPersonInfo(entity.id, entity.name, entity.mobile)
                            dialog.dismiss()
                        }
                        setOnItemChildClickListener { adapter, itemView, position ->
                            if (itemView.id == R.id.edit) {
                                // Only the edit button among the child views reacts; it reopens
                                // the editor filled with that row's data.
                                showPickupPersonEditor(adapter.getItem(position) as PickupPersonEntity)
                                dialog.dismiss()
                            }
                        }
                    }
                }
            },
            height = height,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    fun showPickupPersonEditor(entity: PickupPersonEntity?) {
        BaseDialog(
            R.layout.cart_update_pickup_person,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    val nameView = dialogView.findViewById<EditText>(R.id.et_name)
                    val mobileView = dialogView.findViewById<EditText>(R.id.et_mobile)
                    // With a null entity both fields get null text, which shows as empty, so the
                    // same sheet serves for adding and editing.
                    nameView.setText(entity?.name)
                    mobileView.setText(entity?.mobile)
                    dialogView.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialogView.findViewById<View>(R.id.tv_submit).setThrottleClickListener(500L) {
                        // A null id goes along when a new person is added; both fields are
                        // trimmed, so "  Li " is sent as "Li".
                        viewModel.savePickupPerson(
                            entity?.id,
                            nameView.text.toString().trim(),
                            mobileView.text.toString().trim(),
                            false,
                            dialog
                        )
                        // The sheet is closed right after the save call, without waiting for its
                        // result.
                        dialog.dismiss()
                    }
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    fun showRealNameDialog() {
        // RealNameDialogBinder fills the sheet: the receiver's name, the ID number, submit and why.
        BaseDialog(
            R.layout.cart_real_name_verify,
            RealNameDialogBinder(this),
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM,
            animStyle = R.style.DialogBottomAnim
        ).show(childFragmentManager)
    }

    /**
     * Tip dialog explaining why real-name data is needed; its callback is empty, so the button
     * does nothing beyond what getTipDialog itself does.
     */
    fun showRealNameExplain() {
        getTipDialog(
            "为什么需要实名认证？",
            "1. 物流清关需要提供您的收货人身份信息。\n"
                    + "2. 您的身份信息将被加密保管，全球好物保证您的信息安全。",
            "我知道了"
        ) {
        }.show(childFragmentManager)
    }

    fun showCouponTabDialog() {
        // Same 80% height rule as the other bottom sheets.
        val height = (getScreenHeight() * 0.8f).toInt()
        BaseDialog(
            R.layout.coupon_tab_layout,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    val tabLayout = dialogView.findViewById<KDTabLayout>(R.id.tabs)
                    val viewPager = dialogView.findViewById<ViewPager>(R.id.pager)
                    // The pager gets its adapter before the tab layout is linked to it through
                    // setViewPager.
                    viewPager.adapter = createCouponPagerAdapter(dialog)
                    tabLayout.contentAdapter = getTabAdapter(viewPager, tabLayout)
                    tabLayout.setViewPager(viewPager)
                }
            },
            height = height,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    fun createUsableCouponView(dialog: DialogFragment): View {
        // Inflated with no parent, so the page gets its size from the MATCH_PARENT params that
        // instantiateItem adds.
        val view = layoutInflater.inflate(R.layout.dialog_coupon_usable, null)
        val tipsView = view.findViewById<TextView>(R.id.tv_tips)
        val moneyView = view.findViewById<TextView>(R.id.money)
        val confirmView = view.findViewById<TextView>(R.id.apply)
        val couponAdapter = CouponAdapter(true)
        // Selection changes only the adapter's selectedCode while the dialog is open; the view
        // model is not touched until confirm.
        couponAdapter.setOnItemChildClickListener { adapter, itemView, position ->
            if (itemView.id == R.id.select) {
                val coupon = adapter.getItemOrNull(position) as? CouponEntity
                if (coupon != null) {
                    val adapterOfCoupons = adapter as CouponAdapter
                    // Tapping the coupon that is already chosen clears it: with "A" chosen,
                    // tapping "A" sets "" and shows the prompt again.
                    if (adapterOfCoupons.selectedCode == coupon.code) {
                        adapterOfCoupons.selectedCode = ""
                        tipsView.text = "请选择优惠券"
                        moneyView.text = null
                    } else {
                        adapterOfCoupons.selectedCode = coupon.code
                        tipsView.text = "已选中优惠，共优惠"
                        moneyView.text = coupon.discountStr
                    }
                }
            }
        }
        // Starts from the code already applied, so that coupon appears chosen when the sheet
        // opens.
        couponAdapter.selectedCode = viewModel.couponCode
        val selectedCoupon = (viewModel.availableCouponsLive.value ?: emptyList()).firstOrNull {
            it.code == viewModel.couponCode
        }
        // The summary comes from the usable list: if the applied code is not in it, the prompt is
        // shown with no amount.
        if (selectedCoupon == null) {
            tipsView.text = "请选择优惠券"
        } else {
            tipsView.text = "已选中优惠，共优惠"
            moneyView.text = selectedCoupon.discountStr
        }
        confirmView.setOnClickListener {
            // A reload happens only when the choice changed: applied "A" with "B" picked sets "B"
            // and reloads, while "A" again just closes the dialog.
            if (viewModel.couponCode != couponAdapter.selectedCode) {
                viewModel.couponCode = couponAdapter.selectedCode
                viewModel.loadCheckout()
            }
            dialog.dismiss()
            trackButtonClick(businessName, pageType, "确定")
        }
        val listView = view.findViewById<RecyclerView>(R.id.rv)
        listView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Gives each coupon card a 10dp gap underneath, converted to pixels.
                outRect.bottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics
                ).toInt()
            }
        })
        listView.layoutManager = LinearLayoutManager(listView.context)
        // A null usable list becomes an empty mutable list for the adapter.
        couponAdapter.setNewInstance((viewModel.availableCouponsLive.value ?: emptyList()).toMutableList())
        listView.adapter = couponAdapter
        return view
    }

    fun createUnusableCouponView(dialog: DialogFragment): View {
        val view = layoutInflater.inflate(R.layout.dialog_coupon_usable, null)
        val tipsView = view.findViewById<TextView>(R.id.tv_tips)
        val moneyView = view.findViewById<TextView>(R.id.money)
        val confirmView = view.findViewById<TextView>(R.id.apply)
        // Built with false, in contrast to the usable page; nothing can be selected here since no
        // child click listener is set.
        val couponAdapter = CouponAdapter(false)
        // The unusable page has no confirm action, so the button is hidden.
        confirmView.visibility = View.GONE
        // An empty list hides the summary lines and shows an empty-state picture and text inside
        // the list view instead.
        if (viewModel.unavailableCoupons.isEmpty()) {
            tipsView.visibility = View.GONE
            moneyView.visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.rv)
                .showStateView(R.drawable.img_coupon_nil, "暂无可使用的优惠券", -1)
        } else {
            tipsView.text = "以下优惠券不可用"
            val listView = view.findViewById<RecyclerView>(R.id.rv)
            listView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.bottom = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                }
            })
            listView.layoutManager = LinearLayoutManager(listView.context)
            couponAdapter.setNewInstance(viewModel.unavailableCoupons.toMutableList())
            listView.adapter = couponAdapter
        }
        return view
    }

    fun showVendorCouponDialog() {
        // Same 80% height as the other bottom sheets.
        val height = (getScreenHeight() * 0.8f).toInt()
        BaseDialog(
            R.layout.cart_coupon_list_dialog,
            object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<View>(R.id.close).setOnClickListener {
                        dialog.dismiss()
                    }
                    // The sheet's content is built entirely in code inside the LinearLayout with
                    // id ll.
                    fillVendorLayout(dialogView.findViewById(R.id.ll))
                }
            },
            height = height,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    /**
     * Groups the current goods by their full-reduction tag, skipping goods with an empty tag, and
     * adds a heading and an image row for each group in the order the tags first appear: tags X,
     * "", X, Y give a group X with two goods and a group Y with one.
     */
    fun fillVendorLayout(layout: LinearLayout) {
        viewModel.goodsList
            .groupBy {
                it.fullReductionTag
            }
            .entries
            .filter { it.key.isNotEmpty() }
            .toList()
            .forEach {
                // The heading is the tag text, indented 15dp at the start and 10dp from the top.
                layout.addView(TextView(layout.context).apply {
                    text = it.key
                    it.value[0].fullReductionTag
                    setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.grey_343330))
                    setPaddingRelative(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 15f, AppConfig.appContext.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics
                        ).toInt(),
                        0, 0
                    )
                }, LinearLayout.LayoutParams(-2, -2))
                // One horizontal list of the group's goods pictures, with 7.5dp at each side.
                layout.addView(RecyclerView(layout.context).apply {
                    setPaddingRelative(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7.5f, AppConfig.appContext.resources.displayMetrics
                        ).toInt(),
                        0,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7.5f, AppConfig.appContext.resources.displayMetrics
                        ).toInt(),
                        0
                    )
                    // With clipToPadding off, items scroll through the side padding instead of
                    // being cut at its edge.
                    clipToPadding = false
                    overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
                    layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = object : BaseQuickAdapter<CheckoutResultEntity.GoodsEntity, BaseViewHolder>(
                        R.layout.app_item_vendor_discount_goods, it.value.toMutableList()
                    ) {
                        // Only the 60x60 picture is drawn; names and prices are not shown in this
                        // row.
                        override fun convert(holder: BaseViewHolder, item: CheckoutResultEntity.GoodsEntity) {
                            holder.getView<ImageView>(R.id.iv_goods)
                                .loadResizedImage(item.imageUrl, 60f, 60f, R.drawable.app_bg_holder)
                        }
                    }
                }, LinearLayout.LayoutParams(-1, -2))
            }
    }

    fun createGoodsView(index: Int, entity: CheckoutResultEntity.GoodsEntity): View {
        // Inflated against llGoodsList for its layout params but not attached; the caller adds it,
        // and invalid goods use the same row.
        return layoutInflater.inflate(R.layout.app_item_goods_in_order, requireBinding().llGoodsList, false).apply {
            findViewById<TextView>(R.id.divider).visibility = View.GONE

            val tvGoodsName = findViewById<TextView>(R.id.tv_goods_name)
            val tvStandard = findViewById<TextView>(R.id.tv_standard)
            val tvPrice = findViewById<TextView>(R.id.tv_price)
            val tvQuantity = findViewById<TextView>(R.id.tv_quantity)
            val tvPurchaseLimit = findViewById<TextView>(R.id.tv_purchase_limit)
            val tvInvalidReason = findViewById<TextView>(R.id.tv_invalid_reason)
            val ivGoods = findViewById<ImageView>(R.id.iv_goods)
            val tvLeaveMsg = findViewById<View>(R.id.tv_leave_msg)
            val tvLabelGiftInvalid = findViewById<View>(R.id.tv_label_gift_invalid)
            val tvInvalidReasonForGift = findViewById<TextView>(R.id.tv_invalid_reason_for_gift)

            // Spec values are joined with ";": "Red" and "XL" give "Red;XL".
            tvStandard.text = entity.goodsSpecInfo.joinToString(";") { it.specValue }
            tvPrice.text = "¥${entity.sellPrice}"
            tvQuantity.text = "x${entity.num}"
            ivGoods.loadResizedImage(entity.imageUrl, 80f, 80f, R.drawable.app_bg_holder)

            // Gifts and normal goods show different parts of the same layout, and each branch
            // hides the parts it does not use.
            if (entity.gift) {
                // Gift item
                tvLeaveMsg.visibility = View.GONE
                tvInvalidReason.visibility = View.GONE
                tvPurchaseLimit.visibility = View.GONE

                // The name gets a leading "赠品" and the shared span is applied to that prefix only.
                tvGoodsName.text = "赠品${entity.goodsName}".applySpanToCopy(giftLeadingTagSpan, "赠品")
                // A gift with no invalid reason keeps its price, spec and quantity and hides both
                // invalid labels.
                if (entity.giftInvalidReason.isEmpty()) {
                    tvLabelGiftInvalid.visibility = View.GONE
                    tvInvalidReasonForGift.visibility = View.GONE
                } else {
                    // Gift can't be given: hide the price info and show the reason
                    tvStandard.visibility = View.GONE
                    tvPrice.visibility = View.GONE
                    tvQuantity.visibility = View.GONE

                    tvGoodsName.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.app_color_888))
                    tvInvalidReasonForGift.text = entity.giftInvalidReason
                }
            } else {
                tvLabelGiftInvalid.visibility = View.GONE
                tvInvalidReasonForGift.visibility = View.GONE

                tvGoodsName.text = entity.goodsName
                tvPurchaseLimit.run {
                    // The limit line is shown only when showErrorView is set, with errorContent as
                    // its text.
                    visibility = if (!entity.showErrorView) View.GONE else View.VISIBLE
                    text = entity.errorContent
                }
                tvInvalidReason.run {
                    if (entity.invalidReason.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text = entity.invalidReason
                    }
                }
                tvLeaveMsg.run {
                    // The leave-message link appears only when messages exist; a tap shows them in
                    // a dialog.
                    visibility = if (entity.leaveMessageList.isEmpty()) View.GONE else View.VISIBLE
                    setOnClickListener {
                        getLeaveMsgShowDialog(entity.leaveMessageList)
                            .show(childFragmentManager)
                    }
                }
            }

            // The vendor SPU id is stored as the row's tag.
            tag = entity.vendorSpuId
        }
    }

    fun createGiftView(index: Int, entity: CheckoutResultEntity.GiftEntity): View {
        return layoutInflater.inflate(R.layout.app_item_gift_coupon_in_place_order, requireBinding().llGoodsList, false).apply {
            findViewById<TextView>(R.id.tv_title).text = entity.title
            // Gift coupon rows show the title and the count with an "x" in front: 2 gives "x2".
            findViewById<TextView>(R.id.tv_num).text = "x${entity.num}"
        }
    }

    companion object {

        /**
         * Builds the place-order action from these arguments, with lists turned into arrays, and
         * hands it to NavigationHelper; a null controller makes the call do nothing.
         */
        fun navigateToCheckout(
            navController: NavController?,
            cartIdList: List<String>? = null,
            activityIdList: List<String>? = null,
            selectedPickupPersonId: String? = null,
            couponCode: String? = null,
            isFromCart: Boolean = false,
            vendorId: String? = null,
            vendorSkuId: String? = null,
            isFromFast: Boolean = false,
            num: Boolean = false,
            leaveMsgList: List<LeaveMsgEntity> = emptyList()
        ) {
            if (navController != null) {
                NavigationHelper.safeNavigate(
                    navController,
                    NavGraphActions.factory.placeOrder(
                        cartIdList?.toTypedArray(),
                        activityIdList?.toTypedArray(),
                        selectedPickupPersonId,
                        couponCode,
                        isFromCart,
                        vendorId,
                        vendorSkuId,
                        isFromFast,
                        num,
                        leaveMsgList.toTypedArray()
                    )
                )
            }
        }
    }
}

/**
 * Click listener that ignores clicks arriving within [interval] ms of the previous accepted one.
 */
private inline fun View.setThrottleClickListener(interval: Long, crossinline action: (View) -> Unit) {
    // Each view gets its own listener object, so each keeps its own time of the last accepted
    // click.
    setOnClickListener(object : View.OnClickListener {
        // Starts at 0, and elapsedRealtime counts from boot, so the first click after boot plus
        // the interval is always accepted.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            // With a 500ms interval, clicks at 1000, 1300 and 1600 run, are dropped (300 < 500)
            // and run (600 >= 500); dropped clicks do not move the time forward.
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                action(v)
            }
        }
    })
}
