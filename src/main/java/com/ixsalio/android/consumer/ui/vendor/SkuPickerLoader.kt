/*
 * Builds and shows the spec dialog opened by DebouncedClickListener. It wires in
 * SkuSelectionListener, SpecIndexSelectionListener and SkuConfirmCallback.
 */
package com.ixsalio.android.consumer.ui.vendor

class SkuPickerLoader(private val fragment: GoodsDetailFragment) {

    suspend fun load() {
        val vm = fragment.getViewModel()
        // A null SPU id is sent as an empty string, and a null dialog result means nothing is
        // shown.
        fragment.specDialog().createSpecDialog(fragment, vm,
            vendorSpuId = vm.getVendorSpuId3() ?: "",
            selectedSkuId = vm.getSelectedSkuId(),
            selectedSpecList = vm.getSelectedSpecs(),
            minPurchaseQuantity = vm.getMinPurchaseQuantity(),
            onSpecSelectionChanged = SkuSelectionListener(fragment),
            onQuantityChanged = SpecIndexSelectionListener(fragment),
            onSpecConfirmed = SkuConfirmCallback(fragment)
        )?.show(fragment.childFragmentManager)
    }
}
