/*
 * Shows the detail of one refund, chosen by the refundSn navigation argument that the Navigator
 * companion puts into the route. initView hands that argument to the view model and binds the view
 * model to the layout, and loadData asks the view model to load. Two copy buttons put the order
 * number and the refund number on the clipboard and show a toast. Each button ignores repeated
 * taps for a short time.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import com.common.base.util.copyToClipboard
import com.common.base.util.showToast
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.Routes
import com.ixsalio.android.consumer.base.BaseBindingFragment
import com.ixsalio.android.consumer.databinding.RefundDetailBinding
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * The fragment for refund detail
 *
 */
class RefundDetailFragment : BaseBindingFragment<RefundDetailBinding, RefundDetailViewModel>() {

    companion object Navigator {
        /**
         * Builds the route from the refund number. It comes back as args.refundSn, which initView
         * reads.
         */
        fun navigateToDetail(navController: NavController, refundSn: String) {
            navController.navigate(Routes.refundDetail(refundSn))
        }
    }

    override val layoutId: Int = R.layout.fragment_refund_detail

    private val viewModelLazy = viewModels<RefundDetailViewModel>()

    private val argsLazy = navArgs<RefundDetailArgs>()
    /**
     * Read through navArgs from the fragment's arguments the first time it is accessed, not when
     * the fragment is constructed.
     */
    val args: RefundDetailArgs get() = argsLazy.value

    override val viewModel: RefundDetailViewModel
        get() = viewModelLazy.value

    override fun loadData() {
        viewModel.load()
    }

    override fun getToolbarTitle(): CharSequence = binding.toolbar.title

    override fun getBusinessTypeName(): CharSequence = DataBusinessType.MINE.value


    override fun initView(savedInstanceState: Bundle?) {
        // Gives the view model the refund number from the navigation arguments. The layout binding
        // on the next line uses that same view model instance.
        viewModel.setRefundSn(args.refundSn)
        binding.viewModel = viewModel
        binding.tvCopyOrderNumber.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so the two copy buttons are throttled
            // separately.
            private var lastClickTime = 0L

            override fun onClick(view: View) {
                // Ignore repeated taps within 500 ms
                val now = System.currentTimeMillis()
                // The comparison is strict. With a first tap at 1000 ms, a tap at 1400 or exactly
                // 1500 is ignored and a tap at 1501 copies again.
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    // The order number is read through .value, while the refund number on the
                    // other button is read directly.
                    copyToClipboard(viewModel.orderNumber.value)
                    showToast("复制成功")
                }
            }
        })
        binding.tvCopyRefundNumber.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View) {
                // Ignore repeated taps within 500 ms
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    copyToClipboard(viewModel.refundNumber)
                    showToast("复制成功")
                }
            }
        })
    }
}
