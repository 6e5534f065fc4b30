/*
 * A RecyclerView that, whichever constructor builds it, hands itself to a shared setup helper.
 */
package com.ixsalio.android.consumer.widget.recyclerview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.R

import app.shared.lib.ui.widget.helper.RecyclerViewSetup

class YTRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Runs after RecyclerView's constructor has applied attrs, so the helper receives a fully
     * constructed view.
     */
    init {
        // 统一初始化配置
        RecyclerViewSetup.setup(this)
    }
}
