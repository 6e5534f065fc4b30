/*
 * Drives MainActivity through taps and waits with the StoreScreens helper. The store list is
 * reached from the Mine tab, where a row opens the store. A long press and its menu lead to an
 * unbind confirmation, and the title then opens the add-store screen. The video test navigates
 * straight to the video destination with a URL argument and checks that the player inside is
 * playing. Each test makes its own StoreScreens, and closeAll in @After tears down what they
 * opened.
 */
package stores

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.login.AddVendorFragment
import com.ixsalio.android.consumer.ui.mine.MyVendorListFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsVideoFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.widget.player.GoodsVideoController
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Mine tab → 我的店铺: the bound stores, open one, unbind one, add one; and the goods video screen. */
@RunWith(RobolectricTestRunner::class)
class MyStoresTest {

    @After
    fun close() = StoreScreens.closeAll()

    /**
     * An extension so the steps run on the caller's StoreScreens; it returns only after the list
     * fragment and a seeded store name are both shown.
     */
    private fun StoreScreens.openMyStores(): MyVendorListFragment {
        tap(R.id.tab_mine)
        waitFor("我的店铺")
        tapText("我的店铺")
        val list = waitForScreen<MyVendorListFragment>()
        waitFor("晨光生鲜")
        return list
    }

    @Test
    fun myStoresListsTheBoundStoreAndOpensIt() {
        val s = StoreScreens()
        val list = s.openMyStores()
        s.tapText("晨光生鲜", list.requireView())
        s.waitForScreen<VendorGoodsFragment>()
        s.waitFor("每日早上八点前下单，当天送达")
    }

    @Test
    fun unbindingFromMyStoresEmptiesTheListAndPlusOpensAddStore() {
        val s = StoreScreens()
        val list = s.openMyStores()
        // Row 0 is the bound store shown above; unbinding it must leave the list empty.
        val row = list.requireBinding().list.getChildAt(0)
        row.performLongClick()
        s.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(0), 0, 0) }
        s.idle()
        // A second, confirmation dialog belongs to the list fragment; its confirm button completes
        // the unbind.
        s.tap(s.dialog(list).findViewById(R.id.dialog_helper_confirm))
        s.waitFor("你还没有绑定店铺")
        // With the list empty, tapping the title must open the add-store screen.
        s.tap(list.requireBinding().title)
        s.waitForScreen<AddVendorFragment>()
    }

    @Test
    fun theGoodsVideoScreenPlaysTheUrlItIsGiven() {
        val s = StoreScreens()
        // Navigates by destination id with a videoUrl argument, bypassing any button that would
        // normally lead here.
        s.host.navController.navigate(R.id.goodsVideoFragment, Bundle().apply { putString("videoUrl", "http://127.0.0.1/v/s101.mp4") })
        val video = s.waitForScreen<GoodsVideoFragment>()
        val root = video.requireView() as ViewGroup
        // Only direct children of the fragment's root are searched, and exactly one of them must
        // be a GoodsVideoController.
        val player = (0 until root.childCount).map(root::getChildAt).filterIsInstance<GoodsVideoController>().single()
        assertTrue(player.vodPlayer.isPlaying)
    }
}
