/*
 * Lazy variant of NBaseFragment. onCreateView returns a retained FrameLayout with a loading
 * placeholder, and the first onResume calls loadLazyContent. That method inflates the binding into
 * the container and runs the same setup sequence as NFragment.
 */
package com.solbebex.baselib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import lib.base.core.LayoutResources
import lib.base.core.mvvm.EmojiInputFilter
import lib.base.core.mvvm.LoadingViewModel

/**
 * 使用DataBinding/ViewModel构建的懒加载Fragment
 */
abstract class NLazyFragment<D : ViewDataBinding, VM : LoadingViewModel> : NBaseFragment<D, VM>(), EmojiInputFilter {
    /**
     * 是否延迟加载完成
     */
    private var loaded = false
    /**
     * 懒加载容器
     */
    private var container: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built once per instance, and the same container with its content is returned whenever
        // the view is recreated.
        if (this.container == null) {
            val layout = FrameLayout(context!!)
            layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
            layout.isClickable = true
            layout.addView(inflater.inflate(LayoutResources.baselib_layout_holder_loading_view, layout, false))
            this.container = layout
        }
        return this.container
    }

    override fun onDestroyView() {
        (container?.parent as? ViewGroup)?.run {
            this.removeView(container)
        }
        super.onDestroyView()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadLazyContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only when the view is recreated after the first load. The binding already sits in
        // the container, so it is pointed at the new view lifecycle and observed again without
        // inflating.
        if (loaded) {
            applyStatusBar()
            getBinding().lifecycleOwner = viewLifecycleOwner
            observeLoadingState(getViewModel())
            initEvent()
        }
    }

    fun loadLazyContent() {
        val binding = DataBindingUtil.inflate<D>(layoutInflater, layoutResId(), container, false)
        setBinding(binding)
        container!!.removeAllViews()
        container!!.addView(getBinding().root, -1, -1)
        // viewLifecycleOwner is available here because onResume always follows view creation.
        getBinding().lifecycleOwner = viewLifecycleOwner
        restoreState(getSavedState())
        observeLoadingState(getViewModel())
        initEvent()
        if (!isInitialized()) {
            initListener()
            initLiveData()
        }
        applyStatusBar()
        setInitialized(true)
    }
}
