/*
 * Eager variant of NBaseFragment that inflates the binding in onCreateView and wires it up in
 * onViewCreated.
 */
package com.solbebex.baselib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import lib.base.core.mvvm.LoadingViewModel

/**
 * 使用DataBinding/ViewModel构建的普通Fragment
 */
abstract class NFragment<D : ViewDataBinding, VM : LoadingViewModel> : NBaseFragment<D, VM>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setBinding(DataBindingUtil.inflate(inflater, layoutResId(), container, false))
        getBinding().lifecycleOwner = viewLifecycleOwner
        // Receives the state passed to this onCreateView call, and runs before the root view is
        // returned.
        restoreState(savedInstanceState)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeLoadingState(getViewModel())
        initEvent()
        // initEvent runs for every new view. initListener and initLiveData run only the first
        // time, because the initialized flag outlives view recreation.
        if (!isInitialized()) {
            initListener()
            initLiveData()
        }
        applyStatusBar()
        setInitialized(true)
    }
}
