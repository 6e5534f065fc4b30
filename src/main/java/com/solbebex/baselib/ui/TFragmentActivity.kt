/*
 * Hosts fragments in a container layout and keeps its own back stack of fragment tags, which
 * double as class names. Back pops the top tag, removes that fragment and shows the one below it,
 * recreating it by reflection if the fragment manager no longer holds it. The tag list survives
 * recreation through saved state.
 */
package com.solbebex.baselib.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.solbebex.baselib.R
import base.support.core.databinding.FragmentContainerBinding
import base.support.core.mvvm.BackStackFragment
import base.support.core.mvvm.BaseViewModel
import java.util.LinkedList

abstract class TFragmentActivity<VM : BaseViewModel> : TActivity<FragmentContainerBinding, VM>() {

    @get:LayoutRes
    open val containerLayoutRes = R.layout.baselib_activity_fragment_container

    override fun onBackPressed() {
        // With fewer than two entries there is nothing to return to, so the activity's own back
        // handling runs.
        if (backStack.size < 2) {
            super.onBackPressed()
        } else {
            val closeFragment = supportFragmentManager.findFragmentByTag(backStack.removeLast())
            val existingFragment = supportFragmentManager.findFragmentByTag(backStack.peekLast())
            val showFragment = existingFragment
                ?: (Class.forName(backStack.peekLast()!!).newInstance() as? BackStackFragment)
            // The top tag has already been popped even when this fallback runs.
            if (closeFragment == null || showFragment == null) {
                super.onBackPressed()
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.baselib_activity_close_enter,
                        R.anim.baselib_activity_close_exit
                    )
                    .remove(closeFragment)
                if (existingFragment == null) {
                    // A recreated fragment goes into the container of the fragment being removed.
                    transaction.add(closeFragment.id, showFragment, backStack.peekLast())
                }
                transaction
                    .show(showFragment)
                    .setMaxLifecycle(showFragment, Lifecycle.State.RESUMED)
                    .commit()
            }
        }
    }

    override fun layoutResId() = containerLayoutRes

    /**
     * Tags are ordered from the bottom of the stack to the top.
     */
    val backStack = LinkedList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so the stack is filled before the init hooks run.
        savedInstanceState?.let {
            it.getStringArrayList("fragment_back_stack_linked_list")?.let {
                backStack.addAll(it)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("fragment_back_stack_linked_list", ArrayList(backStack))
    }

}
