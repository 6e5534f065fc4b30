/*
 * Debounced click handler that empties the search keyword in the fragment's view model and
 * switches back to the history view, dropping clicks within `delay` milliseconds of the last
 * accepted one.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.view.View

class ClearSearchClickListener(
    private val target: View,
    private val delay: Long,
    private val fragment: SearchMyOrderFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime
            // 清空 edit text
            fragment.viewModel.keywordState.value = ""
            fragment.showHistoryView()
        }
    }

}
