/*
 * Inflates the layout eagerly in onCreateView and runs the BaseFragment hooks in a fixed order in
 * onViewCreated. initData and initView run only for the first view. loadInitialData runs for the
 * first view or whenever isNeedsLoad is set.
 */
package app.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class DataBindingFragment<D : ViewDataBinding, VM : BaseViewModel> : BaseFragment<D, VM>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        requireBinding().lifecycleOwner = viewLifecycleOwner
        restoreState(savedState)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeLoadingState(viewModel)

        initLiveBusFragment()
        // 仅在视图首次创建时初始化
        if (!isViewReady) {
            initData()
            initView()
        }
        onFragmentReady()

        initListeners()

        // 首次创建或标记需要重新加载时加载数据
        if (!isViewReady || isNeedsLoad) {
            isNeedsLoad = false
            loadInitialData()
        }

        initLiveBusView()

        applySystemBars()

        isViewReady = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super runs first, so the detector entry is removed while binding still exists;
        // afterwards binding is unbound and cleared.
        binding?.unbind()
        binding = null
    }

}
