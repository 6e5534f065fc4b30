/*
 * Lazily loading counterpart of BaseFragment. It answers the status-bar overrides with constant
 * true and reports page start and end to JAnalytics in onStart and onStop.
 */
package com.ixsalio.android.consumer.base

import androidx.databinding.ViewDataBinding
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.solbebex.baselib.ui.TLazyFragment
import lib.kit.app.viewmodel.BaseViewModel

abstract class BaseLazyFragment<D : ViewDataBinding, VM : BaseViewModel> :
    TLazyFragment<D, VM>() {

    private val preloadEnabled = true
    private val lazyLoadEnabled = true

    override fun hasFakeStatusBar(): Boolean {
        return lazyLoadEnabled
    }

    override fun isDarkStatusBar(): Boolean {
        return preloadEnabled
    }

    // Page statistics: report the page start/end to JAnalytics
    override fun onStart() {
        super.onStart()
        // The page name is taken from BaseLazyFragment itself rather than javaClass, so every
        // subclass reports under this one name.
        JAnalyticsInterface.onPageStart(activity, BaseLazyFragment::class.java.canonicalName)
    }

    override fun onStop() {
        super.onStop()
        JAnalyticsInterface.onPageEnd(activity, BaseLazyFragment::class.java.canonicalName)
    }
}
