/*
 * Shows goods group names as text rows, with one row highlighted as the selected one. The base
 * adapter gets 0 as its layout id, and onCreateDefViewHolder supplies each row view. convert
 * reapplies the full style on every bind, so a recycled row never shows a highlight left from the
 * position it held before.
 */
package app.goods

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ClassifyEntity

class GroupTextAdapter : DebounceQuickAdapter<ClassifyEntity, BaseViewHolder>(0, ArrayList()) {
    /**
     * Adapter position of the highlighted row, starting at the first row. It is read only inside
     * convert, so whoever changes it must rebind the previous and the new row for the change to
     * appear.
     */
    var selectedPosition = 0

    // Items are plain TextViews built in code instead of an inflated layout.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(TextView(context).apply {
            // Rows fill the list width at a fixed 60 dp height, converted to pixels and truncated,
            // e.g. 120 px at density 2.0.
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(ContextCompat.getColor(AppConfig.appContext, R.color.textMain))
            gravity = Gravity.CENTER
            // The 12 dp is applied to the left and right edges only; names that need more than two
            // lines are cut with an ellipsis at the end.
            val horizontalPadding = 12f
            setPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    horizontalPadding,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt(),
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    horizontalPadding,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt(),
                0
            )
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        })
    }

    override fun convert(holder: BaseViewHolder, item: ClassifyEntity) {
        val holderView = holder.itemView as TextView
        holderView.text = item.name
        // Each branch sets both background and typeface, since the view may have been bound as the
        // selected row at another position.
        if (holder.adapterPosition == selectedPosition) {
            holderView.setBackgroundResource(R.color.colorPrimary)
            holderView.typeface = Typeface.DEFAULT_BOLD
        } else {
            holderView.setBackgroundColor(Color.TRANSPARENT)
            holderView.typeface = Typeface.DEFAULT
        }
    }
}
