/*
 * Tests the store home that openStore reaches from Home and returns as a VendorGoodsFragment. Its
 * goods sit in child VendorGoodsListFragment pages. goodsPage finds the first page and the quick
 * adapter behind its recycler view, and the tests read that adapter's data to check sorting,
 * paging and per-tab content. VendorGoodsListFragment and PromotionListFragment are imported from
 * the promotion package. Other tests reach the store from the cart, or unbind it and return to
 * Home.
 */
package stores

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.widget.tab.StoreGoodsClassTab
import github.xuqk.kdtablayout.KDTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promotion.PromotionListFragment
import promotion.VendorGoodsListFragment
import testing.TestBackend

/** The store home (Home tab → the store card's 全部): class tabs, the goods pages, the promotions page, unbind. */
@RunWith(RobolectricTestRunner::class)
class StoreHomeTest {

    @After
    fun close() = StoreScreens.closeAll()

    private fun StoreScreens.openStore(): VendorGoodsFragment {
        openStoreFromHome()
        // The fragment type is inferred from the return type.
        return waitForScreen()
    }

    @Suppress("UNCHECKED_CAST")
    private fun VendorGoodsFragment.goodsPage(): Pair<VendorGoodsListFragment, BaseQuickAdapter<ListGoodsEntity, *>> {
        // first() takes the earliest attached page; it throws if no page is attached yet.
        val page = childFragmentManager.fragments.filterIsInstance<VendorGoodsListFragment>().first()
        // The unchecked cast, covered by the @Suppress, lets the adapter's data be read as
        // ListGoodsEntity.
        return page to page.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<ListGoodsEntity, *>
    }

    private fun StoreScreens.firstGoodsAfterTapping(store: VendorGoodsFragment, tab: Int): String {
        val (page, goods) = store.goodsPage()
        // toList copies the entries, so the later comparison sees the old contents rather than the
        // same live list.
        val before = goods.data.toList()
        tap(tab, page.requireView())
        // Waits for a non-empty list that differs from the copy, so a tap that reloads nothing
        // times out instead of passing.
        TestBackend.awaitUntil({ "no reload: ${goods.data.map { it.name }}" }) { goods.data.isNotEmpty() && goods.data != before }
        return goods.data.first().name
    }

    @Test
    fun theStoreShowsItsClassTabsGoodsAndCouponsAndOpensAGoods() {
        val s = StoreScreens()
        val store = s.openStore()
        s.waitFor("晨光生鲜", "每日早上八点前下单，当天送达", "有机小番茄", "土鸡蛋 30枚", "满50可用", "领取", "分类", "客服", "我的", "取消绑定")
        val tabs = store.requireView().findViewById<KDTabLayout>(R.id.tab_layout)
        // Every tab child is a StoreGoodsClassTab, and the five labels must appear in exactly this
        // order.
        assertEquals(listOf("全部", "活动", "蔬果", "粮油蛋", "服务卡"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as StoreGoodsClassTab).text })

        // Index 3 is the fourth label, 粮油蛋.
        s.tap(tabs.getChildAt(3))
        TestBackend.awaitUntil({ "粮油蛋 page: ${s.texts()}" }) {
            // The page for a tab is found by the goods class name its view model holds.
            val page = store.childFragmentManager.fragments.filterIsInstance<VendorGoodsListFragment>()
                .firstOrNull { it.viewModel.goodsClass.name == "粮油蛋" }?.view
            page != null && s.texts(page).containsAll(listOf("土鸡蛋 30枚", "五常大米 5kg", "农家土鸭蛋 20枚")) && "有机小番茄" !in s.texts(page)
        }

        s.tap(tabs.getChildAt(0))
        val (page, _) = store.goodsPage()
        // Back on the first tab, claiming the coupon changes its label, which is then polled for.
        s.tapText("领取", page.requireView())
        TestBackend.awaitUntil({ "coupon not claimed: ${s.texts()}" }) { "去使用" in s.texts(page.requireView()) }

        s.tapText("有机小番茄", page.requireView())
        s.waitForScreen<GoodsDetailFragment>()
    }

    @Test
    fun theCartsStoreNameOpensTheStore() {
        val s = StoreScreens()
        s.tap(R.id.tab_cart)
        s.waitFor("满50减5，满100减15")
        val cart = (s.screen as MainFragment).childFragmentManager.fragments.filterIsInstance<CartFragment>().single()
        s.tapText("晨光生鲜", cart.requireView())
        s.waitForScreen<VendorGoodsFragment>()
        s.waitFor("晨光生鲜", "每日早上八点前下单，当天送达")
    }

    @Test
    fun sortingOrdersTheGoodsByPriceBothWaysAndBySales() {
        val s = StoreScreens()
        val store = s.openStore()
        s.waitFor("有机小番茄")
        // The _4 control is tapped twice in a row and must give a different first entry each time;
        // _5 and _3 then give their own orders.
        assertEquals("西兰花 500g", s.firstGoodsAfterTapping(store, R.id.tv_store_goods_list_4))
        assertEquals("进口车厘子 2斤", s.firstGoodsAfterTapping(store, R.id.tv_store_goods_list_4))
        assertEquals("土鸡蛋 30枚", s.firstGoodsAfterTapping(store, R.id.tv_store_goods_list_5))
        assertEquals("农家土鸭蛋 20枚", s.firstGoodsAfterTapping(store, R.id.tv_store_goods_list_3))
    }

    @Test
    fun pagingLoadsTheRestAndEndsWhenTheServerHasNoNextPage() {
        val s = StoreScreens()
        val store = s.openStore()
        s.waitFor("有机小番茄")
        val (page, goods) = store.goodsPage()
        assertEquals(10, goods.data.size)
        // Scrolling to the last row triggers the adapter's load-more.
        page.requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(goods.itemCount - 1)
        // Ten entries on the first page plus four more make 14.
        TestBackend.awaitUntil({ "second page: ${goods.data.size}" }) { goods.data.size == 14 }
        // All 14 SPU ids differ, so the second page added new goods rather than repeating the
        // first.
        assertEquals(14, goods.data.map { it.vendorSpuId }.distinct().size)
        // End means the adapter stopped asking for more after the server reported no further page.
        assertEquals(LoadMoreStatus.End, goods.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun thePromotionsTabShowsTheRunningAndComingPromotions() {
        val s = StoreScreens()
        val store = s.openStore()
        s.waitFor("有机小番茄")
        // Index 1 is the promotions tab.
        s.tap(store.requireView().findViewById<KDTabLayout>(R.id.tab_layout).getChildAt(1))
        TestBackend.awaitUntil({ "promotions: ${s.texts()}" }) {
            // singleOrNull gives null until exactly one promotions page exists, and its view is
            // null until it has been created.
            val page = store.childFragmentManager.fragments.filterIsInstance<PromotionListFragment>().singleOrNull()?.view
            page != null && s.texts(page).containsAll(listOf("满50减5，满100减15", "秒杀", "五常大米 5kg", "39.90", "拼团",
                "进口车厘子 2斤", "2人团", "限时折扣", "红富士苹果 5斤", "26.90", "土鸡蛋 30枚"))
        }
    }

    @Test
    fun unbindingTheStoreReturnsToHomeWithoutIt() {
        val s = StoreScreens()
        val store = s.openStore()
        s.waitFor("取消绑定")
        // tv_vendor_goods_3 carries the unbind action; its confirmation dialog belongs to the
        // store fragment.
        s.tap(R.id.tv_vendor_goods_3)
        s.tap(s.dialog(store).findViewById<View>(R.id.dialog_helper_confirm))
        s.waitForScreen<MainFragment>()
        // Home refreshes after returning, so the store's absence is polled for.
        TestBackend.awaitUntil({ "store still on home: ${s.texts()}" }) { "晨光生鲜" !in s.texts() }
        s.waitFor("您还没有添加店铺呢")
    }
}
