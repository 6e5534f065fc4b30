/*
 * Shows a price sort control with a label and up and down arrows, and tracks whether it is
 * selected and in which direction. Both flags have private setters, so callers change them only
 * through selectSort and deselect. Each call restyles the label typeface and retints both arrows
 * with colors resolved from AppConfig.appContext. Calls that would not change the state return
 * early.
 */
package com.ixsalio.android.consumer.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.AppConfig
import com.ixsalio.android.consumer.R

class PriceSortButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        View.inflate(context, R.layout.layout_price_sort_button, this)
    }

    private val label: TextView = findViewById(R.id.tv_price)
    private val upArrow: ImageView = findViewById(R.id.iv_price_up)
    private val downArrow: ImageView = findViewById(R.id.iv_price_down)

    var checked: Boolean = false
        private set

    /**
     * This keeps the last direction after deselect, so it is true by default only before the first
     * selection.
     */
    var sortByASC: Boolean = true
        private set

    fun selectSort(asc: Boolean = true) {
        // An unchecked button always proceeds. On a fresh button, selectSort() still applies the
        // ascending tint even though sortByASC already starts as true.
        if (checked && asc == sortByASC) return
        checked = true
        sortByASC = asc
        label.typeface = Typeface.DEFAULT_BOLD
        // For ascending, the up arrow gets f5_cg_al1_color and the down arrow gets
        // f5_cg_al3_color. Descending swaps them.
        if (asc) {
            upArrow.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.f5_cg_al1_color
                )
            )
            downArrow.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.f5_cg_al3_color
                )
            )
        } else {
            upArrow.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.f5_cg_al3_color
                )
            )
            downArrow.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.f5_cg_al1_color
                )
            )
        }
    }

    fun deselect() {
        if (!checked) return
        checked = false
        label.typeface = Typeface.DEFAULT
        // Both arrows take f5_cg_al1_color, so their tints match once deselected.
        upArrow.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                AppConfig.appContext,
                R.color.f5_cg_al1_color
            )
        )
        downArrow.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                AppConfig.appContext,
                R.color.f5_cg_al1_color
            )
        )
    }

}
