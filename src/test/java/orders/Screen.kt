package orders

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import start.ScreenText
import testing.TestBackend

/** The logged-in seeded user on MainActivity, read and tapped by the texts on screen (dialogs included). */
class Screen {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    val main: MainActivity

    init {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        ShadowToast.reset()
        main = controller.setup().get()
        open += this
    }

    companion object {
        private val open = mutableListOf<Screen>()

        /**
         * Destroys the screens a test opened, so no work of theirs runs on into the next test, and
         * drops the home list they cached (a new HomeStoreViewModel shows it before its own call).
         */
        fun closeAll() {
            open.forEach { it.controller.pause().stop().destroy() }
            open.clear()
            AppCachePrefs.cacheHome = ""
        }
    }

    val nav get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    /** The Mine tab, its services loaded. */
    fun mine(): Screen = apply { main.findViewById<View>(R.id.tab_mine).performClick(); see("实名认证") }

    private fun dialogs(fragments: List<Fragment>): List<View> = fragments.flatMap { f ->
        listOfNotNull((f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView) + dialogs(f.childFragmentManager.fragments)
    }

    /** The top dialog if one shows, else the activity's window. */
    private fun roots(): List<View> = dialogs(main.supportFragmentManager.fragments).takeLast(1).ifEmpty { listOf(main.window.decorView) }

    fun top() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName

    fun texts(): List<String> = roots().flatMap { ScreenText.texts(it) }

    /** Waits until all [wanted] texts show, scrolling the lists and scroll views down half a page at a time. */
    fun see(vararg wanted: String): Screen = apply {
        val seen = mutableSetOf<String>()
        TestBackend.awaitUntil({ "${wanted.toList()} not all on ${top()}: $seen" }) {
            seen += texts()
            seen.containsAll(wanted.toList()) || run { roots().flatMap(::scrollables).forEach(::scrollOn); false }
        }
    }

    /** Waits until a shown text contains [part]. */
    fun seePart(part: String): Screen = apply {
        TestBackend.awaitUntil({ "no text with $part: ${texts()}" }) { texts().any { part in it } }
    }

    private fun scrollables(v: View): List<View> = if (v !is ViewGroup || v.visibility != View.VISIBLE) emptyList() else
        listOfNotNull(v.takeIf { it is RecyclerView || it is NestedScrollView || it is ScrollView }) +
            (0 until v.childCount).flatMap { scrollables(v.getChildAt(it)) }

    /** Down half a page, or back to the top from the bottom. */
    private fun scrollOn(v: View) = when {
        v.canScrollVertically(1) -> v.scrollBy(0, v.height / 2)
        v is RecyclerView -> v.scrollToPosition(0)
        else -> v.scrollTo(0, 0)
    }

    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the shown view with this text, or the nearest ancestor that listens for taps. */
    fun tap(text: String): Screen = apply {
        see(text)
        var v: View = roots().firstNotNullOf { find(it, text) }
        while (!v.hasOnClickListeners() && v.parent is View && v.parent !is AbsListView) v = v.parent as View
        val list = v.parent as? AbsListView
        if (list != null) list.performItemClick(v, list.getPositionForView(v), 0) else v.performClick()
        TestBackend.awaitUntil { true }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun awaitToast(text: String): Screen = apply { TestBackend.awaitUntil({ "no toast $text, last ${toast()}" }) { toast() == text } }

    inline fun <reified F : Fragment> on(): F {
        var f: Fragment? = null
        TestBackend.awaitUntil({ "not on ${F::class.simpleName}" }) {
            f = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment
            f is F
        }
        return f as F
    }
}
