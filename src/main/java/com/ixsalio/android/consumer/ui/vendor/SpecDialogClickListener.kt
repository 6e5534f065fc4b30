/*
 * Throttled tap handler that launches SpecDialogCoroutine from the fragment to open the spec
 * dialog with the confirm action. Taps within intervalMillis of the last accepted tap are dropped
 * but still reach the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import app.coroutine.launch
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/** 查看弹窗 */
class SpecDialogClickListener(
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
            fragment.launch { SpecDialogCoroutine(fragment).run() }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
