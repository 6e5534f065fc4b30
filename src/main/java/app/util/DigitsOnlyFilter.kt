// Input filter that keeps only the digits of what is typed or pasted (phone numbers, SMS codes).
package app.util

import android.text.InputFilter
import android.text.Spanned

object DigitsOnlyFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = source.subSequence(start, end).filter { it in '0'..'9' }
        // null keeps the edit as typed; otherwise only its digits are inserted.
        return if (digits.length == end - start) null else digits
    }

    /** The same filter, for callers that name it by instance. */
    val instance: DigitsOnlyFilter get() = this
}
