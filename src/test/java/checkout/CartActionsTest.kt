package checkout

import android.graphics.Rect
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.api.ApiClient
import app.cart.CartItem
import app.databinding.CheckItemBinding
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.realnameverify.AddRealNameVerifyFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Opened
import testing.TestBackend
import java.time.Duration

/**
 * The Cart tab's own actions on the seeded cart: 晨光生鲜 with tomatoes ×2 and eggs ×1 ticked (¥44.80 of its
 * ¥50/¥100 full reduction), oranges sold out, rice delisted; 山野茶铺 with a tea cake not ticked.
 */
@RunWith(RobolectricTestRunner::class)
class CartActionsTest {

    @After
    fun close() = Opened.closeAll()

    private fun cart(): MainActivity {
        TestBackend.loggedIn()
        return Screens.main(R.id.tab_cart).also { Screens.waitFor(it, "有机小番茄") }
    }

    /** The view [id] of the shown row holding [text] (the row itself for 0): the nearest one around the text. */
    private fun inRow(main: MainActivity, text: String, id: Int = 0): View {
        Screens.waitFor(main, text)
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect())) return
            if (v is TextView && text in v.text.toString()) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        Screens.roots(main).forEach(::walk)
        var v = found.first()
        while (true) {
            val parent = v.parent as View
            if (id == 0 && parent is RecyclerView) return v
            v = parent
            if (id != 0) v.findViewById<View>(id)?.let { return it }
        }
    }

    /** Taps the view [id] of the row holding [text]; a tick is sent after its pause, as a person waits. */
    private fun tapInRow(main: MainActivity, text: String, id: Int) {
        inRow(main, text, id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Picks option [index] of the options dialog a long press opened. */
    private fun choose(index: Int) {
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.performItemClick(null, index, index.toLong())
        Screens.idle()
    }

    private fun gone(main: MainActivity, text: String) =
        TestBackend.awaitUntil({ "\"$text\" still shown: ${Screens.texts(main)}" }) { Screens.texts(main).none { text in it } }

    @Test
    fun theFullReductionLineFollowsTheTicksAndTheQuantities() {
        val main = cart()
        Screens.waitFor(main, "再买¥5.20减¥5")
        tapInRow(main, "土鸡蛋 30枚", R.id.radio)
        Screens.waitFor(main, "再买¥24.40减¥5")
        // The store's tick takes all of its goods in stock again.
        tapInRow(main, "晨光生鲜", R.id.radio)
        Screens.waitFor(main, "再买¥5.20减¥5")
        Screens.tap(main, "+", first = true)
        Screens.waitFor(main, "已减¥5，再买¥42.40减¥15")
        Screens.tap(main, "-", first = true)
        Screens.waitFor(main, "再买¥5.20减¥5")
        // Two rows unticked in quick succession: both ticks are sent.
        inRow(main, "土鸡蛋 30枚", R.id.radio).performClick()
        tapInRow(main, "有机小番茄", R.id.radio)
        Screens.waitFor(main, "再买¥50.00减¥5")
    }

    @Test
    fun theSpecPickerOfARowSwitchesItsSpec() {
        val main = cart()
        Screens.tap(main, "500g")
        Screens.tap(main, "1kg")
        Screens.tap(main, "确定")
        // Two tomatoes of 1kg (¥22.80) and the eggs: ¥64.80.
        Screens.waitFor(main, "已减¥5，再买¥35.20减¥15")
        gone(main, "500g")
    }

    @Test
    fun aLongPressDeletesARowOrMovesItToTheFavourites() {
        val main = cart()
        inRow(main, "土鸡蛋 30枚").performLongClick()
        choose(0)
        gone(main, "土鸡蛋 30枚")
        inRow(main, "有机小番茄").performLongClick()
        choose(1)
        gone(main, "有机小番茄")
        assertEquals("已移入收藏夹", ShadowToast.getTextOfLatestToast())
        val mine = Screens.main(R.id.tab_mine)
        Screens.tap(mine, "我的收藏")
        Screens.waitFor(mine, "有机小番茄")
    }

    @Test
    fun editModeMovesTheTickedToTheFavouritesDeletesAllThenGoesShopping() {
        val main = cart()
        Screens.tap(main, "编辑")
        Screens.waitFor(main, "完成")
        tapInRow(main, "白茶饼 357g", R.id.radio)
        Screens.tap(main, "移入收藏夹")
        gone(main, "白茶饼 357g")
        // Only the ticked row moved: entering edit mode starts with nothing ticked.
        Screens.waitFor(main, "有机小番茄")
        Screens.tap(main, "全选")
        Screens.tap(main, "删除")
        Screens.waitFor(main, "您还没有选购商品，快去添加吧")
        Screens.tap(main, "去逛逛")
        assertEquals(0, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun theInvalidGoodsAreCleared() {
        val main = cart()
        Screens.tap(main, "清空失效商品")
        Screens.waitFor(main, "确定删除这1个商品吗？")
        Screens.tap(main, "删除")
        gone(main, "东北大米 10kg")
    }

    /** A store row's 领券 follows the backend's hasCoupon for the store. */
    @Test
    fun aStoreRowShowsItsCouponBadgeOnlyWithCouponsToClaim() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        for (hasCoupon in listOf(false, true)) {
            val row = DataBindingUtil.inflate<CheckItemBinding>(inflater, R.layout.app_item_cart_vendor_name, null, false)
            row.setItem(CartItem.VendorHeaderItem(ObservableBoolean(hasCoupon), "v2", "山野茶铺"))
            row.executePendingBindings()
            assertEquals(hasCoupon, row.badge.visibility == View.VISIBLE)
        }
    }

    @Test
    fun aStoreRowClaimsItsCouponShowsItsDiscountsAndLeadsToThePromotionGoods() {
        val main = cart()
        Screens.tap(main, "领券", first = true)
        Screens.tap(main, "领取")
        Screens.waitFor(main, "去使用")
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        Screens.tap(main, "去使用")
        TestBackend.awaitUntil { Screens.top(main) is FullReductionAndCouponGoodsListFragment }
        main.onBackPressedDispatcher.onBackPressed()
        Screens.tap(main, "+", first = true)
        Screens.tap(main, "优惠减 5.00  优惠明细")
        Screens.waitFor(main, "满减  -¥5.00")
        Screens.tap(main, "关闭")
        Screens.tap(main, "去凑单", first = true)
        TestBackend.awaitUntil { Screens.top(main) is FullReductionAndCouponGoodsListFragment }
        Screens.waitFor(main, "满50减5")
        // A second box of eggs from the promotion's goods reaches the ¥100 tier's way: ¥76.80.
        tapInRow(main, "土鸡蛋 30枚", R.id.ivAdd)
        Screens.tap(main, "确定")
        TestBackend.awaitUntil { ShadowToast.getTextOfLatestToast() == "加入购物车成功" }
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "已减¥5，再买¥23.20减¥15")
    }

    @Test
    fun payFromTheOrderListAnnouncesAChangedPriceOnly() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        Screens.tap(main, "提交")
        Screens.waitFor(main, "微信支付")
        // The seeded order's price has not changed: straight to pay.
        val mine = Screens.main(R.id.tab_mine)
        Screens.tap(mine, "待付款")
        Screens.tap(mine, "去支付")
        Screens.waitFor(mine, "微信支付")
        Screens.waitFor(mine, "¥44.40")
        // The store raises the tomatoes of the new order from ¥12.80 to ¥13.80 before it is paid.
        TestBackend.server.setSalePrice("k1011", "13.80")
        val again = Screens.main(R.id.tab_mine)
        Screens.tap(again, "待付款")
        Screens.tap(again, "去支付", first = true)
        Screens.waitFor(again, "46.80元")
        Screens.tap(again, "继续支付")
        Screens.waitFor(again, "¥46.80")
    }

    @Test
    fun goodsNeedingTheRealNameAskForTheIdCardPhotos() {
        TestBackend.loggedIn()
        // Imported cherries in the cart (the store's goods need the buyer's ID card).
        ApiClient.service.addToCart(mapOf("vendorId" to "v1", "goodsNum" to 1, "vendorSkuId" to "k1061")).execute()
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(3)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        Screens.tap(main, "提交")
        TestBackend.awaitUntil { Screens.top(main) is AddRealNameVerifyFragment }
        Screens.waitFor(main, "张三")
        assertFalse(Screens.texts(main).any { "微信支付" in it })
    }
}
