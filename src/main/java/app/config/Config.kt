/*
 * Returns one fixed set of identifiers, a key and topic suffixes when the app environment is
 * DEBUG, and another set otherwise. The append helpers add those suffixes to names passed in by
 * the caller and accept null input.
 */
package app.config

import app.AppEnvironment
import com.solbebex.baselib.Environment

object Config {

    /**
     * This is read once when the object is first initialized, so a later change to the current
     * environment does not change any value returned here.
     */
    val IS_DEBUG: Boolean = AppEnvironment.currentEnvironment == Environment.DEBUG

    /**
     * 买家版
     */
    fun mainAppId(): Long {
        return if (IS_DEBUG) {
            13864
        } else {
            10780
        }
    }

    fun buyerAppId(): Long {
        return if (IS_DEBUG) {
            13865
        } else {
            10781
        }
    }

    fun appendBuyerSuffix(topic: String?): String {
        // A null topic gives an empty string rather than a bare suffix; in debug "chat" becomes
        // "chat_buyer", and otherwise "chat_xgbuyer".
        if (topic == null) {
            return ""
        }
        val suffix = buyerSuffix()
        return topic + suffix
    }

    fun buyerSuffix(): String {
        return if (IS_DEBUG) {
            "_buyer"
        } else {
            "_xgbuyer"
        }
    }

    fun accessKey(): Int {
        return if (IS_DEBUG) {
            1400441676
        } else {
            1400271706
        }
    }


    /**
     * 主播APPID
     */
    fun broadcastAppId(): Long {
        return if (IS_DEBUG) {
            13866
        } else {
            10782
        }
    }

    fun appendBroadcastSuffix(topic: String?): String {
        if (topic == null) {
            return ""
        }
        val suffix = broadcastSuffix()
        return topic + suffix
    }

    /**
     * APP第三方数据通道APPID
     */
    fun thirdPartyAppId(): Long {
        return if (IS_DEBUG) {
            13867
        } else {
            10783
        }
    }

    fun pushAppId(): Long {
        return if (IS_DEBUG) {
            13868
        } else {
            10784
        }
    }

    fun broadcastSuffix(): String {
        return if (IS_DEBUG) {
            "_broadcast"
        } else {
            "_xgbroadcast"
        }
    }

    fun appendEnvSuffix(key: String?): String {
        // Unlike the topic helpers, this also rejects an empty key; "token" becomes "token_test"
        // in debug and "token_prod" otherwise.
        if (key.isNullOrEmpty()) {
            return ""
        }
        return key + if (IS_DEBUG) "_test" else "_prod"
    }

}
