/*
 * Adds inflated decor views to a quick adapter. Each function inflates a layout with the
 * application instance as context and no parent, then styles it. It installs the view through
 * setEmptyView, so the view shows only while the adapter has no items.
 */
@file:JvmName("AdapterViews")

package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R

fun BaseQuickAdapter<*, *>.addColoredHeader(
  @ColorInt
  color: Int = 0, @DrawableRes
  iconRes: Int = 0, text: String = ""
) {
  val header = LayoutInflater.from(App.instance).inflate(R.layout.view_colored_header, null) as ViewGroup
  header.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
  header.findViewById<TextView>(R.id.text).text = text
  // A color of 0 is fully transparent and replaces any background set in the layout.
  header.setBackgroundColor(color)
  setEmptyView(header)
}

fun BaseQuickAdapter<*, *>.addSpacerFooter(@ColorInt color: Int = 0) {
  val view = LayoutInflater.from(App.instance).inflate(R.layout.view_list_footer_spacer, null) as ViewGroup
  view.setBackgroundColor(color)
  setEmptyView(view)
}
