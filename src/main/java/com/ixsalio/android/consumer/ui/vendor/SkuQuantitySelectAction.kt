/*
 * Quantity callback that stores the value as the view model's minPurchaseQuantity, which
 * SpecDialogCoroutine later reads.
 */
package com.ixsalio.android.consumer.ui.vendor

/** 加载规格 SKUs - 数量选择 */
class SkuQuantitySelectAction(
    private val fragment: GoodsDetailFragment
) : (Int) -> Unit {
    override fun invoke(qty: Int) {
        fragment.viewModel.setMinPurchaseQuantity(qty)
    }
}
