/*
 * Base class for fragment-hosting activities on TFragmentActivity. It turns on swipe-back and
 * immersive mode by answering both overrides with a constant true.
 */
package com.ixsalio.android.consumer.base

import com.solbebex.baselib.ui.TFragmentActivity
import lib.kit.app.viewmodel.BaseViewModel

abstract class BaseFragmentActivity<VM : BaseViewModel> :
    TFragmentActivity<VM>() {

    private val swipeBackEnabled = true

    private val immersiveEnabled = true

    override fun isSwipeBackEnabled(): Boolean {
        return swipeBackEnabled
    }

    override fun isImmersiveEnabled(): Boolean {
        return immersiveEnabled
    }

}
