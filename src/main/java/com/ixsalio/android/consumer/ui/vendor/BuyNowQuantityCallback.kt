/*
 * Forwards each quantity the spec dialog reports to the fragment's view model as its minimum
 * purchase quantity.
 */
package com.ixsalio.android.consumer.ui.vendor

class BuyNowQuantityCallback(private val fragment: GoodsDetailFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        setQuantity(p1)
    }

    private fun setQuantity(minPurchaseQuantity: Int) {
        fragment.getViewModel().setMinPurchaseQuantity(minPurchaseQuantity)
    }
}
