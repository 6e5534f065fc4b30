/*
 * Logs to Logcat under one tag while the level is DEBUG; a null message prints as the text null.
 */
package com.solbebex.baselib.utils.loggger

import android.util.Log

/**
 * 日志工具，级别为 NONE 时不输出
 */
object LogKit {

    enum class LogLevel {
        DEBUG,
        NONE
    }

    private const val TAG = "LogKit"

    /**
     * Output stays on until setLogLevel(NONE).
     */
    private var level = LogLevel.DEBUG

    fun setLogLevel(level: LogLevel) {
        this.level = level
    }

    fun log(message: String?) {
        if (level == LogLevel.DEBUG) Log.i(TAG, message ?: "null")
    }

    fun d(message: String?) {
        if (level == LogLevel.DEBUG) Log.d(TAG, message ?: "null")
    }
}
