/*
 * Serves as a base activity that inflates a data-binding layout, ties a view model's loading
 * LiveData to a modal loading dialog, and sets up the status bar. onCreate runs in a fixed order:
 * window background, super, binding, optional translucent status bar with fake bar, icon tint,
 * then initView, initComponents, observeLoading and initData. viewModel must be assigned before
 * observeLoading runs, because reading an unset lateinit throws. It also records each touch-down
 * point, hands matching activity results to a one-shot callback, and routes back presses to the
 * view model while loading.
 */
package com.solbebex.baselib.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.solbebex.baselib.Environment
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.FakeStatusBar
import base.support.core.AppEnvironment
import base.support.core.BaseLib
import base.support.core.mvvm.ActivityComponents
import base.support.core.mvvm.BaseViewModel
import base.support.core.utils.DialogUtils
import base.support.core.utils.StatusBarUtils
import base.support.core.widget.dialog.ConfigurableDialogFragment
import base.support.core.widget.dialog.DialogViewHandler

/**
 * D is the binding inflated from layoutResId(); VM's loading LiveData drives both the loading
 * dialog and back handling.
 */
abstract class TActivity<D : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(), ActivityComponents {

    /**
     * Read only when the environment is DEBUG; override to false to hide the watermark logo.
     */
    open fun isLogoEnabled() = true

    protected lateinit var binding: D

    protected lateinit var viewModel: VM

    /**
     * Any current dialog is dismissed first, so loadingDialog only ever references one dialog.
     */
    protected fun showLoading(msg: String) {
        dismissLoading()
        loadingDialog = ConfigurableDialogFragment(
            R.layout.baselib_dialog_loading,
            LoadingDialogFragment(msg),
            dimAmount = 0.2f,
            cancelable = false,
            style = R.style.BaseDialogLoading
        ).apply { show(supportFragmentManager) }
    }

    /**
     * Null when no loading dialog is tracked; cleared again by dismissLoading.
     */
    private var loadingDialog: DialogFragment? = null

    /**
     * 返回：true：成功关闭 false：之前没有显示
     */
    protected fun dismissLoading(): Boolean {
        // If the tracked dialog is not reported as showing, the reference is kept and false is
        // returned.
        if (DialogUtils.isShowing(loadingDialog)) {
            loadingDialog?.dismiss()
            loadingDialog = null
            return true
        }
        return false
    }

    /**
     * Both hooks are read once in onCreate, so the backing fields must be set before it runs.
     */
    protected open fun isTranslucentStatusBar() = translucentStatusBar
    protected open fun isLightStatusBar() = lightStatusBar

    inner class TouchInterceptor {
        fun interceptTouch(event: MotionEvent?): Boolean {
            return super@TActivity.dispatchTouchEvent(event)
        }
    }

    var touchInterceptor: TouchInterceptor? = null

    /**
     * Only ACTION_DOWN updates lastTouchPoint, using screen (raw) coordinates, before the event is
     * dispatched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchPoint.x = it.rawX
                    lastTouchPoint.y = it.rawY
                }

            }
        }
        // When an interceptor is set, dispatch goes through it, which still ends in the superclass
        // dispatch.
        return touchInterceptor?.interceptTouch(ev) ?: super.dispatchTouchEvent(ev)
    }

    /**
     * 监听加载动画
     *
     * @param vm BaseViewModel
     */
    fun observeLoading(vm: BaseViewModel) {
        // The observer follows this activity's lifecycle; true shows the dialog with
        // vm.loadingMessage as read at that moment, false dismisses it.
        vm.loading.observe(this, Observer {
            if (it) {
                showLoading(vm.loadingMessage)
            } else {
                dismissLoading()
            }
        })
    }

    @ColorRes
    open fun getBackgroundRes() = android.R.color.transparent!!

    /**
     * Does nothing below API 23; otherwise true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons
     * for a light bar) and false clears only that flag.
     */
    fun setLightStatusBarIcons(lightIcons: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightIcons) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * -1 means nothing is pending; set it to the request code before starting an activity for a
     * result.
     */
    protected var pendingRequestCode = -1

    var resultCallback: ((data: Intent?) -> Unit)? = null

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback fires only for RESULT_OK with a matching code; the code then resets to -1,
        // so repeat results are ignored while resultCallback stays assigned.
        if (resultCode == Activity.RESULT_OK && pendingRequestCode == requestCode) {
            resultCallback?.invoke(data)
            pendingRequestCode = -1
        }
    }

    @CallSuper
    override fun onBackPressed() {
        // While loading is true, back is handed to the view model and the activity stays open.
        if (viewModel.loading.value!!) {
            viewModel.handleBack()
            return
        }
        // Exceptions from the default back handling are printed and swallowed.
        try {
            super.onBackPressed()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window background is applied before super.onCreate.
        window.setBackgroundDrawableResource(getBackgroundRes())
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        activity = this as TActivity<D, VM>
        // Setting lifecycleOwner lets LiveData expressions in the layout update the views.
        binding = DataBindingUtil.setContentView(this, layoutResId())
        binding.lifecycleOwner = this

        if (isTranslucentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.let { window ->
                    window.decorView.let {
                        // These flags let content draw beneath the status bar, which is then made
                        // transparent.
                        it.systemUiVisibility = it.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = Color.TRANSPARENT
                    } else {
                        window.statusBarColor = Color.parseColor("#4C000000")
                    }
                }
                // Only direct children of the root are searched; the first FakeStatusBar is sized
                // to the status bar height and shown, padding content below the bar.
                binding.root.let {
                    (it as? ViewGroup)?.children?.firstOrNull {
                        it is FakeStatusBar
                    }?.let {
                        it.apply {
                            layoutParams.height = StatusBarUtils.statusBarHeight()
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // 是否切换成浅色状态栏
        setLightStatusBarIcons(isLightStatusBar())
        initView(savedInstanceState)
        window.decorView.systemUiVisibility
        initComponents()
        observeLoading(viewModel)
        initData(savedInstanceState)
        // The watermark logo is added only in the DEBUG environment.
        if (AppEnvironment.current() == Environment.DEBUG && isLogoEnabled()) {
            val logo = ImageView(activity).apply {
                setImageResource(R.drawable.baselib_logo_bg)
                alpha = 0.3f
            }
            // Converts 60dp to pixels; the logo is square.
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                60f,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            val height = width
            FrameLayout.LayoutParams(width, height, Gravity.END).apply {
                topMargin = StatusBarUtils.statusBarHeight()
            }.let {
                // The decor view is cast to FrameLayout so the END gravity and the top margin
                // place the logo top-right, below the status bar.
                window.decorView.let { decorView ->
                    (decorView as FrameLayout).addView(logo, it)
                }
            }
        }
    }

    override fun initComponents() {
        super.initComponents()
    }

    /**
     * Detaches the binding from the lifecycle and unbinds it after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.apply {
            lifecycleOwner = null
            unbind()
        }
    }

    /**
     * Refers to this same activity, cast to its generic type.
     */
    protected lateinit var activity: TActivity<D, VM>

    /**
     * Fills R.id.loading_message with the message and makes the back key close the dialog.
     */
    class LoadingDialogFragment(
        private val message: String
    ) : DialogViewHandler() {

        override fun onBindView(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<View>(R.id.loading_message).let {
                (it as TextView).text = message
            }
            dialog.dialog?.setOnKeyListener(BackKeyDismissListener(dialog))
        }

        class BackKeyDismissListener(private val fragment: DialogFragment) : DialogInterface.OnKeyListener {

            /**
             * Back key events are consumed and dismiss the fragment; other keys pass through.
             */
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss()
                    return true
                }
                return false
            }
        }
    }

    /**
     * Stays at (0,0) until the first ACTION_DOWN.
     */
    val lastTouchPoint = PointF()

    /** 状态：是否使用浅色状态栏 */
    var lightStatusBar: Boolean = false
    /** 状态：透明状态栏，并显示假的 system bar */
    var translucentStatusBar = false
}
