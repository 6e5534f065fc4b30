/*
 * Exercises browsing inside a store through StoreScreens. search opens the store from Home, goes
 * to its search screen and submits a keyword through the IME search action. The other tests open a
 * category or group list and then the goods of one entry. Which list 分类 opens depends on the view
 * model's hasGoodsGroups value: false for v2, true for the bound store. Each of those tests waits
 * for that value before tapping.
 */
package stores

import android.view.inputmethod.EditorInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import testing.TestBackend
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.classify.ClassifyListFragment
import com.ixsalio.android.consumer.ui.vendor.classify.GroupListFragment
import com.ixsalio.android.consumer.ui.vendor.classify.VendorGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.list.SearchGoodsFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From a store home: search, its categories or groups, and the goods of one. */
@RunWith(RobolectricTestRunner::class)
class StoreBrowseTest {

    @After
    fun close() = StoreScreens.closeAll()

    private fun StoreScreens.search(keyword: String): SearchGoodsFragment {
        openStoreFromHome()
        waitForScreen<VendorGoodsFragment>()
        // The unbind text shows the store header has loaded before the search icon is tapped.
        waitFor("取消绑定")
        tap(R.id.iv_vendor_goods)
        val search = waitForScreen<SearchGoodsFragment>()
        val input = search.requireBinding().keywordInput
        input.setText(keyword)
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which is how
        // the screen submits the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        return search
    }

    @Test
    fun searchInTheStoreFindsGoodsByKeywordKeepsItInHistoryAndOpensOne() {
        val s = StoreScreens()
        val search = s.search("苹果")
        s.waitFor("红富士苹果 5斤")
        // This item does not contain the keyword, so its absence shows the results were filtered.
        assertFalse("有机小番茄" in s.texts())
        s.tapText("红富士苹果 5斤", search.requireView())
        s.waitForScreen<GoodsDetailFragment>()
        // Going back returns to the search screen, where the keyword must still be listed.
        s.main.onBackPressedDispatcher.onBackPressed()
        s.idle()
        assertTrue(s.texts().contains("苹果"))
    }

    @Test
    fun anEmptyKeywordListsAllTheStoresGoods() {
        val s = StoreScreens()
        val search = s.search("")
        // Cast without type arguments, since only the size and entries of its data are read.
        val goods = search.requireBinding().goodsList.adapter as BaseQuickAdapter<*, *>
        // The list fills asynchronously, so this polls until it holds exactly ten entries.
        TestBackend.awaitUntil({ "no goods: ${s.texts()}" }) { goods.data.size == 10 }
        // Entries are cast to ListGoodsEntity to read their names.
        val names = goods.data.map { (it as ListGoodsEntity).name }
        assertTrue(names.containsAll(listOf("有机小番茄", "土鸡蛋 30枚", "红富士苹果 5斤")))
    }

    @Test
    fun aStoreWithoutGroupsShowsItsCategoriesAndTheGoodsOfOne() {
        val s = StoreScreens()
        // The bound store has groups; the other seeded store, opened by the store's own entry, has none.
        VendorGoodsFragment.navigate(s.host.navController, "v2")
        s.idle()
        val store = s.waitForScreen<VendorGoodsFragment>()
        // Waits for false specifically, since null means the group answer has not come yet.
        TestBackend.awaitUntil({ "no group answer" }) { store.viewModel.hasGoodsGroups.value == false }
        s.tapText("分类")
        val categories = s.waitForScreen<ClassifyListFragment>()
        s.waitFor("茶叶", "绿茶", "白茶")
        // Tapping a leaf category opens the goods list for it.
        s.tapText("白茶", categories.requireView())
        val goods = s.waitForScreen<VendorGoodsListFragment>()
        s.waitFor("白茶饼 357g")
        // Goods from a sibling category must be absent from this list.
        assertFalse("明前龙井 250g" in s.texts(goods.requireView()))
    }

    @Test
    fun aStoreWithGroupsShowsThemAndTheGoodsOfOne() {
        val s = StoreScreens()
        s.openStoreFromHome()
        val store = s.waitForScreen<VendorGoodsFragment>()
        // Waits for true, so 分类 opens the group list rather than categories.
        TestBackend.awaitUntil({ "no group answer" }) { store.viewModel.hasGoodsGroups.value == true }
        s.tapText("分类")
        val groups = s.waitForScreen<GroupListFragment>()
        s.waitFor("店铺推荐", "礼盒专区", "当季爆款", "早餐必备")
        s.tapText("早餐必备", groups.requireView())
        val goods = s.waitForScreen<VendorGoodsListFragment>()
        s.waitFor("土鸡蛋 30枚", "农家土鸭蛋 20枚")
        // An item outside the chosen group must not appear in its goods.
        assertFalse("有机小番茄" in s.texts(goods.requireView()))
    }
}
