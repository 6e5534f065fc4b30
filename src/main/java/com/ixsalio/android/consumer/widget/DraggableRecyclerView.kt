/*
 * Provides a RecyclerView that, while draggable is true, can be pulled past the end of its list
 * along its scroll axis. Once the list can no longer scroll forward, a move toward the end
 * translates the whole view by 60% of the finger's travel and the event is consumed. On release or
 * cancel, onJump runs if that translation went beyond 20dp, and the view snaps back. A scroll
 * listener nudges the content back 2px whenever a scroll settles at the end, so the end has to be
 * reached again by a further gesture.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.R
import app.AppConfig

class DraggableRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = R.attr.recyclerViewStyle)
    : RecyclerView(context, attributeSet, defStyleInt) {

    /**
     * These hold the raw screen position of the last move event that was passed on to
     * RecyclerView. They are not updated while a drag is being consumed, so the translation tracks
     * the total travel since the end was reached.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    var draggable: Boolean = false

    /**
     * The threshold is 20dp in pixels. At density 2.0 it is 40px: dragging 80px past the end gives
     * a translation of -48, and 48 > 40 triggers onJump.
     */
    private val jumpDistance =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, AppConfig.appContext.resources.displayMetrics).toInt()

    var onJump: () -> Unit = {}

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    if (orientation == LinearLayoutManager.HORIZONTAL && !canScrollHorizontally(1)) {
                        scrollBy(-2, 0)
                    }
                    if (orientation == LinearLayoutManager.VERTICAL && !canScrollVertically(1)) {
                        scrollBy(0, -2)
                    }
                }
            }
        })
    }

    /**
     * Reads the orientation of the current layout manager and treats a missing or other layout
     * manager as vertical.
     */
    private val orientation: Int
        get() {
            return when (val layoutManager = layoutManager) {
                is LinearLayoutManager -> {
                    layoutManager.orientation
                }
                is StaggeredGridLayoutManager -> {
                    layoutManager.orientation
                }
                is GridLayoutManager -> {
                    layoutManager.orientation
                }
                else -> {
                    RecyclerView.VERTICAL
                }
            }
        }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (draggable) {
            var offsetX = 0
            var offsetY = 0
            val x = e.rawX.toInt()
            val y = e.rawY.toInt()
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (orientation == HORIZONTAL && !canScrollHorizontally(1)) {
                        offsetX = x - lastX
                        // Only a negative offset, meaning a finger moving left or up, pulls the
                        // view. A positive offset falls through to normal scrolling and updates
                        // the last position.
                        if (offsetX < 0) {
                            translationX = offsetX * 0.6F
                            return true
                        }
                    }
                    if (orientation == VERTICAL && !canScrollVertically(1)) {
                        offsetY = y - lastY
                        if (offsetY < 0) {
                            translationY = offsetY * 0.6F
                            return true
                        }
                    }
                    lastY = y
                    lastX = x
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Translation is checked on both axes before it is reset, so a pull along
                    // either axis can trigger onJump.
                    if (-translationX > jumpDistance || -translationY > jumpDistance) {
                        onJump()
                    }
                    translationX = 0F
                    translationY = 0F
                }
                else -> {
                }
            }
        }
        return super.onTouchEvent(e)
    }
}
