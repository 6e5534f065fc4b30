/*
 * Spec-selection callback that first stores the selected spec pairs and then applies the given
 * SKU, which may be null, to the view model.
 */
package com.ixsalio.android.consumer.ui.vendor

import com.ixsalio.android.consumer.repository.entity.SkuEntity

/** 加载规格 SKUs - 规格选择 */
class SkuSpecSelectAction(
    private val fragment: GoodsDetailFragment
) : (SkuEntity?, List<Pair<String, String>>) -> Unit {
    override fun invoke(sku: SkuEntity?, selectedSpecList: List<Pair<String, String>>) {
        fragment.viewModel.setSelectedSpecs(selectedSpecList)
        fragment.viewModel.applySku(sku)
    }
}
