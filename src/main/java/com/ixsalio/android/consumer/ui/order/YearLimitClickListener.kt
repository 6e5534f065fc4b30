/*
 * Opens the host's year-limit dialog on a tap and drops taps within debounceMillis of the last
 * accepted one, so a quick double tap shows a single dialog.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View

/**
 * 年度交易限额
 */
class YearLimitClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val host: PlaceOrderActivity
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > debounceMillis) {
            lastClickTime = currentTimeMillis

            host.showYearLimitDialog()
        }
    }
}
