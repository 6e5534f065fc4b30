package im

import com.tencent.imsdk.v2.ImStandIn
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The buyer's IM through ImManager over the in-memory IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImManagerTest {
    /**
     * The logged-in user; the vendor id below is the other member of the store group made in the
     * first test.
     */
    private val buyer = "1001_xgbuyer"
    private val vendor = "clerk_88"

    @Before
    fun setUp() {
        ImStandIn.reset()
        ImManager.login(buyer, "Ann", "a.png", "sig")
    }

    @After
    fun tearDown() {
        ImManager.logout()
        ImStandIn.reset()
    }

    @Test
    fun vendorChatKeepsHistoryCountsUnreadAndListsTheConversation() {
        val groupId = ImManager.makeVendorGroupId("88")
        // The group id and the peer id must round-trip: the conversation id is the group id with
        // "group_" in front, and for store "88" the peer id read back is "88".
        assertEquals("88", ImManager.extractPeerId("group_$groupId"))
        // The group's attributes carry the store's name and avatar; the conversation list later
        // reads "Shop" from vendor_name.
        ImStandIn.createGroup(groupId, "Work", "88", mapOf("vendor_name" to "Shop", "vendor_avatar" to "s.png"), buyer, vendor)

        val received = mutableListOf<V2TIMMessage>()
        val listener = object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                received.add(msg)
            }
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        var sent: V2TIMMessage? = null
        V2TIMManager.getMessageManager().sendMessage(
            V2TIMManager.getMessageManager().createTextMessage("hello"), null, groupId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, ImManager.buildOfflinePushInfo(groupId, "Ann", "hello"),
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(msg: V2TIMMessage?) { sent = msg }
                override fun onError(code: Int, desc: String?) {}
            })
        assertTrue(sent!!.isSelf)
        assertEquals("Ann", sent!!.nickName)
        // What the buyer sends is not delivered back to the buyer's own listener.
        assertTrue("own sends are not echoed", received.isEmpty())

        ImStandIn.sendText(vendor, null, groupId, "welcome")
        assertEquals(listOf("welcome"), received.map { it.textElem.text })
        // Only the clerk's message counts, so the global unread count goes from 0 to 1.
        assertEquals(1, ImManager.unreadCount.value)

        var page: List<V2TIMMessage> = emptyList()
        // A page of 1 from the newest end holds only "welcome".
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 1, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { page = t }
                override fun onError(code: Int, desc: String?) {}
            })
        assertEquals(listOf("welcome"), page.map { it.textElem.text })
        // Continuing after page.last() with room for 20 gives the older "hello", so history pages
        // run from newest to oldest.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 20, page.last(),
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { page = t }
                override fun onError(code: Int, desc: String?) {}
            })
        assertEquals(listOf("hello"), page.map { it.textElem.text })

        var entities: List<ImManager.ConversationEntity> = emptyList()
        // From offset 0L the single store group fits in one page, so hasMore is false.
        ImManager.fetchConversationPage(0L, { _, hasMore, list -> entities = list; assertTrue(!hasMore) })
        assertEquals(listOf("Shop"), entities.map { it.vendorName })
        assertEquals("welcome", entities[0].lastMsgString)
        assertEquals(1, entities[0].unreadCount)
        assertEquals(groupId, entities[0].groupId)

        // Reading the group takes the global count back from 1 to 0.
        ImManager.markGroupRead(groupId)
        assertEquals(0, ImManager.unreadCount.value)
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
    }

    @Test
    fun liveRoomDeliversOthersMessagesAndEntries() {
        val entered = mutableListOf<String>()
        val texts = mutableListOf<String>()
        V2TIMManager.getInstance().setGroupListener(object : V2TIMGroupListener() {
            override fun onMemberEnter(groupID: String?, memberList: List<V2TIMGroupMemberInfo>) {
                memberList.forEach { entered.add(it.userID) }
            }
        })
        val listener = object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                if (msg.groupID == "live9") texts.add(msg.textElem.text)
            }
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        // Joining the live room makes the buyer hear its member entries and messages through the
        // listeners set above.
        ImManager.joinGroup("live9", "观看直播")
        ImStandIn.enterGroup("7_xgbroadcast", "live9")
        ImStandIn.sendText("7_xgbroadcast", null, "live9", "hi all")
        assertEquals(listOf("7_xgbroadcast"), entered)
        assertEquals(listOf("hi all"), texts)
        // Messages in a live room leave the unread count at 0.
        assertEquals("live rooms count no unread", 0, ImManager.unreadCount.value)

        // After quitting, a later message to live9 no longer reaches the listener, so texts still
        // holds only "hi all".
        ImManager.quitGroup("live9")
        ImStandIn.sendText("7_xgbroadcast", null, "live9", "after")
        assertEquals(listOf("hi all"), texts)
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
        // Clearing the group listener keeps this test's listener out of later tests.
        V2TIMManager.getInstance().setGroupListener(null)
    }
}
