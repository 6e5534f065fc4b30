/*
 * Lets the user look up a store, preview it in a dialog and log in to it, then sends them to the
 * main screen. initView builds the view model through a saved-state factory, binds it, and wires
 * three click listeners. Each listener is debounced by its own timestamp, so taps within 500 ms of
 * the last accepted tap are dropped. Confirm calls getStoreInfo, whose callback builds and shows a
 * store dialog; the dialog's confirm calls login, whose callback posts a login-success bus event
 * and opens MainActivity. Skip, the back icon and system back all open MainActivity instead of
 * finishing.
 */
package com.ixsalio.android.consumer.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.ui.main.MainActivity
import core.baselib.common.BaseLib
import core.baselib.common.bus.IntentExtras
import core.baselib.common.dialog.view.BaseDialogView
import core.consumer.app.main.databinding.UserAgreementBinding
import core.consumer.app.main.ui.login.AddStoreViewModel
import core.consumer.app.main.util.image.load
import core.consumer.app.main.util.image.resizeUrl

class AddStoreActivity : BaseActivity<UserAgreementBinding, AddStoreViewModel>() {


    override fun getLayoutId(): Int = R.layout.app_activity_add_store

    override fun getBgColor(): Int = R.color.app_color_white

    override fun initView(savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this,
            SavedStateViewModelFactory(BaseLib.context,this)
        )[AddStoreViewModel::class.java]
        viewModel = vm
        dataBinding.bindViewModel(vm)
        // Skip is hidden only when the "tag_from" extra equals MainActivity's class name; a
        // missing extra gives null, which fails the comparison and shows skip.
        if (intent.getStringExtra("tag_from") == MainActivity::class.java.name) {
            dataBinding.tvSkip.visibility = View.GONE
        } else {
            dataBinding.tvSkip.visibility = View.VISIBLE
            // The lambda captures this local, so it lasts as long as the listener. Starting at 0
            // lets the first tap through, because the current time minus 0 is far above 500.
            var lastClickTime = 0L
            dataBinding.tvSkip.setOnClickListener {
                val current = System.currentTimeMillis()
                // Only accepted taps move the reference time. With an accepted tap at 1000 ms, a
                // tap at 1400 gives 400 and is ignored. A tap at 1600 gives 600, is accepted and
                // becomes the new reference.
                if (current - lastClickTime > 500){
                    lastClickTime = current
                    onBackPressed()
                }
            }
        }
        var lastBackClickTime = 0L
        dataBinding.ivBack.setOnClickListener {
            val current = System.currentTimeMillis()
            if (current - lastBackClickTime > 500){
                lastBackClickTime = current
                onBackPressed()
            }
        }
        var lastConfirmClickTime = 0L
        dataBinding.tvConfirm.setOnClickListener {
            val current = System.currentTimeMillis()
            if (current - lastConfirmClickTime > 500){
                lastConfirmClickTime = current
                // A new dialog is built each time getStoreInfo delivers a store to this callback.
                vm.getStoreInfo { store ->
                    // 37dp converted to pixels
                    val width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        37f,
                        BaseLib.context.resources.displayMetrics
                    ).toInt()
                    val view = object : BaseDialogView {
                        // onBind receives the inflated dialog layout and the dialog itself, so the
                        // buttons can dismiss it.
                        override fun onBind(dialogView: View, dialog: DialogFragment) {
                            dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                                dialog.dismiss()
                            }
                            dialogView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                                // After login succeeds, the success event is posted before the
                                // dialog is dismissed and MainActivity is started.
                                vm.login {
                                    IntentExtras.post("bus_login_success", "")
                                    dialog.dismiss()
                                    MainActivity.start(tActivity(), 0)
                                }
                            }
                            val bgAlpha = "15"
                            // The banner is resized, then the blur segment is appended; the same
                            // value fills both blur parameters.
                            val imageUrl = resizeUrl(
                                store.banner, 250f, 100f
                            ) + "/blur,r_$bgAlpha,s_$bgAlpha"
                            dialogView.findViewById<ImageView>(R.id.iv_store_bg).apply {
                                load(
                                    imageUrl,
                                    R.drawable.app_bg_holder_query_store
                                )
                            }
                            dialogView.findViewById<ImageView>(R.id.iv_store_logo).apply {
                                load(
                                    store.logo,
                                    40f,
                                    40f,
                                    R.drawable.app_ic_store_logo_default
                                )
                            }
                            dialogView.findViewById<TextView>(R.id.tv_store_name).apply {
                                text = store.name
                            }
                        }
                    }
                    // The dialog gets the pixel width computed above and a 0.6 dim level.
                    val dialog = BaseDialog(
                        R.layout.app_dialog_query_store_info,
                        view,
                        width,
                        dimAmount = 0.6f
                    )
                    dialog.show(supportFragmentManager)
                }
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {}



    /**
     * super is not called, so back never finishes this screen by itself; it always starts
     * MainActivity with 0.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        MainActivity.start(tActivity(), 0)
    }

    companion object
}
