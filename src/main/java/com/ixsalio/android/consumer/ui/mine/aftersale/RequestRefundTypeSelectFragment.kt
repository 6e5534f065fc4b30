/*
 * Shows a screen for choosing a refund type for one order item, either money only or money and
 * goods. The companion's navigateToRefund opens it, and onCreate copies the navigation arguments
 * into RefundRequestViewModel, which all later steps read. restoreState binds the buttons to
 * throttled listeners that pass the view model's order fields to
 * RequestRefundFragment.navigateToRefund. loadInitialData either starts a detail load, whose
 * loadResult clears the loading view or shows a retry view, or shows a static state view. A
 * successful submitResult pops back, and a failed one reloads the detail.
 */
package com.ixsalio.android.consumer.ui.mine.aftersale

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import app.cart.HomeViewModel
import app.common.showNetworkError
import app.common.showStateView
import app.databinding.ProfileBindingBase
import app.navigation.NavGraphActions
import app.refund.RefundRequestViewModel
import app.refund.RefundTypeSelectFragmentArgs
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView
import app.util.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * The binding and view model types are supplied to PageTrackingFragment, which pageType and
 * businessName also feed.
 */
class RequestRefundTypeSelectFragment :
    PageTrackingFragment<ProfileBindingBase, RefundRequestViewModel>() {

    // Ignores clicks that come within [interval] ms of the last accepted one
    private class OnlyMoneyClickListener(
        private val interval: Long,
        private val clickedView: View,
        private val f: RequestRefundTypeSelectFragment
    ) : View.OnClickListener {

        /**
         * Starting at 0 lets the first click through, because the current time is far past the
         * interval.
         */
        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // With interval 500, clicks at t and t+300 let only the first through, and a click at
            // t+600 passes; a gap of exactly 500 is still dropped, because the test is strictly
            // greater.
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                // Type "1" is sent with no check on the view model's flags.
                RequestRefundFragment.navigateToRefund(
                    f.navController,
                    f.viewModel.orderSn,
                    f.viewModel.orderGoodsId,
                    f.viewModel.refundSn,
                    f.viewModel.prevRefundType,
                    "1"
                )
            }
            // Tracking runs on every click, throttled or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    // Ignores clicks that come within [interval] ms of the last accepted one
    private class MoneyAndGoodsClickListener(
        private val interval: Long,
        private val clickedView: View,
        private val f: RequestRefundTypeSelectFragment
    ) : View.OnClickListener {

        /**
         * Each listener keeps its own timer, so a click on one button does not throttle the other.
         */
        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                // Navigates with type "2" only when afterSaleType is not "1" and isVirtualGoods is
                // false; in every other case the toast is shown and nothing navigates, still
                // inside the throttle window.
                if (f.viewModel.afterSaleType != "1" && !f.viewModel.isVirtualGoods) {
                    RequestRefundFragment.navigateToRefund(
                        f.navController,
                        f.viewModel.orderSn,
                        f.viewModel.orderGoodsId,
                        f.viewModel.refundSn,
                        f.viewModel.prevRefundType,
                        "2"
                    )
                } else {
                    ToastUtils.showToast("当前商品只支持仅退款，请跟商家沟通联系~")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * viewModels() scopes this view model to the fragment, so it lives as long as the fragment,
     * not just its view.
     */
    override val viewModel: RefundRequestViewModel by viewModels()

    private val navArgs: RefundTypeSelectFragmentArgs by navArgs()

    override val layoutId: Int
        get() = R.layout.app_fragment_request_refund_type_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Fragment lifecycle runs onCreate before any view callback, so these fields are set
        // before the title check and the load branch read them.
        viewModel.orderSn = navArgs.orderSn
        viewModel.orderGoodsId = navArgs.orderGoodsId
        viewModel.refundSn = navArgs.refundSn
        viewModel.prevRefundType = navArgs.prevRefundType
        viewModel.isVirtualGoods = navArgs.virtualGoods
        viewModel.canRefund = navArgs.canRefund
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // The layout's data binding reads from this view model.
        requireBinding().viewModel = viewModel
        // The toolbar title changes only for virtual goods that cannot be refunded, which is also
        // the case loadInitialData treats as not refundable.
        if (viewModel.isVirtualGoods && !viewModel.canRefund) {
            requireBinding().toolbar.title = "申请退款"
        }
        requireBinding().btnOnlyMoney.setOnClickListener(
            OnlyMoneyClickListener(
                500L,
                requireBinding().btnOnlyMoney,
                this
            )
        )
        requireBinding().btnMoneyAndGoods.setOnClickListener(
            MoneyAndGoodsClickListener(
                500,
                requireBinding().btnMoneyAndGoods,
                this
            )
        )
    }

    override fun onFragmentReady() {
        // Keeps the bottom container clear of the host activity's bottom area
        requireBinding().rootLayout.post {
            (nActivity as? MainActivity)?.let {
                val homeViewModel = ViewModelProvider(
                    it,
                    SavedStateViewModelFactory(AppConfig.appContext, it)
                ).get(HomeViewModel::class.java)
                // Each value emitted by the shared HomeViewModel becomes the bottom padding; if
                // unreadCounter is null, nothing is observed.
                homeViewModel.unreadCounter?.observe(viewLifecycleOwner) { bottomMargin ->
                    requireBinding().rootLayout.setPadding(0, 0, 0, bottomMargin)
                }
            }
        }
        // This is tied to the view lifecycle, so a recreated view observes it again.
        viewModel.loadResult.observe(viewLifecycleOwner) {
            if (it.isSuccess()) {
                requireBinding().scrollView.removeLoadingViews()
            } else {
                // Retry calls loadInitialData, which checks the virtual-goods and canRefund flags
                // again before loading.
                requireBinding().scrollView.showNetworkError(
                    ContextCompat.getColor(AppConfig.appContext, R.color.t_error_bg)
                ) {
                    loadInitialData()
                }
            }
        }
    }

    override fun initData() {
        // The owner is the fragment itself rather than viewLifecycleOwner, so this observer stays
        // active while the view is destroyed and recreated.
        viewModel.submitResult.observe(this) {
            if (it.isSuccess()) {
                // navController is nullable, so with no controller a success does nothing.
                navController?.popBackStack()
            } else {
                // After a failed submit, the refund detail is fetched again.
                viewModel.loadRefundDetail()
            }
        }
    }

    override fun loadInitialData() {
        // Detail loads unless isVirtualGoods is true and canRefund is false, the same case in
        // which initView sets the "申请退款" title; that case gets a static state view with no retry.
        if (!viewModel.isVirtualGoods || viewModel.canRefund) {
            // The loading view covers the scroll view until loadResult reports back.
            requireBinding().scrollView.showLoadingView(ContextCompat.getColor(AppConfig.appContext, R.color.t_error_bg))
            viewModel.loadRefundDetail()
        } else {
            requireBinding().scrollView.showStateView(R.drawable.ic_no_refundable, "该商品暂不支持申请退款，如有\n疑问请咨询商家")
        }
    }

    /**
     * The title is read on each access, so it follows the override in restoreState; it needs a
     * live binding.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title
    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    companion object {

        /**
         * A null navController makes this call do nothing; refundId is passed through as the
         * action's refund id argument.
         */
        fun navigateToRefund(
            navController: NavController?,
            orderSn: String,
            orderGoodsId: String,
            refundId: String?,
            prevRefundType: String?,
            isVirtualGoods: Boolean,
            isCanRefund: Boolean
        ) {
            navController?.let {
                NavigationHelper.navigate(
                    it,
                    NavGraphActions.factory.requestRefundTypeSelect(
                        orderSn,
                        orderGoodsId,
                        refundId,
                        prevRefundType,
                        isVirtualGoods,
                        isCanRefund
                    )
                )
            }
        }
    }
}
