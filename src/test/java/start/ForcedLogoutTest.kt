/*
 * Opens MainActivity while logged in and makes the server answer the next request with code 9002.
 * A HomeStoreViewModel built outside any screen then sends that request, yet the logout dialog is
 * expected on the open MainActivity. Opened.closeAll destroys the screens afterwards.
 */
package start

import androidx.lifecycle.SavedStateHandle
import app.cart.HomeStoreViewModel
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Opened
import testing.TestBackend

/** A 9002 answer: the main screen shows the forced-logout dialog (its message and 确定) and the session is cleared. */
@RunWith(RobolectricTestRunner::class)
class ForcedLogoutTest {

    @After
    fun close() = Opened.closeAll()

    @Test
    fun code9002ShowsTheLogoutDialogAndClearsTheSession() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // Opened.setup records the activity so closeAll can destroy it.
        val main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
        // Set after setup, so the code goes to whichever request reaches the server next, expected
        // here to be the store list.
        TestBackend.server.forceNextCode("9002")
        val viewModel = HomeStoreViewModel(SavedStateHandle())
        viewModel.loadStoreList()
        // The answer arrives asynchronously, so this polls until a BaseDialog fragment has a view.
        TestBackend.awaitUntil { main.supportFragmentManager.fragments.any { it is BaseDialog && it.view != null } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<BaseDialog>().single()
        // The texts are read from the dialog's own window, which sits outside the activity's view
        // tree; the list must be exactly the message and the button, in that order.
        assertEquals(listOf("登录已失效，请重新登录", "确定"), ScreenText.texts(dialog.requireDialog().window!!.decorView))
        assertFalse(UserSessionPrefs.isLoggedIn)
    }
}
