package stores

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.TestBackend

/** The main screen for the seeded, logged-in user, and what the store tests read and tap on it. */
class StoreScreens {

    private val controller = run {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    val main: MainActivity = controller.get()

    init {
        open += this
        idle()
    }

    companion object {
        private val open = mutableListOf<StoreScreens>()

        /** Ends the main screens the test opened, so nothing of them runs on into the next test. */
        fun closeAll() {
            open.forEach { it.controller.pause().stop().destroy() }
            open.clear()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment

    /** The destination on top of the navigation stack. */
    val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /** The texts of the shown views, those scrolled out of the window too. */
    fun texts(root: View = main.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || v.width == 0 || v.height == 0) return
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun waitFor(vararg text: String) =
        TestBackend.awaitUntil({ "${text.toList()} not on screen: ${texts()}" }) { texts().containsAll(text.toList()) }

    inline fun <reified T : Fragment> waitForScreen(): T {
        TestBackend.awaitUntil({ "not on ${T::class.simpleName}: ${screen.javaClass.simpleName}" }) { screen is T && screen.view != null }
        return screen as T
    }

    fun tap(view: View) {
        view.performClick()
        idle()
    }

    fun tap(id: Int, root: View = main.window.decorView) = tap(root.findViewById<View>(id))

    /** Taps what shows [text]: its list row when it is in one, else its nearest clickable view. */
    fun tapText(text: String, root: View = main.window.decorView) {
        fun find(v: View): TextView? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text?.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = find(root) ?: error("$text not on screen: ${texts(root)}")
        while (true) {
            val parent = v.parent as? View ?: break
            if (parent is RecyclerView || v.isClickable) break
            v = parent
        }
        tap(v)
    }

    /** The one dialog [owner] shows. */
    fun dialog(owner: Fragment): View =
        owner.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()

    /** Home tab: the bound store's card, then its 全部. */
    fun openStoreFromHome() {
        tap(R.id.tab_home)
        waitFor("晨光生鲜")
        tap(R.id.all)
    }
}
