/*
 * Handles a tap on the original-price buy button. An accepted tap logs a button click, then runs a
 * SkuSelectionLoader for the fragment inside fragment.launch. Taps within intervalMillis of the
 * last accepted one do neither, yet every tap still goes to the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import app.analytics.SensorsTracker
import app.coroutine.launch
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 原价购买 */
class OriginalPriceBuyClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    private var lastClickTime = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            // Updated only on accepted taps, so ignored taps do not push the window forward.
            lastClickTime = now
            SensorsTracker.trackButtonClickDefaults(
                fragment.businessName, fragment.pageType,
                "\u539f\u4ef7\u8d2d\u4e70" // 原价购买
            )
            fragment.launch { SkuSelectionLoader(fragment).run() }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
