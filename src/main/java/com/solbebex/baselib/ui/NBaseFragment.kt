/*
 * Shared base for data-binding fragments that holds the binding, the view model, one tracked
 * loading dialog and window styling. Subclasses set the binding, call observeLoadingState so the
 * view model's loading LiveData shows or dismisses the dialog, and call applyStatusBar to style
 * the bars and resize FakeStatusBar views. The initialized flag lives on the fragment instance, so
 * it survives view recreation and lets subclasses run one-time setup once. onDestroyView removes
 * the fragment from an NActivity's fragment stack.
 */
package com.solbebex.baselib.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.FakeStatusBar
import lib.base.core.DialogResources
import lib.base.core.LayoutResources
import lib.base.core.mvvm.EmojiInputFilter
import lib.base.core.mvvm.LoadingViewModel
import lib.base.core.util.DisplayUtils
import lib.base.core.util.IntentExtras

/**
 * 使用DataBinding/ViewModel构建的基类Fragment
 */
abstract class NBaseFragment<D : ViewDataBinding, VM : LoadingViewModel> : Fragment(), EmojiInputFilter {
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * Returns true only when IntentExtras.isDialogShowing reports the tracked dialog as showing
     * and it was dismissed. The reference is then cleared, so a repeated call returns false.
     */
    fun dismissLoading(): Boolean {
        if (IntentExtras.isDialogShowing(loadingDialog)) {
            loadingDialog?.dismiss()
            loadingDialog = null
            return true
        }
        return false
    }

    /**
     * Because this is lateinit, calling getBinding before a subclass calls setBinding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: D
    fun getBinding() = binding
    /**
     * 是否透明状态栏 - 默认false
     */
    open fun isTransparentStatusBar() = transparentStatusBar
    /**
     * 状态栏是否使用深色图标 - 默认false
     */
    open fun isLightStatusBar() = lightStatusBar
    /**
     * 是否完成绑定数据
     */
    fun isInitialized() = initialized
    /**
     * 状态栏颜色
     */
    open fun getStatusBarColor() = statusBarColor
    /**
     * 底部导航栏颜色
     */
    open fun getNavBarColor() = navBarColor
    /**
     * 全局获取ViewModel
     */
    fun getViewModel(): VM = vm
    lateinit var vm: VM
    fun getSavedState() = savedState
    /**
     * Captured in onCreate so that lazy subclasses can restore state after onCreateView has
     * already passed.
     */
    private var savedState: Bundle? = null
    private var loadingDialog: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onDestroyView() {
        detachFromActivity()
        super.onDestroyView()
    }

    /**
     * 设置状态栏与导航栏样式
     */
    fun applyStatusBar() {
        // Transparent mode adds the layout-stable and fullscreen flags so content draws under the
        // status bar. The bar colour is transparent from API 23 (M) and a fixed parsed colour on
        // older versions.
        if (isTransparentStatusBar()) {
            activity?.window?.run {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    statusBarColor = Color.TRANSPARENT
                else
                    statusBarColor = Color.parseColor("#4C000000")
            }
        } else {
            activity?.window?.run {
                // Clearing only the two layout flags with and/inv keeps every other
                // systemUiVisibility bit as it was.
                decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv() and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
                statusBarColor = this@NBaseFragment.getStatusBarColor()
            }
        }
        // Only a ViewGroup root can contain a FakeStatusBar to resize.
        binding.root.let { if (it is ViewGroup) adjustStatusBarView(it) }
        setStatusBarLight(activity, isLightStatusBar())
        activity?.run { window?.navigationBarColor = getNavBarColor() }
    }

    /**
     * 移除该Fragment的引用
     *
     */
    fun detachFromActivity() {
        (activity as? NActivity)?.fragmentStack()?.remove(this)
    }

    fun setBinding(binding: D) {
        this.binding = binding
    }

    fun observeLoadingState(loadingViewModel: LoadingViewModel) {
        // A true value shows the dialog with shouldInitialize() as its message, and false
        // dismisses it. The observer is bound to the fragment's own lifecycle, not the view's.
        loadingViewModel.loadingState().observe(this, Observer { loading ->
            if (loading)
                showLoading(loadingViewModel.shouldInitialize())
            else
                dismissLoading()
        })
    }

    /**
     * 根据是否透明状态栏调整布局中FakeStatusBar的高度与可见性
     */
    fun adjustStatusBarView(viewGroup: ViewGroup) {
        // Depth-first search in which break ends only the current level, so the parent keeps
        // scanning its siblings. With a root of [A[FakeStatusBar], B[FakeStatusBar]], both bars
        // are adjusted, but a second bar placed directly beside the first is skipped.
        for (view in viewGroup.children) {
            if (view is FakeStatusBar) {
                if (isTransparentStatusBar()) {
                    view.layoutParams.height = DisplayUtils.getStatusBarHeight()
                    view.visibility = View.VISIBLE
                } else {
                    view.layoutParams.height = 0
                    view.visibility = View.GONE
                }
                break
            } else {
                if (view is ViewGroup) {
                    adjustStatusBarView(view)
                }
            }
        }
    }

    /**
     * 动态修改状态栏 Dark Font :
     */
    fun setStatusBarLight(activity: Activity?, light: Boolean) {
        // Dark status bar icons need API 23, so older versions or a null activity leave the flags
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) return
        if (light)
            activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    @ColorInt
    private val statusBarColor: Int = Color.WHITE
    @ColorInt
    private val navBarColor: Int = Color.WHITE
    fun showLoading(message: String) {
        // Dismissing first keeps at most one tracked loading dialog. It is shown through
        // childFragmentManager so that it belongs to this fragment.
        dismissLoading()
        val dialog = BaseDialog(
            LayoutResources.baselib_dialog_loading,
            LoadingDialogBinder(message),
            dimAmount = 0.2f,
            outCancel = false,
            animStyle = DialogResources.BaseDialogLoading
        )
        dialog.show(childFragmentManager)
        loadingDialog = dialog
    }

    private var initialized = false
    private var transparentStatusBar = false
    private var lightStatusBar = false
}
