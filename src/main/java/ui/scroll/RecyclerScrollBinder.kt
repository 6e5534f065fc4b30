package ui.scroll

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * RecyclerView滑动监听绑定
 */
fun RecyclerView.bind() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The cast assumes the view's context is an Activity. A destroyed Activity is skipped
            // so Glide is never touched after teardown.
            val activity = this@bind.context as Activity
            if (activity.isDestroyed) {
                return
            }
            // Tracking resumes only once scrolling stops. Dragging or settling pauses it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(activity).resumeRequests()
            } else {
                Glide.with(activity).pauseRequests()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    })
}
