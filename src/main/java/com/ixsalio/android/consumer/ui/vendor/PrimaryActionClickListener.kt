/*
 * Throttled tap handler that hands the primary action to GoodsDetailFragment.handlePrimaryAction
 * with its fragment, so what the button does is decided there. Every tap, accepted or not, is also
 * passed to the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 主操作按钮 */
class PrimaryActionClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    private var lastClickTime = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            GoodsDetailFragment.handlePrimaryAction(fragment)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
