package com.solbebex.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The indeterminate spinner of the loading placeholders (baselib_layout_holder_loading_view and
 * the loading overlays of LoadingViewUtils). It spins while shown; hide takes it out of the layout.
 */
class TYLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
