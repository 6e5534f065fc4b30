package testing

import android.app.Activity
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test opened. closeAll ends them after the test, as leaving the app does, so their
 * own clean-up runs and nothing of them (a layout pass, a picked address) runs on into the next test.
 */
object Opened {
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> setup(controller: ActivityController<T>): T = controller.also { controllers += it }.setup().get()

    fun closeAll() {
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
