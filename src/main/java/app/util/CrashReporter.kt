/*
 * Posts a caught throwable to Bugly, passing the description and the throwable into
 * ReportedException.
 */
package app.util

import com.tencent.bugly.crashreport.CrashReport

internal object CrashReporter {

    fun reportException(desc: String, t: Throwable) {
        CrashReport.postCatchedException(ReportedException(desc, t))
    }
}
