/*
 * Follows a checkout switched to self-pickup, from the point list and the point's dial action
 * through payment to the paid order's pickup details. The dialer and WeChat are stood in through
 * Robolectric's package manager and ShadowWeChatApi, so the dial intent and the pay notice can be
 * checked. The pickup point picked in the list is expected again on checkout, in the order detail
 * and on the QR-code screen.
 */
package checkout

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.order.PlaceOrderFragment
import com.ixsalio.android.consumer.ui.order.SelfPickupAddressListFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.ui.mine.myorder.SelfPickupQrCodeFragment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Opened
import testing.ShadowWeChatApi
import testing.TestBackend

/** Self-pickup at checkout: the store's points, one chosen, the point dialled. */
@RunWith(RobolectricTestRunner::class)
class PickupTest {

    @After
    fun close() = Opened.closeAll()

    @Test
    fun pickupPointChosenForTheOrderAndDialled() {
        // The signed-in seeded account supplies 张三 as the pickup person shown later.
        TestBackend.loggedIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // This phone has a dialer.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:01062005678")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        // The seeded cart opens checkout with express delivery and the seeded address.
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        // Express delivery shows no pickup person or pickup time; self-pickup does.
        assertFalse(Screens.texts(main).any { it == "提货人" || "08:00-20:00" in it })
        // The second tab, 门店自提.
        Screens.idle()
        // Advances the main looper's clock by one second before the tab tap, so delayed work
        // already posted to the main thread has run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        (Screens.top(main) as PlaceOrderFragment).requireBinding().tabLayout.getChildAt(1).performClick()
        // Self-pickup starts with the 朝阳门店 point, and the pickup person row appears.
        Screens.waitFor(main, "晨光生鲜 朝阳门店")
        Screens.waitFor(main, "提货人")
        (Screens.top(main) as PlaceOrderFragment).requireBinding().addressLayout.performClick()
        Screens.idle()
        TestBackend.awaitUntil { Screens.top(main) is SelfPickupAddressListFragment }
        // The list holds the store's other point, 海淀门店.
        Screens.waitFor(main, "晨光生鲜 海淀门店")
        // The second point's 详情, then 拨打电话.
        Screens.tap(main, "详情")
        Screens.tap(main, "拨打电话")
        // The intent that 拨打电话 started. It resolves because a dialer was registered above for this
        // exact tel: URI.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:01062005678", dial.dataString)
        // Tapping the point's name picks it and returns to checkout.
        Screens.tap(main, "晨光生鲜 海淀门店")
        TestBackend.awaitUntil { Screens.top(main) is PlaceOrderFragment }
        Screens.waitFor(main, "晨光生鲜 海淀门店")
        // This phone has WeChat, which takes the payment: the channel tells the backend.
        ShadowWeChatApi.install()
        Screens.tap(main, "提交")
        Screens.tap(main, "确认支付")
        // The pay notice reaching the backend shows that payment went through.
        TestBackend.awaitUntil { TestBackend.server.payNotify().isNotEmpty() }
        // The paid order has its pickup code at the point chosen.
        val again = Screens.main(R.id.tab_mine)
        // A paid order is listed under 待发货.
        Screens.tap(again, "待发货")
        Screens.tap(again, "土鸡蛋 30枚")
        TestBackend.awaitUntil { Screens.top(again) is OrderDetailFragment }
        // The pickup time shown is the chosen point's, not the 08:00-20:00 checked absent under
        // express delivery.
        Screens.waitFor(again, "提货人：张三\n提货时间：周一至周五 09:00-18:00")
        (Screens.top(again) as OrderDetailFragment).requireBinding().avatarImage.performClick()
        TestBackend.awaitUntil { Screens.top(again) is SelfPickupQrCodeFragment }
        // The QR-code screen shows the chosen point's address.
        Screens.waitFor(again, "北京市北京市海淀区中关村大街5号")
        // Also expects the point's name and an exactly eight-digit text, the pickup code. On
        // failure the message lists all shown texts.
        assertTrue(Screens.texts(again).toString(), "晨光生鲜 海淀门店" in Screens.texts(again) && Screens.texts(again).any { Regex("\\d{8}").matches(it) })
    }
}
