/*
 * Shows category names as text rows, with one row highlighted as the selected one. The base
 * adapter gets 0 as its layout id and onCreateDefViewHolder supplies the view for every row.
 * convert restyles each row on every bind, so a recycled view never keeps a highlight from its
 * previous position.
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

class ClassifyTextAdapter : DebounceQuickAdapter<ClassifyEntity, BaseViewHolder>(0, ArrayList()) {

    /**
     * Adapter position of the highlighted row, starting at the first row. convert reads it only
     * while binding, so after changing it callers must rebind both the old and the new row for the
     * highlight to move.
     */
    var selectedPosition = 0

    // Items are plain TextViews built in code instead of an inflated layout.
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(TextView(context).apply {
            // Width fills the list, and height is a fixed 60 dp converted to pixels and truncated,
            // e.g. 165 px at density 2.75.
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
            // The 12 dp goes on the left and right only, with none above or below; names longer
            // than two lines end in an ellipsis.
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
        // Both branches set background and typeface, because a recycled row may still carry the
        // selected style from another position.
        if (holder.adapterPosition == selectedPosition) {
            holderView.setBackgroundResource(R.color.colorPrimary)
            holderView.typeface = Typeface.DEFAULT_BOLD
        } else {
            holderView.setBackgroundColor(Color.TRANSPARENT)
            holderView.typeface = Typeface.DEFAULT
        }
    }
}
