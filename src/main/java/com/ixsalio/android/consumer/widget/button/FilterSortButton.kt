/*
 * Inflates a label-and-icon layout into this ConstraintLayout and restyles both children from the
 * checked setter: bold text with ic_filter_standby when true, default text with ic_filter_unused
 * when false.
 */
package com.ixsalio.android.consumer.widget.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsalio.android.consumer.R

class FilterSortButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * This block must stay above the view fields, because properties and init blocks run in
     * declaration order and findViewById needs the inflated children.
     */
    init {
        View.inflate(context, R.layout.layout_filter_sort_button, this)
    }

    private val label: TextView = findViewById(R.id.tv_filter)

    private val icon: ImageView = findViewById(R.id.iv_filter)

    var checked: Boolean = false
        set(value) {
            // Assigning the current value returns early. The initial false never restyles
            // anything, so the children keep their inflated look until the first change.
            if (field == value) return
            field = value
            if (checked) {
                label.typeface = Typeface.DEFAULT_BOLD
                icon.setImageResource(R.drawable.ic_filter_standby)
            } else {
                label.typeface = Typeface.DEFAULT
                icon.setImageResource(R.drawable.ic_filter_unused)
            }
        }

}
