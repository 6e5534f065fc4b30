/*
 * Spec-selection callback for SkuDialogCoroutine. It stores the selected pairs as spec options and
 * sets the pending SKU id to the SKU's vendorSkuId, or null when sku is null. SkuDialogCoroutine
 * then reads that id as skuId.
 */
package com.ixsalio.android.consumer.ui.vendor

import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 规格弹窗 - 规格选择 */
class SpecSelectionAction(
    private val fragment: GoodsDetailFragment
) : (SkuEntity?, List<Pair<String, String>>) -> Unit {
    override fun invoke(sku: SkuEntity?, selectedSpecList: List<Pair<String, String>>) {
        fragment.viewModel.setSpecOptions(selectedSpecList)
        fragment.viewModel.setPendingSkuId(sku?.vendorSkuId)
    }
}
