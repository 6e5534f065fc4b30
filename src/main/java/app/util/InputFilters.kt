// Input filters for text fields: digits only, ID-card characters (upper-cased), and no special characters.
package app.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only the digits 0-9 of what is typed or pasted.
 */
object DigitsOnlyFilter : InputFilter {
    val instance: DigitsOnlyFilter get() = this

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it in '0'..'9' }
        // null accepts the edit unchanged.
        return if (kept.length == end - start) null else kept
    }
}

/**
 * Keeps only the characters [allowed] matches one by one (e.g. IdCardValidator.getDefault(): digits and X),
 * with letters upper-cased, so "12x" reads "12X".
 */
class IdCardInputFilter(private val allowed: Regex) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        val kept = typed.filter { allowed.matches(it.toString()) }.uppercase()
        return if (kept == typed) null else kept
    }
}

/**
 * Drops characters that are neither letters, digits, CJK ideographs, whitespace nor the common
 * punctuation of an address or e-mail (@ . _ - , ，。), e.g. emoji and symbols.
 */
object SpecialCharInputFilter : InputFilter {
    private val allowedPunctuation = "@._-,，。：:（）()#/"

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        val kept = typed.filter { it.isLetterOrDigit() || it.isWhitespace() || it in allowedPunctuation }
        return if (kept == typed) null else kept
    }
}
