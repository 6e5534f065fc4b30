/*
 * Opens the SKU picker at most once per delay window. An accepted click records its time, logs a
 * button-click event with the target view's text, and launches SkuPickerLoader through the
 * fragment's launchLoader. Every click, accepted or dropped, is reported to the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import android.widget.TextView

import app.analytics.SensorsTracker

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import coroutine.launchLoader

class DebouncedClickListener(
    private val delay: Long,
    private val targetView: View,
    private val fragment: GoodsDetailFragment,
) : View.OnClickListener {
    /**
     * Starts at 0, so the first click is accepted.
     */
    private var lastClickTime: Long = 0

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Clicks arriving within [delay] ms of the last accepted one are ignored.
        if (currentTime - lastClickTime > delay) {
            // With delay 500, clicks at 1000 and 1600 are both accepted, while one at 1400 is
            // dropped and leaves lastClickTime at 1000.
            lastClickTime = currentTime
            // targetView must be a TextView, or this cast throws.
            SensorsTracker.trackButtonClickDefaults(
                fragment.businessName,
                fragment.pageType,
                (targetView as TextView).text
            )
            fragment.launchLoader {
                SkuPickerLoader(fragment).load()
            }
        }
        // Runs outside the time check, so dropped clicks are reported too.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
