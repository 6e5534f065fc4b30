/*
 * Debounced tap handler for the home search box: a tap counts only after more than interval
 * milliseconds since the last counted one. It then opens SearchGoodsFragment with no login check
 * and tracks the click.
 */
package com.ixsalio.android.consumer.ui.main

import android.view.View
import androidx.navigation.fragment.findNavController
import com.ixsalio.android.consumer.ui.vendor.list.SearchGoodsFragment
import com.app.consumer.core.utils.track.trackClick

class SearchClickListener(
    private val view: View,
    private val interval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {
    private var lastClickTime = 0L
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval) {
            lastClickTime = now
            SearchGoodsFragment.navigate(fragment.findNavController())
            trackClick(fragment.getPageType(), fragment.getPageTitle(), "搜索商品")
        }
    }
}
