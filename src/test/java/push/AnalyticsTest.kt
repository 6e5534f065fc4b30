/*
 * Launches the app as a user would, SplashActivity from the launcher intent and then the
 * MainActivity it starts, and listens to the Sensors Data SDK for the events it records. A
 * listener on the shared SDK instance collects each event under a lock, as the test thread reads
 * the list while the SDK adds to it; recorded looks for an event by name and one property value.
 * The listener and both activities are torn down in finally, so a failure here leaves the shared
 * SDK and later tests unaffected.
 */
package push

import android.content.Intent
import android.view.View
import cart.MineFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.splash.SplashActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import app.storage.AppCachePrefs
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestBackend

/** The app's own tracking reaches the analytics SDK once the user has consented: a page view and a tap. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun theMineTabsPageViewAndItsBellTapAreRecorded() {
        TestBackend.loggedIn()
        // Set before the splash launches, so the launch reads these settings.
        AppCachePrefs.isFirstOpen = false
        val events = mutableListOf<JSONObject>()
        // The SDK's own listener hands over each event it has built and stored.
        val listener = object : SAEventListener {
            override fun trackEvent(event: JSONObject) { synchronized(events) { events += event } }
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        }
        fun recorded(name: String, property: String, value: String) = synchronized(events) {
            // A missing properties object gives null and fails the match instead of throwing.
            events.any { it.optString("event") == name && it.optJSONObject("properties")?.optString(property) == value }
        }
        SensorsDataAPI.sharedInstance().addEventListener(listener)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        // nextStartedActivity is the intent the splash started; building MainActivity from it
        // keeps whatever the splash put in that intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        try {
            // The MainFragment sits among the nav host's child fragments; single fails if there is
            // none or more than one.
            val home = main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
                .childFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            home.requireView().findViewById<View>(R.id.tab_mine).performClick()
            // The dollar sign is escaped so Kotlin does not template it; the event must carry
            // page_type 我的.
            TestBackend.awaitUntil({ "no page view of 我的 in $events" }) { recorded("\$AppViewScreen", "page_type", "我的") }

            val mine = home.childFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            // The bell on the Mine fragment has the id share_image; its tap must record IconClick
            // with button_name 消息.
            mine.requireView().findViewById<View>(R.id.share_image).performClick()
            TestBackend.awaitUntil({ "no IconClick 消息 in $events" }) { recorded("IconClick", "button_name", "消息") }
        } finally {
            // Removed first, so no event reaches the listener while the activities are destroyed.
            SensorsDataAPI.sharedInstance().removeEventListener(listener)
            main.pause().stop().destroy()
            splash.pause().stop().destroy()
        }
    }
}
