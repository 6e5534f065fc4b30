/*
 * A click listener that calls onBackPressed on its context, which must be an Activity, at most
 * once per clickInterval milliseconds.
 */
package com.ixsalio.android.consumer.widget

import android.app.Activity
import android.content.Context
import android.view.View

class DebouncedClickListener(private val view: View, private val clickInterval: Long, private val context: Context) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        // The comparison is strict. With an interval of 500, a click exactly 500 ms after the last
        // accepted one is dropped. The first click always passes because lastClickTime starts at
        // 0.
        if (clickTime - lastClickTime > clickInterval) {
            lastClickTime = clickTime
            (context as Activity).onBackPressed()
        }
    }
}
