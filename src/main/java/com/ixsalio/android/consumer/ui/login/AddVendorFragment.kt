/*
 * Lets the user type a vendor code, search for it, confirm the found vendor in a dialog and bind
 * it to the session. The fromLogin navigation argument is copied into the view model's loading
 * flag, and that flag decides whether skip is shown, where back goes and where the screen goes
 * after binding. Typed text flows into viewModel.codeInput, the confirm listener starts
 * searchByCode, a successful vendorResult opens the dialog whose OK calls bindVendor, and a
 * successful actionResult stores the vendor and navigates away. The companion object gathers
 * navigation entry points that lead to this screen.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.data.observeUnconsumed
import androidx.core.widget.doAfterTextChanged
import app.databinding.FragmentAddVendorBinding
import com.solbebex.baselib.widget.dialog.BaseDialog
import app.ui.footprint.VendorFragmentDirections
import app.login.AddVendorFragmentArgs
import app.login.AddVendorFragmentDirections
import app.login.LoginFragmentDirections
import app.login.LoginFragmentDirections2
import app.login.VendorSearchViewModel
import app.storage.UserSessionPrefs
import app.util.NavigationHelper

class AddVendorFragment : PageTrackingFragment<FragmentAddVendorBinding, VendorSearchViewModel>() {
    override val layoutId = R.layout.app_fragment_add_vendor
    override val viewModel: VendorSearchViewModel by viewModels()
    val vendorArgs: AddVendorFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument becomes viewModel.loading, and every later branch in this fragment reads
        // that flag rather than the argument.
        viewModel.loading = vendorArgs.fromLogin
    }

    override fun restoreState(state: Bundle?) {
        // Each edit pushes the current text into codeInput, or "" when the editable is null, so
        // codeInput always mirrors the field.
        requireBinding().etVendorCode.doAfterTextChanged { viewModel.codeInput.value = it?.toString() ?: "" }
        // Only the login flow offers skip, which goes straight to the main screen; in the
        // rebinding flow the link is removed from layout entirely.
        if (viewModel.loading) {
            requireBinding().tvSkip.visibility = View.VISIBLE
            requireBinding().tvSkip.setOnClickListener(DebouncedBackClickListener(
                anchor = requireBinding().tvSkip,
                fragment = this
            ))
        } else {
            requireBinding().tvSkip.visibility = View.GONE
        }
        // Back matches skip during login; otherwise it just pops this screen off the stack.
        setOnBackPressed {
            if (viewModel.loading) {
                MainFragment.navigateToDefault(navController)
            } else {
                navController?.popBackStack()
            }
        }
        requireBinding().tvConfirm.setOnClickListener(DebouncedConfirmClickListener(
            anchor = requireBinding().tvConfirm,
            fragment = this
        ))
    }

    override fun onFragmentReady() {
        // Failed results are ignored here. On success the vendor id is saved to UserSessionPrefs
        // before any navigation happens.
        viewModel.actionResult.observeUnconsumed(viewLifecycleOwner) { actionResult ->
            if (actionResult.isSuccess()) {
                // 添加店铺成功
                UserSessionPrefs.addVendor(viewModel.vendorId)
                // The login flow continues to the main screen, while the rebinding flow first
                // posts bus_vendor_list_changed carrying the new id and then pops back.
                if (viewModel.loading) {
                    // 登录流程，登录成功后页面
                    MainFragment.navigateToDefault(navController)
                } else {
                    // 修改绑定店铺流程
                    NavigationHelper.postEvent("bus_vendor_list_changed", viewModel.vendorId)
                    navController?.popBackStack()
                }
            }
        }
        viewModel.vendorResult.observeUnconsumed(viewLifecycleOwner) { vendorResult ->
            if (vendorResult.isSuccess()) {
                // The inset is 37dp converted to pixels and truncated; on a display density of
                // 2.75 that gives 101.75, stored as 101.
                vendorResult.data?.let { vendor ->
                    // 展示搜索到的店铺信息对话框
                    // 37dp in pixels
                    val dialogInset = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        37f,
                        AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                    // The dialog goes through childFragmentManager, so it belongs to this fragment
                    // and dims what lies behind it to 0.6.
                    BaseDialog(
                        R.layout.login_dialog_add_vendor,
                        VendorDialogBinder(vendor, this),
                        dialogInset,
                        dimAmount = 0.6f
                    ).show(childFragmentManager)
                }
            }
        }
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    override val pageType: CharSequence get() = "绑定店铺"

    /**
     * Every helper except navigateToHome does nothing when nav is null; navigateToLogin passes
     * false to its direction and the others pass true.
     */
    companion object NavActions {
        fun navigateToVendorList(nav: NavController?) {
            nav?.let { NavigationHelper.navigate(it, LoginFragmentDirections.toAddVendor(true)) }
        }

        fun navigateToHome(nav: NavController?) {
            MainFragment.navigateToDefault(nav)
        }

        fun navigateToVendorDetail(nav: NavController?) {
            nav?.let { NavigationHelper.navigate(it, AddVendorFragmentDirections.actionToAddVendorFragment(true)) }
        }

        fun navigateToLogin(nav: NavController?) {
            nav?.let { NavigationHelper.navigate(it, VendorFragmentDirections.actionToAddVendorFragment(false)) }
        }

        fun navigateToBindStore(nav: NavController?) {
            nav?.let { NavigationHelper.navigate(it, LoginFragmentDirections2.actionToAddVendor(true)) }
        }
    }
}
