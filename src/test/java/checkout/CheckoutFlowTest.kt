package checkout

import com.ixsalio.android.consumer.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest {

    @Test
    fun cartToCheckoutToPay() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "提交")
        println("CHECKOUT: " + Screens.texts(main))
        Screens.tap(main, "提交")
        TestBackend.awaitUntil { Screens.top(main).javaClass.simpleName == "PayFragment" }
        Screens.idle()
        Thread.sleep(500); Screens.idle()
        println("PAY: " + Screens.texts(main))
    }
}
