package app.cart

import androidx.lifecycle.SavedStateHandle
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

/** The Home tab's data through Retrofit and the token rules (its stores on screen: StartChainTest). */
@RunWith(RobolectricTestRunner::class)
class HomeStoreViewModelTest {

    @Test
    fun expiredTokenIsReplacedAndTheCallRepeated() {
        val token = TestBackend.loggedIn()
        val fresh = TestBackend.server.expireToken(token)
        // The answer, not the copy an earlier test's Home tab left in the cache.
        AppCachePrefs.cacheHome = ""
        val viewModel = HomeStoreViewModel(SavedStateHandle())
        viewModel.loadStoreList()
        val result = TestBackend.await(viewModel.storeList) { it.isSuccess() && !it.data.isNullOrEmpty() }
        assertEquals("晨光生鲜", result.data!!.single().vendorName)
        assertEquals(fresh, UserSessionPrefs.token)
    }
}
