/*
 * Click listener that starts the vendor code search and logs an analytics button click with the
 * page's business name, page type and button label, debounced by debounceMillis.
 */
package com.ixsalio.android.consumer.ui.login

import app.analytics.trackButtonClick
import android.view.View

class DebouncedConfirmClickListener(
    private val anchor: View,
    private val fragment: AddVendorFragment,
    private val debounceMillis: Long = 500L
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > debounceMillis) {
            // Dropped taps don't reset the timer; taps every 400 ms fire at 0, 800 and 1600 ms.
            lastClickTime = now
            fragment.viewModel.searchByCode()
            trackButtonClick(fragment.businessName, fragment.pageType, fragment.requireBinding().tvConfirm.text)
        }
    }
}
