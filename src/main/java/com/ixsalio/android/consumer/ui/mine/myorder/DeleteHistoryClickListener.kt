/*
 * Debounced click handler that asks for confirmation before deleting search history. An accepted
 * click shows a confirm dialog through the fragment's child fragment manager, and only the confirm
 * action dismisses it and calls the fragment's clearHistory, so cancelling leaves history
 * untouched.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.view.View
import com.ixsalio.android.consumer.R
import app.common.DialogHelper

class DeleteHistoryClickListener(
    private val target: View,
    private val delay: Long,
    private val fragment: SearchMyOrderFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime
            DialogHelper.confirm(
                message = fragment.getString(R.string.app_are_you_sure_delete_history),
                cancelText = "取消",
                confirmText = "确定"
            ) { _, dialog ->
                dialog.dismiss()
                fragment.clearHistory()
            }.show(fragment.childFragmentManager)
        }
    }

}
