package im

import app.common.NotificationHelper
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Shows incoming chat messages as local notifications. While paused (on the chat screens) messages are held, and
 * flushPending shows the held ones once notifications are resumed.
 */
object NotificationPusher {

    private var paused = false
    private val pending = mutableListOf<V2TIMMessage>()

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /** Shows the message now, or holds it while paused. */
    fun showNotification(msg: V2TIMMessage) {
        if (paused) {
            synchronized(pending) { pending.add(msg) }
        } else {
            show(msg)
        }
    }

    /** Shows the messages held while paused; does nothing while still paused. */
    fun flushPending() {
        if (paused) return
        val held = synchronized(pending) { pending.toList().also { pending.clear() } }
        held.forEach(::show)
    }

    /**
     * One notification per conversation (its group id, which the chat screen cancels on opening, or "c2c_" + peer),
     * titled by the sender's nickname.
     */
    private fun show(msg: V2TIMMessage) {
        val conversationId = msg.groupID ?: "c2c_${msg.userID}"
        NotificationHelper.showMessageNotification(
            msg.nickName?.takeIf { it.isNotEmpty() } ?: msg.sender.orEmpty(),
            ImManager.describe(msg),
            null,
            conversationId
        )
    }
}
