/*
 * Builds styled text. applySpan attaches a span to one occurrence of a substring. formatPriceText
 * gives the yuan sign, the integer part and the decimal part of a price their own absolute sizes
 * in dp. formatToRMB adds the sign when it is missing, then hands the text to formatPriceText.
 */
package app.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.core.text.toSpannable

/**
 * [SpannableString.setSpan]
 * @param span 需要应用的style
 * @param text 需要应用style的精确text
 * @param firstOccurrence 如果要找的text多处出现,是否应用第一个，否则最后一个出现的text
 * @param flags [Spannable.SPAN_EXCLUSIVE_EXCLUSIVE]
 */
fun SpannableString.applySpan(
    span: Any,
    text: CharSequence? = null,
    firstOccurrence: Boolean = true,
    flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableString {
    try {
        // With no text given, the span covers the whole string. If the text is not found, the
        // start is -1, setSpan throws, and the catch returns this unchanged.
        val str = text?.toString() ?: toString()
        val start = if (firstOccurrence) indexOf(str) else lastIndexOf(str)
        setSpan(span, start, start + str.length, flags)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * Styles a new SpannableString built from the receiver and returns it, leaving the receiver itself
 * without the span.
 */
fun CharSequence.applySpanToCopy(
    span: Any,
    text: CharSequence? = null,
    firstOccurrence: Boolean = true,
    flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): CharSequence = SpannableString(this).applySpan(span, text, firstOccurrence, flags)

/**
 * 格式化价格的样式，小数点后小字体
 */
fun formatPriceText(
    sequence: CharSequence?,
    ySize: Int,
    bigSize: Int,
    smallSize: Int,
    bold: Boolean = false,
): CharSequence {
    if (sequence == null) return ""
    try {
        // The full-width sign is changed to '¥' first, so the search below finds either form.
        val price = sequence.toString().replace('￥', '¥')
        val span = price.trim().toSpannable()
        val yIndex = span.indexOf('¥')
        val pIndex = span.indexOf('.')
        if (yIndex != -1)
            // Whenever a sign is found, only index 0 is sized as the sign. For example, "¥12.50"
            // gets ¥ at ySize, "12" at bigSize and ".50" at smallSize.
            span.setSpan(AbsoluteSizeSpan(ySize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (pIndex != -1)
            span.setSpan(
                AbsoluteSizeSpan(smallSize, true),
                pIndex,
                span.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        span.setSpan(
            AbsoluteSizeSpan(bigSize, true),
            if (yIndex != -1) 1 else 0,
            if (pIndex == -1) span.length else pIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (bold) {
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                if (yIndex != -1) 1 else 0,
                if (pIndex == -1) span.length else pIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    } catch (e: Exception) {
        // Any failure returns the original, unstyled sequence.
        return sequence
    }
}

/**
 * 价格前加人民币符号并格式化样式：符号、整数、小数部分分别使用各自的字号(dp)
 * 例如 "12.50".formatToRMB(12, 20, 14) 得到 "¥12.50"；空字符串得到空结果
 */
fun String.formatToRMB(symbolSize: Int, digitalSize: Int, decimalSize: Int): SpannableString {
    if (isBlank()) return SpannableString("")
    // A price that already carries the sign is not given a second one.
    val price = if (startsWith('¥') || startsWith('￥')) this else "¥$this"
    // Passes the sign, integer and decimal sizes in formatPriceText's order, and the result is
    // never bold.
    return SpannableString(formatPriceText(price, symbolSize, digitalSize, decimalSize))
}
