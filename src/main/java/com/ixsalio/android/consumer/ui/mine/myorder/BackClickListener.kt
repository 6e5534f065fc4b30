/*
 * Debounced click handler that pops the fragment's navigation back stack and ignores clicks
 * arriving within `delay` milliseconds of the last accepted one.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.view.View

class BackClickListener(
    private val target: View,
    private val delay: Long,
    private val fragment: SearchMyOrderFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click passes for any ordinary delay.
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime
            fragment.navController?.popBackStack()
        }
    }

}
