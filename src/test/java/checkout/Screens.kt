package checkout

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import start.ScreenText
import testing.Opened
import testing.TestBackend

/** Drives the program the way a person does: opens the main screen, taps what it shows, reads what it shows. */
object Screens {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen for the logged-in seeded user, on the tab [tabId]. */
    fun main(tabId: Int, controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity {
        AppCachePrefs.isFirstOpen = false
        // A tall phone, so a screen's rows are laid out without scrolling.
        RuntimeEnvironment.setQualifiers("w360dp-h1800dp")
        val main = Opened.setup(controller)
        main.findViewById<View>(tabId).performClick()
        idle()
        return main
    }

    /** The destination on top of the navigation graph. */
    fun top(main: FragmentActivity): Fragment =
        (main.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** The roots of what is on screen: the activity's window and each dialog shown by the top screen (or a tab of it). */
    fun roots(main: FragmentActivity): List<View> {
        fun nested(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + nested(it.childFragmentManager) }
        val dialogs = (top(main).childFragmentManager.fragments + main.supportFragmentManager.fragments + nested(top(main).childFragmentManager))
            .distinct()
            .filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }
        return listOf(main.window.decorView) + dialogs
    }

    fun texts(main: FragmentActivity): List<String> = roots(main).flatMap { ScreenText.texts(it) }

    /** Waits until [text] is on screen (or in a shown dialog). */
    fun waitFor(main: FragmentActivity, text: String) =
        TestBackend.awaitUntil({ "\"$text\" not on screen: ${texts(main)}" }) { texts(main).any { text in it } }

    /** Taps the shown view whose text is exactly [text] (by default the last one, the top of the screen's stack). */
    fun tap(main: FragmentActivity, text: String, first: Boolean = false, idleAfter: Boolean = true) {
        waitFor(main, text)
        // A person takes a moment between taps (the screens' buttons ignore taps within 500 ms of the last);
        // what arrives meanwhile may redraw the screen, so the views are looked up after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.toString() == text) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(main).forEach(::walk)
        check(found.isNotEmpty()) { "no \"$text\" to tap: ${texts(main)}" }
        // The tap lands on the text or on the row that holds it, whichever listens.
        var target: View = if (first) found.first() else found.last()
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        if (idleAfter) idle()
    }
}
