/*
 * A debounced listener for the confirm button. A click accepted more than delayMillis after the
 * previous one asks the activity's view model to bind the phone, and its callback navigates onward
 * after login.
 */
package com.ixsalio.android.consumer.ui.login

import android.view.View

class ConfirmClickListener(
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
            activity.requireViewModel().bindPhone {
                activity.navigateAfterLogin()
            }
        }
    }
}
