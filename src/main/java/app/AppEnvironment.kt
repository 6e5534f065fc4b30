/*
 * Fixes the environment: currentEnvironment is always Environment.RELEASE, parsed from a constant
 * string.
 */
package app

import com.solbebex.baselib.Environment
import java.util.Locale

/**
 * 环境配置
 * */
object AppEnvironment {

    val currentEnvironment : Environment  = Environment.valueOf("release".uppercase(Locale.ROOT))
}
