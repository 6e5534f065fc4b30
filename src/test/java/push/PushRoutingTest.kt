/*
 * Checks how push and chat entry points lead to screens. A JPushReceiver tap,
 * MainActivity.startWithConversation or NotificationLandingActivity each queue an intent on the
 * application. openStarted then builds MainActivity from that exact intent and reads where its
 * NavController landed. Every activity built this way is kept in opened so the @After hook can
 * destroy them all. The IM test uses ImStandIn to create a second chat and deliver a message, then
 * opens the posted notification and expects it cleared. The last test checks the alias and vendor
 * token kept after initialisation and a command result.
 */
package push

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.tencent.imsdk.v2.ImStandIn
import com.tencent.imsdk.v2.V2TIMManager
import im.ImManager
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.utils.push.NotificationLandingActivity
import com.ixsalio.android.consumer.utils.push.jpush.JPushReceiver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.TestBackend

/** Push taps and their routing: the JPush receiver hands the extras to MainActivity, which opens the code's screen. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {

    /**
     * Looked up on each access so every test works with its own application instance.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs every task queued on the main looper, so navigation and LiveData updates started by the
     * previous step have taken effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Every activity opened through openStarted, in order; the IM test sends a new intent to the
     * last one.
     */
    private val opened = mutableListOf<ActivityController<MainActivity>>()

    /** The screens opened here stop listening to the event bus (a later test's login must not reach them). */
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
    }

    /** Starts the activity the app asked for last (as Android would) and returns its navigation. */
    private fun openStarted(): Pair<MainActivity, NavController> {
        // nextStartedActivity takes the intent out of the queue, so each call consumes one start;
        // if nothing was started it is null and the next line fails on it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Building from the captured intent means MainActivity reads the very extras the push code
        // put there.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).also { opened += it }.setup().get()
        idle()
        return main to main.findNavController(R.id.nav_host_fragment_container)
    }

    /** A tap on a JPush notification carrying [extras]. */
    private fun tap(extras: String): NavController {
        AppCachePrefs.isFirstOpen = false
        // A new receiver gets a message whose only field set is the extras JSON; it is expected to
        // start MainActivity, which openStarted then asserts.
        JPushReceiver().onNotifyMessageOpened(app, NotificationMessage().apply { notificationExtras = extras })
        return openStarted().second
    }

    /**
     * Collects the values of all arguments on the current back-stack entry, or an empty list when
     * it has none, so tests can look for an id without depending on argument keys.
     */
    private fun NavController.argValues(): List<Any?> =
        currentBackStackEntry!!.arguments.let { args -> args?.keySet()?.map { args.get(it) }.orEmpty() }

    @Test
    fun aTapWithEachCodeLandsOnItsScreen() {
        val cases = listOf(
            Triple("""{"code":"orderDetail","order_sn":"O202401010001"}""", R.id.orderDetailFragment, "O202401010001"),
            Triple("""{"code":"refundDetail","refund_sn":"R202401020001"}""", R.id.refundDetailFragment, "R202401020001"),
            Triple("""{"code":"vendorHomePage","vendor_id":"v1","order_by":"1"}""", R.id.vendorGoodsFragment, "v1"),
            Triple("""{"code":"goodsDetail","goods_id":"s101"}""", R.id.goodsDetailFragment, "s101"),
            Triple("""{"code":"promotionGoodsList","promotion_type":"2","promotion_id":"p1","vendor_id":"v1"}""",
                R.id.fullReductionAndCouponGoodsListFragment, "p1"),
        )
        // Each case logs in again, taps, and checks both the destination and that the id from the
        // extras arrived as an argument; for example, orderDetail with order_sn O202401010001 must
        // land on orderDetailFragment carrying that number.
        for ((extras, screen, arg) in cases) {
            TestBackend.loggedIn()
            val nav = tap(extras)
            // Resource names are compared instead of raw ids, and the extras string is the
            // message, so a failure names both screens and the case.
            assertEquals(extras, app.resources.getResourceName(screen), app.resources.getResourceName(nav.currentDestination!!.id))
            assertTrue("$arg in ${nav.argValues()}", arg in nav.argValues())
        }
        // The live code is handled apart from the loop: it has no detail screen and is expected to
        // stay on the main screen with its pager moved.
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        JPushReceiver().onNotifyMessageOpened(app, NotificationMessage().apply { notificationExtras = """{"code":"live"}""" })
        val (main, nav) = openStarted()
        assertEquals(R.id.mainFragment, nav.currentDestination!!.id)
        // Index 1 is the page the live tab selects in StartChainTest's tab check.
        assertEquals(1, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun loggedOutGoesToLoginFirstAndAnUnknownCodeStaysOnTheMainScreen() {
        // Logged out, a known code lands on the login screen instead of its detail.
        TestBackend.loggedOut()
        assertEquals(R.id.thirdLoginFragment, tap("""{"code":"orderDetail","order_sn":"O202401010001"}""").currentDestination!!.id)
        TestBackend.loggedIn()
        // coupon is not among the routed codes, so the tap leaves the user on the main screen.
        assertEquals(R.id.mainFragment, tap("""{"code":"coupon"}""").currentDestination!!.id)
    }

    @Test
    fun chatTapsOpenTheConversation() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // Starts MainActivity with a conversation id and a vendor id; the vendor id must show up
        // among the conversation screen's arguments.
        MainActivity.startWithConversation(app, "group_v1_u1", "v1")
        val nav = openStarted().second
        assertEquals(R.id.conversationFragment, nav.currentDestination!!.id)
        assertTrue("v1" in nav.argValues())
    }

    @Test
    fun aMessageToAnotherChatIsNotifiedAndClearedWhenItsChatOpens() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // Clears IM state so groups and messages from earlier tests cannot leak in; it is reset
        // again at the end.
        ImStandIn.reset()
        // The user id and signature are stored before the activity opens.
        UserSessionPrefs.userId = "u1"
        UserSessionPrefs.imUserSig = "sig-u1"
        MainActivity.startWithConversation(app, "group_v1", "v1")
        val nav = openStarted().second
        assertEquals(R.id.conversationFragment, nav.currentDestination!!.id)
        // The second chat's id is built the same way the app builds vendor group ids, so the
        // message goes to a chat that is not the open one.
        val other = ImManager.makeVendorGroupId("v2")
        // Creates the v2 group with the current IM login user and clerk_v2, so the clerk's text
        // below arrives in a chat other than the open one.
        ImStandIn.createGroup(other, "Work", "v2", emptyMap(), V2TIMManager.getInstance().loginUser, "clerk_v2")
        ImStandIn.sendText("clerk_v2", null, other, "到货了")
        idle()
        // Held while a chat is open; posted once the user is back on the main screen.
        nav.popBackStack()
        idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single() also requires that exactly one notification was posted after leaving the chat.
        val posted = notifications.allNotifications.single()
        // android.text is the standard notification extras key for the body text.
        assertEquals("到货了", posted.extras.getCharSequence("android.text").toString())

        // Hands the notification's saved content intent to the running MainActivity, as a tap
        // would, rather than building a new activity.
        opened.last().newIntent(shadowOf(posted.contentIntent).savedIntent)
        idle()
        // The same NavController now carries v2 among its arguments, and opening that chat must
        // have removed the notification.
        assertTrue("v2" in nav.argValues())
        assertTrue(notifications.allNotifications.isEmpty())
        ImStandIn.reset()
    }

    @Test
    fun aVendorChannelTapLandsThroughTheMainScreen() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // The landing activity reads this JSON from the JMessageExtra extra; n_extras nests the
        // routing JSON as a string, here with the code spelled order_detail.
        val payload = JSONObject().put("msg_id", "1").put("rom_type", 2)
            .put("n_extras", """{"code":"order_detail","order_sn":"O202401010001"}""").toString()
        val landing = Robolectric.buildActivity(NotificationLandingActivity::class.java,
            Intent(app, NotificationLandingActivity::class.java).putExtra("JMessageExtra", payload)).setup().get()
        // The landing activity finishes itself during setup after starting MainActivity, which
        // openStarted then takes.
        assertTrue(landing.isFinishing)
        val nav = openStarted().second
        assertEquals(R.id.orderDetailFragment, nav.currentDestination!!.id)
    }

    @Test
    fun theReceiverSetsTheAliasOfTheLoggedInUser() {
        TestBackend.loggedIn()
        UserSessionPrefs.userId = "u1"
        (app as App).initPush()
        idle()
        // The alias is the user id followed by _prod.
        assertEquals("u1_prod", JPushInterface.alias())

        // Removes the alias so the final check shows the receiver set it again.
        JPushInterface.deleteAlias(app, 0)
        // A command result carrying a token and a platform number; both must end up in
        // AppCachePrefs and the alias must be restored.
        JPushReceiver().onCommandResult(app, CmdMessage().apply {
            cmd = 10000
            extra = Bundle().apply { putString("token", "mi-token"); putInt("platform", 1) }
        })
        assertEquals(1, AppCachePrefs.pushManufacturer)
        assertEquals("mi-token", AppCachePrefs.pushRegId)
        assertEquals("u1_prod", JPushInterface.alias())
    }
}
