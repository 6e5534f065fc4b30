/*
 * Spec-dialog quantity callback that forwards the quantity to the view model's setQuantity.
 */
package com.ixsalio.android.consumer.ui.vendor

/** 规格弹窗 - 数量变更 */
class QuantityChangeAction(
    private val fragment: GoodsDetailFragment
) : (Int) -> Unit {
    override fun invoke(qty: Int) {
        fragment.viewModel.setQuantity(qty)
    }
}
