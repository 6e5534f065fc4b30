/*
 * Copies the output of a logcat process into a file under the external cache directory, appending
 * line by line on a background coroutine. The process and the file path are fixed when the object
 * is first initialized, and every retry after a failure reuses both.
 */
package app.logging

import app.util.TimeUtils
import com.ixsalio.android.consumer.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter

/**
 * 抓取日志
 */
object LogcatCapture {

    private val LOGCAT_COMMAND = arrayOf("logcat", "-s", "adb logcat *", "V")

    /**
     * The process starts when the object is first accessed, even before startLogging launches its
     * coroutine.
     */
    private val logcatProcess: Process = Runtime.getRuntime().exec(LOGCAT_COMMAND)

    /**
     * The name combines the formatted start time and this process id, so separate app processes
     * write separate files.
     */
    private val logFile: File = File(
        App.context.externalCacheDir,
        "log/log_" + TimeUtils.formatTime(System.currentTimeMillis()) + "-" + android.os.Process.myPid() + ".log"
    )

    private var logRetryCount = 0

    fun startLogging() {
        // GlobalScope ties this reader to no lifecycle; it runs on the IO dispatcher until the
        // stream ends or an exception is thrown.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (!logFile.exists()) {
                    if (logFile.parentFile == null || !logFile.parentFile.exists()) {
                        logFile.parentFile?.mkdirs()
                    }
                    logFile.createNewFile()
                }
                val reader = BufferedReader(logcatProcess.inputStream.bufferedReader(), 1024)
                FileWriter(logFile, true).buffered().use { writer ->
                    var line: String? = reader.readLine()
                    // This loop ends when the stream reaches end of input or through an exception.
                    while (line != null) {
                        if (line != null) {
                            with(writer) {
                                append(line)
                                newLine()
                            }
                        }
                        line = reader.readLine()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The counter is never reset, so at most ten relaunches happen over the object's
                // lifetime, each appending to the same file.
                if (logRetryCount < 10) {
                    logRetryCount++
                    startLogging()
                }
            }
        }
    }

}
