package im

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject

/**
 * The app's wrapper of the IM SDK: the buyer's IM login, the unread total, the buyer-vendor chat groups and the
 * live-room groups.
 *
 * A vendor chat is a group whose id is the vendor id and the buyer's IM id joined by "_" (makeVendorGroupId), so the
 * vendor id is the part of a group id, or of a conversation id ("group_" + group id), before its first "_"
 * (extractPeerId). A live room's group id is the live id.
 */
object ImManager {

    private const val PAGE_SIZE = 20

    private val _unreadCount = MutableLiveData(0)

    /** The total of unread messages over the buyer's conversations; 0 when logged out. */
    val unreadCount: LiveData<Int> get() = _unreadCount

    /** Any incoming message may change the unread total. */
    private val unreadListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            refreshUnreadCount()
        }
    }

    /** An IM failure is only logged: the app works on without chat. */
    fun login(userId: String, nickName: String?, avatar: String?, userSig: String) {
        login(userId, nickName, avatar, userSig, {}, { code, desc -> LogKit.log("IM登录失败：$code***$desc") })
    }

    /**
     * Logs in to IM as userId (the buyer id with its suffix), then sets the nickname and avatar that the buyer's
     * messages carry. Logging in again as the user already logged in succeeds at once.
     */
    fun login(
        userId: String,
        nickname: String?,
        avatarUrl: String?,
        userSig: String,
        onSuccess: () -> Unit,
        onFail: (Int, String) -> Unit
    ) {
        val manager = V2TIMManager.getInstance()
        if (manager.loginUser == userId) {
            updateSelfInfo(nickname, avatarUrl)
            refreshUnreadCount()
            onSuccess()
            return
        }
        manager.login(userId, userSig, object : V2TIMCallback {
            override fun onSuccess() {
                V2TIMManager.getMessageManager().addAdvancedMsgListener(unreadListener)
                updateSelfInfo(nickname, avatarUrl)
                refreshUnreadCount()
                onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                onFail(code, desc ?: "")
            }
        })
    }

    private fun updateSelfInfo(nickname: String?, avatarUrl: String?) {
        val info = V2TIMUserFullInfo().apply {
            setNickname(nickname ?: "")
            faceUrl = avatarUrl ?: ""
        }
        V2TIMManager.getInstance().setSelfInfo(info, null)
    }

    fun logout() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(unreadListener)
        V2TIMManager.getInstance().logout(null)
        setUnread(0)
    }

    /** Sums the unread counts of all the buyer's conversations into unreadCount. */
    fun refreshUnreadCount() {
        if (V2TIMManager.getInstance().loginUser == null) {
            setUnread(0)
            return
        }
        sumUnread(0L, 0)
    }

    private fun sumUnread(seq: Long, sum: Int) {
        V2TIMManager.getConversationManager().getConversationList(seq, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    val total = sum + result.conversationList.sumOf { it.unreadCount }
                    if (result.isFinished) setUnread(total) else sumUnread(result.nextSeq, total)
                }

                override fun onError(code: Int, desc: String?) {
                    LogKit.log("获取未读数失败：$code***$desc")
                }
            })
    }

    private fun setUnread(count: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) _unreadCount.value = count else _unreadCount.postValue(count)
    }

    /**
     * One page of the buyer's vendor chats, latest first, from cursor (0 for the first page). onSuccess gets the
     * cursor of the next page, whether there is one, and the page; the vendor's name and avatar come from the group's
     * custom fields.
     */
    fun fetchConversationPage(
        cursor: Long,
        onSuccess: (Long, Boolean, List<ConversationEntity>) -> Unit,
        onError: (Int, String) -> Unit = { _, _ -> }
    ) {
        V2TIMManager.getConversationManager().getConversationList(cursor, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    val groups = result.conversationList.filter { it.type == V2TIMConversation.V2TIM_GROUP }
                    if (groups.isEmpty()) {
                        onSuccess(result.nextSeq, !result.isFinished, emptyList())
                        return
                    }
                    V2TIMManager.getGroupManager().getGroupsInfo(groups.map { it.groupID },
                        object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                            override fun onSuccess(infos: List<V2TIMGroupInfoResult>) {
                                onSuccess(result.nextSeq, !result.isFinished, groups.map { toEntity(it, infos) })
                            }

                            override fun onError(code: Int, desc: String?) {
                                onSuccess(result.nextSeq, !result.isFinished, groups.map { toEntity(it, emptyList()) })
                            }
                        })
                }

                override fun onError(code: Int, desc: String?) {
                    onError(code, desc ?: "")
                }
            })
    }

    private fun toEntity(conversation: V2TIMConversation, infos: List<V2TIMGroupInfoResult>): ConversationEntity {
        val custom = infos.firstOrNull { it.resultCode == 0 && it.groupInfo?.groupID == conversation.groupID }
            ?.groupInfo?.customInfo.orEmpty()
        val last = conversation.lastMessage
        return ConversationEntity(
            vendorName = custom["vendor_name"]?.let { String(it) } ?: conversation.showName.orEmpty(),
            vendorAvatar = custom["vendor_avatar"]?.let { String(it) } ?: conversation.faceUrl.orEmpty(),
            lastMsgString = last?.let(::describe).orEmpty(),
            time = (last?.timestamp ?: 0L) * 1000,
            unreadCount = conversation.unreadCount,
            groupId = conversation.groupID.orEmpty()
        )
    }

    /** A message as one line of text: the text, "[图片]", "[商品]", or a custom message's own text. */
    internal fun describe(msg: V2TIMMessage): String {
        return when (msg.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> msg.textElem?.text.orEmpty()
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val json = runCatching { JSONObject(String(msg.customElem.data)) }.getOrNull()
                val data = json?.optJSONObject("data")
                when (json?.optString("customType")) {
                    "good" -> "[商品]"
                    "question" -> data?.optString("question").orEmpty()
                    "welcome" -> data?.optString("welcomeContent").orEmpty()
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /** Clears the buyer's unread messages in the group, then refreshes unreadCount. */
    fun markGroupRead(groupId: String) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, object : V2TIMCallback {
            override fun onSuccess() {
                refreshUnreadCount()
            }

            override fun onError(code: Int, desc: String?) {
                LogKit.log("标记已读失败：$code***$desc")
            }
        })
    }

    fun joinGroup(groupId: String, message: String) {
        V2TIMManager.getInstance().joinGroup(groupId, message, object : V2TIMCallback {
            override fun onSuccess() {
                LogKit.log("IM：加入群组 $groupId")
            }

            override fun onError(code: Int, desc: String?) {
                LogKit.log("IM：加入群组失败 $code***$desc")
            }
        })
    }

    fun quitGroup(groupId: String) {
        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
            override fun onSuccess() {
                LogKit.log("IM：退出群组 $groupId")
            }

            override fun onError(code: Int, desc: String?) {
                LogKit.log("IM：退出群组失败 $code***$desc")
            }
        })
    }

    /** The chat group of the logged-in buyer with this vendor. */
    fun makeVendorGroupId(vendorId: String): String {
        return vendorId + "_" + V2TIMManager.getInstance().loginUser.orEmpty()
    }

    /** The vendor id in a vendor chat's conversation id ("group_" + group id) or group id. */
    fun extractPeerId(conversationId: String): String {
        return conversationId.removePrefix("group_").removePrefix("c2c_").substringBefore("_")
    }

    /**
     * Push text for a message to the group: the sender's nickname as title, desc as text, and an ext JSON with the
     * conversation id and the vendor id (storeId), which the notification landing reads.
     */
    fun buildOfflinePushInfo(groupId: String, nickName: String?, desc: String): V2TIMOfflinePushInfo {
        val conversationId = "group_$groupId"
        val ext = JSONObject()
            .put("conversationId", conversationId)
            .put("storeId", extractPeerId(conversationId))
        return V2TIMOfflinePushInfo().apply {
            title = nickName.orEmpty()
            this.desc = desc
            this.ext = ext.toString().toByteArray()
        }
    }

    /** One vendor chat in the conversation list; time is in milliseconds. */
    data class ConversationEntity(
        val vendorName: String,
        val vendorAvatar: String,
        val lastMsgString: String,
        val time: Long,
        val unreadCount: Int,
        val groupId: String = ""
    )
}
