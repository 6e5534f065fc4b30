/*
 * Handles taps on HomeFragment's message bell, counting a tap only when more than interval
 * milliseconds have passed since the last counted one. Logged-in users open the message center
 * through MyMsgFragment, and others go to ThirdLoginFragment. Each counted tap is tracked with the
 * page type and title.
 */
package com.ixsalio.android.consumer.ui.main

import android.view.View
import androidx.navigation.fragment.findNavController
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.mine.msg.MyMsgFragment
import com.app.consumer.core.data.local.user.UserManager
import com.app.consumer.core.utils.track.trackClick

class MessageClickListener(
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
                MyMsgFragment.openMessageCenter(fragment.findNavController())
            } else {
                ThirdLoginFragment.navigate(fragment.findNavController())
            }
            trackClick(fragment.getPageType(), fragment.getPageTitle(), "消息")
        }
    }
}
