/*
 * Shows a product detail page built from a banner pager of images with an optional leading video,
 * a promotion-specific title block, discount and spec sections, an HTML description in a reused
 * web view, and bottom buy buttons. Navigation arguments are copied into GoodsDetailViewModel in
 * onCreate, and loadInitialData starts the fetch. The goods result observed in onFragmentReady
 * drives refreshContent, which clears the content column and rebuilds its sections in a fixed
 * order. Share data, coupon data and countdown ticks also arrive as view-model LiveData that the
 * fragment turns into dialogs or text. The web view, video player and image previewer live for the
 * whole fragment, so view teardown detaches them and the player is released only in onDestroy.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solbebex.baselib.BaseLib
import app.base.PageTrackingFragment
import com.tencent.rtmp.ui.TXCloudVideoView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.ui.order.PlaceOrderFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.ixsalio.android.consumer.widget.SimpleWebView
import app.util.clickWithTrigger
import app.data.observeUnconsumed
import app.databinding.FragmentBindingBase
import app.databinding.SettingItemBinding
import app.databinding.OrderDetailBindingBase
import app.databinding.GroupBinding
import app.databinding.GoodsItemBaseBinding
import app.databinding.TeamBinding
import app.databinding.DetailTextBindingBase
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.common.NotificationHelper
import app.common.DialogHelper
import app.common.shareGoodsToWechat
import app.common.shareViewToMoments
import app.common.showStateView
import app.image.loadResizedImage
import leavemsg.LeaveMsgHelper
import app.navigation.NavGraphActions
import ui.loading.buildView
import app.analytics.trackPromotionCardClick
import app.analytics.track
import app.analytics.trackPageSliding
import androidx.appcompat.app.AppCompatActivity
import app.util.formatCountdown
import app.util.formatDuration
import app.util.NavigationHelper
import app.util.formatPriceText
import app.util.saveBitmapToAlbum
import app.util.ToastUtils.getScreenHeight
import app.util.ToastUtils.screenWidth
import app.util.removeLoadingViews
import app.util.showLoadingView
import app.util.ToastUtils.showToast
import app.util.applySpanToCopy
import app.util.viewToBitmap
import app.util.parseIntOr
import app.util.parseLongOr
import app.goods.detail.BannerEntity
import app.goods.detail.BannerAdapter
import app.goods.detail.CouponAdapter
import app.goods.detail.GoodsDetailFragmentArgs
import app.goods.detail.GoodsDetailViewModel
import media.VideoPlayer

/**
 * pageType and businessName are constant overrides that are passed to each tracking and share call
 * in this class.
 */
class GoodsDetailFragment : PageTrackingFragment<FragmentBindingBase, GoodsDetailViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_goods_detail
    /**
     * Deepest vertical offset of the scroll view since the last onPause; onPause reports it and
     * then resets it to zero.
     */
    private var maxScrollY: Int = 0
    /**
     * The full-screen video overlay while it is attached to the root, null otherwise;
     * bindOrResetVideo checks this to decide whether a back press or close tap has an overlay to
     * remove.
     */
    private var videoContainer: View? = null
    /**
     * Set to true when a seek-bar drag starts and back to false when it ends.
     */
    private var isSeeking = false

    /**
     * Read only from onCreate onward, because the navigation arguments must already be set on the
     * fragment when the delegate first resolves them.
     */
    private val shareParams: GoodsDetailFragmentArgs by navArgs()
    override val viewModel: GoodsDetailViewModel by viewModels()
    override val pageType: CharSequence
        get() = "商品详情"

    override val businessName: CharSequence
        get() = DataBusinessType.GOODS.value

    /**
     * Created lazily with the library context instead of the activity, so the same instance
     * survives view recreation; attachWebView and onDestroyView move it in and out of the content
     * column.
     */
    private val webView: SimpleWebView by lazy { SimpleWebView(BaseLib.context) }

    /**
     * Built on first use against the hosting activity; restoreState's back handler asks it first,
     * so an open preview consumes back before anything else.
     */
    private val imagePreviewer by lazy {
        buildView { setContext(requireActivity()) }
    }
    /**
     * One player shared by the banner adapter and the full-screen overlay; it is released only in
     * onDestroy, not when the view is destroyed.
     */
    private val videoPlayer by lazy { VideoPlayer(requireContext()) }

    /**
     * Collects the buyer messages that placeOrder checks, stamps with the SKU id and forwards to
     * checkout.
     */
    val leaveMsgHelper = LeaveMsgHelper()

    /**
     * Copies the navigation arguments into the view model before any load runs, so every request
     * made later sees the live id, SKU, SPU and sale mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            sourceId = shareParams.liveId
            selectedSkuId = shareParams.skuId
            vendorSpuId = shareParams.spuId
            isPublicSale = shareParams.showTeams
        }
    }

    /**
     * Covers the scroll view with a loading view, then starts both view-model loads; the retry
     * button on the error state calls this again.
     */
    override fun loadInitialData() {
        requireBinding().usernameInput.showLoadingView(-1)
        viewModel.applyGoodsDetail()
        viewModel.loadGoodsDetailAndSpecs()
    }

    /**
     * Binds the view model and static click handlers each time the view is created; when the goods
     * were already loaded (for example after returning from another screen), the content is
     * rebuilt at once instead of waiting for a new result.
     */
    override fun restoreState(state: Bundle?) {
        requireBinding().setViewModel(viewModel)
        bindTopBar()
        bindBottomButtons()
        if (viewModel.goodsLoaded) {
            refreshContent()
        }
        // Back press is handled in priority order: an open image preview closes first, then the
        // video overlay, and only when neither exists does the fragment pop itself.
        setOnBackPressed {
            if (imagePreviewer.handleBackPress()) {
                return@setOnBackPressed
            }
            val adapter = requireBinding().bannerPager.adapter
            if (bindOrResetVideo(adapter as? BannerAdapter)) {
                return@setOnBackPressed
            }
            navController?.popBackStack()
        }
    }

    override fun onFragmentReady() {
        // A successful result with data removes the loading view; the sale flag then selects
        // between building the page and covering it, while a failed result shows a retry state. A
        // success with null data leaves the loading view in place.
        viewModel.goodsResultLiveData.observeUnconsumed(viewLifecycleOwner) {
            if (it.isSuccess()) {
                if (it.data != null) {
                    requireBinding().usernameInput.removeLoadingViews()
                    // When publicSale is true the sections are rebuilt and the HTML description is
                    // loaded only if it is non-empty; otherwise addStandardView shows its fallback
                    // text instead.
                    if (viewModel.publicSale.value) {
                        refreshContent()
                        if (viewModel.goodsDetails.isNotEmpty()) {
                            webView.loadHtml(viewModel.goodsDetails)
                        }
                    } else {
                        // Posted so that it runs after layout, when the root height and the
                        // buyButton height used below are already measured.
                        requireBinding().root.post {
                            // Goods is no longer available: cover the page with the not-found view
                            val notFoundView = View.inflate(activity, R.layout.app_layout_goods_not_found, null)
                            notFoundView.findViewById<View>(R.id.iv_back).setOnClickListener {
                                navController?.popBackStack()
                            }
                            // The placeholder status bar copies the height and visibility of
                            // buyButton so the overlay's back button sits below the same top inset
                            // as the page.
                            notFoundView.findViewById<View>(R.id.fake_status_bar).apply {
                                updateLayoutParams {
                                    height = requireBinding().buyButton.height
                                }
                                visibility = requireBinding().buyButton.visibility
                            }
                            (requireBinding().root as ConstraintLayout).addView(notFoundView, -1, requireBinding().root.height)
                            requireBinding().favoriteIcon.visibility = View.GONE
                        }
                    }
                }
            } else {
                // The retry action reruns loadInitialData, which shows the loading view again and
                // repeats both requests.
                requireBinding().usernameInput.showStateView(R.drawable.app_ic_bad_network, "网络有点不给力啊", -1, "点我重试") {
                    loadInitialData()
                }
            }
        }
        // Share data requested by refreshGoodsInfo arrives here; only successful non-null results
        // open a share dialog.
        viewModel.goodsResult.observeUnconsumed(viewLifecycleOwner) { result ->
            if (result.isSuccess()) {
                result.data?.let { showShareByType(it) }
            }
        }
        // Fires after loadCouponsForVendor (triggered from the discount section) succeeds with
        // data, and opens the coupon sheet.
        viewModel.couponLiveData.observeUnconsumed(viewLifecycleOwner) { result ->
            if (result.isSuccess() && result.data != null) {
                showCouponDialog()
            }
        }
    }

    private fun bindTopBar() {
        // The top-bar controls: back, share (which loads share data first) and favourite toggle.
        requireBinding().matchLayout.clickWithTrigger { navController?.popBackStack() }
        requireBinding().liveLayout.clickWithTrigger { refreshGoodsInfo() }
        requireBinding().iconImage.clickWithTrigger { viewModel.toggleCollection() }
        // Tracks the deepest scroll for analytics and fades the toolbar from transparent to opaque
        // white over the scroll distance that equals the screen width minus the toolbar and
        // buyButton heights, which is taken as the part of the page the banner occupies.
        requireBinding().usernameInput.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (maxScrollY < scrollY) {
                maxScrollY = scrollY
            }
            // Uses the nullable binding because scroll callbacks can still arrive while the view
            // is being torn down; a missing view counts as height 0.
            val titleBarHeight = binding?.toolbar?.height ?: 0
            val topBarHeight = binding?.buyButton?.height ?: 0
            // Fade the title bar in while the banner scrolls out of sight
            var ratio = scrollY.toFloat() / (screenWidth() - titleBarHeight - topBarHeight)
            // Snaps values near the ends to exactly 0 or 1. Example: width 1080, toolbar 150,
            // buyButton 100 give a range of 830; scrollY 415 gives 0.5, and any scrollY past about
            // 789 gives 1.0.
            if (ratio > 0.95f) {
                ratio = 1.0f
            }
            if (ratio < 0.05f) {
                ratio = 0.0f
            }
            binding?.liveName?.alpha = ratio
            // Converts the ratio to a two-digit hex alpha. Example: 0.5 gives 127, which is "7f";
            // 0.05 and below give 0, which is padded to "00".
            var alphaHex = (255 * ratio).toInt().toString(16)
            if (alphaHex.length == 1) {
                alphaHex = "0$alphaHex"
            }
            // With "7f" the colour string becomes #7fFFFFFF, half-transparent white; at ratio 1 it
            // becomes ff, fully opaque.
            binding?.toolbar?.setBackgroundColor(Color.parseColor("#" + alphaHex + "FFFFFF"))
        })
    }

    private fun bindBottomButtons() {
        // Cart shortcut and vendor chat; the chat call passes the ids, main image, name and
        // minimum price already held by the view model.
        requireBinding().liveDesc.clickWithTrigger { CartFragment.navigateToCart(navController) }
        requireBinding().vipLayout.clickWithTrigger { ConversationFragment.startConversation(navController, true, viewModel.vendorId, viewModel.vendorSpuId, viewModel.selectedSkuId, viewModel.mainImageUrl, viewModel.skuNameText.value, viewModel.minPriceText) }
    }

    private fun refreshContent() {
        // Keeps the first child of the content column (the banner area) and removes everything
        // added by an earlier refresh, so repeated results do not stack sections.
        requireBinding().bannerLayout.removeViews(1, requireBinding().bannerLayout.childCount - 1)
        // Sections are appended in this order, so their on-screen order is promotion title,
        // discount info, spec and store, HTML description, and the buy buttons come last.
        addPromotionByType()
        addPromotionView()
        addStandardView()
        attachWebView()
        refreshBuyButtons()
    }

    private fun attachWebView() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // The web view is detached from any previous parent first, because Android throws if a
        // view with a parent is added to another one.
        requireBinding().bannerLayout.addView(webView)
        // Ties the web view to this fragment's lifecycle after each reattach.
        webView.observeLifecycle(this)
    }

    private fun addPromotionView() {
        // Skipped entirely when there are no promotion texts, no images and no free-shipping badge
        // text.
        if (viewModel.promoTexts.isEmpty() && viewModel.imageUrls.isEmpty() && viewModel.promoBadge4.value.isEmpty()) {
            return
        }
        DataBindingUtil.inflate<OrderDetailBindingBase>(
            layoutInflater,
            R.layout.app_widget_goods_detail_discount_info,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
            // Tapping the section requests vendor coupons; the result comes back through
            // couponLiveData and opens the coupon sheet.
            it.root.clickWithTrigger { viewModel.loadCouponsForVendor() }
        }
    }

    private fun addStandardView() {
        DataBindingUtil.inflate<GoodsItemBaseBinding>(
            layoutInflater,
            R.layout.app_widget_goods_detail_params_and_store,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)

            // Both the spec row and the buy buttons open the same GoodsSkuDialog, which is where
            // the SKU and quantity are chosen.
            it.specTextView.clickWithTrigger { _ ->
                GoodsSkuDialog().show(childFragmentManager, null)
            }
            // The store area opens the vendor's goods list for vendorId.
            it.clParamsAndStore.clickWithTrigger { _ ->
                VendorGoodsFragment.navigate(navController, viewModel.vendorId)
            }

            // With no HTML description loaded, this fallback text is shown in place of the web
            // content.
            if (viewModel.goodsDetails.isEmpty()) {
                it.tvParamsAndStore.visibility = View.VISIBLE
            }
        }
    }

    private fun addPromotionByType() {
        // The banner is rebuilt first on every refresh, then one title block is chosen by
        // promotion type: "6", "4" and "1" get special layouts and every other value gets the
        // normal title.
        setupBanner()
        when (viewModel.promotionTypeState.value) {
            "6" -> addSeckillView()
            "4" -> addTimeLimitView()
            "1" -> addTeamView()
            else -> addNormalView()
        }
    }

    private fun addTimeLimitView() {
        DataBindingUtil.inflate<DetailTextBindingBase>(
            layoutInflater,
            R.layout.app_widget_goods_detail_promotion_discount_title,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
            // Without a refresh timer no countdown ticks are observed and the text keeps whatever
            // the layout binding shows.
            if (viewModel.refreshTimer != null) {
                // Each tick carries elapsed time; remaining equals the promotion's remaining time
                // minus it, clamped at 0 so the display never goes negative, and a space is
                // inserted after the day unit.
                viewModel.countdownState.observe(viewLifecycleOwner) { elapsedTime ->
                    val remaining = viewModel.countdownRemaining.value - elapsedTime
                    viewModel.reminderTextState.postValue(
                        formatCountdown(if (remaining < 0L) 0L else remaining).replace("天", "天 ")
                    )
                }
            }
        }
    }

    private fun addNormalView() {
        DataBindingUtil.inflate<SettingItemBinding>(
            layoutInflater,
            R.layout.app_widget_goods_detail_normal_title,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
        }
    }

    private fun addSeckillView() {
        DataBindingUtil.inflate<GroupBinding>(
            layoutInflater,
            R.layout.app_widget_goods_detail_promotion_seckill_title,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
            // Sets the reminder text right away so it is filled before the first tick; ended
            // status wins over stock, and stock of 0 or less wins over the countdown.
            viewModel.reminderTextState.postValue(
                when {
                    viewModel.promotionStatus.value == "2" -> "活动已结束"
                    viewModel.stockCount.value <= 0 -> "已售罄"
                    else -> formatCountdown(viewModel.countdownRemaining.value).replace("天", "天 ")
                }
            )
            if (viewModel.refreshTimer != null) {
                // Repeats the same precedence on every tick, so a status or stock change seen by
                // the view model switches the text on the next tick.
                viewModel.countdownState.observe(viewLifecycleOwner) { elapsedTime ->
                    if (viewModel.promotionStatus.value == "2") {
                        viewModel.reminderTextState.postValue("活动已结束")
                    } else if (viewModel.stockCount.value <= 0) {
                        viewModel.reminderTextState.postValue("已售罄")
                    } else {
                        val remaining = viewModel.countdownRemaining.value - elapsedTime
                        viewModel.reminderTextState.postValue(
                            formatCountdown(if (remaining < 0L) 0L else remaining).replace("天", "天 ")
                        )
                    }
                }
            }
        }
    }

    private fun addTeamView() {
        DataBindingUtil.inflate<TeamBinding>(
            layoutInflater,
            R.layout.app_widget_goods_detail_promotion_team_title,
            requireBinding().bannerLayout,
            true
        ).let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setViewModel(viewModel)
            it.wrapDiscountView.clickWithTrigger {
                TeamRuleDialog().show(childFragmentManager, null)
            }
            if (viewModel.refreshTimer != null) {
                viewModel.countdownState.observe(viewLifecycleOwner) { elapsedTime ->
                    val remaining = viewModel.countdownRemaining.value - elapsedTime
                    viewModel.reminderTextState.postValue(
                        formatCountdown(if (remaining < 0L) 0L else remaining).replace("天", "天 ")
                    )
                }
            }
            // Open teams are listed only when joining is allowed and there is at least one team;
            // otherwise the team list's surrounding views are hidden.
            if (viewModel.isGroupAllowJoin && viewModel.groupItems.isNotEmpty()) {
                addTeamMembers(it.wrapStatusView)
            } else {
                it.infoView.visibility = View.GONE
                it.centerView.visibility = View.GONE
            }
        }
    }

    private fun addTeamMembers(llTeamsContainer: LinearLayout) {
        // Builds one row per team with avatar, name, a highlighted missing-member count and its
        // own countdown.
        for (teams in viewModel.groupItems) {
            val itemView =
                layoutInflater.inflate(R.layout.app_widget_goods_detail_promotion_team_join_item, llTeamsContainer, false)
            itemView.findViewById<ImageView>(R.id.iv_team_avatar)
                .loadResizedImage(teams.avatar, 30.0f, 30.0f, R.drawable.app_bg_holder)
            itemView.findViewById<TextView>(R.id.tv_team_name).text = teams.name
            itemView.findViewById<TextView>(R.id.tv_team_lack).text =
                ("还差" + teams.missCount + "人").applySpanToCopy(
                    ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.app_color_ff2221)),
                    teams.missCount
                )
            val tvRemainTime = itemView.findViewById<TextView>(R.id.tv_remain_time)
            // Each row observes the shared tick and subtracts elapsed time from that team's own
            // remaining time string, parsed as a long.
            viewModel.countdownState.observe(viewLifecycleOwner) { elapsedTime ->
                tvRemainTime.text = "仅剩 " +
                    formatCountdown(teams.restTime.parseLongOr() - elapsedTime).replace("天", "天 ")
            }
            val btnJoinGroup = itemView.findViewById<TextView>(R.id.tv_team_join)
            // Runs the join check in a coroutine; the spec dialog opens only on a true result and
            // carries the team id in its arguments.
            btnJoinGroup.clickWithTrigger {
                // The spec picker opens only when the check allows joining; its order joins this team.
                launchInScope {
                    if (viewModel.joinTeam(teams.id)) GoodsSkuDialog().apply { arguments = bundleOf("teamId" to teams.id) }.show(childFragmentManager, null)
                }
            }
            llTeamsContainer.addView(
                itemView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun refreshBuyButtons() {
        // The buy area depends on two things: when buying is disabled all buttons are hidden and
        // the notice is shown, otherwise the promotion type picks the group, flash-sale or normal
        // layout.
        if (viewModel.buyButtonEnabled.value) {
            when (viewModel.promotionTypeState.value) {
                "1" -> bindGroupButtons()
                "6" -> bindSeckillButtons()
                else -> bindNormalBuyButtons()
            }
        } else {
            hideBuyButtons()
        }
    }

    private fun bindNormalBuyButtons() {
        // Public sale shows the single wide button; otherwise the two-button layout (add to cart
        // and buy now) is shown.
        requireBinding().vipDate.visibility = if (!viewModel.isPublicSale) View.VISIBLE else View.GONE
        requireBinding().vipName.visibility = if (!viewModel.isPublicSale) View.VISIBLE else View.GONE
        requireBinding().vipTip.visibility = if (!viewModel.isPublicSale) View.GONE else View.VISIBLE
        requireBinding().noticeLayout.visibility = View.GONE
        if (viewModel.isPublicSale) {
            requireBinding().vipTip.apply {
                setBackgroundResource(R.drawable.app_bg_btn_yellow_r10)
                isEnabled = viewModel.isReminderAllowed
                text = "立即购买"
                // The text colour flips with isReminderAllowed, matching the enabled state set
                // just above.
                setTextColor(if (!viewModel.isReminderAllowed) 0xFFFFF8D9.toInt() else 0xFF333333.toInt())
                clickWithTrigger {
                    GoodsSkuDialog().show(childFragmentManager, null)
                }
            }
        } else {
            requireBinding().vipName.apply {
                setBackgroundResource(R.drawable.app_bg_btn_goods_detail_left_confirm)
                isEnabled = viewModel.isReminderAllowed
                text = "加入购物车"
                setTextColor(if (viewModel.isReminderAllowed) 0xFFFFCE3C.toInt() else 0xFF666666.toInt())
                clickWithTrigger {
                    GoodsSkuDialog().show(childFragmentManager, null)
                }
            }
            requireBinding().vipDate.apply {
                setBackgroundResource(R.drawable.app_bg_btn_goods_detail_right_confirm)
                isEnabled = viewModel.isReminderAllowed
                text = "立即购买"
                setTextColor(if (!viewModel.isReminderAllowed) 0xFFFFF8D9.toInt() else 0xFF333333.toInt())
                clickWithTrigger {
                    GoodsSkuDialog().show(childFragmentManager, null)
                }
            }
        }
    }

    private fun hideBuyButtons() {
        requireBinding().vipName.visibility = View.GONE
        requireBinding().vipDate.visibility = View.GONE
        requireBinding().vipTip.visibility = View.GONE
        requireBinding().noticeLayout.visibility = View.VISIBLE
    }

    private fun bindSeckillButtons() {
        // When stock is out but soldOut is not set, an empty click handler is attached to
        // promotionView so taps on it are consumed.
        if (viewModel.stockCount.value <= 0 && !viewModel.soldOut.value) {
            // Swallow clicks on the sold-out hint so they don't reach the page below
            requireBinding().promotionView.clickWithTrigger { }
        }
        requireBinding().vipDate.visibility = View.VISIBLE
        requireBinding().vipName.visibility = View.VISIBLE
        requireBinding().vipTip.visibility = View.GONE
        requireBinding().noticeLayout.visibility = View.GONE
        requireBinding().vipName.apply {
            setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_left_confirm)
            text = (viewModel.minPriceText + "\n原价购买").applySpanToCopy(AbsoluteSizeSpan(12, true), "原价购买")
            setTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_333))
            clickWithTrigger {
                GoodsSkuDialog().show(childFragmentManager, null)
            }
        }
        // The right button follows promotionStatus: "0" offers a reminder toggle, "1" offers the
        // activity price when stock is above 0, "2" shows a disabled ended label; any other value
        // leaves the button as it was.
        when (viewModel.promotionStatus.value) {
            "0" -> {
                requireBinding().vipDate.apply {
                    setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_right_confirm_set_remind)
                    isEnabled = true
                    // The label reflects the current reminder state; requestSubscribe rebinds the
                    // buttons after a successful toggle so this text flips.
                    text = if (viewModel.reminderSet) "取消提醒" else "设置提醒"
                    setTextColor(-1)
                    clickWithTrigger { requestSubscribe() }
                }
            }

            "1" -> {
                requireBinding().vipDate.apply {
                    setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_right_confirm)
                    // With zero or negative stock the button is disabled and shows a sold-out
                    // label instead of the price.
                    isEnabled = viewModel.stockCount.value > 0
                    text = if (viewModel.stockCount.value > 0) {
                        (viewModel.minActivityPriceText + "\n立即秒杀").applySpanToCopy(AbsoluteSizeSpan(12, true), "立即秒杀")
                    } else {
                        "商品已抢完"
                    }
                    setTextColor(-1)
                    clickWithTrigger {
                        GoodsSkuDialog().show(childFragmentManager, null)
                    }
                }
            }

            "2" -> {
                requireBinding().vipDate.apply {
                    setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_right_confirm)
                    isEnabled = false
                    text = "活动已结束"
                    setTextColor(-1)
                }
            }
        }
    }

    private fun bindGroupButtons() {
        requireBinding().vipDate.visibility = View.VISIBLE
        requireBinding().vipName.visibility = View.VISIBLE
        requireBinding().vipTip.visibility = View.GONE
        requireBinding().noticeLayout.visibility = View.GONE
        requireBinding().vipName.apply {
            setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_left_confirm)
            text = (viewModel.minPriceText + "\n单独购买").applySpanToCopy(AbsoluteSizeSpan(12, true), "单独购买")
            setTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_333))
            clickWithTrigger {
                GoodsSkuDialog().show(childFragmentManager, null)
            }
        }
        // The right button is enabled only when isReminderAllowed is true and the activity is
        // running ("1").
        requireBinding().vipDate.isEnabled =
            viewModel.isReminderAllowed && viewModel.promotionStatus.value == "1"
        // Status "0" only restyles the disabled button and sets no click handler; status "1" shows
        // the group price with a spec-dialog click; other values keep the earlier look.
        when (viewModel.promotionStatus.value) {
            "0" -> {
                requireBinding().vipDate.apply {
                    setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_right_confirm_invalid)
                    text = "活动未开始"
                    setTextColor(ContextCompat.getColor(BaseLib.context, R.color.app_color_333))
                }
            }

            "1" -> {
                requireBinding().vipDate.apply {
                    setBackgroundResource(R.drawable.app_bg_btn_goods_detail_promotion_right_confirm)
                    text = (viewModel.minActivityPriceText + "\n立即开团").applySpanToCopy(AbsoluteSizeSpan(12, true), "立即开团")
                    setTextColor(-1)
                    clickWithTrigger {
                        GoodsSkuDialog().show(childFragmentManager, null)
                    }
                }
            }
        }
    }

    private fun requestSubscribe() {
        // With notifications enabled the reminder is toggled in a coroutine and the buttons are
        // rebuilt only when the toggle reports success; with them disabled, a dialog offers to
        // open the system settings.
        if (NotificationHelper.areNotificationsEnabled()) {
            launchInScope {
                // refreshBuyButtons rereads reminderSet, so the label changes only after the view
                // model has accepted the new state.
                if (viewModel.toggleReminder()) {
                    refreshBuyButtons()
                }
            }
        } else {
            showNotificationDialog()
        }
    }

    private fun showNotificationDialog() {
        DialogHelper.confirm(
            "系统通知功能未开启，无法成功提醒道您，去开启吧~",
            true,
            "取消",
            "去开启"
        ) { _: View, _: DialogFragment ->
            activity?.let {
                NotificationHelper.openNotificationSettings(it)
            }
        }.show(childFragmentManager)
    }

    private fun showCouponDialog() {
        // The sheet is capped at 80% of the screen height; a 2000 px screen gives 1600 px.
        val maxHeight = (getScreenHeight() * 0.8).toInt()
        BaseDialog(
            layoutId = R.layout.app_dialog_coupon_in_goods_detail,
            viewConverter = object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
                        dialog.dismiss()
                    }
                    val flPromotionView = dialogView.findViewById<View>(R.id.fl_promotion_view)
                    // Each block of the sheet (promotion, free shipping, coupons) is hidden when
                    // its data is empty, so an empty view model gives a sheet with only the close
                    // button.
                    if (viewModel.promoTexts.isEmpty()) {
                        flPromotionView.visibility = View.GONE
                    } else {
                        dialogView.findViewById<TextView>(R.id.tv_promotion_title).text =
                            viewModel.vendorStatusTitle.value
                        if (viewModel.vendorStatusDesc.value.isEmpty()) {
                            dialogView.findViewById<TextView>(R.id.tv_promotion_desc).visibility = View.GONE
                        } else {
                            dialogView.findViewById<TextView>(R.id.tv_promotion_desc).text =
                                viewModel.vendorStatusDesc.value
                        }
                        dialogView.findViewById<TextView>(R.id.tv_promotion_content).text =
                            viewModel.promoTexts.joinToString("，")
                        flPromotionView.setOnClickListener {
                            FullReductionAndCouponGoodsListFragment.show(
                                navController,
                                viewModel.vendorId,
                                "2",
                                viewModel.bulkPromotionId,
                                false
                            )
                            dialog.dismiss()
                        }
                    }
                    val llFreeShipping = dialogView.findViewById<View>(R.id.ll_free_shipping)
                    if (viewModel.promoBadge4.value.isEmpty()) {
                        llFreeShipping.visibility = View.GONE
                    } else {
                        dialogView.findViewById<TextView>(R.id.tv_free_shipping).text =
                            viewModel.promoBadge4.value
                        llFreeShipping.setOnClickListener {
                            FreeShippingDetailFragment.navigate(
                                navController,
                                viewModel.vendorId,
                                viewModel.vendorSpuId ?: ""
                            )
                            dialog.dismiss()
                        }
                    }
                    // Coupons are listed vertically with 10 dp under each item and no change
                    // animation, which keeps the single-item refresh below from flickering.
                    if (viewModel.couponList.isEmpty()) {
                        dialogView.findViewById<View>(R.id.ll_coupon).visibility = View.GONE
                    } else {
                        dialogView.findViewById<RecyclerView>(R.id.rv_coupons).apply {
                            itemAnimator = null
                            addItemDecoration(object : RecyclerView.ItemDecoration() {
                                override fun getItemOffsets(
                                    outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State
                                ) {
                                    outRect.bottom = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        10f,
                                        view.resources.displayMetrics
                                    ).toInt()
                                }
                            })
                            layoutManager = LinearLayoutManager(context)
                            // Every coupon is reset to receivable each time the sheet opens; the
                            // adapter receives a new list holding the same coupon objects, so
                            // later changes show up in both.
                            viewModel.couponList.forEach { it.receivable = true }
                            val couponAdapter = CouponAdapter(viewModel.couponList.toMutableList())
                            // Only taps on the item's tvCouponRemove child are handled: a
                            // receivable coupon is claimed, and an already claimed one opens the
                            // goods list for that coupon and closes the sheet.
                            couponAdapter.setOnItemChildClickListener { adapter, view, position ->
                                if (view.id == R.id.tvCouponRemove) {
                                    val coupon = adapter.getItem(position) as CouponEntity
                                    // After a successful claim the coupon is marked as claimed and
                                    // only its row is refreshed, so the next tap navigates instead
                                    // of claiming again.
                                    if (coupon.receivable) {
                                        launchInScope {
                                            if (viewModel.receiveCoupon(coupon.id)) {
                                                coupon.receivable = false
                                                adapter.notifyItemChanged(position)
                                            }
                                        }
                                    } else {
                                        FullReductionAndCouponGoodsListFragment.show(
                                            navController,
                                            coupon.vendorId,
                                            "3",
                                            coupon.id,
                                            false
                                        )
                                        dialog.dismiss()
                                    }
                                    // Tracking runs on every tap, including before the claim
                                    // coroutine has finished; the last value joins range,
                                    // condition and discount text with spaces.
                                    trackPromotionCardClick(
                                        businessName,
                                        pageType,
                                        coupon.vendorId,
                                        coupon.vendorName,
                                        viewModel.vendorSpuId,
                                        viewModel.skuNameText.value,
                                        "优惠券",
                                        coupon.id,
                                        coupon.rangeStr + " " + coupon.conditionStr + " " + coupon.discountStr
                                    )
                                }
                            }
                            adapter = couponAdapter
                        }
                    }
                }
            },
            height = maxHeight,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    private fun showShareByType(it: GoodsShareEntity) {
        // Share dialog precedence: promotion type "6" gets the poster, "1" gets the coupon layout,
        // then any full-reduction text selects the mini-program dialog, and everything else gets
        // the simple dialog.
        when {
            it.promotionType == "6" -> {
                showPosterShare(it)
            }

            it.promotionType == "1" -> {
                showCouponShare(it)
            }

            it.fullReductionStrArray.isNotEmpty() -> {
                showShareDialog(it)
            }

            else -> {
                showSimpleShare(it)
            }
        }
    }

    private fun showVideoPlayer(adapter: BannerAdapter) {
        // Inflated against the root for correct layout params but attached explicitly at full
        // size; the view is kept in videoContainer until bindOrResetVideo removes it.
        val overlayView = layoutInflater.inflate(
            R.layout.app_layout_goods_video,
            requireBinding().root as ViewGroup,
            false
        )
        (requireBinding().root as ViewGroup).addView(overlayView, -1, -1)
        videoContainer = overlayView
        // 10 dp of elevation and translation Z lift the overlay above the page content and bottom
        // buttons in the root.
        val elevationPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            BaseLib.context.resources.displayMetrics
        ).toInt().toFloat()
        overlayView.elevation = elevationPx
        overlayView.translationZ = elevationPx
        videoPlayer.setVideoView(overlayView.findViewById<TXCloudVideoView>(R.id.video_view))
        // The placeholder status bar takes buyButton's height so the overlay controls clear the
        // top inset.
        overlayView.findViewById<View>(R.id.fake_status_bar).apply {
            visibility = View.VISIBLE
            updateLayoutParams {
                height = requireBinding().buyButton.height
            }
        }
        // Closing goes through bindOrResetVideo, which destroys this overlay's video view and
        // hands playback display back to the banner's first page.
        overlayView.findViewById<View>(R.id.iv_close).setOnClickListener {
            bindOrResetVideo(adapter)
        }
        overlayView.findViewById<View>(R.id.view_video_overlay)
        val playBtn = overlayView.findViewById<ImageView>(R.id.iv_btn_play)
        // The play icon starts hidden when the video is already playing, which is the case when
        // this overlay is opened from a banner tap.
        if (videoPlayer.isPlaying()) {
            playBtn.visibility = View.GONE
        }
        overlayView.setOnClickListener {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
                playBtn.visibility = View.VISIBLE
            } else {
                videoPlayer.play()
                playBtn.visibility = View.GONE
            }
        }
        val tvCurrentTime = overlayView.findViewById<TextView>(R.id.tv_current_time)
        val tvTotalTime = overlayView.findViewById<TextView>(R.id.tv_total_time)
        val seekBar = overlayView.findViewById<SeekBar>(R.id.seek_bar)
        // During a drag only the time labels preview the target position; the player seeks once
        // the finger lifts.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val total = videoPlayer.duration()
                    if (total > 0) {
                        // Progress is read as a percentage of the total; for example progress 50
                        // with a total of 120 previews 60.
                        tvCurrentTime.text = formatDuration((progress / 100.0f * total).toInt())
                        tvTotalTime.text = formatDuration(total)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val total = videoPlayer.duration()
                if (total > 0) {
                    videoPlayer.seekTo(seekBar.progress * total / 100000)
                }
                isSeeking = false
            }
        })
        // Player updates drive the labels and the seek bar; with progress 30 and duration 120 the
        // bar moves to 25. A zero duration leaves the bar unchanged so nothing is divided by zero.
        videoPlayer.setProgressListener { progress, duration ->
            tvCurrentTime.text = formatDuration(progress)
            tvTotalTime.text = formatDuration(duration)
            if (duration > 0) {
                seekBar.progress = (progress * 100L / duration).toInt()
            }
        }

        videoPlayer.setStatusListener { playing ->
            playBtn.visibility = if (playing) View.GONE else View.VISIBLE
        }
    }

    private fun refreshGoodsInfo() {
        // The share data arrives later through goodsResult, whose observer opens the matching
        // share dialog.
        viewModel.loadGoodsShare()
    }

    /**
     * Tapping anywhere on the dialog dismisses it; the share button dismisses it and then shares
     * the goods entity.
     */
    private fun showShareDialog(entity: GoodsShareEntity) {
        BaseDialog(
            layoutId = R.layout.app_dialog_share_goods_mini_program,
            viewConverter = object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.setOnClickListener { dialog.dismiss() }
                    dialogView.findViewById<View>(R.id.tv_share_mini_program)?.setOnClickListener {
                        dialog.dismiss()
                        shareGoodsToWechat(activity as? AppCompatActivity, false, entity, businessName, pageType)
                    }
                }
            },
            height = -1,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    private fun showSimpleShare(entity: GoodsShareEntity) {
        BaseDialog(
            layoutId = R.layout.app_dialog_share_goods,
            viewConverter = object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.setOnClickListener { dialog.dismiss() }
                    dialogView.findViewById<View>(R.id.tv_share_mini_program)?.setOnClickListener {
                        dialog.dismiss()
                        shareGoodsToWechat(activity as? AppCompatActivity, false, entity, businessName, pageType)
                    }
                }
            },
            height = -1,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    private fun showCouponShare(entity: GoodsShareEntity) {
        BaseDialog(
            layoutId = R.layout.app_dialog_share_goods_with_coupon,
            viewConverter = object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.setOnClickListener { dialog.dismiss() }
                    dialogView.findViewById<View>(R.id.tv_share_mini_program)?.setOnClickListener {
                        dialog.dismiss()
                        shareGoodsToWechat(activity as? AppCompatActivity, false, entity, businessName, pageType)
                    }
                }
            },
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    private fun showPosterShare(b: GoodsShareEntity) {
        BaseDialog(
            layoutId = R.layout.app_dialog_share_goods_poster,
            viewConverter = object : BaseDialogView() {
                override fun convertView(dialogView: View, dialog: DialogFragment) {
                    dialogView.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialogView.findViewById<TextView>(R.id.tv_poster_goods_name).text =
                        viewModel.skuNameText.value
                    dialogView.findViewById<TextView>(R.id.tv_poster_price)
                        .text = formatPriceText(b.minActivityPriceStr, 14, 20, 14)
                    dialogView.findViewById<TextView>(R.id.tv_poster_origin_price)
                        .text = b.minSalePriceStr.applySpanToCopy(StrikethroughSpan(), null)
                    val goodsImageView = dialogView.findViewById<ImageView>(R.id.iv_poster_goods)
                    val displayMetrics = BaseLib.context.resources.displayMetrics
                    // The product image side is the screen width minus 116 dp, then converted to
                    // dp with rounding. Example: 1080 px at density 3 gives 1080 − 348 = 732 px,
                    // which is 244 dp.
                    val imageWidth = (screenWidth() - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        116f,
                        displayMetrics
                    ).toInt()).toFloat()
                    val imageSizeDp = (imageWidth / displayMetrics.density + 0.5).toInt().toFloat()
                    goodsImageView.loadResizedImage(b.goodsImageUrl, imageSizeDp, imageSizeDp, R.drawable.app_bg_holder)
                    // The QR image is requested at a fixed 80 by 80.
                    dialogView.findViewById<ImageView>(R.id.iv_qr_code)
                        .loadResizedImage(b.miniProgramQrCode, 80.0f, 80.0f, R.drawable.app_bg_holder)
                    dialogView.findViewById<TextView>(R.id.tv_share_mini_program).setOnClickListener {
                        dialog.dismiss()
                        shareGoodsToWechat(activity as? AppCompatActivity, false, b, businessName, pageType)
                    }
                    // Both the moments share and the album save capture the cl_poster view, so
                    // only the poster card is shared or saved, not the buttons around it.
                    dialogView.findViewById<TextView>(R.id.tv_share_poster).setOnClickListener {
                        shareViewToMoments(
                            activity as? AppCompatActivity,
                            dialogView.findViewById<View>(R.id.cl_poster),
                            businessName,
                            pageType
                        )
                        dialog.dismiss()
                    }
                    dialogView.findViewById<TextView>(R.id.tv_save_image).setOnClickListener {
                        // Saving needs an attached activity; when the fragment is detached nothing
                        // is saved but the dialog still closes.
                        activity?.let { activity ->
                            (activity as AppCompatActivity).saveBitmapToAlbum(dialogView.findViewById<View>(R.id.cl_poster).viewToBitmap())
                        }
                        dialog.dismiss()
                    }
                }
            },
            height = -1,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        // Reports the deepest scroll reached and the scrollable distance, taken as content height
        // minus viewport height, then resets the counter so each visible period is measured
        // separately.
        trackPageSliding(
            businessName,
            pageType,
            maxScrollY,
            requireBinding().bannerLayout.height - requireBinding().usernameInput.height
        )
        maxScrollY = 0
    }

    override fun onDestroy() {
        // The player is released only when the fragment itself is destroyed, because it is kept
        // across view recreation together with the banner adapter.
        videoPlayer.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the binding and banner pager still exist, so the
        // first banner page's video view can be destroyed.
        releaseVideoPlayer()
        // The web view is detached after the view is destroyed so the next attachWebView can add
        // it to the new content column.
        super.onDestroyView()
        (webView.parent as? ViewGroup)?.removeView(webView)
    }

    private fun releaseVideoPlayer() {
        val adapter = requireBinding().bannerPager.adapter as? BannerAdapter
        // Only an adapter with its video header enabled has a video view in the first child to
        // destroy.
        if (adapter != null && adapter.isHeaderEnabled()) {
            adapter.getFirstChildView()?.findViewById<TXCloudVideoView>(R.id.video_view)?.onDestroy()
        }
    }

    private fun bindOrResetVideo(
        adapter: BannerAdapter?
    ): Boolean {
        // Returns false when there is no banner adapter or no overlay, which lets the back handler
        // fall through to popping the fragment.
        adapter ?: return false
        val overlayView = videoContainer ?: return false
        // Destroys the overlay's video view, removes the overlay, rebinds the player to the first
        // banner page, clears videoContainer and reports that the event was handled.
        overlayView.findViewById<TXCloudVideoView>(R.id.video_view)?.onDestroy()
        (requireBinding().root as ViewGroup).removeView(overlayView)
        adapter.getFirstChildView()?.let {
            adapter.bindVideoHolder(it)
        }
        videoContainer = null
        return true
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The page indicator is 1-based, so position 0 of 5 items shows 1/5.
            requireBinding().bottomLayout.text = "${position + 1}/${viewModel.imageItems.size}"
            // Moving away from the first page while it is the video header pauses the video.
            if ((requireBinding().bannerPager.adapter as BannerAdapter).isHeaderEnabled() && position > 0) {
                (requireBinding().bannerPager.adapter as BannerAdapter).pauseVideo()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Tracks a picture view each time a swipe settles, using the 1-based current page and
            // the item count.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                track(
                    "PictureRollClick",
                    "business" to businessName,
                    "page_type" to pageType,
                    "product_id" to viewModel.vendorSpuId,
                    "product_title" to viewModel.skuNameText.value,
                    "picture_id" to (requireBinding().bannerPager.currentItem + 1).toString(),
                    "picture_num" to viewModel.imageItems.size
                )
            }
        }
    }

    private fun setupBanner() {
        // The indicator is reset to the first page; if the list is empty, one blank BannerEntity
        // is added so the pager always has a page, and with exactly one item the indicator is
        // hidden.
        requireBinding().bottomLayout.text = "1/${viewModel.imageItems.size}"
        if (viewModel.imageItems.isEmpty()) {
            viewModel.imageItems.add(BannerEntity())
        }
        requireBinding().bottomLayout.visibility =
            if (viewModel.imageItems.size != 1) View.VISIBLE else View.GONE
        // The header mode is enabled when at least one banner item has a video URL; click handling
        // and the page-change callback assume the video then sits at position 0.
        val bannerAdapter = BannerAdapter(
            videoPlayer,
            viewModel.imageItems,
            viewModel.imageItems.count { it.videoUrl.isNotEmpty() } > 0
        )
        // With a video header, tapping page 0 opens the full-screen player if playing or starts
        // playback if not, and other pages open the preview over the remaining items shifted by
        // one.
        bannerAdapter.setOnItemClickListener { _, _, position ->
            if (bannerAdapter.isHeaderEnabled()) {
                // The first page holds the video, the rest are pictures
                if (position == 0) {
                    if (videoPlayer.isPlaying()) {
                        showVideoPlayer(bannerAdapter)
                    } else {
                        bannerAdapter.playFirstVideo()
                    }
                } else {
                    // drop(1) removes the video page, so banner position 3 becomes preview index 2
                    // in a list that holds only the images.
                    imagePreviewer.show(
                        requireBinding().root as ViewGroup,
                        viewModel.imageItems.drop(1).map { it.imageUrl },
                        position - 1
                    )
                    imagePreviewer.pageChangeListener?.invoke(position - 1)
                }
            } else if (viewModel.imageItems.isNotEmpty()) {
                // Without a header, items that have a video URL are filtered out and the raw
                // position is used as the preview index.
                imagePreviewer.show(
                    requireBinding().root as ViewGroup,
                    viewModel.imageItems.filter { it.videoUrl.isEmpty() }.map { it.imageUrl },
                    position
                )
                imagePreviewer.pageChangeListener?.invoke(position)
            }
        }
        requireBinding().bannerPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one page on each side alive so a neighbouring page, including the video
            // header, is not recreated on every swipe.
            offscreenPageLimit = 1
            adapter = bannerAdapter
            // The callback is removed before it is added because setupBanner runs on every
            // refresh; without this, each rebuild would register it again and page events would be
            // handled several times.
            unregisterOnPageChangeCallback(
                pageChangeCallback
            )
            registerOnPageChangeCallback(
                pageChangeCallback
            )
        }
    }

    fun placeOrder(
        sku: SkuEntity,
        quantity: Int,
        list: List<String>,
        isSpot: Boolean = false,
        sessionId: String? = null,
        isAddCard: Boolean = false,
    ) {
        // The stock string is parsed as an int and compared with the requested quantity; stock "3"
        // with quantity 5 shows a toast and does not navigate.
        if (sku.storeCount.parseIntOr() < quantity) {
            showToast("购买数量大于当前库存，请重新输入")
            return
        }
        // Checks every leave message in order and stops at the first one that fails verification;
        // messages before it have already been stamped with the SKU id.
        for (leaveData in leaveMsgHelper.messages()) {
            if (!leaveData.verifyContent()) {
                return
            }
            leaveData.vendorSkuId = sku.vendorSkuId
        }
        // Checkout receives only messages with non-empty content, together with the live source id
        // and the sale mode stored in onCreate.
        PlaceOrderFragment.navigateToCheckout(
            navController,
            null,
            list,
            sku.vendorSkuId,
            quantity.toString(),
            isSpot,
            sessionId,
            viewModel.sourceId,
            viewModel.isPublicSale,
            isAddCard,
            leaveMsgHelper.messages().filter { it.content.isNotEmpty() }
        )
    }

    companion object {
        /**
         * The two helpers differ only in the sale flag passed to the goods-detail action (true
         * here, false in navigate); a null controller makes either one do nothing.
         */
        fun navigatePublicSale(controller: NavController?, spuId: String?, skuId: String?, liveId: String? = null) {
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, NavGraphActions.factory.goodsDetail(spuId, skuId, true, liveId))
            }
        }

        fun navigate(controller: NavController?, spuId: String?, skuId: String?, liveId: String? = null) {
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, NavGraphActions.factory.goodsDetail(spuId, skuId, false, liveId))
            }
        }
    }
}
