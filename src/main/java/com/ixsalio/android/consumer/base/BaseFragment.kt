/*
 * Base class for data-bound fragments. It sets both TFragment status-bar options to true and
 * reports each fragment's visibility to JAnalytics, opening the page in onStart and closing it in
 * onStop.
 */
package com.ixsalio.android.consumer.base

import androidx.databinding.ViewDataBinding
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.solbebex.baselib.ui.TFragment
import lib.kit.app.viewmodel.BaseViewModel

abstract class BaseFragment<D : ViewDataBinding, VM : BaseViewModel> :
    TFragment<D, VM>() {

    private val statusBarEnabled = true
    private val immersiveEnabled = true

    override fun hasFakeStatusBar(): Boolean {
        return immersiveEnabled
    }

    override fun isDarkStatusBar(): Boolean {
        return statusBarEnabled
    }

    // Page statistics: report the page start/end to JAnalytics
    override fun onStart() {
        super.onStart()
        // javaClass resolves at runtime to the concrete subclass, so each screen starts and ends
        // under its own canonical name.
        JAnalyticsInterface.onPageStart(activity, javaClass.canonicalName)
    }

    override fun onStop() {
        super.onStop()
        JAnalyticsInterface.onPageEnd(activity, javaClass.canonicalName)
    }
}
