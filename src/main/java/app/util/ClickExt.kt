// Throttled click: a tap runs the action only when more than the interval has passed since the last tap that ran.
package app.util

import android.view.View

fun <T : View> T.clickWithThrottling(interval: Long = 500L, action: (T) -> Unit) {
    // Each view gets its own listener, so its first tap always runs.
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                action(this@clickWithThrottling)
            }
        }
    })
}
