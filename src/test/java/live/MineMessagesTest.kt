package live

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.text.Spanned
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationListFragment
import app.api.ApiClient
import app.storage.UserSessionPrefs
import org.robolectric.Robolectric
import com.tencent.imsdk.v2.ImStandIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huantansheng.easyphotos.EasyPhotos
import com.ixsalio.android.consumer.repository.entity.ChatMsg
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import emoji.EmojiSpan
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File
import im.ImManager
import cart.MineFragment
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.mine.MyCollectionFragment
import com.ixsalio.android.consumer.ui.mine.MyFootprintFragment
import com.ixsalio.android.consumer.ui.mine.msg.MyMsgFragment
import com.ixsalio.android.consumer.ui.mine.msg.MyOrderMsgFragment
import com.ixsalio.android.consumer.ui.mine.msg.MyRefundMsgFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.ScreenText
import testing.Opened
import testing.TestBackend

/** The Mine tab's message center, the store chat (text, emoji, picture, goods card), footprints and collection. */
@RunWith(RobolectricTestRunner::class)
class MineMessagesTest {

    @After
    fun close() = Opened.closeAll()

    @Test
    fun theBellOpensTheMessageCenterAndReadingOrderMessagesClearsTheirMarkThenRefundMessagesList() {
        val main = Screens.signedInMain()
        val center = fromMine<MyMsgFragment>(main) { it.requireView().findViewById<View>(R.id.share_image).performClick() }
        val view = center.requireView()
        Screens.waitForText(view, "您的订单 O202401010002 已发货")
        Screens.waitForText(view, "退款 R202401020001 已退回原支付账户")
        // Before the order messages are read, d_empty_mask is visible.
        assertTrue(view.findViewById<View>(R.id.d_empty_mask).visibility == View.VISIBLE)

        Screens.click(view, "订单消息")
        val orders = Screens.awaitScreen<MyOrderMsgFragment>(main)
        Screens.waitForText(orders.requireView(), "您的订单 O202401010003 已完成")
        main.onBackPressedDispatcher.onBackPressed()
        val again = Screens.awaitScreen<MyMsgFragment>(main)
        // Back in the center, the mark is gone and d_buy_button shows instead, once the center has
        // reloaded.
        TestBackend.awaitUntil { again.requireView().findViewById<View>(R.id.d_empty_mask).visibility != View.VISIBLE }
        assertTrue(again.requireView().findViewById<View>(R.id.d_buy_button).visibility == View.VISIBLE)

        Screens.click(again.requireView(), "售后消息")
        val refunds = Screens.awaitScreen<MyRefundMsgFragment>(main).requireView()
        Screens.click(refunds, "退款 R202401020001 已退回原支付账户")
        // Tapping a refund message opens that refund's detail.
        Screens.awaitScreen<RefundDetailFragment>(main)
    }

    @Test
    fun footprintsListByDayAndOneIsDeleted() {
        val main = Screens.signedInMain()
        val footprints = fromMine<MyFootprintFragment>(main) { openService(it, "我的足迹") }
        val list = footprints.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Screens.waitForText(list, "明前龙井 250g")
        // The footprints list the three goods in this order.
        assertEquals(listOf("土鸡蛋 30枚", "有机小番茄", "明前龙井 250g"), names(list))

        // A long press asks in a dialog; confirming deletes the entry and the list reloads without
        // it.
        longPress(list, "明前龙井 250g")
        Screens.click(Screens.dialog(footprints).requireView(), "确定")
        TestBackend.awaitUntil({ "still listed: ${names(list)}" }) { names(list) == listOf("土鸡蛋 30枚", "有机小番茄") }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1800dp")
    fun goodsViewedOneAfterTheOtherListNewestFirst() {
        val main = Screens.signedInMain()
        // The noodles are viewed first and the tomatoes second, with a pause between taps.
        for ((price, name) in listOf("¥8.80" to "手工挂面 500g", "¥12.80" to "有机小番茄")) {
            Screens.pause()
            Screens.click(main.window.decorView, price)
            Screens.waitForText(Screens.awaitScreen<GoodsDetailFragment>(main).requireView(), name)
            main.onBackPressedDispatcher.onBackPressed()
        }
        val footprints = fromMine<MyFootprintFragment>(main) { openService(it, "我的足迹") }
        val list = footprints.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Only the two newest footprints are checked: the goods viewed last comes first.
        TestBackend.awaitUntil({ "listed ${names(list)}" }) { names(list).take(2) == listOf("有机小番茄", "手工挂面 500g") }
    }

    @Test
    fun theCollectionListsGoodsAndOneIsRemoved() {
        val main = Screens.signedInMain()
        val collection = fromMine<MyCollectionFragment>(main) { openService(it, "我的收藏") }
        val list = collection.requireView().findViewById<RecyclerView>(R.id.recycler)
        Screens.waitForText(list, "进口车厘子 2斤")
        assertEquals(listOf("进口车厘子 2斤", "东北大米 10kg"), names(list))
        // One of the collected goods is shown with the "已失效" label.
        assertTrue("已失效" in ScreenText.texts(list))

        longPress(list, "进口车厘子 2斤")
        Screens.click(Screens.dialog(collection).requireView(), "确定")
        TestBackend.awaitUntil({ "still listed: ${names(list)}" }) { names(list) == listOf("东北大米 10kg") }
        main.onBackPressedDispatcher.onBackPressed()
        // Reopening reloads the collection, so the removal is checked on the backend, not only on
        // the screen that removed it.
        val reopened = fromMine<MyCollectionFragment>(main) { openService(it, "我的收藏") }
        val reopenedList = reopened.requireView().findViewById<RecyclerView>(R.id.recycler)
        Screens.waitForText(reopenedList, "东北大米 10kg")
        assertFalse("进口车厘子 2斤" in ScreenText.texts(reopenedList))
    }

    @Test
    fun theStoreChatOpensWithItsWelcomeSendsAndCountsTheStoresReplyUnreadUntilRead() {
        val main = Screens.signedInMain()
        val chat = storeChat(main)
        // The store chat's group is the store id v1, an underscore and the buyer's IM id.
        val groupId = "v1_" + ImStandIn.loginUser()
        Screens.waitForText(chat.requireView(), "您好，欢迎光临晨光生鲜")

        // The chat waits for the store binding before sending.
        TestBackend.awaitUntil { chat.viewModel.bindResult == true }
        chat.requireView().findViewById<EditText>(R.id.emotion_edit_text).setText("草莓还有吗")
        Screens.click(chat.requireView(), "发送")
        Screens.waitForText(chat.requireView(), "草莓还有吗")
        assertEquals("草莓还有吗", ImStandIn.groupHistory(groupId).last().textElem.text)
        ImStandIn.sendText("clerk_v1", null, groupId, "有的，今天刚到")
        Screens.waitForText(chat.requireView(), "有的，今天刚到")
        val messages = (chat.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data
        // The welcome shows exactly once, even after a send and a reply.
        assertEquals(1, messages.count { it is ChatMsg.WelcomeMsg })
        // This icon opens a sheet of ready questions; tapping one shows its answer in the chat.
        chat.requireView().findViewById<View>(R.id.iv_conversation_3).performClick()
        val sheet = Screens.dialog(chat).requireView()
        Screens.waitForText(sheet, "几点发货？")
        Screens.click(sheet, "坏果怎么赔？")
        Screens.waitForText(chat.requireView(), "拍照联系客服，坏一赔一")

        main.onBackPressedDispatcher.onBackPressed()
        val back = Screens.awaitScreen<MyMsgFragment>(main)
        ImStandIn.sendText("clerk_v1", null, groupId, "需要帮您留一盒吗")
        // A message from the clerk while the chat is closed raises the global unread count to 1,
        // and the center shows it.
        TestBackend.awaitUntil { ImManager.unreadCount.value == 1 }
        Screens.waitForText(back.requireView(), "需要帮您留一盒吗")
        // d_variant shows while the store chat has unread messages.
        assertTrue(back.requireView().findViewById<View>(R.id.d_variant).visibility == View.VISIBLE)
        Screens.click(back.requireView(), "商家消息")
        Screens.waitForText(Screens.awaitScreen<ConversationFragment>(main).requireView(), "需要帮您留一盒吗")
        // Opening the chat marks it read, taking the count back to 0.
        TestBackend.awaitUntil { ImManager.unreadCount.value == 0 }
    }

    @Test
    fun withTwoStoresTheConversationListShowsEachChatWithItsUnreadAndOpensIt() {
        Screens.signedIn()
        // Store v2 is bound on the backend and stored locally before the activity starts, so the
        // app starts with both stores.
        ApiClient.service.bindVendor(mapOf("vendorId" to "v2")).execute()
        UserSessionPrefs.vendors = listOf("v1", "v2")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val buyer = ImStandIn.loginUser()
        // The v2 group carries the store's name as an attribute, which the conversation list
        // shows.
        ImStandIn.createGroup("v2_$buyer", "Work", "v2", mapOf("vendor_name" to "山野茶铺", "vendor_avatar" to ""), buyer, "clerk_v2")
        ImStandIn.sendText("clerk_v2", null, "v2_$buyer", "新茶到了")
        ImStandIn.sendText("clerk_v2", null, "v2_$buyer", "要尝尝吗")
        val center = fromMine<MyMsgFragment>(main) { it.requireView().findViewById<View>(R.id.share_image).performClick() }
        Screens.click(center.requireView(), "商家消息")
        val chats = Screens.awaitScreen<ConversationListFragment>(main)
        Screens.waitForText(chats.requireView(), "山野茶铺")
        Screens.waitForText(chats.requireView(), "要尝尝吗")
        // The list shows the newest message and the unread count of 2 from the two messages.
        Screens.waitForText(chats.requireView(), "2")
        Screens.click(chats.requireView(), "山野茶铺")
        val chat = Screens.awaitScreen<ConversationFragment>(main)
        Screens.waitForText(chat.requireView(), "新茶到了")
        assertEquals(0, ImStandIn.unreadCount(buyer, "group_v2_$buyer"))
    }

    @Test
    fun anEmojiFromTheBoardAndAnAlbumPictureAreSentAndShownInTheChat() {
        val main = Screens.signedInMain()
        val chat = storeChat(main)
        val view = chat.requireView()
        val groupId = "v1_" + ImStandIn.loginUser()
        TestBackend.awaitUntil { chat.viewModel.bindResult == true }

        // This icon shows the emoji board; its first cell puts the emoji's code into the input,
        // marked by an EmojiSpan.
        view.findViewById<View>(R.id.iv_conversation).performClick()
        val board = view.findViewById<RecyclerView>(R.id.recycler_view_3)
        TestBackend.awaitUntil({ "no emoji board" }) { board.isShown && board.childCount > 0 }
        board.getChildAt(0).performClick()
        val input = view.findViewById<EditText>(R.id.emotion_edit_text)
        assertEquals("[微笑]", input.text.toString())
        assertTrue(input.text.getSpans(0, input.length(), EmojiSpan::class.java).isNotEmpty())
        view.findViewById<View>(R.id.tv_conversation_5).performClick()
        TestBackend.awaitUntil { ImStandIn.groupHistory(groupId).last().textElem?.text == "[微笑]" }
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The board covers the messages of this small screen: back closes it, as a person does to read them.
        main.onBackPressedDispatcher.onBackPressed()
        TestBackend.awaitUntil { rows(list).any { it.findViewById<TextView>(R.id.bubbleText)?.text?.toString() == "[微笑]" } }
        val bubble = rows(list).mapNotNull { it.findViewById<TextView>(R.id.bubbleText) }.last()
        // The bubble shows the received code as an emoji through an EmojiSpan again.
        assertTrue((bubble.text as Spanned).getSpans(0, bubble.length(), EmojiSpan::class.java).isNotEmpty())

        // The album needs read permission, granted here so no request stops the tap.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(main.cacheDir, "basket.png")
        // A 120 by 80 PNG in the cache stands as the picture the album returns.
        picked.outputStream().use { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The photo picker hands back this photo on its next use, in place of a person's pick.
        EasyPhotos.supplyNextResult(listOf(Photo("basket.png", Uri.fromFile(picked), picked.path, 0, 120, 80, 0, picked.length(), 0, "image/png")))
        view.findViewById<View>(R.id.iv_conversation_2).performClick()
        Screens.click(view, "相册")
        TestBackend.awaitUntil({ "no picture sent" }) { ImStandIn.groupHistory(groupId).last().imageElem?.path == picked.path }
        main.onBackPressedDispatcher.onBackPressed()
        // Back closes the panel over the messages so the image row can be seen.
        TestBackend.awaitUntil({ "no picture shown" }) { rows(list).any { it.findViewById<View>(R.id.ivImg)?.isShown == true } }
    }

    @Test
    fun theGoodsAskedAboutIsSentAsACardAndTheStoresCardOpensItsGoods() {
        val main = Screens.signedInMain()
        Screens.tap(main.window.decorView, "¥8.80")
        val detail = Screens.awaitScreen<GoodsDetailFragment>(main)
        Screens.waitForText(detail.requireView(), "手工挂面 500g")
        // Asking the store from a goods page opens the store chat with a card for that goods.
        Screens.click(detail.requireView(), "客服")
        val chat = Screens.awaitScreen<ConversationFragment>(main)
        val groupId = "v1_" + ImStandIn.loginUser()
        val list = chat.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val messages = (list.adapter as BaseQuickAdapter<*, *>).data
        TestBackend.awaitUntil({ "no goods card" }) { messages.any { it is ChatMsg.GoodsMsg } }
        // The card may be above the rows shown, so it is scrolled into view before its text is
        // awaited.
        list.scrollToPosition(messages.indexOfFirst { it is ChatMsg.GoodsMsg })
        Screens.waitForText(list, "手工挂面 500g")
        TestBackend.awaitUntil { chat.viewModel.bindResult == true }
        Screens.click(chat.requireView(), "发送商品")
        // The last message in history is from the buyer once the card is sent.
        TestBackend.awaitUntil({ "no card sent" }) { ImStandIn.groupHistory(groupId).last().sender == ImStandIn.loginUser() }
        // A goods card is a custom message whose data is JSON: customType "good" and the goods'
        // spuId in data.
        val card = JSONObject(String(ImStandIn.groupHistory(groupId).last().customElem.data))
        assertEquals("good", card.getString("customType"))
        assertEquals("s107", card.getJSONObject("data").getString("spuId"))
        // Once sent, the card's send button is gone.
        assertFalse("发送商品" in ScreenText.texts(chat.requireView()))
        Screens.waitForText(chat.requireView(), "手工挂面 500g")

        // A card sent by the store opens its own goods, spuId s101, when tapped.
        ImStandIn.sendCustom("clerk_v1", null, groupId,
            """{"customType":"good","data":{"spuId":"s101","skuId":"k1011","goodName":"有机小番茄","goodPrice":"¥12.80"}}""".toByteArray())
        Screens.click(chat.requireView(), "有机小番茄")
        assertEquals("s101", Screens.awaitScreen<GoodsDetailFragment>(main).viewModel.vendorSpuId)
    }

    /** Mine → the bell's message center → 商家消息: the chat with the user's store. */
    private fun storeChat(main: MainActivity): ConversationFragment {
        // The bell on the Mine tab opens the message center, whose "商家消息" entry opens the chat
        // with the user's store.
        val center = fromMine<MyMsgFragment>(main) { it.requireView().findViewById<View>(R.id.share_image).performClick() }
        Screens.click(center.requireView(), "商家消息")
        return Screens.awaitScreen(main)
    }

    /**
     * Only the rows laid out now, in screen order; rows scrolled away are not included.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The Mine tab shown, then [tap] on it leads to a [T]. */
    private inline fun <reified T : androidx.fragment.app.Fragment> fromMine(main: MainActivity, tap: (MineFragment) -> Unit): T {
        // The main fragment holds the tabs, so the Mine tab is one of its child fragments.
        val home = Screens.awaitScreen<MainFragment>(main)
        home.requireView().findViewById<View>(R.id.tab_mine).performClick()
        val mine = home.childFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // The user's name on the Mine tab shows its content has loaded before the tap.
        Screens.waitForText(mine.requireView(), "测试买家")
        Screens.pause()
        tap(mine)
        return Screens.awaitScreen(main)
    }

    /** Taps the Mine tab's service entry [title], scrolled to as a person would. */
    private fun openService(mine: MineFragment, title: String) {
        // The service entries are in a RecyclerView somewhere in the Mine view; every RecyclerView
        // under it is collected.
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            if (v is RecyclerView) lists += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(mine.requireView())
        // The first list whose data holds a service entry with this title, and its index;
        // firstNotNullOf throws if none does.
        val (list, position) = lists.firstNotNullOf { rv ->
            ((rv.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.data
                ?.indexOfFirst { (it as? MineServiceEntity)?.title == title }?.takeIf { it >= 0 })?.let { rv to it }
        }
        list.scrollToPosition(position)
        // The row is scrolled to and its holder awaited, since RecyclerView only builds holders
        // for rows on screen.
        TestBackend.awaitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Goods names of the rows on screen in order; rows without a goods name, such as day headers,
     * are skipped.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_goods_name)?.text?.toString() }

    /**
     * Long-presses the first row on screen with this goods name; first throws if none is shown.
     */
    private fun longPress(list: RecyclerView, name: String) {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_goods_name)?.text == name }.performLongClick()
    }
}
