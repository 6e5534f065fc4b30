/*
 * Builds a tab for the KDTab tab layout that shows a centered TextView label and switches it
 * between two looks. reset gives the unselected look: regular face, no icon and color_666666.
 * selectTab gives the selected look: bold, the startDrawable icon before the text and
 * color_333333. onScrolling picks one of the two from the scroll offset, so the label flips at the
 * halfway point of a swipe rather than blending.
 */
package com.ixsalio.android.consumer.widget.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.AppConfig
import com.ixsalio.android.consumer.R
import github.xuqk.kdtablayout.widget.KDTab

/**
 * 配送包类型Tab
 */
@SuppressLint("ViewConstructor")
class DeliveryPackageTab(
    context: Context,
    text: String,
    @DrawableRes
    val startDrawable: Int
) : KDTab(context) {

    val textView = TextView(context)

    init {

        textView.text = text
        textView.textSize = 14f
        // A 4dp gap between the start icon and the text, converted to whole pixels; at density 3
        // this is 12px.
        textView.compoundDrawablePadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, AppConfig.appContext.resources.displayMetrics)
                .toInt()

        // Wrap-content with center gravity, so the label stays in the middle of the tab however
        // large the tab is laid out.
        val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER
        }

        addView(textView, params)
    }

    override fun computeContentBounds() {
    }

    override fun onScrolling(offset: Float, fromUser: Boolean) {
        // Only an offset strictly above 0.5 selects, so exactly 0.5 resets; for example 0.6
        // selects and 0.4 resets.
        if (offset > 0.5f) {
            selectTab()
        } else {
            reset()
        }
    }

    override fun reset() {
        textView.typeface = Typeface.DEFAULT
        // Passing 0 for every side removes the icon that selectTab set.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        textView.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.color_666666))
    }

    override fun selectTab() {
        textView.typeface = Typeface.DEFAULT_BOLD
        // The icon goes on the start edge, so in right-to-left layouts it appears to the right of
        // the text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, 0, 0, 0)
        textView.setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.color_333333))
    }

}
