/*
 * Builds and shows the spec dialog with its action buttons, seeded from the view model's
 * vendorSpuId3 (empty when null), pendingSkuId and quantity. Each dialog callback is wired to an
 * action class in this package: spec and quantity changes update the view model, while pick, add
 * and buy reach cart-adding code.
 */
package com.ixsalio.android.consumer.ui.vendor

/** 规格弹窗 - 协程代码块 */
class SkuDialogCoroutine(
    private val fragment: GoodsDetailFragment
) {
    suspend fun run() {
        val spec = GoodsDetailFragment.getSpecDialog(fragment)
        val vm = fragment.viewModel
        val vendorSpuId3 = vm.vendorSpuId3 ?: ""
        val pendingSkuId = vm.pendingSkuId
        val qty = vm.quantity
        // createSpecDialog may return null, in which case nothing is shown.
        spec.createSpecDialog(
            parentFragment = fragment,
            model = vm,
            vendorSpuId3 = vendorSpuId3,
            skuId = pendingSkuId,
            showActionButtons = true,
            skuQuantity = qty,
            specSelectResult = SpecSelectionAction(fragment),
            specIndexResult = QuantityChangeAction(fragment),
            pickAction = SkuPickAction(fragment),
            addAction = SkuAddAction(fragment),
            buyAction = SkuBuyAction(fragment)
        )?.show(fragment.childFragmentManager)
    }
}
