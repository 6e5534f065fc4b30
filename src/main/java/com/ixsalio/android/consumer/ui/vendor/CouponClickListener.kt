/*
 * Handles a tap on the coupon control. An accepted tap asks the view model to load coupons for the
 * vendor, then logs an icon click carrying vendorId2, vendorSpuId3 and the current vendorName2 and
 * skuNameState values. Taps that come too soon only reach the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import app.analytics.SensorsTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 优惠 */
class CouponClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    /**
     * Starts at zero, so the first tap passes the interval check.
     */
    private var lastClickTime = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            fragment.viewModel.loadCouponsForVendor()
            SensorsTracker.trackIconClick(
                fragment.businessName, fragment.pageType,
                "\u4f18\u60e0", // 优惠
                fragment.viewModel.vendorId2, fragment.viewModel.vendorName2.value,
                fragment.viewModel.vendorSpuId3, fragment.viewModel.skuNameState.value
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
