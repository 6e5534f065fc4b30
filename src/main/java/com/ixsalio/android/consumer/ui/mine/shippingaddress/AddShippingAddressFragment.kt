/*
 * Runs the form for adding or editing a shipping address, with field state kept in the view model
 * that the layout binds to. restoreState fills that state from the optional address argument and
 * wires two throttled buttons. One button asks the view model to load areas, and a successful
 * areaResult opens a bottom area picker. Confirming the picker writes the chosen province, city
 * and area ids and names back to the view model. The other button calls saveAddress; a successful
 * saveResult stores its data under a saved-state key and pops the back stack.
 */
package com.ixsalio.android.consumer.ui.mine.shippingaddress

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.base.PageTrackingFragment
import app.address.AddressCache
import app.data.UiModel
import app.databinding.AreaPickerBinding
import app.databinding.EditBinding
import com.solbebex.baselib.widget.dialog.BaseBindingDialog
import com.solbebex.baselib.widget.dialog.BaseDialog
import app.util.NavigationHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import shipping.AddShippingAddressFragmentArgs
import shipping.AddShippingAddressViewModel
import shipping.ShippingAddressFragmentDirections
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity

class AddShippingAddressFragment : PageTrackingFragment<EditBinding, AddShippingAddressViewModel>() {

    override val statusBarColor: Int = ContextCompat.getColor(AppConfig.appContext, R.color.white)

    override val viewModel: AddShippingAddressViewModel by viewModels()

    private val args by navArgs<AddShippingAddressFragmentArgs>()

    override val layoutId: Int = R.layout.app_fragment_add_shipping_address

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * The tracked page type is the toolbar title, which restoreState sets to either the edit or
     * the add title.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun initData() {
        // saveResult is observed with the fragment itself as owner, while areaResult below uses
        // the view's lifecycle owner.
        viewModel.saveResult.observe(this) {
            handleAddressUpdate(it)
        }
    }

    override fun onFragmentReady() {
        viewModel.areaResult.observe(viewLifecycleOwner, Observer { result->
            onAreaResult(result)
        })
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        val model = args.addressEntity
        if (model != null) {
            requireBinding().toolbar.title = "编辑收货地址"
            viewModel.addressId = model.id
            viewModel.isNewAddress = false
            viewModel.nameState.value = model.name
            // The number is masked only when it is longer than 7 characters, so "13812345678"
            // becomes "138****5678". Shorter numbers leave mobileState unset.
            if (model.mobile.length > 7) {
                // Mask the middle digits of the phone number
                viewModel.originalMobile = model.mobile.replaceRange(3, 7, "****").toString()
                viewModel.mobileState.value = viewModel.originalMobile
            }
            // A blank areaInfo marks the area as optional and hides the divider, the area-loading
            // button and the label.
            if (model.areaInfo.isBlank()) {
                viewModel.areaOptional = true
                requireBinding().thirdDivider.visibility = View.GONE
                requireBinding().saveText.visibility = View.GONE
                requireBinding().labelText.visibility = View.GONE
            } else {
                viewModel.areaOptional = false
                // areaInfo is expected to hold province, city and area separated by single spaces.
                // With fewer parts, the states assigned before the failing index keep their values
                // and the exception is only printed.
                try {
                    val areas = model.areaInfo.split(" ")
                    viewModel.provinceState.value = areas[0]
                    viewModel.cityState.value = areas[1]
                    viewModel.areaState.value = areas[2]
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
            viewModel.provinceId = model.provinceId
            viewModel.cityId = model.cityId
            viewModel.areaId = model.areaId
            viewModel.detailAddressState.value = model.address ?: ""
            // Only a stored value of exactly 1 counts as the default address.
            viewModel.defaultState.value = model.default == 1
        } else {
            requireBinding().toolbar.title = "新增收货地址"
            // A new address starts as the default only when the caller reports that no addresses
            // exist yet.
            viewModel.defaultState.value = !args.addressNotEmpty
        }
        requireBinding().contentInput.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus -> clearMaskedMobileOnFocus(view, hasFocus) }
        // Ignore repeated clicks within the interval
        requireBinding().saveText.setOnClickListener(object : View.OnClickListener {
            // This starts at 0, so the first click always passes the 1000 ms check. Each accepted
            // click resets the window.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now
                    viewModel.loadAreas()
                }
            }
        })
        requireBinding().hintText.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // Save clicks use a shorter 500 ms window than the area-loading button.
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    viewModel.saveAddress()
                }
            }
        })
    }

    private fun handleAddressUpdate(it: UiModel<*>) {
        if (it.isSuccess()) {
            // The saved-state entry and the pop happen only on success. On failure the form stays
            // open, and nothing is shown here.
            putSavedState("TAG_ADDRESS_UPDATE", it.data)
            navController?.popBackStack()
        }
    }

    private fun onAreaResult(result: UiModel<*>) {
        // The picker opens only when the result succeeded and consumeData returns non-null data.
        if (result.isSuccess() && result.consumeData() != null) {
            showAreaPicker()
        }
    }

    // Clear the masked phone number once the user starts editing it
    private fun clearMaskedMobileOnFocus(view: View?, hasFocus: Boolean) {
        // This runs on gaining focus and checks for any '*' in the text. The whole number is
        // cleared so the user retypes it, rather than editing the masked form.
        if (hasFocus && requireBinding().contentInput.text?.contains("*") == true) {
            requireBinding().contentInput.setText(null)
        }
    }

    private fun showAreaPicker() {
        val binder = object : BaseBindingDialog<AreaPickerBinding>() {
            override fun bindDialogView(dialogView: View, dialogBinding: AreaPickerBinding, dialog: DialogFragment) {
                with(dialogBinding.areaPicker) {
                    // The picker is seeded from the cached area tree, with the current names
                    // preselected.
                    setAreaData(AddressCache.getAreas(),
                            viewModel.provinceState.value,
                            viewModel.cityState.value,
                            viewModel.areaState.value)
                }
                dialogBinding.confirmButton.setOnClickListener {
                    // Entries 0, 1 and 2 are province, city and area. A null entry yields a null
                    // id and name, and any exception while reading them is printed. The dialog is
                    // dismissed either way.
                    val result = dialogBinding.areaPicker.result
                    try {
                        viewModel.apply {
                            provinceId = result[0]?.id
                            // Each name goes through postValue, so the bound fields update
                            // asynchronously, while the ids are assigned at once.
                            provinceState.postValue(result[0]?.name)
                            cityId = result[1]?.id
                            cityState.postValue(result[1]?.name)
                            areaId = result[2]?.id
                            areaState.postValue(result[2]?.name)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
                dialogBinding.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
        val dialog = BaseDialog(
                R.layout.app_dialog_area_selector,
                binder,
                dimAmount = 0.5f,
                gravity = Gravity.BOTTOM)
        dialog.show(childFragmentManager)
    }

    companion object {
        fun navigate(controller: NavController?, addressModel: ShippingAddressEntity?, addressesNotEmpty: Boolean) {
            // With a null controller the call does nothing.
            if (controller != null) {
                NavigationHelper.safeNavigate(controller, ShippingAddressFragmentDirections.actionToAddShippingAddressFragment(addressModel, addressesNotEmpty))
            }
        }
    }
}
