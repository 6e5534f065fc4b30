/*
 * Handles the spec dialog's confirm action for the default SKU picker. It applies the chosen SKU,
 * quantity and promotion ids through the fragment's applySkuSelection and then dismisses the
 * dialog.
 */
package com.ixsalio.android.consumer.ui.vendor

import androidx.fragment.app.DialogFragment

import com.ixsalio.android.consumer.repository.entity.SkuEntity

class SkuConfirmCallback(private val fragment: GoodsDetailFragment) :
    (SkuEntity, Int, List<String>, DialogFragment) -> Unit {
    override fun invoke(p1: SkuEntity, p2: Int, p3: List<String>, p4: DialogFragment) {
        confirmSku(p1, p2, p3, p4)
    }

    private fun confirmSku(
        sku: SkuEntity,
        quantity: Int,
        promotionIdList: List<String>,
        dialogFragment: DialogFragment,
    ) {
        fragment.applySkuSelection(sku, quantity, promotionIdList)
        // Dismissal follows the selection, so the fragment already holds the choice when the
        // dialog closes.
        dialogFragment.dismiss()
    }
}
