/*
 * Adapts a two-argument SKU selection callback to GoodsDetailFragment's view model. invoke
 * delegates to updateSkuSelection, which stores the selected spec pairs first and then the SKU,
 * which may be null.
 */
package com.ixsalio.android.consumer.ui.vendor

import com.ixsalio.android.consumer.repository.entity.SkuEntity

internal class SkuSelectionListener(private val fragment: GoodsDetailFragment) :
    (SkuEntity?, List<Pair<String, String>>) -> Unit {
    fun updateSkuSelection(entity: SkuEntity?, selectedSpecList: List<Pair<String, String>>) {
        fragment.viewModel.updateSelectedSpecs(selectedSpecList)
        fragment.viewModel.updateSelectedSku(entity)
    }

    override fun invoke(entity: SkuEntity?, selectedSpecList: List<Pair<String, String>>) {
        updateSkuSelection(entity, selectedSpecList)
    }
}
