/*
 * Inflates a single-label layout into this FrameLayout and shows the checked flag only through the
 * label's typeface: bold when checked, default otherwise.
 */
package com.ixsalio.android.consumer.widget.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixsalio.android.consumer.R

class IntegrateSortButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * This must precede the label field, since declaration order decides when findViewById runs.
     */
    init {
        View.inflate(context, R.layout.layout_integrate_sort_button, this)
    }

    private val label: TextView = findViewById(R.id.tv_integrate)

    var checked: Boolean = false
        set(value) {
            // Repeating the current value leaves the label untouched.
            if (field == value) return
            field = value
            if (checked) {
                label.typeface = Typeface.DEFAULT_BOLD
            } else {
                label.typeface = Typeface.DEFAULT
            }
        }

}
