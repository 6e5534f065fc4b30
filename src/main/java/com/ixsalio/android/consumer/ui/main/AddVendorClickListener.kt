/*
 * Handles taps on HomeFragment's add-vendor button with a debounce: a tap counts only when more
 * than interval milliseconds have passed since the last counted tap, so the first tap always
 * passes because lastClickTime starts at 0. A logged-in user goes to AddVendorFragment and anyone
 * else goes to ThirdLoginFragment. Each counted tap is tracked with the fragment's page type and
 * title.
 */
package com.ixsalio.android.consumer.ui.main

import android.view.View
import androidx.navigation.fragment.findNavController
import com.ixsalio.android.consumer.ui.login.AddVendorFragment
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.app.consumer.core.data.local.user.UserManager
import com.app.consumer.core.utils.track.trackClick

class AddVendorClickListener(
    private val view: View,
    private val interval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {
    private var lastClickTime = 0L
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval) {
            lastClickTime = now
            if (UserManager.isLoggedIn()) {
                // 绑定供货商
                AddVendorFragment.navigate(fragment.findNavController())
            } else {
                ThirdLoginFragment.navigate(fragment.findNavController())
            }
            trackClick(fragment.getPageType(), fragment.getPageTitle(), "添加绑定店铺")
        }
    }
}
