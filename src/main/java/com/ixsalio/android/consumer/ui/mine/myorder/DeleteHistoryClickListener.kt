package com.ixsalio.android.consumer.ui.mine.myorder

import android.view.View
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.helper.DialogHelper

class DeleteHistoryClickListener(
    private val target: View,
    private val delay: Long,
    private val activity: SearchMyOrderActivity
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    /**
     * A tap counts only after delay ms, so a double tap opens one dialog. History is cleared only
     * when the user confirms, never on cancel.
     */
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime
            DialogHelper.showConfirmDialog(
                message = activity.getString(R.string.app_are_you_sure_delete_history),
                cancelText = "取消",
                confirmText = "确定"
            ) { _, dialog ->
                dialog.dismiss()
                activity.clearHistory()
            }.show(activity.supportFragmentManager)
        }
    }

}
