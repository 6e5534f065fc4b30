// Throttled clicks: a click listener that lets one click through per interval and drops the rest.
package app.util

import android.view.View

/**
 * Sets a click listener that runs [block] at most once per [interval] ms; the first click always runs.
 */
fun <T : View> T.clickWithTrigger(interval: Long = 500L, block: (T) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (lastClickTime == 0L || now - lastClickTime >= interval) {
            lastClickTime = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
