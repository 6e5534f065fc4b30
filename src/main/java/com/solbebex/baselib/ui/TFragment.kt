/*
 * Base fragment that inflates a data-binding layout, wires it to the view lifecycle and drives a
 * loading dialog from the view model's loading flag. onCreateView sets up the binding, runs the
 * subclass hooks (initView, bindEvents, initData) and subscribes to the flag. onCreateAnimation
 * runs onInitData after the enter animation, using the state captured in onCreateView. The host
 * must be a TActivity, which onResume uses to apply the dark status bar setting, and vm must be
 * assigned before onCreateView runs.
 */
package com.solbebex.baselib.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solbebex.baselib.DialogResources
import com.solbebex.baselib.IdResources
import com.solbebex.baselib.LayoutResources
import com.solbebex.baselib.mvvm.BaseViewModel
import com.solbebex.baselib.mvvm.RefreshHelper
import com.solbebex.baselib.utils.DisplayUtils
import com.solbebex.baselib.utils.IntentExtras
import com.solbebex.baselib.view.dialog.BaseDialogView
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.FakeStatusBar

abstract class TFragment<D : ViewDataBinding, VM : BaseViewModel>: Fragment(), RefreshHelper {
    protected var hostActivity: TActivity<*, *>? = null

    protected lateinit var binding: D
    protected lateinit var vm: VM

    private var loadingDialog: DialogFragment? = null
    private var savedState: Bundle? = null
    open val isFakeStatusBar = false
    open val isDarkStatusBar = false

    val className = this::class.java.name
    /**
     * Hides any tracked dialog first, so only one loading dialog is tracked at a time; outside
     * taps do not cancel it, but the back key does.
     */
    private fun showLoadingDialog(message: String) {
        hideLoadingDialog()
        val dialog = BaseDialog(
            layoutId = LayoutResources.baselib_dialog_loading,
            dimAmount = 0.2f,
            outCancel = false,
            animStyle = DialogResources.BaseDialogLoading,
            viewConverter = LoadingMessageBinder(message)
        )
        dialog.show(childFragmentManager)
        loadingDialog = dialog
    }
    /**
     * Puts the message into the loading layout and makes the back key dismiss the dialog.
     */
    class LoadingMessageBinder(private val message: String) : BaseDialogView() {
        class DismissOnBackKeyListener(private val fragment: DialogFragment) : DialogInterface.OnKeyListener {
            /**
             * Consumes only the back key by dismissing the dialog; every other key returns false
             * and passes through.
             */
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss()
                    return true
                }
                return false
            }
        }

        override fun convertView(view: View, fragment: DialogFragment) {
            view.findViewById<TextView>(IdResources.loading_message).text = message
            fragment.dialog?.setOnKeyListener(DismissOnBackKeyListener(fragment))
        }
    }
    protected open fun onInitData(savedInstanceState: Bundle?) = Unit
    @MainThread
    private fun obsLoading(vm: BaseViewModel) {
        // Observes with the view lifecycle, so the observer is dropped when the view is destroyed
        // and is not added twice if the view is recreated.
        vm.loading.observe(viewLifecycleOwner, Observer {
            if (it) showLoadingDialog(vm.loadingMessage) else hideLoadingDialog()
        })
    }
    /**
     * Returns true only when IntentExtras.isShowing reports the tracked dialog as showing, after
     * dismissing it and clearing the reference; a dialog already closed by the back key leaves a
     * stale reference, which is just replaced on the next show.
     */
    private fun hideLoadingDialog(): Boolean {
        return if (IntentExtras.isShowing(loadingDialog)) {
            loadingDialog?.dismiss()
            loadingDialog = null
            true
        } else {
            false
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a TActivity.
        hostActivity = context as TActivity<*, *>
    }

    /**
     * Runs [onInitData] once the enter animation has finished, or right away when there is none.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            // When the base class gives no animation but a resource id was passed, it is loaded
            // here so the end callback can still be attached.
            var animation = super.onCreateAnimation(transit, enter, nextAnim)
            if (animation == null && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(hostActivity, nextAnim)
            }
            if (animation != null) {
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit
                    override fun onAnimationEnd(animation: Animation?) = onInitData(savedState)
                    override fun onAnimationRepeat(animation: Animation?) = Unit
                })
            } else {
                onInitData(savedState)
            }
            return animation
        }
        // Exit animations pass through unchanged and never trigger onInitData.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept so that onInitData, called later from onCreateAnimation, receives the same saved
        // state.
        savedState = savedInstanceState
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        // A clickable root consumes touches on its empty areas, so they do not reach views
        // underneath it.
        binding.root.isClickable = true
        binding.lifecycleOwner = viewLifecycleOwner
        if (isFakeStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the root's direct children are searched, and only the first FakeStatusBar found
            // is sized to the status bar height and shown.
            val fakeStatusBar = (binding.root as? ViewGroup)?.children?.firstOrNull { it is FakeStatusBar }
            if (fakeStatusBar != null) {
                fakeStatusBar.layoutParams.height = DisplayUtils.getStatusBarHeight()
                fakeStatusBar.visibility = View.VISIBLE
            }
        }
        initView(savedInstanceState)
        bindEvents()
        obsLoading(vm)
        initData(savedInstanceState)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        hostActivity?.setDarkStatusBar(isDarkStatusBar)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the lifecycle owner before unbind stops the binding from observing data after
        // the view is gone.
        binding.lifecycleOwner = null
        binding.unbind()
    }
}
