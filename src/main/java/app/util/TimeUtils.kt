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
     * Milliseconds left as "HH:mm:ss", with "N天" in front from one day on; negative counts as 0.
     */
    fun formatCountdown(remainingMillis: Long): String {
        val total = if (remainingMillis < 0) 0L else remainingMillis / 1000
        val d = total / 86400
        val clock = String.format(Locale.US, "%02d:%02d:%02d", total % 86400 / 3600, total % 3600 / 60, total % 60)
        return if (d > 0) "${d}天$clock" else clock
    }
}
