/*
 * Lists one store's coupons from VendorCouponListViewModel, which is given the store id from the
 * navigation args. A tap on a row's action button claims a coupon that can still be claimed. If
 * the claim succeeds, the row is redrawn. A coupon that is already claimed opens its goods list
 * instead. Every such tap is also reported to analytics.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.analytics.trackPromotionCardClick
import app.base.PageTrackingFragment
import app.databinding.ListBinding
import app.goods.detail.CouponAdapter
import app.goods.detail.VendorCouponListFragmentArgs
import app.goods.detail.VendorCouponListViewModel
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * A store's coupons (the store page's coupon strip, dragged past its end): 立即领取 claims one in
 * place, 去使用 opens the goods it covers.
 */
class VendorCouponListFragment : PageTrackingFragment<ListBinding, VendorCouponListViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_vendor_coupon_list
    override val viewModel by viewModels<VendorCouponListViewModel>()
    private val navArgs by navArgs<VendorCouponListFragmentArgs>()
    private val adapter = CouponAdapter()

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value
    /**
     * Reads the toolbar title on each access, so the page type follows whatever title the layout
     * shows.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun initData() {
        viewModel.couponsLiveData.observe(this) {
            if (it.isSuccess()) adapter.setList(it.data)
        }
    }

    override fun loadInitialData() = viewModel.loadCoupons()

    override fun restoreState(bundle: Bundle?) {
        // The store id from the navigation args is copied onto the view model here.
        viewModel.vendorId = navArgs.vendorId
        requireBinding().recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id != R.id.tvCouponRemove) return@setOnItemChildClickListener
            val coupon = adapter.getItem(position)
            // The claim runs in a coroutine. On success, the coupon is marked as no longer
            // claimable and only its row is rebound. On failure, the row stays as it was.
            if (coupon.receivable) {
                launchInScope {
                    if (viewModel.receiveCoupon(coupon.id)) {
                        coupon.receivable = false
                        adapter.notifyItemChanged(position)
                    }
                }
            } else {
                // The coupon is already claimed or can't be claimed, so its store id and coupon id
                // open the goods list it applies to.
                FullReductionAndCouponGoodsListFragment.show(navController, coupon.vendorId, "3", coupon.id, false)
            }
            // The tap is tracked for both branches, right after a claim is launched and before it
            // completes. The description joins range, condition and discount with spaces.
            trackPromotionCardClick(businessName, pageType, coupon.vendorId, coupon.vendorName, null, null, "优惠券", coupon.id,
                "${coupon.rangeStr} ${coupon.conditionStr} ${coupon.discountStr}")
        }
    }
}
