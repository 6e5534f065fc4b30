/*
 * Add-to-cart callback for the spec dialog. It passes the chosen SKU, quantity and promotion ids
 * to GoodsDetailFragment.addSkuToCart with no pendingAdd argument, then dismisses the dialog that
 * invoked it.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 规格弹窗 - 添加到购物车 */
class SkuAddAction(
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
