/*
 * Click listener that sends the user to the main screen, dropping clicks that arrive within
 * debounceMillis, 500 ms by default, of the last accepted one.
 */
package com.ixsalio.android.consumer.ui.login

import android.view.View
import com.ixsalio.android.consumer.ui.main.MainFragment

class DebouncedBackClickListener(
    private val anchor: View,
    private val fragment: AddVendorFragment,
    private val debounceMillis: Long = 500L
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Taps at 1000 and 1400 ms fire only once.
        if (now - lastClickTime > debounceMillis) {
            lastClickTime = now
            MainFragment.navigateToDefault(fragment.navController)
        }
    }
}
