/*
 * Keeps app-wide values that do not depend on the logged-in user, each read with getCommonValue
 * and written with putCommonValue under its own string key. Most members are plain get/set pairs
 * whose getter returns a default (empty string, 0 or true) when nothing is stored. The two should…
 * functions are throttles: each one compares a stored timestamp with the current time, and writes
 * the current time only when it returns true, so a call both tests and uses up the slot. The
 * keyboard height default needs AppConfig.appContext before it is read.
 */
package app.storage

import android.util.TypedValue
import app.AppConfig
import app.util.getCommonValue
import app.util.putCommonValue

/** 应用级缓存数据，不依赖用户登录态。 */
object AppCachePrefs {
    /**
     * Push registration id and manufacturer code; when nothing is stored, these read as an empty
     * string and 0.
     */
    var pushRegId: String
        get() = getCommonValue("sp_key_current_push_reg_id", "")
        set(value) { putCommonValue("sp_key_current_push_reg_id", value) }

    var pushManufacturer: Int
        get() = getCommonValue("sp_key_current_push_manufacturer", 0)
        set(value) { putCommonValue("sp_key_current_push_manufacturer", value) }

    fun shouldRequestPermission(): Boolean {
        val key = "SP_KEY_REQUEST_PERMISSION"
        val lastTime = getCommonValue(key, 0L)
        val currentTime = System.currentTimeMillis()
        // The window is 172,800,000 ms, which is two days. With no stored time, lastTime is 0, so
        // the first call returns true. A call 100,000,000 ms after the last true returns false and
        // leaves the stamp as it is.
        return if (currentTime - lastTime > 2 * 24 * 60 * 60 * 1000) {
            putCommonValue(key, currentTime)
            true
        } else {
            false
        }
    }

    fun shouldShowUpdateNotify(): Boolean {
        val key = "SP_KEY_PREV_UPDATE_NOTIFY_TIME"
        val lastTime = getCommonValue(key, 0L)
        val currentTime = System.currentTimeMillis()
        // The window is one day, 86,400,000 ms. The stamp changes only on true, so the window
        // counts from the last allowed notice, not from the last check.
        return if (currentTime - lastTime > 24 * 60 * 60 * 1000) {
            putCommonValue(key, currentTime)
            true
        } else false
    }

    /**
     * Cached page content kept as raw strings; callers decide the format.
     */
    var cacheHome: String
        get() = getCommonValue("sp_key_cache_home", "")
        set(value) { putCommonValue("sp_key_cache_home", value) }

    var cacheHomeTopImage: String
        get() = getCommonValue("sp_key_cache_home_top_image", "")
        set(value) { putCommonValue("sp_key_cache_home_top_image", value) }

    var cacheMineModuleTop: String
        get() = getCommonValue("sp_key_cache_mine_module_top", "")
        set(value) { putCommonValue("sp_key_cache_mine_module_top", value) }

    var cacheMineModuleBottom: String
        get() = getCommonValue("sp_key_cache_mine_module_bottom", "")
        set(value) { putCommonValue("sp_key_cache_mine_module_bottom", value) }

    var cacheKeyboardHeight: Int
        get() {
            // The default is 350dp in pixels for the current display. For example, at density 3.0
            // it is 1050; toInt truncates any fraction.
            val default = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                350f,
                AppConfig.appContext.resources.displayMetrics
            ).toInt()
            return getCommonValue("sp_key_cache_keyboard_height", default)
        }
        set(value) {
            // Zero or negative heights are dropped, so the earlier value or the default stays.
            if (value > 0) {
                putCommonValue("sp_key_cache_keyboard_height", value)
            }
        }

    /**
     * Each search history is one string whose format callers decide.
     */
    var goodSearchHistory: String
        get() = getCommonValue("sp_key_good_search_history", "")
        set(value) { putCommonValue("sp_key_good_search_history", value) }

    var myOrderSearchHistory: String
        get() = getCommonValue("sp_key_my_order_search_history", "")
        set(value) { putCommonValue("sp_key_my_order_search_history", value) }

    /**
     * Reads true until false is stored.
     */
    var isFirstOpen: Boolean
        get() = getCommonValue("sp_key_first_open", true)
        set(value) { putCommonValue("sp_key_first_open", value) }
}
