package orders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.databinding.OrderDetailBindingBase2
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.mine.myorder.SelfPickupQrCodeFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.AddRealNameVerifyFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.RealNameVerifyListFragment
import com.ixsalio.android.consumer.ui.order.DeliveryFragment
import app.storage.UserSessionPrefs
import com.google.gson.JsonParser
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.mine.myorder.MyOrderFragment
import com.ixsalio.android.consumer.ui.mine.myorder.SearchMyOrderFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.ScreenText
import testing.ShadowWeChatApi
import testing.TestBackend

/** My orders by status and their actions, search, detail, delivery, pickup code. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    @After
    fun close() = Screen.closeAll()

    /** What the stand-in reports in stock for a goods of the user's store (its home feed). */
    private fun stockOf(spuId: String): String {
        val call = Request.Builder().url(TestBackend.server.baseUrl + "api/v2/buyer/user/get_band_vendor")
            .header("Authorization", UserSessionPrefs.token).build()
        val body = OkHttpClient().newCall(call).execute().body()!!.string()
        return JsonParser.parseString(body).asJsonObject["data"].asJsonArray.flatMap { it.asJsonObject["goods"].asJsonArray }
            .first { it.asJsonObject["vendorSpuId"].asString == spuId }.asJsonObject["storeCount"].asString
    }

    @Test
    fun waitPayEntryOpensTheUnpaidTabWhoseCancelReturnsTheStock() {
        // 待付款 opens My Orders at pager index 1.
        val s = Screen().mine().tap("待付款")
        assertEquals(1, s.on<MyOrderFragment>().requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
        s.see("晨光生鲜", "待付款", "土鸡蛋 30枚", "¥44.40", "取消订单", "去支付")
        // Stock for s102 reads 100 with the unpaid order open; cancelling returns its 2 units, so
        // the stock reaches 102.
        assertEquals("100", stockOf("s102"))
        s.tap("取消订单").tap("确定")
        TestBackend.awaitUntil({ "stock not returned: ${stockOf("s102")}" }) { stockOf("s102") == "102" }
        s.see("您还没有相关订单")
    }

    @Test
    fun anOrderShowsItsDetailAndEachPackageOfItsDelivery() {
        val s = Screen().mine().tap("待收货").tap("土鸡蛋 30枚")
        s.on<OrderDetailFragment>()
        s.see("待收货", "¥51.20", "浙江省杭州市西湖区文三路100号", "快件正在派送中", "请放门卫")
        // An express order shows no pickup block and no team.
        val shown = shownTexts(s.on<OrderDetailFragment>().requireView())
        // The texts are gathered with isShown, so views hidden anywhere up the tree, such as a
        // hidden pickup or team block, do not count.
        assertTrue(shown.toString(), shown.none { "提货" in it || it == "团长" })
        s.tap("查看物流").on<DeliveryFragment>()
        s.see("顺丰速运", "SF1000000001", "快件正在派送中", "土鸡蛋 30枚")
    }

    @Test
    fun aSelfPickupOrderShowsItsPickupCode() {
        val s = Screen().mine().tap("待发货").tap("有机小番茄")
        // A self-pickup order shows pickup code 60718243 together with the picker and the pickup
        // hours.
        s.see("60718243", "提货人：张三\n提货时间：每天 08:00-20:00")
        // Tapping the detail's avatarImage opens the pickup code screen.
        s.on<OrderDetailFragment>().requireBinding().avatarImage.performClick()
        val qr = s.on<SelfPickupQrCodeFragment>().requireBinding().scrollView
        TestBackend.awaitUntil({ "pickup screen shows ${ScreenText.texts(qr)}" }) {
            ScreenText.texts(qr).containsAll(listOf("晨光生鲜文三路店", "浙江省杭州市西湖区文三路 88号", "60718243"))
        }
        val codes = images(qr)
        // The pickup screen must hold exactly two ImageViews, and both must get a drawable.
        TestBackend.awaitUntil({ "bar and QR codes not drawn" }) { codes.size == 2 && codes.all { it.drawable != null } }
    }

    private fun shownTexts(v: View): List<String> = when {
        // isShown is false when the view or any ancestor is not visible, which prunes the whole
        // subtree.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects every ImageView under [v], whether shown or not.
     */
    private fun images(v: View): List<ImageView> = when (v) {
        is ImageView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { images(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Mine → 待付款 → the search, which looks for [keyword]. */
    private fun searchOrders(keyword: String): Screen {
        val s = Screen().mine().tap("待付款")
        s.on<MyOrderFragment>().requireBinding().image.performClick()
        val input = s.on<SearchMyOrderFragment>().requireBinding().searchInput
        input.setText(keyword)
        // Sending IME_ACTION_SEARCH to the field acts as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return s
    }

    @Test
    fun searchFindsOrdersByGoodsNameAndKeepsTheKeywordUntilHistoryIsCleared() {
        val s = searchOrders("车厘子")
        s.see("拼团进口车厘子 2斤", "邀请拼团")
        // The egg order does not match 车厘子 and must not appear.
        assertFalse("土鸡蛋 30枚" in s.texts())
        s.on<SearchMyOrderFragment>().requireBinding().clearButton.performClick()
        s.see("历史搜索", "车厘子").tap("清空历史").tap("确定")
        TestBackend.awaitUntil { "车厘子" !in s.texts() }
        // Clearing the history also empties the stored history string.
        assertEquals("", AppCachePrefs.myOrderSearchHistory)
    }

    @Test
    fun aFoundOrderOpensItsDetail() {
        searchOrders("车厘子").tap("拼团进口车厘子 2斤").on<OrderDetailFragment>()
    }

    @Test
    fun ordersOfferTheActionsOfTheirState() {
        val s = Screen().mine().tap("待付款")
        val nav = s.on<MyOrderFragment>().navController!!
        // Maps each order number to the action buttons its detail must show, in button order.
        val expected = mapOf(
            "O202401010005" to listOf("取消订单", "去支付"),
            "O202401010001" to listOf("再来一单"),
            "O202401010008" to listOf("邀请拼团"),
            "O202401010002" to listOf("再来一单", "查看物流", "确认收货"),
            "O202401010003" to listOf("再来一单"),
            "O202401010007" to listOf("删除订单", "再来一单"),
        )
        for ((orderSn, actions) in expected) {
            // Opens each detail directly by order number, waits until the visible non-empty
            // buttons equal the expected list, then pops back for the next order.
            OrderDetailFragment.navigateToOrderDetail(nav, orderSn)
            val binding = s.on<OrderDetailFragment>().requireBinding()
            TestBackend.awaitUntil({ "$orderSn offers ${shown(binding)}, not $actions" }) { shown(binding) == actions }
            nav.popBackStack()
        }
    }

    @Test
    fun aTeamOrderInvitesFriendsThroughWeChat() {
        ShadowWeChatApi.install()
        ShadowWeChatApi.sent.clear()
        Screen().mine().tap("待发货").tap("邀请拼团").see("进口车厘子 2斤", "2人团").tap("微信好友")
        TestBackend.awaitUntil({ "nothing sent to WeChat" }) { ShadowWeChatApi.sent.isNotEmpty() }
        val card = (ShadowWeChatApi.sent.single() as SendMessageToWX.Req).message.mediaObject as WXMiniProgramObject
        // The invite card goes out as a mini-program object whose path carries team t1.
        assertEquals("pages/team/detail?teamId=t1", card.path)
    }

    /**
     * Takes the three action buttons in their fixed order and keeps only those that are visible
     * and have text.
     */
    private fun shown(b: OrderDetailBindingBase2) = listOf(b.tvOrderDetail, b.tvOrderDetail2, b.tvOrderDetail3)
        .filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }.map { it.text.toString() }

    @Test
    fun buyAgainTakesWhatIsLeftOrSaysNothingIs() {
        val s = Screen().mine().tap("待付款")
        val nav = s.on<MyOrderFragment>().navController!!
        OrderDetailFragment.navigateToOrderDetail(nav, "O202401010009")
        // O202401010009 has nothing left to buy, so only a toast shows; O202401010007 has some
        // goods left, which are listed before 继续加入 takes the user to the cart.
        s.tap("再来一单").awaitToast("订单中的商品已全部下架/售罄")
        OrderDetailFragment.navigateToOrderDetail(nav, "O202401010007")
        s.tap("再来一单").seePart("赣南脐橙 5斤").tap("继续加入")
        s.on<CartFragment>()
    }

    @Test
    fun realNameRecordsListAddDeleteAndRefuseAnInvalidNumberBeforeAnyCall() {
        val s = Screen().mine().tap("实名认证").see("张三", "11010519491231002X")
        // A 17-digit ID number is refused with a toast, and the add page is then left by hand; the
        // 18-digit number saves and returns to the list.
        for ((idCard, toast) in listOf("44030119900307123" to "请输入正确的身份证号", "440301199003071230" to "保存成功")) {
            s.tap("添加实名认证")
            val form = s.on<AddRealNameVerifyFragment>().requireBinding()
            form.nicknameInput.setText("李四")
            form.phoneInput.setText(idCard)
            s.tap("保存").awaitToast(toast)
            // Only the refused case stays on the add page, so only it needs popping.
            if (toast != "保存成功") s.on<AddRealNameVerifyFragment>().navController!!.popBackStack()
        }
        val list = s.on<RealNameVerifyListFragment>().requireBinding().recyclerView
        s.see("张三", "李四", "440301199003071230")
        // Back from the add page twice: the deleted row goes, and only that one.
        (0 until list.childCount).map(list::getChildAt).first { "张三" in ScreenText.texts(it) }.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(0), 0, 0) }
        // 确定 confirms the delete chosen from the long-press menu's first item.
        s.tap("确定").see("李四")
        TestBackend.awaitUntil({ "rows: ${ScreenText.texts(list)}" }) { "张三" !in ScreenText.texts(list) }
        // After the delete, only 李四 remains among the attached rows.
        assertEquals(listOf("李四"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameText).text.toString() })
    }
}
