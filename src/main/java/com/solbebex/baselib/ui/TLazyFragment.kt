/*
 * Lazy variant of the data-binding base fragment: LazyFragment inflates the layout from
 * getLayoutId, and the binding, fake status bar, subclass hooks and loading observer are set up
 * only when onLazyInit runs. Until then binding is unassigned, so onDestroyView checks isLoaded
 * before touching it. The loading dialog logic matches the eager version: a true loading value
 * shows a dialog with vm.loadingMessage, and a false one hides it. The host must be a TActivity,
 * and vm must be assigned before onLazyInit.
 */
package com.solbebex.baselib.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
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

abstract class TLazyFragment<D : ViewDataBinding, VM : BaseViewModel> : LazyFragment(), RefreshHelper {

    protected var hostActivity: TActivity<*, *>? = null
    protected lateinit var binding: D
    protected lateinit var vm: VM
    open val isFakeStatusBar = false

    open val isDarkStatusBar = false
    /**
     * Gives LazyFragment the layout resource from layoutRes.
     */
    override fun getLayoutId() = layoutRes
    override fun onLazyInit(savedInstanceState: Bundle?) {
        // Binds to the view LazyFragment already inflated; it throws if rootView is null or the
        // layout is not a data-binding layout.
        binding = DataBindingUtil.bind(rootView!!)!!
        binding.lifecycleOwner = viewLifecycleOwner
        // The same as the eager fragment: only the first direct FakeStatusBar child of the root is
        // resized and shown, on Lollipop and later.
        if (isFakeStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
    }

    @MainThread
    private fun obsLoading(vm: BaseViewModel) {
        // Tied to the view lifecycle, so the observer ends with the view.
        vm.loading.observe(viewLifecycleOwner, Observer {
            if (it) showLoadingDialog(vm.loadingMessage)
            else hideLoadingDialog()
        })
    }

    private var loadingDialog: DialogFragment? = null

    /**
     * Dismisses and forgets the tracked dialog only when IntentExtras.isShowing reports it
     * showing, returning whether it did so.
     */
    private fun hideLoadingDialog(): Boolean =
            if (IntentExtras.isShowing(loadingDialog)) {
                loadingDialog?.dismiss()
                loadingDialog = null
                true
            } else {
                false
            }

    /**
     * Puts the message into the loading layout and dismisses the dialog when the back key is
     * pressed.
     */
    class LazyLoadingMessageBinder(private val message: String) : BaseDialogView() {
        class LazyDismissOnBackKeyListener(private val fragment: DialogFragment) : DialogInterface.OnKeyListener {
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
            fragment.dialog?.setOnKeyListener(LazyDismissOnBackKeyListener(fragment))
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a TActivity.
        hostActivity = context as TActivity<*, *>
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Reading the lateinit binding before onLazyInit has assigned it would throw, so the
        // cleanup runs only after the lazy load.
        if (isLoaded) {
            binding.lifecycleOwner = null
            binding.unbind()
        }
    }
    private fun showLoadingDialog(message: String) {
        // Clearing the previous dialog first keeps at most one loading dialog tracked.
        hideLoadingDialog()
        val dialog = BaseDialog(
                layoutId = LayoutResources.baselib_dialog_loading,
                dimAmount = 0.2f,
                outCancel = false,
                animStyle = DialogResources.BaseDialogLoading,
                viewConverter = LazyLoadingMessageBinder(message)
        )
        dialog.show(childFragmentManager)
        loadingDialog = dialog
    }
    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the setting is restored whenever this fragment becomes
        // active again.
        hostActivity?.setDarkStatusBar(isDarkStatusBar)
    }
}
