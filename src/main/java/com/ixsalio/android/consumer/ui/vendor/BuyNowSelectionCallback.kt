/*
 * Receives spec selection changes from the buy-now spec dialog and pushes both the chosen spec
 * pairs and the matching SKU into the fragment's view model.
 */
package com.ixsalio.android.consumer.ui.vendor

import com.ixsalio.android.consumer.repository.entity.SkuEntity

class BuyNowSelectionCallback(private val fragment: GoodsDetailFragment) :
    (SkuEntity?, List<Pair<String, String>>) -> Unit {
    override fun invoke(p1: SkuEntity?, p2: List<Pair<String, String>>) {
        updateSelection(p1, p2)
    }

    private fun updateSelection(
        sku: SkuEntity?,
        selectedSpecList: List<Pair<String, String>>,
    ) {
        // The specs are stored before applySku runs, and a null sku is passed through unchanged.
        fragment.getViewModel().setSelectedSpecs(selectedSpecList)
        fragment.getViewModel().applySku(sku)
    }
}
