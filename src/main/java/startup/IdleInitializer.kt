/*
 * Runs the idle-time startup work at most once per process; later calls see the flag and return at
 * once.
 */
package startup

import app.AppEnvironment
import app.logging.LogcatCapture
import com.solbebex.baselib.Environment

/**
 * 主界面空闲时才做的初始化，避免拖慢启动：调试环境下开始抓取日志
 */
object IdleInitializer {

    private var initialized = false

    fun init() {
        if (initialized) return
        initialized = true
        if (AppEnvironment.currentEnvironment == Environment.DEBUG) {
            LogcatCapture.startLogging()
        }
    }
}
