/*
 * Confirm callback used by SpecDialogCoroutine. It calls addSkuToCart with the chosen SKU,
 * quantity and promotion ids plus pendingAdd = true, which sets it apart from the add and buy
 * actions, then dismisses the dialog.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 规格弹窗 - 确认选择 */
class SkuConfirmAction(
    private val fragment: GoodsDetailFragment
) : (SkuEntity, Int, List<String>, DialogFragment) -> Unit {
    override fun invoke(sku: SkuEntity, quantity: Int, promotionIdList: List<String>, dialog: DialogFragment) {
        GoodsDetailFragment.addSkuToCart(
            fragment,
            sku = sku,
            quantity = quantity,
            promotionIdList = promotionIdList,
            pendingAdd = true
        )
        dialog.dismiss()
    }
}
