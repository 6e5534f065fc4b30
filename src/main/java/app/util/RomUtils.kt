/*
 * Vendor checks that compare lowercase Build.MANUFACTURER and Build.BRAND against fixed names; a
 * match on either counts.
 */
package app.util

import android.os.Build

/**
 * 手机厂商判断，按 Build.MANUFACTURER / BRAND
 */
object RomUtils {

    private fun isBrand(vararg names: String): Boolean {
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase()
        val brand = Build.BRAND.orEmpty().lowercase()
        // Exact equality, not substring matching.
        return names.any { manufacturer == it || brand == it }
    }

    fun isHuawei() = isBrand("huawei", "honor")

    /** 华为系统（EMUI / HarmonyOS） */
    fun isEmui() = isHuawei()

    fun isXiaomi() = isBrand("xiaomi", "redmi")

    fun isOppo() = isBrand("oppo", "realme", "oneplus")

    fun isVivo() = isBrand("vivo", "iqoo")
}
