/*
 * Opens the spec dialog restored from the view model's selectedSkuId, selectedSpecs and
 * minPurchaseQuantity, with vendorSpuId3 or an empty string. Selection changes go to the sync
 * handlers and the buy button to SkuConfirmAction. Unlike SkuDialogCoroutine, it sets no pick or
 * add action, and a null dialog is not shown.
 */
package com.ixsalio.android.consumer.ui.vendor

/** 规格弹窗 - 协程代码块 */
class SpecDialogCoroutine(
    private val fragment: GoodsDetailFragment
) {
    suspend fun run() {
        val vm = fragment.viewModel
        val vendorSpuId3 = vm.vendorSpuId3 ?: ""
        val skuId = vm.selectedSkuId
        val selectedSpecList = vm.selectedSpecs
        val skuQuantity = vm.minPurchaseQuantity
        GoodsDetailFragment.getSpecDialog(fragment).createSpecDialog(
            parentFragment = fragment,
            model = vm,
            vendorSpuId3 = vendorSpuId3,
            skuId = skuId,
            btnText = "6",
            selectedSpecList = selectedSpecList,
            skuQuantity = skuQuantity,
            specSelectResult = SpecSelectionSyncHandler(fragment),
            specIndexResult = SpecIndexSyncHandler(fragment),
            buyAction = SkuConfirmAction(fragment)
        )?.show(fragment.childFragmentManager)
    }
}
