package live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.tencent.imsdk.v2.ImStandIn
import org.robolectric.Robolectric
import start.ScreenText
import testing.Opened
import testing.TestBackend

/** Going through the app as a person does: the seeded buyer signed in, the screen shown, a text tapped. */
object Screens {

    /** The seeded buyer logged in with what the app keeps after a login (id, name, bound stores, IM signature). */
    fun signedIn() {
        TestBackend.loggedIn()
        ImStandIn.reset()
        UserSessionPrefs.userId = "u1"
        UserSessionPrefs.nickName = "测试买家"
        UserSessionPrefs.vendors = listOf("v1")
        UserSessionPrefs.imUserSig = "sig"
        AppCachePrefs.isFirstOpen = false
    }

    fun signedInMain(): MainActivity {
        signedIn()
        return Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
    }

    /** A person takes a moment before the next tap: the lists ignore taps within 500 ms of their last, by the real clock. */
    fun pause() = Thread.sleep(600)

    /** The screen the navigation graph shows now, once it is a [T] with its view. */
    inline fun <reified T : Fragment> awaitScreen(main: MainActivity): T {
        var screen: Fragment? = null
        TestBackend.awaitUntil({ "not on ${T::class.simpleName}: ${screen?.javaClass?.simpleName}" }) {
            screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
                ?.childFragmentManager?.primaryNavigationFragment
            screen is T && screen!!.view != null
        }
        return screen as T
    }

    /** The dialog the screen shows. */
    fun dialog(screen: Fragment): DialogFragment {
        TestBackend.awaitUntil { screen.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        return screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.view != null }
    }

    fun waitForText(root: View, text: String) =
        TestBackend.awaitUntil({ "\"$text\" not on screen: ${ScreenText.texts(root)}" }) { text in ScreenText.texts(root) }

    /** Taps the shown text view reading [text] (or the nearest clickable view holding it). */
    fun click(root: View, text: String) {
        waitForText(root, text)
        var view: View = find(root, text)!!
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        TestBackend.awaitUntil { true }
    }

    /** Taps the text view reading [text] where the screen holds it below the fold (a person scrolls to it first). */
    fun tap(root: View, text: String) {
        TestBackend.awaitUntil({ "\"$text\" not on the screen" }) { find(root, text) != null }
        var view: View = find(root, text)!!
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text?.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
