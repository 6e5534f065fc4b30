// Click on a full-reduction rule tab of PromotionListFragment: selects that rule, ignoring clicks
// within [interval] ms of the last accepted one.
package promotion

import android.view.View

class TabClickListener(
    private val interval: Long,
    private val tab: View,
    private val fragment: PromotionListFragment,
    private val position: Int,
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval) {
            lastClickTime = now
            fragment.selectTab(position)
        }
    }
}
