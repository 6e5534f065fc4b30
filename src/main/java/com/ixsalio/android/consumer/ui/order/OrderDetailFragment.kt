/*
 * Shows one order and lets the user act on it. The order number comes from the navigation
 * arguments, and OrderDetailViewModel reloads the order on every resume. Each successful result
 * fills the goods list, the team avatars, the pickup contacts and the operate buttons. Order
 * actions go through OrderOperateViewModel, whose completion callback triggers the same reload.
 * Goods rows lead to product, refund or leave-message screens, and store links first check the
 * user's bound vendors and offer a rebind otherwise.
 */
package com.ixsalio.android.consumer.ui.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PageTrackingFragment
import app.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RequestRefundTypeSelectFragment
import com.ixsalio.android.consumer.ui.mine.myorder.SelfPickupQrCodeFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import app.common.getLeaveMsgShowDialog
import app.common.showStateView
import app.order.OrderItem
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.OrderDetailBindingBase2
import app.order.OrderOperateViewModel
import app.navigation.NavGraphActions
import app.order.ui.GoodsAdapter
import app.order.ui.OrderDetailFragmentArgs
import app.order.ui.OrderDetailViewModel
import app.storage.UserSessionPrefs
import app.analytics.trackButtonClick
import app.analytics.trackProductClick
import app.analytics.trackStoreClick
import app.common.DialogHelper
import app.util.NavigationHelper
import app.util.ToastUtils
import app.data.UiModel

class OrderDetailFragment: PageTrackingFragment<OrderDetailBindingBase2, OrderDetailViewModel>() {

    override val viewModel: OrderDetailViewModel by viewModels()

    override val layoutId: Int = R.layout.app_fragment_order_detail

    private val navArgs: OrderDetailFragmentArgs by navArgs()

    /**
     * Built lazily on first access in restoreState, scoped to this fragment, with a saved-state
     * factory using the application context.
     */
    private val actionViewModel by lazy {
        ViewModelProvider(
            this,
            SavedStateViewModelFactory(AppConfig.appContext, this)
        )[OrderOperateViewModel::class.java]
    }

    /**
     * One adapter lives as long as the fragment instance; each successful load replaces its list
     * instead of creating a new adapter.
     */
    private val orderAdapter = GoodsAdapter()

    override fun restoreState(savedInstanceState: Bundle?) {
        // pageType reads the toolbar title, so the binding must already exist here.
        actionViewModel.shareTitle = businessName
        actionViewModel.shareContent = pageType
        // After an order operation completes, the order is reloaded so the page is rebuilt from
        // fresh data.
        actionViewModel.onCompleted = { viewModel.loadOrder() }
        observeLoadingState(actionViewModel)
        viewModel.orderSn = navArgs.orderSn
        requireBinding().setViewModel(viewModel)

        setupRecyclerView()
        bindClickListeners()
    }

    override fun onFragmentReady() {
        // Observing with viewLifecycleOwner ties both observers to the view, so they stop with it
        // and are not stacked when the view is recreated.
        viewModel.loadingController.observe(viewLifecycleOwner, ::handleLoadingState)
        viewModel.resultLive.observe(viewLifecycleOwner, ::handleOrderState)
    }

    private fun handleLoadingState(loading: Boolean) {
        if (loading) {
            viewModel.showLoading()
        } else {
            viewModel.hideLoading()
        }
    }

    private fun handleOrderState(state: UiModel<Any>) {
        // Only a successful load rebuilds the page. Every other result leaves the current
        // content as it is.
        if (!state.isSuccess()) return
        // A null loadingLive value counts as false.
        if (viewModel.loadingLive.value ?: false) {
            requireBinding().scrollView.showStateView(R.drawable.app_ic_order_deleted, "订单已删除", -1)
        } else {
            orderAdapter.setList(viewModel.orderGoods)
            updateRefundButtons()

            // Team and pickup listeners are set only when their data is present, so a listener
            // installed by an earlier load stays in place otherwise.
            if (viewModel.teamMembers.isNotEmpty()) {
                requireBinding().teamMembersAvatarView.updateMembers(viewModel.teamMembers, viewModel.teamMembers.size, false, 40)
                // Each load installs a new listener that starts with no previous click time, so
                // the first tap after a reload is never throttled.
                requireBinding().countdownView.setOnSingleClickListener {
                    PromotionTeamMemberListFragment.navigate(navController, viewModel.groupId)
                }
            }

            // A null isDeliveryLive value is treated like false.
            if (viewModel.isDeliveryLive.value == true) {
                requireBinding().avatarImage.setOnSingleClickListener {
                    SelfPickupQrCodeFragment.navigateToQrCode(navController, viewModel.orderSn ?: "")
                }

                requireBinding().tvOrderDetail4.setOnSingleClickListener {
                    // Dialing is skipped when the fragment has no context.
                    context?.let { ctx -> NavigationHelper.dialPhone(ctx, viewModel.pickupTel) }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView4.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = orderAdapter

            orderAdapter.setOnItemClickListener { adapter, view, position ->
                onGoodsItemClick(adapter, view, position)
            }

            orderAdapter.setOnItemChildClickListener { adapter, view, position ->
                onGoodsChildClick(adapter, view, position)
            }
        }
    }

    private fun onGoodsItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tracking reports a one-based position: tapping the first row, position 0, sends position
        // 1.
        val item: OrderItem.OrderGoodItem = orderAdapter.getItem(position)

        // deliveryNote holds the order's vendor id.
        trackProductClick(
            businessName,
            pageType,
            productId = item.vendorSkuId,
            productTitle = item.name,
            vendorId = viewModel.deliveryNote ?: "",
            vendorName = item.vendorName,
            position = position + 1,
        )

        // Every row tap is tracked, but only normal goods go on to navigate.
        if (!item.normalGoods) return

        // Product pages open only for vendors in the user's bound list; otherwise the tap only
        // shows the rebind dialog.
        if (UserSessionPrefs.vendors.contains(item.vendorId)) {
            GoodsDetailFragment.navigate(navController, null, skuId = item.vendorSkuId)
        } else {
            showUnboundStoreDialog(item.vendorId)
        }
    }

    private fun onGoodsChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws if the adapter holds a row of another type.
        val item = adapter.getItem(position) as OrderItem.OrderGoodItem

        when (view.id) {
            R.id.tvRefundButton -> {
                // Refundable goods start a request: sent goods go through type selection with
                // flags from goodsLabel "2" and virtualAfterSaleType "1", unsent goods open the
                // request page with "1". Other goods open the refund detail for refundSn.
                if (item.canRefund) {

                    if (item.hasSend) {
                        RequestRefundTypeSelectFragment.navigateToRefund(
                            navController,
                            item.orderSn,
                            item.goodId,
                            null,
                            null,
                            item.goodsLabel == "2",
                            item.virtualAfterSaleType == "1"
                        )
                    } else {
                        RequestRefundFragment.navigateToRefund(navController, item.orderSn, item.goodId, null, null, "1")
                    }

                } else {
                    RefundDetailFragment.start(navController, item.refundSn)
                }
            }
            R.id.rvLeave -> {
                // Shown through the child fragment manager so the dialog belongs to this fragment.
                getLeaveMsgShowDialog(item.leaveMessages2).show(childFragmentManager)
            }
        }
    }

    private fun launchPayment(orderSn: String, orderItem: OrderItem) {
        // Ignored while loadingState holds true, with null counting as false. The operate buttons
        // pass their own current label through the orderSn parameter.
        if (viewModel.loadingState.value ?: false) return
        // Nothing happens if nActivity is null.
        nActivity?.let { hostActivity ->
            actionViewModel.handleOperate(
                hostActivity,
                navController,
                childFragmentManager,
                orderSn,
                orderItem
            )
        }
    }

    private fun updateRefundButtons() {
        // Without orderInfo the buttons keep their previous state.
        val item = viewModel.orderInfo ?: return
        requireBinding().apply {
            tvOrderDetail7.text = item.refundStatusText
            actionViewModel.bindOperateButtons(tvOrderDetail7, tvOrderDetail, tvOrderDetail2, tvOrderDetail3, item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the order after returning from pages opened here,
        // such as refund, logistics or product pages.
        viewModel.loadOrder()
    }

    // 绑定点击监听
    private fun bindClickListeners() {
        // 店铺名称点击
        requireBinding().buyerText.setOnSingleClickListener {
            // With no deliveryNote the tap does nothing and nothing is tracked; otherwise the
            // store click is tracked after navigating or showing the rebind dialog.
            viewModel.deliveryNote?.let { vendorId ->
                if (UserSessionPrefs.vendors.contains(vendorId)) {
                    // 进入店铺
                    VendorGoodsFragment.navigate(navController, vendorId)
                } else {
                    showUnboundStoreDialog(vendorId)
                }

                trackStoreClick(
                    businessName,
                    pageType,
                    viewModel.deliveryNote ?: "",
                    viewModel.vendorNameLive.value ?: "",
                )
            }
        }

        // 右侧按钮点击
        requireBinding().tvOrderDetail3.setOnSingleClickListener {
            // The tapped button's label goes to launchPayment; taps before orderInfo is loaded are
            // ignored.
            viewModel.orderInfo?.let { orderItem ->
                launchPayment(requireBinding().tvOrderDetail3.text.toString(), orderItem)
            }
        }

        // 中间按钮点击
        requireBinding().tvOrderDetail2.setOnSingleClickListener {
            // Same as the right button, with this button's label.
            viewModel.orderInfo?.let { orderItem ->
                launchPayment(requireBinding().tvOrderDetail2.text.toString(), orderItem)
            }
        }

        // 左侧按钮点击
        requireBinding().tvOrderDetail.setOnSingleClickListener {
            // Same as the right button, with this button's label.
            viewModel.orderInfo?.let { orderItem ->
                launchPayment(requireBinding().tvOrderDetail.text.toString(), orderItem)
            }
        }

        // 复制按钮点击
        requireBinding().tvOrderDetail5.setOnSingleClickListener {
            // A null order number copies an empty string, yet the success toast still shows.
            ToastUtils.copyToClipboard(viewModel.orderSn ?: "")
            ToastUtils.showToast("复制成功")
            trackButtonClick(
                business = businessName,
                page_type = pageType,
                button_name = "复制订单号"
            )
        }

        // 物流信息点击
        requireBinding().iconImage.setOnSingleClickListener {
            // A null order number is passed as an empty string.
            DeliveryFragment.navigate(navController, viewModel.orderSn ?: "")
            trackButtonClick(
                business = businessName,
                page_type = pageType,
                button_name = "查看物流详情"
            )
        }
    }

    private fun showUnboundStoreDialog(vendorId: String) {
        val message = "该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？"
        // Confirming dismisses the dialog before asking the view model to bind the vendor.
        val confirmDialog = DialogHelper.confirm(
            message,
            false,
            "取消",
            "重新绑定",
            onConfirm = { _, dialog ->
                dialog.dismiss()
                viewModel.bindVendor(vendorId)
            },
        )
        confirmDialog.show(childFragmentManager)
    }

    companion object {
        fun navigateToOrderDetail(controller: NavController?, orderSn: String) {
            // A null controller makes the call a no-op.
            if (null == controller) return

            NavigationHelper.navigateTo(controller, NavGraphActions.factory.orderDetail(orderSn))
        }
    }

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    /**
     * Read from the toolbar on each access, so it follows the current title and needs the binding.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title
}

// Runs the action only if more than the interval has passed since the last handled click
private inline fun View.setOnSingleClickListener(interval: Long = 500L, crossinline action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own time; starting at 0 lets the first click through.
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // With the default 500 ms, a click exactly 500 ms after the last handled one is
            // dropped and one at 501 ms runs; dropped clicks don't reset the timer.
            if (now - lastClickTime > interval) {
                lastClickTime = now
                action()
            }
        }
    })
}
