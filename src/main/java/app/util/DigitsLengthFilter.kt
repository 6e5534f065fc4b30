/*
 * Input filter that rejects an edit when the resulting text would have too many digits before or
 * after the decimal point.
 */
package app.util

import android.text.InputFilter
import android.text.Spanned

class DigitsLengthFilter(
    private val maxIntLength: Int = Integer.MAX_VALUE,
    private val maxDecimalLength: Int = 2
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Builds the text as it would read after the edit, e.g. typing "4" at the end of "12.3"
        // gives "12.34". Returning "" then drops the input, and null accepts it.
        val text =
            if (!dest.isBlank()) "${dest.subSequence(0, dstart)}$source${dest.subSequence(dend, dest.length)}"
            else source
        val arr = text.split(".")
        if (arr.size == 1 && arr[0].length > maxIntLength) return ""
        if (arr.size == 2 && (arr[0].length > maxIntLength || arr[1].length > maxDecimalLength)) return ""
        return null
    }
}
