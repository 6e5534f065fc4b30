/*
 * Shows the result of a group-buy order. onCreate copies the order number, activity id and team id
 * from the navigation arguments into TeamResultViewModel. loadInitialData shows a loading view and
 * asks the view model for the team result. onFragmentReady observes the view model: the load state
 * clears or replaces the loading view, teamStatus picks the main button text, teamMembers fills
 * the avatar row, and shareResult opens a share dialog. restoreState binds the view model, wires
 * each button to navigation plus click tracking, and sets custom back handling.
 */
package com.ixsalio.android.consumer.ui.order

import app.analytics.trackButtonClick
import app.analytics.trackLabelClick
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.TeamShareEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.SimpleWebViewFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.shareGoodsToWechat
import app.common.shareViewToMoments
import app.common.showStateView
import app.AppConfig
import app.data.UiModel
import app.databinding.ProjectDetailBindingBase
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.image.loadResizedImage
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import app.order.ui.TeamResultFragmentArgs
import app.order.ui.TeamResultViewModel
import app.util.NavigationHelper
import app.util.applySpanToCopy
import app.util.removeLoadingViews
import app.util.saveBitmapToAlbum
import app.util.showLoadingView
import app.util.viewToBitmap

class PromotionTeamResultFragment :
    PageTrackingFragment<ProjectDetailBindingBase, TeamResultViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_promotion_team_result

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value

    /**
     * Reads the toolbar title from the binding, so it works only while the binding exists. It is
     * passed as the page label to tracking, sharing and the rule web page.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override val navBarColor: Int
        get() = ContextCompat.getColor(AppConfig.appContext, R.color.colorAccent)

    override val viewModel: TeamResultViewModel by viewModels()

    /**
     * Typed arguments read from this fragment's arguments bundle by the navArgs delegate.
     */
    private val navArgs by navArgs<TeamResultFragmentArgs>()

    /**
     * The ids are copied into the view model because loading, order detail navigation and the
     * member list read them from there, not from navArgs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.orderSn = navArgs.orderSn
        viewModel.activityId = navArgs.activityId
        viewModel.teamId = navArgs.teamId
    }

    /**
     * Only the sku id is passed; the other two arguments are left null.
     */
    private fun openGoodsDetail() {
        GoodsDetailFragment.navigate(
            navController,
            null,
            viewModel.skuId,
            null
        )
    }

    private fun openOrderDetail() {
        OrderDetailFragment.navigateToOrderDetail(navController, viewModel.orderSn)
    }

    /**
     * tab is 1 from the main button when teamStatus is "2", and 0 from tvPromotionTeamResult3.
     */
    private fun openVendorGoods(tab: Int) {
        VendorGoodsFragment.navigate(navController, viewModel.vendorId, tab)
    }

    /**
     * States whose consumeData() yields null are ignored. On failure the retry action calls
     * loadInitialData, which puts the loading view back before reloading.
     */
    private fun handleLoadState(state: UiModel<*>) {
        state.consumeData() ?: return
        if (state.isSuccess()) {
            requireBinding().flPromotionTeamResult.removeLoadingViews()
        } else {
            requireBinding().flPromotionTeamResult.showStateView(
                R.drawable.ic_no_data,
                "网络有点不给力啊",
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.colorAccent
                ),
                "点我重试"
            ) { loadInitialData() }
        }
    }

    /**
     * Failed share states and states whose consumeData() yields null open no dialog. The dialog is
     * dimmed to 0.6, anchored to the bottom, and owned by childFragmentManager.
     */
    private fun showShareDialog(state: UiModel<TeamShareEntity>) {
        if (state.isSuccess()) {
            state.consumeData()?.let { teamShareEntity ->
                BaseDialog(
                    R.layout.layout_team_share,
                    object : BaseDialogView() {
                        // Fills the poster from teamShareEntity. The layout's cl_poster view is
                        // the one that the moments share and the image save both capture.
                        override fun convertView(dialogView: View, dialog: DialogFragment) {
                            //商品图片
                            dialogView.findViewById<ImageView>(R.id.iv_goods)
                                .loadResizedImage(
                                    teamShareEntity.goodsImageUrl,
                                    260f,
                                    260f,
                                    R.drawable.ic_default_image
                                )
                            //拼团人数
                            dialogView.findViewById<TextView>(R.id.tv_team_number)
                                .text = teamShareEntity.teamMemberCountStr
                            //商品名称
                            dialogView.findViewById<TextView>(R.id.tv_goods_name).text =
                                teamShareEntity.goodsName
                            //现价
                            dialogView.findViewById<TextView>(R.id.tv_current_price).text =
                                SpannableString(teamShareEntity.currentPrice).apply {
                                    // The span runs from index 1 to the first "." in currentPrice,
                                    // so the first character is left at its own size. For "¥12.50"
                                    // only "12" is drawn at 20dp. The price must have a "." after
                                    // index 1, or the span runs to the end of the price when there
                                    // is no "."; a "." at index 0 puts the end before the start and
                                    // setSpan throws.
                                    setSpan(
                                        AbsoluteSizeSpan(20, true),
                                        1,
                                        teamShareEntity.currentPrice.indexOf(".").takeIf { it >= 0 }
                                            ?: teamShareEntity.currentPrice.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            //原价
                            dialogView.findViewById<TextView>(R.id.tv_original_price).text =
                                teamShareEntity.originalPrice.applySpanToCopy(StrikethroughSpan())
                            //邀请二维码
                            dialogView.findViewById<ImageView>(R.id.iv_qr_code)
                                .loadResizedImage(
                                    teamShareEntity.goodsQrcImage,
                                    80f,
                                    80f,
                                    R.drawable.ic_default_image
                                )
                            // A tap on the dialog's root view dismisses it. Taps on the share
                            // buttons run their own listeners.
                            dialogView.setOnClickListener { dialog.dismiss() }
                            dialogView.findViewById<View>(R.id.tv_share_wx)
                                .setOnDebouncingClickListener {
                                    dialog.dismiss()
                                    // The entity is converted with transferToGoodsShareEntity
                                    // before sharing, and the page's businessName and pageType go
                                    // along as tracking labels.
                                    shareGoodsToWechat(
                                        nActivity,
                                        false,
                                        teamShareEntity.transferToGoodsShareEntity(),
                                        businessName,
                                        pageType
                                    )
                                }
                            dialogView.findViewById<View>(R.id.tv_share_wx_moment).setOnDebouncingClickListener {
                                dialog.dismiss()
                                // Shares the rendered poster view rather than goods data. That
                                // view is looked up from dialogView after dismiss() has been
                                // called.
                                shareViewToMoments(
                                    nActivity,
                                    dialogView.findViewById<View>(R.id.cl_poster),
                                    businessName,
                                    pageType
                                )
                            }

                            dialogView.findViewById<View>(R.id.tv_save_image).setOnDebouncingClickListener {
                                dialog.dismiss()
                                // The save runs in the fragment's lifecycleScope, so it is
                                // cancelled if the fragment is destroyed. When nActivity is
                                // null nothing is saved.
                                lifecycleScope.launch {
                                    nActivity?.saveBitmapToAlbum(
                                        dialogView.findViewById<View>(R.id.cl_poster)
                                            .viewToBitmap()
                                    )
                                }
                            }
                        }
                    },
                    dimAmount = 0.6f,
                    gravity = Gravity.BOTTOM
                ).show(childFragmentManager)
            }
        }
    }

    override fun onFragmentReady() {
        // Each new member list redraws the avatar row together with the view model's current
        // membersCount.
        viewModel.teamMembers.observe(viewLifecycleOwner) {
            requireBinding().teamMembersAvatarView.updateMembers(it, viewModel.membersCount, true, 50)
        }
        viewModel.teamStatus.observe(viewLifecycleOwner) {
            // Maps the team status code to the main button text. "0" and "1" share the invite
            // text, "2" and "3" get their own texts, and "4" or any other code leaves the text as
            // it is.
            when (it) {
                "0" -> requireBinding().tvPromotionTeamResult.text = "邀请好友参团"
                "1" -> requireBinding().tvPromotionTeamResult.text = "邀请好友参团"
                "2" -> requireBinding().tvPromotionTeamResult.text = "再去拼团"
                "3" -> requireBinding().tvPromotionTeamResult.text = "手速太慢，此团已开，重开一团"
                "4" -> {
                }
            }
        }
        // Load results drive only the loading and error overlay. Screen content comes from the
        // other observed values and the data binding.
        viewModel.result.observe(viewLifecycleOwner) { handleLoadState(it) }
        // Share info requested by the main button for status "0" or "1" comes back here and opens
        // the share dialog.
        viewModel.shareResult.observe(viewLifecycleOwner) { showShareDialog(it) }
    }

    /**
     * Called for the first load, from the retry view's action and from tvPromotionTeamResult4.
     * Each call shows the loading view again before requesting data.
     */
    override fun loadInitialData() {
        requireBinding().flPromotionTeamResult.showLoadingView(
            ContextCompat.getColor(
                AppConfig.appContext,
                R.color.colorAccent
            )
        )
        viewModel.loadTeamResult()
    }

    /**
     * Builds the status label for click tracking. While resultUpdated is false it returns the
     * payment-confirmation title whatever the status. Otherwise codes "0" to "4" map to titles;
     * for example, status "2" gives the team-success title, and an unknown code gives null.
     */
    private fun getStatusTitle(): String? {
        return if (!viewModel.resultUpdated.value) "支付结果确认"
        else when (viewModel.teamStatus.value) {
            "0" -> "开团成功"
            "1" -> "参团成功"
            "2" -> "拼团成功"
            "3" -> "拼团拼满"
            "4" -> "支付成功拼团结束"
            else -> null
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Gives the layout's binding expressions access to the view model.
        requireBinding().setViewModel(viewModel)

        //-------------------------------------------------------------
        //    OnClickListener
        //-------------------------------------------------------------
        requireBinding().clPromotionTeamResult.setOnDebouncingClickListener { openGoodsDetail() }
        // Opens the rule web page with the page labels, then records a label click.
        requireBinding().teamRuleText.setOnDebouncingClickListener {
            SimpleWebViewFragment.navigate(
                navController,
                businessName.toString(),
                pageType.toString()
            )
            trackLabelClick(
                businessName,
                pageType,
                "拼团规则"
            )
        }
        // The tracking label is the clicked view's text, so these views are expected to be
        // TextViews. The same holds for every button below.
        requireBinding().notFullView.setOnDebouncingClickListener {
            PromotionTeamMemberListFragment.navigate(navController, viewModel.teamId)
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        // The action follows the same status codes as the button text. "0" and "1" request share
        // info, which arrives through shareResult; "2" opens vendor goods on tab 1; "3" reopens
        // goods detail; "4" does nothing. Tracking runs for every status, after the action.
        requireBinding().tvPromotionTeamResult.setOnDebouncingClickListener {
            when (viewModel.teamStatus.value) {
                "0" -> viewModel.loadShareInfo()
                "1" -> viewModel.loadShareInfo()
                "2" -> openVendorGoods(1)
                "3" -> openGoodsDetail()
                "4" -> {
                }
            }
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        // tvPromotionTeamResult2, teamFullView and tvPromotionTeamResult5 all lead to the order
        // detail for viewModel.orderSn.
        requireBinding().tvPromotionTeamResult2.setOnDebouncingClickListener {
            openOrderDetail()
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        // Opens vendor goods on tab 0, unlike the status "2" path, which uses tab 1.
        requireBinding().tvPromotionTeamResult3.setOnDebouncingClickListener {
            openVendorGoods(0)
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        requireBinding().teamFullView.setOnDebouncingClickListener {
            openOrderDetail()
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        // Reloads the result in place instead of navigating away.
        requireBinding().tvPromotionTeamResult4.setOnDebouncingClickListener {
            loadInitialData()
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }
        requireBinding().tvPromotionTeamResult5.setOnDebouncingClickListener {
            openOrderDetail()
            trackButtonClick(
                businessName,
                pageType,
                (it as TextView).text,
                getStatusTitle()
            )
        }

        // Pop back to the first of these destinations found in the back stack
        setOnBackPressed {
            // popBackStack with inclusive false keeps the found destination and returns true only
            // if it was on the stack. The checks run in order, so if both an order detail and a
            // vendor page are stacked, the order detail wins.
            if (navController?.popBackStack(R.id.order_detail, false) == true) return@setOnBackPressed
            if (navController?.popBackStack(R.id.promotion_team_detail, false) == true) return@setOnBackPressed
            if (navController?.popBackStack(R.id.vendor_goods, false) == true) return@setOnBackPressed
            //其他情况返回上一页
            navController?.popBackStack()
        }
    }

    companion object {

        // 跳转到拼团结果页
        fun navigate(
            navController: NavController?,
            orderSn: String,
            activityId: String,
            teamId: String,
        ) {
            // With a null controller nothing happens. Otherwise NavigationHelper.safeNavigate
            // performs the generated promotionTeamResult action with the three ids.
            navController?.let { NavigationHelper.safeNavigate(it, NavGraphActions.factory.promotionTeamResult(orderSn, activityId, teamId)) }
        }
    }
}

/**
 * Click listener that ignores clicks within [debounceIntervalInMs] of the last handled one;
 * [action] receives the view the listener is set on.
 */
private inline fun View.setOnDebouncingClickListener(
    debounceIntervalInMs: Long = 500L,
    crossinline action: (View) -> Unit
) {
    // Captured so that action gets the view the listener was set on, not the onClick parameter.
    val view = this
    setOnClickListener(object : View.OnClickListener {
        // The state lives in each listener object, so separate views are debounced separately.
        // Starting at 0 lets the first click through.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // The comparison is strict and ignored clicks do not move lastClickTime. With the
            // default 500 ms and a click handled at 1000, clicks at 1400 and 1500 are dropped and
            // one at 1501 runs.
            if (now - lastClickTime > debounceIntervalInMs) {
                lastClickTime = now
                action(view)
            }
        }
    })
}
