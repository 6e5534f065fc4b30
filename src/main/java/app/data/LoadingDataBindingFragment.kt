/*
 * Defers the real layout. The first onCreateView returns a clickable full-size frame holding a
 * loading placeholder. In the first onResume, the inflated binding replaces the placeholder, then
 * onLoadFinished runs the same hook order as DataBindingFragment. Later view creations see loaded
 * true, inflate directly, and let onViewCreated run onLoadFinished.
 */
package app.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.TYLoadingView

abstract class LoadingDataBindingFragment<D : ViewDataBinding, VM : BaseViewModel> : BaseFragment<D, VM>() {

    /**
     * Set in the first onResume and never cleared here, so views recreated from the back stack
     * inflate the real layout at once.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        return if (loaded) {
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            requireBinding().lifecycleOwner = viewLifecycleOwner
            restoreState(savedState)
            requireBinding().root
        } else {
            FrameLayout(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // Clickable so that touches on the placeholder are consumed and do not reach views
                // beneath it.
                isClickable = true
                addView(
                    inflater.inflate(
                        R.layout.baselib_layout_holder_loading_view,
                        this,
                        false
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On the first creation the placeholder is still showing, so the setup waits for onResume.
        if (loaded) {
            onLoadFinished()
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        if (!loaded) {
            // Set before the swap so later resumes of this instance do not inflate the layout a
            // second time.
            loaded = true
            replaceWithBinding()
        }
    }

    fun replaceWithBinding() {
        (view as? ViewGroup)?.also {
            // Inflated with the frame as parent for its layout params, but attached by hand after
            // removeAllViews drops the placeholder.
            binding = DataBindingUtil.inflate(layoutInflater, layoutId, it, false)
            it.removeAllViews()
            it.addView(requireBinding().root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            requireBinding().lifecycleOwner = viewLifecycleOwner
            // Uses the state kept from onCreate, because the Bundle given to onCreateView is no
            // longer available at resume.
            restoreState(savedState)

            onLoadFinished()
        }
    }

    fun onLoadFinished() {
        observeLoadingState(viewModel)
        initLiveBusFragment()

        if (!isViewReady) {
            initData()
            initView()
        }
        onFragmentReady()
        initListeners()
        if (!isViewReady || isNeedsLoad) {
            isNeedsLoad = false
            loadInitialData()
        }
        initLiveBusView()
        applySystemBars()
        isViewReady = true

        // Hides a TYLoadingView with id ty_loading if the real layout contains one; layouts
        // without it are unaffected.
        requireBinding().root.findViewById<TYLoadingView>(R.id.ty_loading)?.hide()
    }
}
