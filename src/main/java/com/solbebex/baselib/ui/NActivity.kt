package com.solbebex.baselib.ui

import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.data.OutsideTouchDetector
import app.util.ToastUtils

/**
 * Activity base of the fragment screens: keeps, per fragment, the views a touch may land on
 * without closing the soft keyboard (BaseFragment.addExcludedViews). A down event outside every
 * registered fragment's views hides the keyboard of the focused view.
 */
abstract class NActivity<B : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {

    private val touchDetectors = LinkedHashMap<Fragment, OutsideTouchDetector>()

    /**
     * Fragments register here (BaseFragment.addExcludedViews) and remove themselves when their
     * views go away.
     */
    fun fragmentTouchDetectors(): MutableMap<Fragment, OutsideTouchDetector> = touchDetectors

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With no fragment registered the keyboard is left alone; a touch on any excluded view
        // keeps it open.
        if (touchDetectors.isNotEmpty() && touchDetectors.values.all { it.isOutsideTouch(ev) }) {
            currentFocus?.let { ToastUtils.hideKeyboard(it) }
        }
        return super.dispatchTouchEvent(ev)
    }
}
