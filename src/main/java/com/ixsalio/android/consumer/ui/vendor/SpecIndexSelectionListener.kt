/*
 * Adapts an index callback to GoodsDetailFragment's view model, passing each spec index straight
 * to updateSpecIndex.
 */
package com.ixsalio.android.consumer.ui.vendor

internal class SpecIndexSelectionListener(private val fragment: GoodsDetailFragment) : (Int) -> Unit {
    fun selectSpecIndex(index: Int) {
        fragment.viewModel.updateSpecIndex(index)
    }

    override fun invoke(index: Int) {
        selectSpecIndex(index)
    }
}
