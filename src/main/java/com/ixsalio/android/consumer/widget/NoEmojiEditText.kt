/*
 * An EditText that always carries SpecialCharInputFilter on top of any filters it already had.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import filter.SpecialCharInputFilter

class NoEmojiEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        //添加EMOJI过滤
        addFilters(arrayOf(SpecialCharInputFilter))

    }

    /**
     * 添加过滤器
     */
    fun addFilters(filters: Array<out InputFilter>) {
        val editFilters = getFilters()
        // Appending rather than replacing keeps existing filters such as an XML maxLength, which
        // the superclass constructor installs before init runs.
        setFilters(editFilters + filters)
    }


}
