// Spacing decorations of the store's promotion and goods lists: each adapter item gets the same
// gap on every side (half the gap between two neighbours).
package promotion

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig

/**
 * Gives every adapter item [dp] on each side; views outside the adapter (no position) get none.
 */
open class SpacingDecoration(private val dp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) return
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppConfig.appContext.resources.displayMetrics).toInt()
        outRect.set(px, px, px, px)
    }
}

/** Goods cards: 5dp around each, 10dp between neighbours. */
class GoodsItemDecoration : SpacingDecoration(5f)

/** The activity strip in the full-reduction header. */
class HeaderViewDecoration : SpacingDecoration(5f)

/** The flat promotion list (headers, goods rows, footers). */
class StickyItemDecoration : SpacingDecoration(5f)
