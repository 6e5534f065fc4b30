/*
 * When invoked, shows a loading view over the scroll view and reloads the fragment's initial data.
 */
package com.ixsalio.android.consumer.ui.vendor

import app.util.showLoadingView

class ScrollToTopAction(
    private val fragment: GoodsDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.binding.scrollView.showLoadingView(-1)
        fragment.loadInitialData()
    }
}
