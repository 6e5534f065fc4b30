/*
 * Pick callback for the spec dialog. It passes the SKU's vendorSkuId, the quantity and the spec
 * dialog helper's leaveMsgList to the view model's addToCart. The dialog is handed over with them
 * rather than dismissed here.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment
import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 规格弹窗 - 拾取 SKU */
class SkuPickAction(
    private val fragment: GoodsDetailFragment
) : (SkuEntity, Int, List<String>, DialogFragment) -> Unit {
    override fun invoke(sku: SkuEntity, quantity: Int, promotionIdList: List<String>, dialog: DialogFragment) {
        fragment.viewModel.addToCart(
            skuId = sku.vendorSkuId,
            quantity = quantity,
            leaveMsgList = GoodsDetailFragment.getSpecDialog(fragment).leaveMsgList,
            dialog = dialog
        )
    }
}
