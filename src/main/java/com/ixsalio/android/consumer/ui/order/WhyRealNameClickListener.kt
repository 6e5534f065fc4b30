/*
 * Calls showRealNameExplain on the real-name binder's host when tapped, and drops taps within
 * debounceMillis of the last accepted one.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View

/**
 * 为什么需要实名认证
 */
class WhyRealNameClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val binder: RealNameDialogBinder
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > debounceMillis) {
            lastClickTime = currentTimeMillis

            binder.host.showRealNameExplain()
        }
    }
}
