// Coupon discount text ("¥10", "8.5折"): the unit characters (currency sign, 折, 元 …) are set in the
// given smaller size (dp) beside the larger figures.
package app.common

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

object DiscountFormatter {

    fun format(discount: String?, unitSizeDp: Int): CharSequence {
        val text = discount ?: ""
        val span = SpannableString(text)
        text.forEachIndexed { i, c ->
            if (!c.isDigit() && c != '.') {
                span.setSpan(AbsoluteSizeSpan(unitSizeDp, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return span
    }
}
