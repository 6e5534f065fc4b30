/*
 * Drives the in-app update flow under Robolectric. The backend publishes a newer version,
 * MainActivity opens, and updateDialog finds the update dialog by its confirm button. Then the
 * test either finishes the queued download by hand or checks that the offer is held back on a
 * later open. The controller field keeps the activity opened last so the @After hook can tear it
 * down. The last test calls ApkDownloader.install directly with a file whose content cannot match
 * the digest it is given.
 */
package push

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.storage.AppCachePrefs
import app.update.ApkDownloader
import app.util.putCommonValue
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import start.ScreenText
import testing.TestBackend
import java.io.File
import java.net.Proxy
import java.net.URL

/** A newer version on the backend: MainActivity offers it, the APK downloads, its MD5 is checked, the installer opens. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /**
     * Read on every access rather than stored, so it always returns the application Robolectric
     * set up for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Null until open runs, then replaced by each open call, so close only ever tears down the
     * most recent activity.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // Does nothing when no activity was opened; otherwise moves it through pause, stop and
        // destroy in that order.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * The controller is stored before setup runs, so close can reach it even if setup fails; setup
     * brings the activity up to resumed and visible.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /**
     * Returns the root view of the first BaseDialog fragment that has a view and contains
     * tv_right, or null when none does; fragments whose view is not created yet are dropped by
     * mapNotNull.
     */
    private fun updateDialog(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<BaseDialog>()
        .mapNotNull { it.view }.firstOrNull { it.findViewById<View>(R.id.tv_right) != null }

    @Test
    fun aForcedUpdateIsOfferedDownloadedCheckedAndInstalled() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // Passing the published code as minSupportedCode is what this test treats as a forced
        // update; the invisible close icon checked below is the visible sign of that.
        TestBackend.server.publishVersion(10904, "1.9.4", minSupportedCode = 10904)
        val main = open()
        // The version check answers asynchronously, so the test polls for the dialog; the first
        // lambda only builds the failure message.
        TestBackend.awaitUntil({ "no update dialog" }) { updateDialog(main) != null }
        val dialog = updateDialog(main)!!
        assertTrue(ScreenText.texts(dialog).any { "修复已知问题" in it })
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.iv_close).visibility)
        // Tapping the confirm button should queue the APK download with the platform
        // DownloadManager, which the next steps read back.
        dialog.findViewById<View>(R.id.tv_right).performClick()

        // Robolectric's DownloadManager only queues the request: the test plays the download service,
        // fetching the URL from the backend stand-in into the request's destination and marking it done.
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Scans request ids 0 through 9 and keeps the last one present; with ids 0 and 3 queued it
        // picks 3. last() throws if nothing was queued in that range.
        val request = shadowOf((0L..9L).mapNotNull { manager.getRequest(it) }.last())
        // Proxy.NO_PROXY makes the fetch go straight to the local server, whatever proxy settings
        // the JVM carries.
        val apk = URL(request.uri.toString()).openConnection(Proxy.NO_PROXY).getInputStream().use { it.readBytes() }
        // Writes the bytes to the path the app asked the download to use, creating the parent
        // folder first.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(apk)
        // The total and received sizes are set to the same value so the request reads as complete,
        // not partial.
        request.totalSize = apk.size.toLong()
        request.bytesSoFar = apk.size.toLong()
        // With the status successful, the app is expected to check the file and start the
        // installer, which the wait below polls for.
        request.status = DownloadManager.STATUS_SUCCESSFUL

        TestBackend.awaitUntil({ "no installer started" }) {
            // peek leaves the intent in the queue, so the following assertion can still take it
            // with nextStartedActivity.
            shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_INSTALL_PACKAGE
        }
        // This is the standard MIME type for Android package archives.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }

    @Test
    fun anOptionalUpdateIsOfferedAgainAfterADayThenNotTheSameDay() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // Stores a last-notify time 25 hours back (25 × 60 × 60 × 1000 = 90,000,000 ms), so more
        // than a day has passed when the first screen opens.
        putCommonValue("SP_KEY_PREV_UPDATE_NOTIFY_TIME", System.currentTimeMillis() - 25 * 60 * 60 * 1000L)
        // No minSupportedCode is passed here, so the version is offered as optional.
        TestBackend.server.publishVersion(10904, "1.9.4")
        val first = open()
        TestBackend.awaitUntil({ "no update dialog" }) { updateDialog(first) != null }
        // The close icon dismisses the optional offer on the first open.
        updateDialog(first)!!.findViewById<View>(R.id.iv_close).performClick()
        TestBackend.awaitUntil({ "the optional dialog did not close" }) { updateDialog(first) == null }
        // Tears the first activity down before the second open, as a fresh launch would.
        close()

        val second = open()
        // Waits for the update answer first, so a missing dialog cannot just mean the check is
        // still running.
        TestBackend.await(second.viewModel.appUpdateLiveData) { it.isSuccess() }
        // The server still reports an update, so the absence of a dialog comes from the same-day
        // rule rather than from the answer.
        assertTrue(second.viewModel.appUpdateLiveData.value!!.data!!.needUpdate)
        // Runs pending main-thread work, so a dialog the answer would trigger has had its chance
        // to attach.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(updateDialog(second))
    }

    @Test
    fun aFileWhoseMd5DiffersIsRefused() {
        TestBackend.loggedIn()
        // The file lives in the app's external Downloads folder under apk, and its text content
        // cannot have the given MD5.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/tampered.apk")
        file.parentFile!!.mkdirs()
        file.writeText("not the published apk")
        // The 32-character hex digest does not match the file, so install must return false.
        assertFalse(ApkDownloader().install("0123456789abcdef0123456789abcdef", file.toURI().toString()))
        // No activity is started, so the installer never opens for a refused file.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
