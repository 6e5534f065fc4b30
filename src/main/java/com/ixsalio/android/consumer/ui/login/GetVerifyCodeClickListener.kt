/*
 * A debounced listener for the get-code button. An accepted click has the view model check the
 * phone number, and its callback starts the activity's custom Geetest flow, which leads to
 * onButtonClick there.
 */
package com.ixsalio.android.consumer.ui.login

import android.view.View

class GetVerifyCodeClickListener(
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
            activity.requireViewModel().checkPhoneNumber {
                activity.gt3GeetestUtils.startCustomFlow()
            }
        }
    }
}
