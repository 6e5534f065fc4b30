package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time texts: a moment in epoch milliseconds as a date and time, a duration in seconds as a
 * clock.
 */
object TimeUtils {

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm", e.g. a live's start time.
     */
    fun formatTime(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(timeMillis))

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on; negative counts as 0.
     */
    fun formatTime(seconds: Int): String {
        val total = if (seconds < 0) 0 else seconds
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd", e.g. a date picked in a leave message.
     */
    fun formatDate(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timeMillis))

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm" (the same text as formatTime(Long)).
     */
    fun formatDateTime(timeMillis: Long): String = formatTime(timeMillis)

    /**
     * A moment as the backend sends it, epoch milliseconds in a string; null, blank or not a
     * number gives 0.
     */
    fun parseTimestamp(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}

/**
 * Epoch milliseconds as "MM-dd HH:mm", e.g. when a member joined a team.
 */
fun Long.mm_dd_hh_mm(): String = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))

/**
 * Time left in milliseconds as "HH:mm:ss", with a leading "N天" from one day on; negative counts as 0.
 * For example, 90061000 gives "1天01:01:01".
 */
fun formatCountdown(millis: Long): String {
    val total = if (millis < 0L) 0L else millis / 1000L
    val days = total / 86400L
    val clock = String.format(Locale.US, "%02d:%02d:%02d", total % 86400L / 3600L, total % 3600L / 60L, total % 60L)
    return if (days > 0L) "${days}天$clock" else clock
}

/**
 * A play position or length in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
 */
fun formatDuration(millis: Int): String = TimeUtils.formatTime(millis / 1000)
