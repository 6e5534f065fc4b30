/*
 * Builds and shows the spec dialog for the buy-now flow. It seeds the dialog from the view model's
 * SPU id, selected SKU, selected specs and minimum purchase quantity, and wires in the buy-now
 * selection, quantity and confirm callbacks.
 */
package com.ixsalio.android.consumer.ui.vendor

class BuyNowSkuPickerLoader(private val fragment: GoodsDetailFragment) {

    suspend fun load() {
        // A null SPU id is sent as an empty string, and if createSpecDialog returns null nothing
        // is shown; the dialog is attached to the child fragment manager.
        fragment.specDialog().createSpecDialog(fragment, fragment.getViewModel(),
            vendorSpuId = fragment.getViewModel().getVendorSpuId3() ?: "",
            selectedSkuId = fragment.getViewModel().getSelectedSkuId(),
            selectedSpecList = fragment.getViewModel().getSelectedSpecs(),
            minPurchaseQuantity = fragment.getViewModel().getMinPurchaseQuantity(),
            onSpecSelectionChanged = BuyNowSelectionCallback(fragment),
            onQuantityChanged = BuyNowQuantityCallback(fragment),
            onSpecConfirmed = BuyNowConfirmCallback(fragment)
        )?.show(fragment.childFragmentManager)
    }
}
