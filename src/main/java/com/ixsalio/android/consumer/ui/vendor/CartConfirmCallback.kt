/*
 * Handles the spec dialog's confirm action in the cart flow. It asks the view model to add the SKU
 * to the cart and then dismisses the dialog.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment

import com.ixsalio.android.consumer.repository.entity.SkuEntity

class CartConfirmCallback(private val fragment: GoodsDetailFragment) :
    (SkuEntity, Int, List<String>, DialogFragment) -> Unit {
    override fun invoke(p1: SkuEntity, p2: Int, p3: List<String>, p4: DialogFragment) {
        addToCart(p1, p2, p3, p4)
    }

    private fun addToCart(
        sku: SkuEntity,
        quantity: Int,
        promotionIdList: List<String>,
        dialogFragment: DialogFragment,
    ) {
        // Only the SKU's vendorSkuId is sent, together with the leave messages read from
        // specDialog() at confirm time and the dialog itself, which is passed in before the
        // dismiss below.
        fragment.getViewModel().addToCart(sku.vendorSkuId,
            quantity,
            fragment.specDialog().getLeaveMsgList(),
            dialogFragment
        )
        dialogFragment.dismiss()
    }
}
