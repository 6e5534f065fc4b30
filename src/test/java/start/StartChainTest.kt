/*
 * Walks the launch sequence one activity at a time. Each step reads the intent the previous
 * activity started and builds the next activity from it, so no screen is opened by hand.
 * isFirstOpen picks the path: true leads to the consent dialog, false straight to MainActivity.
 * Every activity goes through Opened.setup so the @After hook can destroy it. The tab test clicks
 * each bottom tab and polls the screen for a text from the logged-in user's data.
 */
package start

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.main.PermissionNotifyActivity
import com.ixsalio.android.consumer.ui.splash.SplashActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Opened
import testing.TestBackend

/** The start chain: first-run consent, the permission explanation, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @After
    fun close() = Opened.closeAll()

    /**
     * Built the way a launcher icon tap builds it, so the splash sees an ordinary app start.
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The consent dialog must be the only BaseDialog on the splash; its content view holds the
     * buttons.
     */
    private fun consentDialog(splash: SplashActivity): View =
        splash.supportFragmentManager.fragments.filterIsInstance<BaseDialog>().single().requireView()

    @Test
    fun firstOpenAsksConsentThenExplainsPermissionsThenOpensTheMainScreen() {
        AppCachePrefs.isFirstOpen = true
        val splash = Opened.setup(Robolectric.buildActivity(SplashActivity::class.java, launcher()))
        // Lets posted work run, so the dialog fragment is attached before it is looked up.
        idle()
        val dialog = consentDialog(splash)
        val texts = ScreenText.texts(dialog)
        assertTrue(texts.containsAll(listOf("同意", "退出")))
        // Confirming consent must start the permission screen and finish the splash, both checked
        // next.
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        val toPermissions = shadowOf(splash).nextStartedActivity
        assertEquals(PermissionNotifyActivity::class.java.name, toPermissions.component!!.className)
        assertTrue(splash.isFinishing)

        // The phone-state permission is granted before the permission screen is built.
        shadowOf(splash.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val permissions = Opened.setup(Robolectric.buildActivity(PermissionNotifyActivity::class.java, toPermissions))
        permissions.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // First open is cleared once the permission step is confirmed;
        // laterOpenGoesStraightToTheMainScreen covers the launch that follows.
        assertFalse(AppCachePrefs.isFirstOpen)
        val toMain = shadowOf(permissions).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java, toMain))
        idle()
        // The nav host's primary navigation fragment is the current destination, expected here to
        // be MainFragment.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MainFragment)

    }

    @Test
    fun eachTabShowsItsPageWithTheLoggedInUsersData() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        val main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        // Each triple gives a tab, the pager index it must select and a text from the seeded data
        // it must show; home is clicked last, so it is checked after leaving it and coming back.
        val tabs = listOf(
            Triple(R.id.tab_live, 1, "早市鲜果直播"),
            Triple(R.id.tab_cart, 2, "再买¥5.20减¥5"),
            Triple(R.id.tab_mine, 3, "测试买家"),
            Triple(R.id.tab_home, 0, "晨光生鲜"),
        )
        for ((tab, page, text) in tabs) {
            main.findViewById<View>(tab).performClick()
            idle()
            // The page index is settled right after idle, while the text may arrive later and is
            // polled for.
            assertEquals(page, pager.currentItem)
            // The failure message lists everything visible, showing what loaded instead.
            TestBackend.awaitUntil({ "$text not on screen: ${ScreenText.texts(main.window.decorView)}" }) {
                text in ScreenText.texts(main.window.decorView)
            }
        }
    }

    @Test
    fun exitCloses() {
        AppCachePrefs.isFirstOpen = true
        val splash = Opened.setup(Robolectric.buildActivity(SplashActivity::class.java, launcher()))
        idle()
        // The exit button must finish the splash without starting any other activity.
        consentDialog(splash).findViewById<View>(R.id.common_dialog_styleF_tv_exit).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterOpenGoesStraightToTheMainScreen() {
        AppCachePrefs.isFirstOpen = false
        val splash = Opened.setup(Robolectric.buildActivity(SplashActivity::class.java, launcher()))
        // No idle is needed: with first open cleared, the splash starts MainActivity during setup.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
