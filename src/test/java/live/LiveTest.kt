package live

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cart.LiveListAdapter
import app.cart.LiveListFragment
import com.ixsalio.android.consumer.ui.main.MainFragment
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.live.LiveDetailFragment
import com.ixsalio.android.consumer.ui.live.LiveNoticeFragment
import com.ixsalio.android.consumer.ui.live.LiveReplayFragment
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.tencent.imsdk.v2.ImStandIn
import com.ixsalio.android.consumer.wxapi.WXEntryActivity
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.ScreenText
import testing.ShadowWeChatApi
import testing.Opened
import testing.TestBackend
import testing.WeChatApp

/** The lives: the room (player, goods, chat, share to WeChat), a notice's reminder, a replay, and a link into a live. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {

    @After
    fun close() = Opened.closeAll()

    @Test
    fun liveTabOpensTheRoomWithItsStreamGoodsAndChat() {
        val main = Screens.signedInMain()
        val room = openFromLiveTab<LiveDetailFragment>(main, "早市鲜果直播")
        Screens.waitForText(room.requireView(), "晨光生鲜")
        // The player reports playing as 1, so the wait ends once the stream has started.
        TestBackend.awaitUntil { room.livePlayer.isPlaying() == 1 }
        // The stream played is the backend's file for live l1, so the room took its URL from the
        // backend.
        assertEquals("${TestBackend.server.baseUrl}files/live/l1.m3u8", (room.livePlayer as V2TXLivePlayerImpl).playingUrl())
        Screens.waitForText(room.requireView(), "1")

        Screens.click(room.requireView(), "商品")
        // Tapping the goods entry opens a dialog listing the live's goods; it is dismissed so
        // later taps land on the room again.
        Screens.waitForText(Screens.dialog(room).requireView(), "有机小番茄")
        Screens.dialog(room).dismiss()

        Screens.click(room.requireView(), "说点什么…")
        // The chat input opens as a dialog over the room; its text is typed and sent from there.
        val input = Screens.dialog(room).requireView()
        input.findViewById<EditText>(R.id.edit_text).setText("今天的番茄甜吗")
        Screens.click(input, "发送")
        // The room shows a chat line as the sender's name, two spaces, then the text.
        Screens.waitForText(room.requireView(), "测试买家  今天的番茄甜吗")
        // The message went to the IM group named after the live id, l1.
        assertEquals("今天的番茄甜吗", ImStandIn.groupHistory("l1").last().textElem.text)

        // A message from another member of the group shows in the room with that member's name in
        // front.
        ImStandIn.sendText("a1_xgbroadcast", null, "l1", "刚摘的，很甜")
        Screens.waitForText(room.requireView(), "主播小晨  刚摘的，很甜")
    }

    @Test
    fun aSharedLiveGoesToWeChatAndWeChatsAnswerCountsTheShare() {
        ShadowWeChatApi.install()
        // Clearing first leaves only this test's requests in sent, so single() below proves
        // exactly one share went out.
        ShadowWeChatApi.sent.clear()
        val main = Screens.signedInMain()
        val room = openFromLiveTab<LiveDetailFragment>(main, "早市鲜果直播")
        TestBackend.awaitUntil { room.livePlayer.isPlaying() == 1 }
        // In this room the close icon starts the share to WeChat, as the wait below shows.
        room.requireView().findViewById<View>(R.id.close_icon).performClick()
        TestBackend.awaitUntil({ "nothing sent to WeChat" }) { ShadowWeChatApi.sent.isNotEmpty() }
        val req = ShadowWeChatApi.sent.single() as SendMessageToWX.Req
        assertEquals("晨光生鲜：早市鲜果直播", req.message.title)
        // The transaction carries the live id after "#"; the answer echoes it so the app can tell
        // which live was shared.
        assertEquals("transaction_share_live#l1", req.transaction)

        val answer = SendMessageToWX.Resp().also { it.errCode = BaseResp.ErrCode.ERR_OK; it.transaction = req.transaction }
        // WeChat's answer arrives through WXEntryActivity, as it would from the WeChat app, and
        // leads the backend to count one share for l1.
        Robolectric.buildActivity(WXEntryActivity::class.java, WeChatApp.send(answer)).setup()
        TestBackend.awaitUntil({ "share not counted" }) { TestBackend.server.liveShareCount("l1") == 1 }
    }

    @Test
    fun aNoticeKeepsTheReminderOnTheBackend() {
        val main = Screens.signedInMain()
        val notice = openFromLiveTab<LiveNoticeFragment>(main, "周末车厘子专场")
        Screens.waitForText(notice.requireView(), "订阅")
        Screens.click(notice.requireView(), "订阅")
        Screens.waitForText(notice.requireView(), "已订阅")
        main.onBackPressedDispatcher.onBackPressed()
        // A new notice screen reads the subscription again, so "已订阅" here comes from the backend,
        // not from the screen opened before.
        val again = openFromLiveTab<LiveNoticeFragment>(main, "周末车厘子专场")
        Screens.waitForText(again.requireView(), "已订阅")
    }

    @Test
    fun aReplayPlaysTheReplayUrl() {
        val main = Screens.signedInMain()
        val replay = openFromLiveTab<LiveReplayFragment>(main, "上周鸡蛋溯源回放")
        // The replay plays through the controller's VOD player, and the URL is the backend's
        // replay file for l3.
        TestBackend.awaitUntil { replay.controller.vodPlayer.isPlaying }
        assertEquals("${TestBackend.server.baseUrl}files/replay/l3.mp4", replay.controller.vodPlayer.playingUrl())
    }

    @Test
    fun aLiveThatEndedShowsAsAReplay() {
        val main = Screens.signedInMain()
        // Moving the backend's clock on by 91 minutes (5,460,000 ms) makes the same title open as
        // a replay instead of the room.
        TestBackend.server.shiftClock(91 * 60_000L)
        openFromLiveTab<LiveReplayFragment>(main, "早市鲜果直播")
    }

    @Test
    fun aLinkToABoundStoresLiveOpensTheRoom() {
        Screens.signedIn()
        // Store v1 is already bound for the seeded user, so the link opens the room with no
        // dialog.
        val main = Robolectric.buildActivity(MainActivity::class.java, link("living", "l1", "v1")).setup().get()
        val room = Screens.awaitScreen<LiveDetailFragment>(main)
        TestBackend.awaitUntil { room.livePlayer.isPlaying() == 1 }
    }

    @Test
    fun aLinkToAnUnboundStoreAsksToBindItFirst() {
        Screens.signedIn()
        // A browser hands the link to the app's main screen.
        val target = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(link("living", "l4", "v2").addCategory(Intent.CATEGORY_BROWSABLE), 0)!!.activityInfo
        // The link resolves as browsable to MainActivity, and it must be exported for a browser to
        // start it.
        assertTrue(target.exported && target.name == MainActivity::class.java.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, link("living", "l4", "v2")).setup().get()
        // For store v2, which is not bound, a dialog is shown first; the wait ends once one has a
        // view.
        TestBackend.awaitUntil { main.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        Screens.waitForText(dialog.requireView(), "山野茶铺")
        // Confirming in the dialog binds the store and then opens the room.
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        val room = Screens.awaitScreen<LiveDetailFragment>(main)
        TestBackend.awaitUntil { room.livePlayer.isPlaying() == 1 }
        // The same link again opens the room without asking.
        val again = Robolectric.buildActivity(MainActivity::class.java, link("living", "l4", "v2")).setup().get()
        // Store v2 is now bound, so a second activity goes straight to the room.
        Screens.awaitScreen<LiveDetailFragment>(again)
    }

    @Test
    fun aLinkWhileLoggedOutGoesToLogin() {
        // The backend is set up for a signed-in user, then the app's local session is dropped, and
        // the first-open flag is cleared so start goes to the link's handling.
        TestBackend.loggedIn()
        UserSessionPrefs.logout()
        AppCachePrefs.isFirstOpen = false
        val main = Robolectric.buildActivity(MainActivity::class.java, link("living", "l1", "v1")).setup().get()
        Screens.awaitScreen<ThirdLoginFragment>(main)
    }

    private fun link(code: String, liveId: String, storeId: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/live?code=$code&liveId=$liveId&storeId=$storeId"))

    /** Taps the row of the live titled [title] on the Live tab. */
    private inline fun <reified T : Fragment> openFromLiveTab(main: MainActivity, title: String): T {
        // The main fragment holds the tabs, so the Live tab's list is one of its child fragments.
        val home = Screens.awaitScreen<MainFragment>(main)
        // A pause before the tab tap, as between a person's taps.
        Screens.pause()
        home.requireView().findViewById<View>(R.id.tab_live).performClick()
        val tab = home.childFragmentManager.fragments.filterIsInstance<LiveListFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as LiveListAdapter
        TestBackend.awaitUntil({ "$title not listed" }) { adapter.data.any { it.name == title } }
        // The list has header rows before the data, so the adapter position is the data index plus
        // the header count: with one header, the third live (index 2) is at position 3.
        val position = adapter.data.indexOfFirst { it.name == title } + adapter.headerLayoutCount
        list.scrollToPosition(position)
        // RecyclerView only builds holders for rows on screen, so the row is scrolled to and its
        // holder awaited before it is tapped.
        TestBackend.awaitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return Screens.awaitScreen(main)
    }
}
