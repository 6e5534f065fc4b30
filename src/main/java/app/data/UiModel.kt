/*
 * Wraps a UI result's status, message, data and code, and uses one consumed flag so the data is
 * handed out only once across its consume methods.
 */
package app.data

import com.solbebex.baselib.ui.UiStatus

data class UiModel<T>(
    var status: UiStatus = UiStatus.FAILED,
    val message: String? = null,
    val data: T? = null,
    val code: String? = ""
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and every copy starts
     * unconsumed.
     */
    private var consumed = false

    fun consumeData(): T? {
        if (consumed) {
            return null
        }
        consumed = true
        return data
    }

    /**
     * A model that is not a success stays unconsumed, so a later consumeData call can still return
     * its data.
     */
    fun consumeDataIfSuccess(): T? {
        if (isSuccess() && !consumed) {
            consumed = true
            return data
        }
        return null
    }

    fun isSuccess() = status == UiStatus.SUCCESS

    // Returns true only on the first call, marking the model as consumed.
    fun tryConsume(): Boolean {
        if (consumed) {
            return false
        }
        consumed = true
        return true
    }
}
