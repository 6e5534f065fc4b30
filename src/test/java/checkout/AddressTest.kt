/*
 * Drives the shipping-address list and its add/edit form through MainActivity against
 * TestBackend's seeded account, which starts with one address on 建国路88号. The fill helper is the
 * one way the tests enter the form. It sets the name and mobile, confirms a picker and optionally
 * sets the street before 保存. row and chooseDelete reach list rows by adapter position, so each
 * test depends on the order the list shows. The checkout test reuses the same form, reached from
 * the order screen's address list.
 */
package checkout

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EditBinding
import app.databinding.FragmentShippingAddressBinding
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.shippingaddress.AddShippingAddressFragment
import com.ixsalio.android.consumer.ui.mine.shippingaddress.ShippingAddressFragment
import com.ixsalio.android.consumer.ui.order.PlaceOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Opened
import testing.TestBackend

/** Shipping addresses from the Mine tab's 收货地址 and from the checkout. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {

    /**
     * Closes whatever the test opened, so each test starts without leftover activities.
     */
    @After
    fun close() = Opened.closeAll()

    private fun form(main: MainActivity): EditBinding = (Screens.top(main) as AddShippingAddressFragment).requireBinding()

    /** Fills the add/edit form; [detail] null leaves the street empty. */
    private fun fill(main: MainActivity, name: String, mobile: String, detail: String?) {
        // Waits for the form fragment before touching its binding, since form() casts the top
        // screen.
        TestBackend.awaitUntil { Screens.top(main) is AddShippingAddressFragment }
        Screens.idle()
        form(main).valueInput.setText(name)
        form(main).contentInput.setText(mobile)
        // saveText opens a picker that 确定 accepts. The list later shows each street after
        // 北京市北京市朝阳区, the region this step leaves.
        form(main).saveText.performClick()
        Screens.idle()
        Screens.tap(main, "确定")
        // With detail null the street field stays empty, which
        // anAddressFormMissingAFieldIsNotSaved relies on.
        if (detail != null) form(main).titleInput.setText(detail)
        Screens.tap(main, "保存")
    }

    private fun row(main: MainActivity, position: Int): View {
        val list: RecyclerView = (Screens.top(main) as ShippingAddressFragment).requireBinding().recyclerView
        // Fails with a null error if the row at that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Long-presses the row at [position] and picks 删除这条地址, which asks for a confirmation. */
    private fun chooseDelete(main: MainActivity, position: Int) {
        row(main, position).performLongClick()
        Screens.idle()
        val options = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 0 of the long-press options is 删除这条地址. It opens the confirmation that callers
        // accept with 确定.
        options.listView.performItemClick(null, 0, 0)
        Screens.idle()
    }

    @Test
    fun mineAddressesAddEditDelete() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_mine)
        Screens.tap(main, "收货地址")
        // The seeded address must be listed before 添加, so the new one lands after it, at position
        // 1.
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        Screens.tap(main, "添加")
        fill(main, "李四", "13900000002", "中关村大街1号")
        Screens.waitFor(main, "北京市北京市朝阳区中关村大街1号")
        // Edit the new (second, not default) address.
        row(main, 1).findViewById<View>(R.id.imgEdit).performClick()
        Screens.idle()
        TestBackend.awaitUntil { Screens.top(main) is AddShippingAddressFragment }
        Screens.idle()
        // The edit form opens filled with the saved name.
        assertEquals("李四", form(main).valueInput.text.toString())
        form(main).titleInput.setText("中关村大街2号")
        Screens.tap(main, "保存")
        Screens.waitFor(main, "北京市北京市朝阳区中关村大街2号")
        // Editing replaces the street rather than adding a second address.
        assertFalse(Screens.texts(main).any { "中关村大街1号" in it })
        // Long-press it: 删除这条地址, then confirm.
        chooseDelete(main, 1)
        Screens.tap(main, "确定")
        // The first lambda builds the failure message from the texts still shown.
        TestBackend.awaitUntil({ "still listed: ${Screens.texts(main)}" }) { Screens.texts(main).none { "中关村大街2号" in it } }
        // Deleting the added address leaves the seeded one.
        assertTrue(Screens.texts(main).any { "建国路88号" in it })
    }

    @Test
    fun anAddressDeletedAsTheAppGoesToTheBackgroundIsGoneOnReturn() {
        TestBackend.loggedIn()
        // The controller is kept so the test can pause, stop and later restart this activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val main = Screens.main(R.id.tab_mine, controller)
        Screens.tap(main, "收货地址")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        chooseDelete(main, 0)
        // The confirmation dialog is captured before the tap, so its removal can be awaited after
        // the app is stopped.
        val confirm = Screens.top(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        // idleAfter = false keeps the delete's answer from being handled before the app goes to
        // the background.
        Screens.tap(main, "确定", idleAfter = false)
        // The delete's answer comes while the app is in the background.
        controller.pause().stop()
        TestBackend.awaitUntil { !confirm.isAdded }
        controller.start().resume()
        // The only address was deleted, so after resuming the list shows its empty-state text.
        Screens.waitFor(main, "点击下方添加收货地址")
    }

    @Test
    fun anAddressFormMissingAFieldIsNotSaved() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_mine)
        Screens.tap(main, "收货地址")
        Screens.tap(main, "添加")
        fill(main, "李四", "13900000002", null)
        // A missing street is refused with this toast, and the form stays on top.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast())
        assertTrue(Screens.top(main) is AddShippingAddressFragment)
    }

    @Test
    fun checkoutTakesTheAddressPickedFromTheList() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        (Screens.top(main) as PlaceOrderFragment).requireBinding().checkoutView.performClick()
        // The list shown first: a new address added to an empty list starts as the default.
        Screens.waitFor(main, "138****0001")
        Screens.tap(main, "添加")
        fill(main, "王五", "13700000003", "海淀大街9号")
        Screens.waitFor(main, "北京市北京市朝阳区海淀大街9号")
        // A person takes a moment before the next tap: the list ignores taps within 500 ms of its last, by the real clock.
        Thread.sleep(600)
        // Position 1 is the address just added, after the seeded one.
        row(main, 1).performClick()
        Screens.idle()
        TestBackend.awaitUntil { Screens.top(main) is PlaceOrderFragment }
        Screens.waitFor(main, "北京市北京市朝阳区海淀大街9号")
        // Back on checkout, both the street and the name of the picked address are shown.
        Screens.waitFor(main, "王五")
    }
}
