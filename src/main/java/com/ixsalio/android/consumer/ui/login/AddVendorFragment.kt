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
import databinding.PayNavArgs
import dialog.ConfirmDialog
import app.ui.footprint.VendorFragmentDirections
import app.login.AddVendorFragmentArgs
import app.login.AddVendorFragmentDirections
import app.login.LoginFragmentDirections
import app.login.LoginFragmentDirections2
import app.login.VendorSearchViewModel
import app.storage.UserSessionPrefs
import util.navigateIfPossible
import util.postBusEvent

class AddVendorFragment : PageTrackingFragment<PayNavArgs, VendorSearchViewModel>() {
    override val layoutRes = R.layout.login_fragment_add_vendor
    override val viewModel: VendorSearchViewModel by viewModels()
    val vendorArgs: AddVendorFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once in onCreate so that restoreState, the back handler and both result observers
        // branch on the same value, taken from the fromLogin argument.
        viewModel.isLoading = vendorArgs.fromLogin
    }

    override fun restoreState(state: Bundle?) {
        binding.model = viewModel
        // Skip is offered only when isLoading is true. Otherwise it stays gone.
        if (viewModel.isLoading) {
            binding.tvSkip.visibility = View.VISIBLE
            binding.tvSkip.setOnClickListener(DebouncedBackClickListener(
                anchor = binding.tvSkip,
                fragment = this
            ))
        } else {
            binding.tvSkip.visibility = View.GONE
        }
        // When isLoading is true, back goes to the main screen instead of popping this page.
        setOnBackPressed {
            if (viewModel.isLoading) {
                MainFragment.navigateToDefault(navControllerOrNull())
            } else {
                navControllerOrNull()?.popBackStack()
            }
        }
        binding.tvConfirm.setOnClickListener(DebouncedConfirmClickListener(
            anchor = binding.tvConfirm,
            fragment = this
        ))
    }

    override fun onFragmentReady() {
        // Only successful results are acted on here. Failures fall through with no navigation.
        viewModel.actionResult.observeUnconsumed(viewLifecycleOwner) { actionResult ->
            if (actionResult.isSuccess) {
                // 添加店铺成功
                UserSessionPrefs.addVendor(viewModel.vendorId)
                // The vendor is saved before branching, so both flows store it.
                if (viewModel.isLoading) {
                    // 登录流程，登录成功后页面
                    MainFragment.navigateToDefault(navControllerOrNull())
                } else {
                    // 修改绑定店铺流程
                    postBusEvent("bus_vendor_list_changed", viewModel.vendorId)
                    // Listeners of bus_vendor_list_changed receive the new id before this page is
                    // popped.
                    navControllerOrNull()?.popBackStack()
                }
            }
        }
        viewModel.vendorResult.observeUnconsumed(viewLifecycleOwner) { vendorResult ->
            if (vendorResult.isSuccess) {
                // A successful result with null data shows no dialog.
                vendorResult.data?.let { vendor ->
                    // 展示搜索到的店铺信息对话框
                    // 37dp in pixels
                    val dialogInset = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        37f,
                        AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                    // dialogInset truncates with toInt(): 37dp at density 3.0 gives 111px, and at
                    // 2.75 it gives 101px from 101.75.
                    ConfirmDialog(
                        R.layout.login_dialog_add_vendor,
                        VendorDialogBinder(vendor, this),
                        dialogInset,
                        dimAmount = 0.6f
                    ).show(childFragmentManager)
                }
            }
        }
    }

    override fun getBusinessName(): CharSequence = DataBusinessType.MINE.value

    override fun getPageType(): CharSequence = "绑定店铺"

    /**
     * Each helper does nothing when nav is null.
     */
    companion object NavActions {
        fun navigateToVendorList(nav: NavController?) {
            nav?.navigateIfPossible(LoginFragmentDirections.actionLoginFragmentToAddVendorFragmentOk(true))
        }

        fun navigateToHome(nav: NavController?) {
            nav?.navigateIfPossible(VendorNavDirections.actionVendorNavToMainFragment(false))
        }

        fun navigateToVendorDetail(nav: NavController?) {
            nav?.navigateIfPossible(AddVendorFragmentDirections.actionAddVendorFragmentSelf(true))
        }

        fun navigateToLogin(nav: NavController?) {
            nav?.navigateIfPossible(VendorFragmentDirections.actionVendorFragmentToLoginFragment(false))
        }

        fun navigateToBindStore(nav: NavController?) {
            nav?.navigateIfPossible(LoginFragmentDirections2.actionLoginFragmentToAddVendorFragmentToken(true))
        }
    }
}
