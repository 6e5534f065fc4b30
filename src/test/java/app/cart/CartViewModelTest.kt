/*
 * Checks that a reloaded cart view model fills cartItems with the test user's cart rows and one
 * vendor header per store.
 */
package app.cart

import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

/** The Cart tab's data: the logged-in user's cart rows from the backend, grouped by store. */
@RunWith(RobolectricTestRunner::class)
class CartViewModelTest {

    @Test
    fun loggedInUserGetsTheirCartByStore() {
        TestBackend.loggedIn()
        val viewModel = CartViewModel(SavedStateHandle())
        viewModel.reloadCart()
        // cartItems is read only after resultData reports success.
        TestBackend.await(viewModel.resultData) { it.isSuccess() }
        // Only goods rows and status rows carry a cartId; headers and any other items map to null
        // and drop out.
        val cartIds = viewModel.cartItems.mapNotNull {
            when (it) {
                is CartItem.GoodsItem -> it.cartId
                is CartItem.GoodsStatusItem -> it.cartId
                else -> null
            }
        }
        // Comparing sets ignores order and repeated ids, and rows of either kind may supply an id.
        assertEquals(setOf("c1", "c2", "c3", "c4", "c5"), cartIds.toSet())
        assertEquals(
            setOf("晨光生鲜", "山野茶铺"),
            viewModel.cartItems.filterIsInstance<CartItem.VendorHeaderItem>().map { it.vendorNameField.get() }.toSet()
        )
    }
}
