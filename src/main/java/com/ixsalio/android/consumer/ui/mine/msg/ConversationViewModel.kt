/*
 * Drives the buyer-side chat screen with one vendor. Setting vendorId derives the IM groupId and
 * starts a permission check, so it must be set before history is loaded or messages are sent.
 * loadHistory pages group history backwards from the oldest message seen so far, converts it to
 * ChatMsg items, inserts time dividers, goods and welcome entries, and posts the page to
 * messagesLiveData. The send methods build IM messages and send them to the vendor group; a sent
 * question is also reported to the server. createGroup fills vendorName and vendorAvatar, which
 * loadHistory uses for incoming messages, then asks the server to create the group chat.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import com.google.gson.Gson
import com.solbebex.baselib.ui.UiStatus
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.ixsalio.android.consumer.repository.entity.ChatMsg
import com.ixsalio.android.consumer.repository.entity.WelcomeAndQuestionEntity
import app.data.UiModel
import app.data.copyUiModelWithData
import im.ImManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.TimeUtils
import app.util.ToastUtils

class ConversationViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * Set to true only while fetchWelcome's request is in flight.
     */
    private var loading = false
    var fromGoodsDetail = false

    var welcomeEntity: WelcomeAndQuestionEntity? = null
    /**
     * Runs on the IO dispatcher and returns the cached welcomeEntity if there is one, otherwise
     * the response data, which may be null. It does not store the result itself; callers assign it
     * to welcomeEntity.
     */
    private suspend fun fetchWelcome() = withContext(Dispatchers.IO) {
        welcomeEntity ?: run {
            loading = true
            val wResult =
                safeRequest(ApiClient.service.getWelcomeAndQuestions(mapOf("vendorId" to vendorId)))
            loading = false
            val data = wResult.data
            data
        }
    }

    enum class PanelStatus {
        NONE, KEYBOARD, EMOTION, FUNCTION
    }

    /**
     * Stays null until getChatPermission succeeds, then holds the returned data.
     */
    var bindResult: Boolean? = null

    /**
     * Starts from the cached height, and every write is also saved to AppCachePrefs, so the value
     * outlives this ViewModel.
     */
    var keyboardHeight: Int = AppCachePrefs.cacheKeyboardHeight
        set(value) {
            field = value
            AppCachePrefs.cacheKeyboardHeight = value
        }

    /**
     * Empty until vendorId is set, and every IM call below addresses this group.
     */
    var groupId: String = ""

    /**
     * The oldest message fetched so far, used as the paging anchor for the next history request;
     * null before the first page.
     */
    private var lastMessage: V2TIMMessage? = null

    /**
     * Each assignment recomputes groupId from the vendor ID and starts a new permission check.
     */
    var vendorId: String = ""
        set(value) {
            field = value
            groupId = ImManager.makeVendorGroupId(value)
            checkBindStatus()
        }

    var vendorName = ""
    var vendorAvatar = ""
    var buyerName: String = UserSessionPrefs.nickName
    var buyerAvatar: String = UserSessionPrefs.userAvatar
    var goodsMsg: ChatMsg.GoodsMsg? = null

    /**
     * Every assignment first copies the old value into previousPanelStatus, so the UI can tell
     * which panel it is switching away from.
     */
    var panelStatus: PanelStatus = PanelStatus.NONE
        set(value) {
            previousPanelStatus = field
            field = value
        }
    var previousPanelStatus: PanelStatus = PanelStatus.NONE

    /**
     * Each posted page is a separate list in display order, oldest first; the observer merges it
     * with earlier pages.
     */
    private val _messagesLiveData = MutableLiveData<UiModel<List<ChatMsg>>>()
    val messagesLiveData: LiveData<UiModel<List<ChatMsg>>> get() = _messagesLiveData
    /**
     * Always posted as SUCCESS once welcome data has been looked up, whether or not the fetch
     * returned anything.
     */
    private val _initLiveData = MutableLiveData<UiModel<Any>>()
    val initLiveData: LiveData<UiModel<Any>> get() = _initLiveData
    /**
     * FAILED when the vendor lookup fails or returns no data; otherwise carries the status of the
     * group creation request.
     */
    private val _vendorLiveData = MutableLiveData<UiModel<Any>>()
    val vendorLiveData: LiveData<UiModel<Any>> get() = _vendorLiveData

    /**
     * On success, records the vendor in the user session and posts "bus_vendor_list_changed" with
     * its ID so other screens can refresh.
     */
    fun bindVendor(vendorId: String) {
        launchInViewModelScope {
            safeRequest(ApiClient.service.bindVendor(mapOf("vendorId" to vendorId))).also {
                if (it.isSuccess()) {
                    ToastUtils.show("绑定成功")
                    UserSessionPrefs.addVendor(vendorId)
                    NavigationHelper.post("bus_vendor_list_changed", vendorId)
                }
            }
        }
    }

    /**
     * 检查绑定状态
     */
    private fun checkBindStatus() {
        // Repeats itself until the request succeeds, waiting 1000 ms between attempts.
        launchInViewModelScope {
            safeRequest(ApiClient.service.getChatPermission(mapOf("vendorId" to vendorId))).also {
                if (it.isSuccess().not()) {
                    delay(1000)
                    checkBindStatus()
                } else {
                    bindResult = it.data
                }
            }
        }
    }

    var pageCount = 1
    val pageSize = 20
    var hasMore = true
        private set
    /**
     * Holds the msgID of the anchor used for the previous request; "-1" never equals a real ID or
     * null, so the first call always runs.
     */
    var lastMsgId: String? = "-1"
    fun loadHistory() {
        // After an empty page lastMessage is not advanced, so this equality holds and later calls
        // return without fetching.
        if (lastMsgId == lastMessage?.msgID) {
            return
        }
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            groupId, pageSize, lastMessage, object : V2TIMValueCallback<List<V2TIMMessage>> {
                // The SDK callback runs outside the coroutine scope, so the work is relaunched
                // there and conversion is moved to IO.
                override fun onSuccess(list: List<V2TIMMessage>) {
                    launchInViewModelScope {
                        val resultList = withContext(Dispatchers.IO) {
                            val resultList = arrayListOf<ChatMsg>()
                            list.forEach { msg ->
                                val isSelf = msg.isSelf
                                // Messages sent by this user get the buyer's name and avatar, all
                                // others the vendor's. The SDK timestamp is multiplied by 1000 to
                                // match the millisecond times used elsewhere. Messages that fail
                                // to convert are dropped.
                                ChatMsg.convertTIMMessage(
                                    msg,
                                    isSelf,
                                    if (isSelf) buyerAvatar else vendorAvatar,
                                    if (isSelf) buyerName else vendorName,
                                    msg.timestamp * 1000
                                )?.let {
                                    resultList.add(it)
                                }
                            }
                            //拉取第一页记录后才添加商品消息
                            goodsMsg?.let {
                                // lastMessage is still the anchor of this request here, so null
                                // means this is the first page. The goods card is put at index 0,
                                // which becomes the newest item after the reverse.
                                if (lastMessage == null) {
                                    it.self = null
                                    it.avatar = buyerAvatar
                                    it.nickName = buyerName
                                    it.time = System.currentTimeMillis()
                                    resultList.add(0, it)
                                }
                            }
                            // After this the list runs oldest to newest.
                            resultList.reverse()
                            // Walks from the newest item down, so an insert at i + 1 never shifts
                            // the indices still to be visited.
                            for (i in resultList.size - 1 downTo 0) {
                                if (i == resultList.size - 1) {
                                    // Only the newest item is compared with the anchor from the
                                    // previous page. On the first page the anchor time is 0, so
                                    // the difference is negative and no divider is added.
                                    if ((lastMessage?.timestamp
                                            ?: 0) * 1000 - resultList[i].time > 3 * 60 * 1000
                                    ) {
                                        resultList.add(
                                            i + 1,
                                            ChatMsg.MiddleTimeMsg(
                                                TimeUtils.formatTime(
                                                    (lastMessage?.timestamp
                                                        ?: 0) * 1000
                                                )
                                            )
                                        )
                                    }
                                } else {
                                    // For example, messages at 10:00 and 10:05 are 5 minutes
                                    // apart, more than 3 × 60 × 1000 ms, so a divider showing
                                    // 10:05 goes between them.
                                    if (resultList[i + 1].time - resultList[i].time > 3 * 60 * 1000) {
                                        resultList.add(
                                            i + 1,
                                            ChatMsg.MiddleTimeMsg(
                                                TimeUtils.formatTime(resultList[i + 1].time)
                                            )
                                        )
                                    }
                                }
                            }
                            // A short page means the start of the history has been reached. A
                            // divider with the oldest item's time, or the current time if the list
                            // is empty, heads the list.
                            if (list.size < pageSize) {//没有更多历史消息了
                                resultList.add(
                                    0,
                                    ChatMsg.MiddleTimeMsg(
                                        TimeUtils.formatTime(
                                            resultList.firstOrNull()?.time ?: System.currentTimeMillis()
                                        )
                                    )
                                )
                                hasMore = false
                            }
                            resultList
                        }
                        // Records the anchor this request used and then advances to the oldest
                        // message just fetched. This must run after the conversion block, which
                        // reads the old anchor.
                        lastMsgId = lastMessage?.msgID
                        if (list.isNotEmpty()) {
                            lastMessage = list.lastOrNull()
                        }
                        // Welcome content is added only at the start of the history.
                        if (list.size < pageSize) {
                            //拉取初始欢迎语
                            welcomeEntity = fetchWelcome()
                            if (welcomeEntity?.welcomeContent.isNullOrEmpty() && welcomeEntity?.questionList.isNullOrEmpty()) {
                                // With no welcome text and no questions, this removes the leading
                                // divider added above.
                                resultList.removeFirstOrNull()
                            } else {
                                // Placed at index 1, directly after the leading divider. Questions
                                // become QA items with their id and text.
                                resultList.add(
                                    1, ChatMsg.WelcomeMsg(
                                        false,
                                        vendorAvatar,
                                        vendorName,
                                        System.currentTimeMillis(),
                                        welcomeEntity?.welcomeContent ?: "",
                                        welcomeEntity?.questionList?.map { qa ->
                                            ChatMsg.WelcomeMsg.QA(qa.id, qa.question)
                                        } ?: emptyList()))
                            }
                        }
                        pageCount++
                        _messagesLiveData.postValue(
                            UiModel(
                                UiStatus.SUCCESS,
                                data = resultList
                            )
                        )
                    }
                }

                // A failed fetch posts FAILED and leaves the paging state unchanged, so the same
                // page can be requested again.
                override fun onError(code: Int, desc: String?) {
                    _messagesLiveData.postValue(
                        UiModel(
                            UiStatus.FAILED
                        )
                    )
                    LogKit.log("拉取消息错误：$code***$desc")
                }
            })
    }

    /**
     * 上报欢迎语问题点击
     */
    private fun reportQuestionClick(id: String) {
        launchInViewModelScope {
            safeRequest(
                ApiClient.service.getAnswer(
                    mapOf(
                        "id" to id,
                        "groupId" to groupId,
                        "vendorId" to vendorId
                    )
                )
            )
        }
    }

    /**
     * 进入会话时
     */
    fun loadWelcome() {
        // The first call fetches and caches the welcome data; later calls post at once.
        if (welcomeEntity == null) {
            launchInViewModelScope {
                welcomeEntity = fetchWelcome()
                _initLiveData.postValue(
                    UiModel(
                        UiStatus.SUCCESS,
                        data = Any()
                    )
                )
            }
        } else {
            _initLiveData.postValue(
                UiModel(
                    UiStatus.SUCCESS,
                    data = Any()
                )
            )
        }
    }

    /**
     * 发送商品
     */
    fun sendGoods() {
        goodsMsg?.let {
            // The goods data is serialized with Gson into a JSON payload tagged "good". Nothing
            // happens when goodsMsg is null.
            sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(
                    """
                {"customType": "good","data": ${Gson().toJson(it)}}
            """.trimIndent().toByteArray()
                ),
                ImManager.buildOfflinePushInfo(
                    groupId, nickName = buyerName, "[商品]"
                )
            )
        }
    }

    /**
     * 发送图片
     */
    fun sendImage(imagePath: String, result: (Boolean) -> Unit) {
        // The callback gets true or false from sendMessage once the SDK reports success or
        // failure.
        sendMessage(
            V2TIMManager.getMessageManager().createImageMessage(imagePath),
            ImManager.buildOfflinePushInfo(
                groupId,
                nickName = buyerName,
                "[图片]"
            ),
            result
        )
    }

    private fun sendMessage(
        message: V2TIMMessage,
        offlinePushInfo: V2TIMOfflinePushInfo?,
        function: ((Boolean) -> Unit)? = null
    ) {
        // Sent to the group with no single receiver, at normal priority, with the online-only flag
        // off and the given offline push info.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            null,
            groupId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            false,
            offlinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage> {
                // The caller is told first, and then the sent message is checked for a question to
                // report.
                override fun onSuccess(msg: V2TIMMessage?) {
                    function?.invoke(true)
                    handleCustomMessage(msg)
                }

                override fun onError(code: Int, desc: String?) {
                    function?.invoke(false)
                }

                override fun onProgress(progress: Int) {

                }

            })
    }

    /**
     * 发送问题
     */
    fun sendQuestion(id: String, question: String) {
        sendMessage(
            V2TIMManager.getMessageManager().createCustomMessage(
                """
            {"customType": "question","data": {"id": ${JSONObject.quote(id)},"question": ${JSONObject.quote(question)}}}
        """.trimIndent().toByteArray()
            ),
            ImManager.buildOfflinePushInfo(
                groupId,
                nickName = buyerName,
                question
            )
        )
    }

    /**
     * 发送文字
     */
    fun sendText(text: String) {
        sendMessage(
            V2TIMManager.getMessageManager().createTextMessage(text),
            ImManager.buildOfflinePushInfo(
                groupId,
                nickName = buyerName,
                text
            )
        )
    }

    /**
     * 处理自定义消息
     */
    private fun handleCustomMessage(msg: V2TIMMessage?) {
        // Only custom messages tagged "question" trigger a report, using the id from their data
        // object. All other message types are ignored.
        when (msg?.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val data = msg.customElem.data.toString(Charsets.UTF_8)
                val jsonObject = JSONObject(data)
                when (jsonObject.optString("customType")) {
                    "question" -> {
                        jsonObject.optJSONObject("data")?.let {
                            it.optString("id")?.let { questionId ->
                                reportQuestionClick(
                                    questionId
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    fun createGroup() {
        launchInViewModelScope {
            // The vendor's name and logo are needed both for the group creation request and for
            // labelling incoming messages.
            val vResult = safeRequest(ApiClient.service.getVendorById(mapOf("id" to vendorId)))
            if (vResult.isSuccess().not()) {
                _vendorLiveData.postValue(UiModel(UiStatus.FAILED))
                return@launchInViewModelScope
            }
            val validNullData = vResult.data
            if (validNullData == null) {
                _vendorLiveData.postValue(UiModel(UiStatus.FAILED))
                return@launchInViewModelScope
            }

            vendorAvatar = validNullData.logo
            vendorName = validNullData.name

            // The group is named after the vendor ID. The response is posted with its data
            // replaced by Any(), so observers read only its status.
            _vendorLiveData.postValue(safeRequest(
                ApiClient.service.createCustomGroupChat(
                    mapOf(
                        "buyerId" to UserSessionPrefs.userId,
                        "groupName" to vendorId,
                        "groupServiceType" to "VendorService",
                        "vendorName" to validNullData.name,
                        "vendorAvatar" to validNullData.logo,
                        "buyerName" to buyerName,
                        "buyerAvatar" to buyerAvatar,
                        "vendorId" to vendorId,
                    )
                )
            ).copyUiModelWithData(Any()))
        }
    }

}
