/*
 * Base for data-bound activities. Subclasses supply the layout, view model and tracking names, and
 * may override the window values and the init hooks. onCreate applies the window options, inflates
 * the binding and then calls the hooks, unless routeOnLaunch has already finished the activity.
 * onResume reports a screen view and starts a stay timer, and onPause closes that timer with the
 * business name and page type.
 */
package com.ixsalio.android.consumer.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.analytics.startTimer
import app.analytics.trackScreen
import app.analytics.trackTimerEnd
import com.solbebex.baselib.ui.NActivity

/**
 * 页面基类：绑定布局、设置状态栏，按 routeOnLaunch → initView → observeForceLogout → observeViewModel
 * 的顺序初始化，并在每次 onResume / onPause 上报页面浏览和停留时长
 */
abstract class BaseActivity<B : ViewDataBinding, VM : ViewModel> : NActivity<B, VM>() {

    /**
     * This is assigned in onCreate by DataBindingUtil, so reading it before that throws.
     */
    protected lateinit var binding: B

    abstract val viewModel: VM

    /** 页面布局 */
    abstract val layoutId: Int

    /** 窗口背景 drawable，0 为不设置 */
    open val windowBackgroundResId: Int = 0

    /** 状态栏颜色资源，0 为不设置 */
    open val statusBarColor: Int = 0

    /** 内容延伸到状态栏下 */
    open fun isImmersiveEnabled(): Boolean = false

    val hostActivity: BaseActivity<B, VM> get() = this

    val activity: BaseActivity<B, VM> get() = this

    /** 业务名称 */
    abstract fun getBusinessName(): CharSequence?

    /** 页面类型，为空时不上报页面浏览 */
    abstract fun getPageType(): CharSequence

    /**
     * Empty until the first onResume. After that it holds the timer started by the latest
     * onResume, which the next onPause ends.
     */
    private var stayToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (windowBackgroundResId != 0) window.setBackgroundDrawableResource(windowBackgroundResId)
        if (statusBarColor != 0) window.statusBarColor = ContextCompat.getColor(this, statusBarColor)
        if (isImmersiveEnabled()) WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DataBindingUtil.setContentView(this, layoutId)
        // Lets LiveData used in the layout's binding expressions follow this activity's lifecycle.
        binding.lifecycleOwner = this
        routeOnLaunch(savedInstanceState)
        if (isFinishing) return
        initView(savedInstanceState)
        observeForceLogout()
        observeViewModel()
    }

    /** 启动时决定是否直接跳转，finish 后不再初始化页面 */
    open fun routeOnLaunch(savedInstanceState: Bundle?) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun observeForceLogout() {}

    open fun observeViewModel() {}

    override fun onResume() {
        super.onResume()
        val pageType = getPageType()
        if (pageType.isNotEmpty()) {
            // The qualified name is null for anonymous or local classes, and an empty name is
            // reported in that case.
            val name = this::class.qualifiedName ?: ""
            trackScreen(name, pageType, name, pageType)
        }
        // Each resume overwrites the previous token, so every visible span from resume to pause is
        // timed separately.
        stayToken = startTimer("PageStay")
    }

    override fun onPause() {
        super.onPause()
        // Stay time is reported even when getPageType() is empty, unlike the screen view in
        // onResume.
        trackTimerEnd(stayToken, "business" to getBusinessName(), "page_type" to getPageType())
    }
}
