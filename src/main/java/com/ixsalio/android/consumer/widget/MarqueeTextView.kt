/*
 * A text view that reports itself as always focused, so a marquee ellipsize scrolls without the
 * view having real focus.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    //让跑马灯设置为无需焦点滚动
    override fun isFocused(): Boolean {
        return true
    }


}
