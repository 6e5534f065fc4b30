// The goods search page's history: one tappable keyword chip per entry, newest first as the view model keeps them.
package search

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The padding is given in dp and converted with the screen density. At density 3.0, 12dp
        // becomes 36px and 5dp becomes 15px.
        val density = parent.resources.displayMetrics.density
        val chip = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.parseColor("#F5F5F5"))
            setPadding((12 * density).toInt(), (5 * density).toInt(), (12 * density).toInt(), (5 * density).toInt())
        }
        // The layout id 0 is never inflated, because the override of onCreateDefViewHolder builds
        // every item view in code.
        return createBaseViewHolder(chip)
    }

    /**
     * The cast to TextView holds because every holder wraps the chip built in
     * onCreateDefViewHolder.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}
