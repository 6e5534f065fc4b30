/*
 * Throttles clicks on a view. A click more than interval ms after the last handled one toggles
 * collect in the fragment's view model and logs an icon click under a fixed name.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import app.analytics.SensorsTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class ThrottledClickListener(
    private val interval: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Clicks within [interval] ms of the last handled one are ignored
        if (currentTime - lastClickTime > interval) {
            // lastClickTime starts at 0, so the first click passes. Storing the time before the
            // work makes any later click inside the window drop.
            lastClickTime = currentTime
            fragment.viewModel.toggleCollect()
            SensorsTracker.trackIconClickDefaults(
                source = fragment.businessName,
                shareId = fragment.pageType,
                iconName = "收藏"
            )
        }
        // Every tap, handled or dropped, is reported to the auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
