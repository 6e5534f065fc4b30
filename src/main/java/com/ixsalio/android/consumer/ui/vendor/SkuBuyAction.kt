/*
 * Buy-now callback for the spec dialog. It makes the same addSkuToCart call as SkuAddAction, with
 * no pendingAdd argument, and then dismisses the dialog, so both buttons reach the same cart call.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 规格弹窗 - 立即购买 */
class SkuBuyAction(
    private val fragment: GoodsDetailFragment
) : (SkuEntity, Int, List<String>, DialogFragment) -> Unit {
    override fun invoke(sku: SkuEntity, quantity: Int, promotionIdList: List<String>, dialog: DialogFragment) {
        GoodsDetailFragment.addSkuToCart(
            fragment,
            sku = sku,
            quantity = quantity,
            promotionIdList = promotionIdList
        )
        dialog.dismiss()
    }
}
