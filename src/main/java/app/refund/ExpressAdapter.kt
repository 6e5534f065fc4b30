/*
 * Shows ExpressEntity items as single-line courier rows, each built as a TextView in code rather
 * than inflated from a layout. onCreateDefViewHolder creates and styles the row once, and convert
 * then sets the name and swaps the compound drawables from item.checked. Every row gets a thin
 * grey bottom divider; only checked rows also get a check icon at the end.
 */
package app.refund

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.util.ToastUtils

import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.ExpressEntity

import java.util.ArrayList

/**
 * Layout id 0 is handed to the base adapter, but rows come from the overridden
 * onCreateDefViewHolder; the list starts empty and is filled later through the base adapter.
 */
class ExpressAdapter : DebounceQuickAdapter<ExpressEntity, BaseViewHolder>(
    0, ArrayList()
) {
    override fun convert(helper: BaseViewHolder, item: ExpressEntity) {
        // The cast holds because onCreateDefViewHolder makes the TextView itself the holder's item
        // view.
        val textView = helper.itemView as TextView
        textView.text = item.name
        if (item.checked) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // The divider is screen width minus 32dp wide and 0.5dp high, both truncated by toInt:
            // at density 3 on a 1080 px wide screen that is 1080 − 96 = 984 px by 1 px (1.5
            // truncated).
            drawable.setSize(
                ToastUtils.screenWidth() - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0.5f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
            )
            val color = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.color_0f474747
                )
            )
            drawable.color = color
            // Relative slots are start, top, end, bottom, so the check icon sits at the end and
            // the divider under the text.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    AppConfig.appContext,
                    R.drawable.icon_checked
                ), drawable
            )
        } else {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setSize(
                ToastUtils.screenWidth() - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0.5f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
            )
            val color = ColorStateList.valueOf(
                ContextCompat.getColor(
                    AppConfig.appContext,
                    R.color.color_0f474747
                )
            )
            drawable.color = color
            // Passing null for end clears a check icon that a recycled row may still carry from an
            // earlier checked bind.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val textView = TextView(context)
        // Rows are full width and 60dp tall, with padding of 38dp at start and 10dp at end that
        // mirrors in right-to-left layouts.
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                60f,
                AppConfig.appContext.resources.displayMetrics
            ).toInt()
        )
        textView.setPaddingRelative(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                38f,
                AppConfig.appContext.resources.displayMetrics
            ).toInt(), 0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                AppConfig.appContext.resources.displayMetrics
            ).toInt(), 0
        )
        textView.gravity = Gravity.CENTER_VERTICAL
        // Plain setTextSize takes scaled pixels, so 14 follows the user's font scale.
        textView.textSize = 14f
        textView.setTextColor(
            ContextCompat.getColor(
                AppConfig.appContext,
                R.color.color_474747
            )
        )
        return BaseViewHolder(textView)
    }
}
