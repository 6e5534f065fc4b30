/*
 * Shows the self-pickup QR code screen for one order. onCreate hands the order number from the
 * navigation arguments to OrderPickupViewModel, and restoreState binds that view model to the
 * layout. loadInitialData covers the scroll view with a loading view, then asks the view model for
 * pickup info. The result observed in onFragmentReady either clears the loading views on success
 * or shows a network error.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.PageTrackingFragment
import app.common.showNetworkError
import app.data.UiModel
import app.databinding.FragmentSelfPickupQrCodeBinding
import app.order.OrderPickupViewModel
import app.order.SelfPickupQrCodeArgs
import app.order.ui.SelfPickupQrCodeDirections
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

class SelfPickupQrCodeFragment : PageTrackingFragment<FragmentSelfPickupQrCodeBinding, OrderPickupViewModel>() {

    override val layoutId = R.layout.app_fragment_self_pickup_qr_code

    override val viewModel by viewModels<OrderPickupViewModel>()

    private val navArgs by navArgs<SelfPickupQrCodeArgs>()

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model works with this orderSn, which navigateToQrCode put into the arguments.
        viewModel.orderSn = navArgs.orderSn
    }

    override fun onFragmentReady() {
        // Bound to viewLifecycleOwner, so the observer ends with the view and is not stacked up
        // when the view is recreated.
        viewModel.result.observe(viewLifecycleOwner) { onLoadStateChanged(it) }
    }

    override fun loadInitialData() {
        requireBinding().scrollView.showLoadingView(-1)
        viewModel.loadPickupInfo()
    }

    private fun onLoadStateChanged(state: UiModel<*>) {
        if (state.isSuccess()) {
            requireBinding().scrollView.removeLoadingViews()
        } else {
            // Retry calls loadInitialData, which shows the loading view again and repeats the
            // request.
            requireBinding().scrollView.showNetworkError(-1) { loadInitialData() }
        }
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    override val pageType: CharSequence get() = requireBinding().toolbar.title

    companion object {

        /**
         * Does nothing when the controller is null.
         */
        fun navigateToQrCode(controller: NavController?, orderSn: String) {
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, SelfPickupQrCodeDirections.actionToSelfPickupQrCodeFragment(orderSn))
            }
        }
    }
}
