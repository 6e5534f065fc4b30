package com.ixsalio.android.consumer.ui.login

import android.view.View

class BackClickListener(
    private val view: View,
    private val delayMillis: Long,
    private val activity: BindPhoneActivity
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignores clicks that come within delayMillis of the last handled one.
        if (currentTimeMillis - lastClickTime > delayMillis) {
            lastClickTime = currentTimeMillis
            // This goes through onBackPressed, so the activity's normal back handling runs.
            // lastClickTime starts at 0, so the first tap always passes.
            activity.onBackPressed()
        }
    }
}
