/*
 * Each step builds the next activity from the intent the previous one started, so the walk follows
 * the app's own navigation. settle gives asynchronous work time after each step. show renders a
 * view tree into a bitmap, saves it and prints its texts. The first-open path goes through
 * consent, permissions and every main tab. The later-open path launches the splash again and
 * builds MainActivity from what it starts.
 */
package start

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.PermissionNotifyActivity
import com.ixsalio.android.consumer.ui.splash.SplashActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.TestBackend
import java.io.File
import java.io.FileOutputStream

/**
 * The start (README): launches SplashActivity with the backend stand-in running and the seeded user
 * logged in, follows the app's own start chain on a first open and on a later open, and for each
 * screen reached saves a PNG under target/start and prints its visible texts.
 * Not a test: run it by name (`-Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private fun settle() {
        // Forty rounds of draining the main looper with 25 ms sleeps, about one second in all, let
        // background threads post results and the looper run them.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    private fun show(name: String, root: View) {
        // coerceAtLeast(1) keeps createBitmap from throwing on a view that has not been laid out
        // and has width or height 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Real pixels come from the NATIVE graphics mode set on the class.
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the run, and the folder is created if
        // it is missing.
        val file = File("target/start/$name.png").also { it.parentFile?.mkdirs() }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path})")
        ScreenText.texts(root).forEach { println("   $it") }
    }

    @Test
    fun start() {
        TestBackend.loggedIn()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

        // True sends the splash through the consent dialog.
        AppCachePrefs.isFirstOpen = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        settle()
        // single() fails if the splash shows no dialog or more than one.
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<BaseDialog>().single()
        show("1-first-open-consent", dialog.requireDialog().window!!.decorView)
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()

        // Granted before the permission screen is built, the same order StartChainTest uses.
        shadowOf(splash.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The splash's next started intent is the one its consent confirm queued.
        val permissions = Robolectric.buildActivity(PermissionNotifyActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        settle()
        show("2-permissions", permissions.window.decorView)
        permissions.findViewById<View>(R.id.tv_confirm).performClick()

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(permissions).nextStartedActivity).setup().get()
        settle()
        show("3-main-home", main.window.decorView)
        // i starts at 0, so the tab pictures are numbered 4, 5 and 6 after the first three.
        listOf(R.id.tab_live to "live", R.id.tab_cart to "cart", R.id.tab_mine to "mine").forEachIndexed { i, (tab, name) ->
            main.findViewById<View>(tab).performClick()
            settle()
            show("${4 + i}-main-$name", main.window.decorView)
        }

        // StartChainTest shows that the first-run path clears isFirstOpen, so this second launch
        // takes the later-open route.
        val later = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // No settle is needed first: in the later-open chain test the splash starts MainActivity
        // during setup.
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(later).nextStartedActivity).setup().get()
        settle()
        show("7-later-open-main", again.window.decorView)
    }
}
