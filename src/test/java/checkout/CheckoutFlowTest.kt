package checkout

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixsalio.android.consumer.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.Opened
import testing.TestBackend

/** Cart → 去结算 → checkout → 提交 → pay, with the pay channels' hosts absent or answering as the test says. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest {

    @After
    fun close() {
        Opened.closeAll()
        orders.Screen.closeAll()
    }

    /** From the cart tab to the pay screen for the two checked rows of the seeded cart (¥44.80). */
    private fun toPay(): MainActivity {
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        Screens.tap(main, "提交")
        Screens.waitFor(main, "微信支付")
        return main
    }

    /** Waits until the Mine tab shows [count] with [service] ("0": none); the tab first shows its cached counts, then the backend's. */
    private fun assertMineCount(main: MainActivity, service: String, count: String) {
        main.findViewById<android.view.View>(R.id.tab_mine).performClick()
        Screens.waitFor(main, service)
        fun shown() = Screens.texts(main).let { texts -> texts[texts.indexOf(service) + 1].takeIf { it.all(Char::isDigit) } ?: "0" }
        TestBackend.awaitUntil({ "$service shows ${shown()}, not $count" }) { shown() == count }
    }

    /** On a phone (360×640 dp), what lies below the window (the second line, the total, 确认支付) scrolls into view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun onAPhoneTheCheckoutAndThePayScreenScrollToWhatLiesBelow() {
        val s = orders.Screen()
        s.main.findViewById<View>(R.id.tab_cart).performClick()
        s.tap("去结算(2)").see("有机小番茄", "土鸡蛋 30枚", "¥44.80").tap("提交").see("确认支付")
    }

    @Test
    fun payWithoutWeChatLeavesTheOrderUnpaid() {
        TestBackend.loggedIn()
        val main = toPay()
        Screens.waitFor(main, "¥44.80")
        Screens.tap(main, "确认支付")
        assertEquals("您尚未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast())
        // The seeded unpaid order and this one.
        val again = Screens.main(R.id.tab_mine)
        assertMineCount(again, "待付款", "2")
    }

    @Test
    fun weChatPaidAnswerShowsTheOrderPaid() {
        TestBackend.loggedIn()
        // This phone has WeChat.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(android.content.pm.Signature("00")) })
        val main = toPay()
        // No result before paying.
        assertEquals(listOf<String>(), Screens.texts(main).filter { it == "支付失败" || it == "查看提货码" })
        Screens.tap(main, "确认支付")
        // WeChat took the payment: the channel tells the backend, then hands the answer to the app.
        TestBackend.awaitUntil { TestBackend.server.payNotify().isNotEmpty() }
        val content = "weixin://sendresp"
        val answer = Intent(context, WXPayEntryActivity::class.java)
            .putExtras(android.os.Bundle().also { PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"))
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        Screens.waitFor(main, "支付成功")
        // The result's buttons read as the code means them, with no text left from the layout.
        assertEquals(listOf("支付成功", "查看订单", "继续购物"), Screens.texts(main).filter { it in listOf("支付成功", "查看订单", "继续购物", "添加", "名称", "¥0.00") })
        val again = Screens.main(R.id.tab_mine)
        // This order moves from the seeded one unpaid and three to ship to the latter.
        assertMineCount(again, "待付款", "1")
        assertMineCount(again, "待发货", "4")
    }

    @Test
    fun leaveMessagesFilledInTheSpecPickerGoWithTheOrder() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_home)
        Screens.tap(main, "¥99.00")
        Screens.tap(main, "立即购买")
        Screens.waitFor(main, "持卡人身份证*")
        fill(main, "请填写留言", "放门卫")
        fill(main, "请填写身份证号", "11010519491231002X")
        Screens.tap(main, "立即购买")
        Screens.tap(main, "查看留言")
        Screens.waitFor(main, "配送留言：放门卫")
        Screens.tap(main, "知道了")
        Screens.tap(main, "提交")
        Screens.waitFor(main, "微信支付")
        val again = Screens.main(R.id.tab_mine)
        Screens.tap(again, "待付款")
        Screens.tap(again, "果蔬配送服务卡")
        TestBackend.awaitUntil { Screens.top(again) is OrderDetailFragment && again.findViewById<View>(R.id.rvLeave)?.isShown == true }
        again.findViewById<View>(R.id.rvLeave).performClick()
        Screens.waitFor(again, "配送留言：放门卫\n持卡人身份证：11010519491231002X")
    }

    /** Types [text] into the shown field whose hint is [hint]. */
    private fun fill(main: MainActivity, hint: String, text: String) {
        fun find(v: View): EditText? = if (v is EditText && v.hint?.toString() == hint) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        Screens.roots(main).firstNotNullOf(::find).setText(text)
    }
}
