/*
 * Holds the shared setup for the data-binding fragments. Subclasses assign `binding`, then call
 * the hook methods in a fixed order and finish with applySystemBars. applySystemBars reads the
 * overridable bar properties to set window flags, colours and the height of a tagged placeholder
 * view. observeLoadingState ties a view model's loadingState to a loading dialog that appears only
 * after a 200 ms delay. The fragment also registers touch-exclusion views with the host NActivity
 * and removes them in onDestroyView. Through the nav back stack's saved state handles, a
 * destination can write into the previous entry and observe its own.
 */
package app.data

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.util.NavigationHelper
import app.util.ToastUtils
import com.solbebex.baselib.R
import com.solbebex.baselib.ui.LoadingDialogBinder
import com.solbebex.baselib.ui.NActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.FakeStatusBar
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment<D : ViewDataBinding, VM : BaseViewModel> : Fragment(), StatefulView {

    /**
     * Set only when the delayed launch in showLoadingDialog actually runs, and cleared by
     * dismissLoadingDialog when it was showing.
     */
    private var loadingDialog: DialogFragment? = null
    /**
     * Null before a subclass inflates the layout and after the subclasses' onDestroyView clears
     * it; requireBinding throws while it is null.
     */
    open var binding: D? = null
    /**
     * Turned true at the end of the first view setup, and the shown code never sets it back to
     * false, so a view recreated from the back stack skips initData and initView.
     */
    var isViewReady = false
    /**
     * Kept from onCreate so that a layout swapped in later, after onCreateView has returned, can
     * still be given the original saved instance state.
     */
    var savedState: Bundle? = null
        private set

    /**
     * 是否需要重新加载数据
     */
    var isNeedsLoad = true
    /**
     * The pending delayed show; cancelling it before the 200 ms pass means the dialog never
     * appears at all.
     */
    private var loadingJob: Job? = null

    abstract val viewModel: VM

    /**
     * 设置是否开启该fragment的缓存
     */
    open val keepAliveEnabled = false

    /**
     * 设置是否开启懒加载机制
     */
    open val lazyLoadEnabled = false

    /**
     * 设置是否开启空状态控件
     */
    open val emptyViewEnabled = false

    /**
     * 是否开启深色状态栏
     */
    open val isDarkStatusBar: Boolean = false

    /**
     * 是否开启状态栏暗图标模式
     *
     * @return Boolean
     */
    protected open val isLightStatusBar = false

    /**
     * 是否开启导航栏浅色模式（深色图标）
     *
     * @return Boolean
     */
    protected open val isLightNavBar = true

    /**
     * 获取状态栏颜色值
     *
     * @return Int
     */
    @ColorInt
    protected open val statusBarColor: Int = Color.WHITE

    /**
     * 获取导航栏颜色值
     *
     * @return Int
     */
    @ColorInt
    open val navBarColor: Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onDestroyView() {
        // Removes this fragment's detector entry before the view goes, so the activity's map keeps
        // nothing that points at views of a destroyed layout.
        unregisterViews()
        super.onDestroyView()
    }


    open fun initView() {}

    /**
     * 首次创建视图或 isNeedsLoad 为 true 时加载数据
     */
    open fun loadInitialData() {}

    /**
     * 初始化view事件
     */
    open fun initListeners() = Unit

    @Deprecated(
        message = "将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveObserverForView 两个方法",
        replaceWith = ReplaceWith("initLiveObserverForFragment()", "com.solbebex.baselib.ui.NBaseFragment")
    )
    open fun initLiveBusFragment() {}

    /**
     * 初始化通用行为
     */
    open fun initData() {}

    /**
     * initView initData 执行完毕后执行
     */
    open fun onFragmentReady() {}

    @Deprecated(
        message = "将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveBusForView 两个方法",
        replaceWith = ReplaceWith("initLiveBusForFragment()", "com.solbebex.baselib.ui.NBaseFragment")
    )
    open fun initLiveBusView() {}

    private fun unregisterViews() {
        // When the host is not an NActivity there is no detector map, so nothing is removed.
        val nActivity = activity as? NActivity<*, *> ?: return
        nActivity.fragmentTouchDetectors().remove(this)
    }

    /**
     * Creates this fragment's OutsideTouchDetector on first use and appends the given views to its
     * filterViews; later calls add to the same detector. Does nothing when the host is not an
     * NActivity.
     */
    fun addExcludedViews(vararg views: View) {
        (activity as? NActivity<*, *>)?.apply {
            if (null == fragmentTouchDetectors()[this@BaseFragment]) {
                fragmentTouchDetectors()[this@BaseFragment] = OutsideTouchDetector()
            }
            fragmentTouchDetectors()[this@BaseFragment]?.filterViews?.addAll(views)
        }
    }

    /**
     * 配置状态栏和导航栏的图标显示模式
     *
     *
     * 该方法用于在 Android 6.0 (M) 及以上版本动态配置状态栏和导航栏的图标样式。
     * 支持浅色显示、深色显示两种模式。
     *
     *
     * 核心功能：
     *  * 浅色/深色模式：根据参数将状态栏图标切换为深色或浅色
     *  * 导航栏浅色模式：Android 8.0 (O) 以上版本支持导航栏图标颜色切换
     *
     *
     * @param activity       当前 Activity，用于获取 Window 对象并设置系统 UI 显示标志，为空时不处理。
     * @param lightStatusBar 是否将状态栏设置为浅色模式（图标为深色），适用于浅色背景。
     * @param lightNavBar    是否将导航栏设置为浅色模式，仅在 Android 8.0 (O) 以上版本生效。
     *
     *
     * 用法示例：
     * ```
     * setLightSystemBars(this, true, true);  // 浅色背景，状态栏和导航栏使用深色图标
     * setLightSystemBars(this, false, false); // 深色背景，状态栏和导航栏使用浅色图标
     * ```
     *
     * @see Build.VERSION_CODES.M
     *
     * @see View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     *
     * @see Build.VERSION_CODES.O
     *
     * @see View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
     */
    protected fun setLightSystemBars(activity: Activity?, lightStatusBar: Boolean, lightNavBar: Boolean) {
        // Without an activity there is no window to change, so the call returns without effect.
        if (activity == null) {
            return
        }
        // 根据系统版本动态配置状态栏和导航栏样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 根据背景深浅设置状态栏的暗色或浅色模式
            if (lightStatusBar) {
                // 状态栏浅色模式（深色图标）：设置 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 标志
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // 状态栏深色模式（浅色图标）：移除 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 标志
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        // Checked separately from the M block, so on API 26 and above a single call sets or clears
        // both the status and the navigation icon flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 根据背景深浅设置导航栏的暗色或浅色模式（仅支持 Android 8.0 及以上）
            if (lightNavBar) {
                // 导航栏浅色模式（深色图标）：设置 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                // 导航栏深色模式（浅色图标）：移除 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }

    /**
     * Finds a view tagged with the FakeStatusBar class name. In dark mode the layout is drawn
     * under the status bar, so this view takes the bar's height. Otherwise it collapses to zero
     * height and GONE. Layouts without such a tag are left unchanged.
     */
    private fun adjustFakeStatusBar(rootView: ViewGroup) {
        rootView.findViewWithTag<View?>(FakeStatusBar::class.simpleName)?.also {
            if (isDarkStatusBar) {
                it.layoutParams.height = ToastUtils.getStatusBarHeight()
                it.visibility = View.VISIBLE
            } else {
                it.layoutParams.height = 0
                it.visibility = View.GONE
            }
        }
    }


    /**
     * Must run after binding is set, since it calls requireBinding. Dark mode adds
     * layout-fullscreen flags so content draws under a see-through bar. Light mode removes those
     * flags and paints statusBarColor. The icon modes and navBarColor are applied after either
     * branch.
     */
    fun applySystemBars() {
        // 配置状态栏和导航栏的显示模式
        if (isDarkStatusBar) {
            activity?.window?.also {
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 将界面布局延展到状态栏下方
                // SYSTEM_UI_FLAG_LAYOUT_STABLE 保持系统 UI 稳定，避免因状态栏或导航栏的变化导致布局抖动
                // 根据系统版本设置透明状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6.0 及以上，状态栏设为完全透明
                    it.statusBarColor = Color.TRANSPARENT
                } else {
                    // Android 6.0 以下，状态栏设为半透明（约 30% 不透明的黑色）
                    it.statusBarColor = Color.parseColor("#4C000000")
                }
            }
        } else {
            // Clearing matters because the flags live on the shared activity window, and an
            // earlier fragment with isDarkStatusBar may have left them set.
            activity?.window?.also {
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()

                it.statusBarColor = statusBarColor
            }
        }

        (requireBinding().root as? ViewGroup)?.apply {
            adjustFakeStatusBar(this)
        }

        // Runs after the flag changes above, since both edit the same systemUiVisibility bits on
        // the decor view.
        setLightSystemBars(activity, isLightStatusBar, isLightNavBar)
        (activity)?.apply {
            activity?.window?.navigationBarColor = navBarColor
        }
    }

    /**
     * Observed with the view as owner, as it is called on each view creation. True shows the
     * dialog with the message read at that moment; false dismisses it.
     */
    fun observeLoadingState(model: BaseViewModel) {
        model.loadingState.observe(viewLifecycleOwner) {
            if (it) {
                showLoadingDialog(model.loadingString)
            } else {
                dismissLoadingDialog()
            }
        }
    }

    private fun showLoadingDialog(message: String?) {
        // Dismissing first means two true values in a row leave one pending job and at most one
        // dialog. A load that turns false within 200 ms cancels the job, so nothing is shown.
        dismissLoadingDialog()
        // lifecycleScope belongs to the fragment, so a pending show is also cancelled when the
        // fragment itself is destroyed.
        loadingJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            // Not cancelable by a touch outside; LoadingDialogBinder lets back close it.
            loadingDialog = BaseDialog(
                R.layout.baselib_dialog_loading,
                LoadingDialogBinder(message ?: ""),
                width = -1,
                dimAmount = 0.2f,
                outCancel = false,
                themeRes = R.style.BaseDialogLoading
            ).show(childFragmentManager)
        }
    }

    /**
     * Always cancels a pending show. Returns true only when a dialog was showing and is now
     * dismissed; it returns false while the show is still pending.
     */
    protected fun dismissLoadingDialog(): Boolean {
        loadingJob?.cancel()
        if (NavigationHelper.isShowing(loadingDialog)) {
            loadingDialog?.dismiss()
            loadingDialog = null
            return true
        }
        return false
    }

    /**
     * Throws NullPointerException before the layout is inflated or after onDestroyView has cleared
     * the binding.
     */
    fun requireBinding(): D = binding!!

    /**
     * Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the fragment is
     * destroyed, not when only its view is.
     */
    fun launchInScope(
            context: CoroutineContext = EmptyCoroutineContext,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleScope.launch(context, start, block)

    /**
     * The callback is tied to this fragment's lifecycle, so it is active while the fragment is at
     * least started and removed on destroy. It stays enabled, so every back press goes to block.
     * Each call adds one more callback, and the last one added runs first.
     */
    fun setOnBackPressed(block: () -> Unit) {
        requireActivity().onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        block.invoke()
                    }
                }
        )
    }

    /**
     * Writes into the previous back stack entry's handle so the destination below can read it with
     * observeSavedState. Does nothing when there is no navController or no previous entry.
     */
    fun <T> putSavedState(key: String, value: T) {
        previousSavedState?.set(key, value)
    }

    fun <T> observeSavedState(key: String, operate: (T) -> Unit) {
        // Observed with the fragment as owner, not the view, so the observer lives until the
        // fragment is destroyed; each call adds another observer.
        currentSavedState?.getLiveData<T>(key)?.observe(this) {
            operate(it)
        }
    }

    val nActivity
        get() = activity as? NActivity<*, *>

    /**
     * isAdded guards only against a detached fragment; findNavController still throws when the
     * fragment is not inside a navigation host.
     */
    val navController
        get() = if (isAdded) findNavController() else null

    val currentSavedState
        get() = navController?.currentBackStackEntry?.savedStateHandle

    val previousSavedState
        get() = navController?.previousBackStackEntry?.savedStateHandle
}
