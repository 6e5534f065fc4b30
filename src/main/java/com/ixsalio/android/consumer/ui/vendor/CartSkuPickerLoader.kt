/*
 * Builds and shows the spec dialog for the cart flow from the view model's current selection
 * state, wiring in the cart selection, quantity and confirm callbacks.
 */
package com.ixsalio.android.consumer.ui.vendor

class CartSkuPickerLoader(private val fragment: GoodsDetailFragment) {

    suspend fun load() {
        val vm = fragment.getViewModel()
        // A null SPU id becomes an empty string, and a null dialog result skips show.
        fragment.specDialog().createSpecDialog(fragment, vm,
            vendorSpuId = vm.getVendorSpuId3() ?: "",
            selectedSkuId = vm.getSelectedSkuId(),
            selectedSpecList = vm.getSelectedSpecs(),
            minPurchaseQuantity = vm.getMinPurchaseQuantity(),
            onSpecSelectionChanged = CartSelectionCallback(fragment),
            onQuantityChanged = CartQuantityCallback(fragment),
            onSpecConfirmed = CartConfirmCallback(fragment)
        )?.show(fragment.childFragmentManager)
    }
}
