/*
 * Top-level string helpers: card number grouping, pattern checks for ids, emails, phones and
 * postal codes, URL path extraction, lenient number parsing and MD5 hashing. The parse helpers
 * return the given default instead of throwing.
 */
@file:JvmName("TextUtils2")

package app.util

import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.NumberFormat

private val numberFormat = NumberFormat.getInstance()

// Groups the characters in fours counted from the end, separated by spaces
fun formatCardNumber(cardNo: String?): String {
    return if (cardNo == null) {
        ""
    } else try {
        var newstr = ""
        var i = 0
        var index = 0
        val reversedNo = cardNo.reversed().toString().replace(" ", "")
        // For 123456 the reversed digits 654321 are prepended one by one, with a space after every
        // fourth, giving 12 3456. Null gives an empty string, and any exception returns the input.
        while (index < reversedNo.length) {
            newstr = if (i > 0 && i % 4 == 0) {
                "${reversedNo[index]} $newstr"
            } else {
                "${reversedNo[index]}$newstr"
            }
            index++
            i++
        }
        newstr
    } catch (ex: Exception) {
        cardNo
    }
}

fun isIdNumber(id: String?) = id?.matches(IdCardValidator.idNumberPattern()) ?: false

fun isEmail(email: String?): Boolean {
    return if (email == null) {
        false
    } else {
        return email.matches(IdCardValidator.emailPattern()) && email.split("@")[0].length > 1
    }
}

fun isValidId(num: String?) = IdCardValidator2.isValidIdCard(num)

fun isPhone(value: String?): Boolean {
    if (value != null) {
        val temp = value.replace(" ", "")
        return temp.matches(IdCardValidator.phonePattern())
    }
    return false
}

fun isPostalCode(id: String?) = id?.matches(IdCardValidator.postalCodePattern()) ?: false


fun extractPath(text: String?) =
    try {
        if (text == null || !text.startsWith("http")) text else URL(text).path
    } catch (e: Exception) {
        e.printStackTrace()
        text
    }

fun String?.parseDoubleOr(default: Double = 0.0): Double {
    return try {
        this?.toDouble() ?: default
    } catch (e: Exception) {
        default
    }
}

fun String?.parseIntOr(default: Int = 0): Int {
    return try {
        // Goes through BigDecimal, so 12.9 gives 12, while parseLongOr returns its default for the
        // same text.
        this?.toBigDecimal()?.toInt() ?: default
    } catch (e: Exception) {
        default
    }
}

fun String?.parseLongOr(default: Long = 0L): Long {
    return try {
        this?.toLong() ?: default
    } catch (e: Exception) {
        default
    }
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(toByteArray())
    return digest.joinToString("", transform = { "%02x".format(it) })
}
