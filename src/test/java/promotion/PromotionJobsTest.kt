/*
 * Drives the store promotion, coupon and team-buy screens on a Robolectric MainActivity, reaching
 * each the way a user does, while TestBackend serves the seeded data. start logs in, skips the
 * first-open flow and builds the activity through Opened, whose closeAll runs after each test;
 * idle drains the main looper after each click so the screen reflects it. Views are found by
 * walking the decor view tree: shown keeps only visible, on-screen text views, rows keeps any
 * attached one, and rowTexts lists a subtree's visible texts. The h3000dp qualifier gives a very
 * tall screen, so long pages lay out more of their rows at once.
 */
package promotion

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.coupon.MyCouponFragment
import com.ixsalio.android.consumer.ui.order.PromotionTeamMemberListFragment
import com.ixsalio.android.consumer.ui.order.PromotionTeamResultFragment
import com.ixsalio.android.consumer.ui.vendor.VendorCouponListFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.list.PromotionLimitDiscountsFragment
import com.ixsalio.android.consumer.ui.vendor.list.PromotionSeckillFragment
import com.ixsalio.android.consumer.ui.vendor.list.PromotionTeamFragment
import com.ixsalio.android.consumer.ui.vendor.list.SearchFullReductionAndCouponGoodsListFragment
import github.xuqk.kdtablayout.KDTabLayout
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ScreenText
import testing.Opened
import testing.TestBackend

/** The promotion and coupon screens, each reached the way a user reaches it from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class PromotionJobsTest {

    /**
     * Tears down what Opened set up after each test so nothing runs on into the next.
     */
    @After
    fun close() = Opened.closeAll()

    /**
     * Set by start; every helper reads the window of this activity, so start must come first in
     * each test.
     */
    private lateinit var main: MainActivity

    /**
     * Logs the seeded user in and marks the app as opened before, both before MainActivity is
     * built, so the activity starts with those settings.
     */
    private fun start() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // The activity comes from Opened.setup, paired with Opened.closeAll in the close hook.
        main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
        idle()
    }

    /**
     * Runs all work posted to the main looper now; clicks post work that must run before the
     * screen shows its result.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun texts() = ScreenText.texts(main.window.decorView)
    /**
     * The navigation host of the activity; its child manager's primary navigation fragment is the
     * screen in front.
     */
    private fun host() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
    private fun screen(): Fragment? = host().childFragmentManager.primaryNavigationFragment

    /** Each of [wanted] is on screen, as a text or a line of one. */
    private fun waitFor(vararg wanted: String) = TestBackend.awaitUntil({ "${wanted.toList()} not on screen: ${texts()}" }) {
        // Texts are split on newlines so a wanted string can match one line of a multi-line text
        // view; in then needs that whole line.
        val lines = texts().flatMap { it.split("\n") }
        wanted.all { it in lines }
    }

    private fun <T : Fragment> waitForScreen(type: Class<T>): T {
        // Also waits for the fragment's view, since the binding reads that follow need it created.
        TestBackend.awaitUntil({ "not on ${type.simpleName}: ${screen()}" }) { type.isInstance(screen()) && screen()!!.view != null }
        @Suppress("UNCHECKED_CAST") return screen() as T
    }

    /** The shown views whose text is [text], in screen order. */
    private fun shown(text: String): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // getGlobalVisibleRect is false for a view clipped out of the window, so that view and
            // its whole subtree are skipped.
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(android.graphics.Rect())) return
            if (v is TextView && v.text.toString() == text) out += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(main.window.decorView)
        return out
    }

    /** The attached views whose text is [text], laid out or not (rows of a list nested in a page). */
    private fun rows(text: String): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // No visibility check here: rows of a list nested in a page count even when not laid
            // out in view, where shown would miss them.
            if (v is TextView && v.text.toString() == text) out += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(main.window.decorView)
        return out
    }

    /** Taps the [index]-th shown [text]; [row] taps the list row holding it rather than the text itself. */
    private fun rowTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Only each view's own visibility is checked, and the walk goes on into hidden groups'
            // children.
            if (v is TextView && v.visibility == View.VISIBLE) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun tap(text: String, index: Int = 0, row: Boolean = false) {
        // Waits until at least index + 1 matching views show: index 0 needs one, index 1 needs
        // two.
        TestBackend.awaitUntil({ "$text not on screen: ${texts()}" }) { shown(text).size > index }
        var v = shown(text)[index]
        // With row set, climbs to the direct child of a RecyclerView, the row itself, so the row's
        // click handling runs rather than the text's.
        if (row) while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        v.performClick()
        idle()
    }

    /** Home tab → the store card's 全部 → the store's 活动 tab. */
    private fun openStorePromotions() {
        start()
        // Waiting for the store name means the home list has loaded before the card's entry is
        // clicked.
        waitFor("晨光生鲜")
        main.findViewById<View>(R.id.all).performClick()
        TestBackend.awaitUntil({ "store tabs not loaded" }) {
            // At least two tabs are needed, since tab 1 is clicked next.
            main.findViewById<KDTabLayout>(R.id.tab_layout)?.let { it.childCount >= 2 } == true
        }
        // Tab index 1 is the store's 活动 tab.
        main.findViewById<KDTabLayout>(R.id.tab_layout).getTab(1)!!.performClick()
        idle()
        // Sections of seckill, team buy and limited discounts, each ending in 查看更多.
        TestBackend.awaitUntil({ "no 查看更多 rows" }) { rows("查看更多").size == 3 }
    }

    /**
     * Indexes 0, 1 and 2 open the seckill, team buy and limited discount sections, in the order
     * openStorePromotions waits for.
     */
    private fun more(index: Int) {
        rows("查看更多")[index].performClick()
        idle()
    }

    /**
     * Opens the first section's 查看更多 and checks the seckill list shows the seeded rice with its
     * price, percentage and buy button.
     */
    @Test
    fun seckillGoodsOfAStore() {
        openStorePromotions()
        more(0)
        waitForScreen(PromotionSeckillFragment::class.java)
        waitFor("秒杀", "五常大米 5kg", "39.90", "35%", "去抢购")
    }

    @Test
    fun teamGoodsOfAStore() {
        openStorePromotions()
        more(1)
        waitForScreen(PromotionTeamFragment::class.java)
        waitFor("拼团", "进口车厘子 2斤", "2人团", "108.00", "去拼团")
    }

    @Test
    fun limitedTimeDiscountsOfAStoreSortByPriceBothWays() {
        openStorePromotions()
        more(2)
        // The list is kept to read its first row after each reorder.
        val list = waitForScreen(PromotionLimitDiscountsFragment::class.java).requireBinding().recyclerView
        waitFor("限时折扣", "土鸡蛋 30枚")
        // Texts of whichever row sits at adapter position 0, or an empty list if no holder is
        // bound there.
        fun first() = list.findViewHolderForAdapterPosition(0)?.itemView?.let(::rowTexts).orEmpty()
        // The price order's tap area holds the label and its arrows: high to low, then (past its 500 ms throttle) low to high.
        (shown("价格").single().parent as View).performClick()
        // 115.20 in the first row means high to low; after the second tap, 11.52 there means low
        // to high.
        TestBackend.awaitUntil({ "not highest first: ${first()}" }) { "115.20" in first() }
        // Sleeps 600 ms of real time, 100 ms past the throttle, so the second tap is not dropped.
        Thread.sleep(600)
        (shown("价格").single().parent as View).performClick()
        TestBackend.awaitUntil({ "not lowest first: ${first()}" }) { "11.52" in first() }
    }

    /**
     * From the store page the coupon strip's jump opens the store's coupon list; claiming one adds
     * a new 去使用, which opens the goods that coupon applies to.
     */
    @Test
    fun storeCouponsClaimedFromTheCouponStrip() {
        start()
        waitFor("晨光生鲜")
        main.findViewById<View>(R.id.all).performClick()
        idle()
        // Dragging the coupon strip past its end runs its jump handler, which opens the store's coupons.
        TestBackend.awaitUntil({ "no coupon strip" }) { main.findViewById<View>(R.id.rv_coupons) != null }
        // Called directly since no drag gesture is simulated.
        main.findViewById<com.ixsalio.android.consumer.widget.DraggableRecyclerView>(R.id.rv_coupons).onJump()
        idle()
        waitForScreen(VendorCouponListFragment::class.java)
        waitFor("领券", "满50可用", "满100可用")
        // The 去使用 buttons already showing before the claim, kept to tell the newly claimed
        // coupon's button apart.
        val held = shown("去使用").toSet()
        // Claims the first claimable coupon on the list.
        tap("立即领取", 0)
        TestBackend.awaitUntil({ "claimed coupon not marked: ${texts()}" }) { shown("去使用").any { it !in held } }
        shown("去使用").first { it !in held }.performClick()
        idle()
        waitForScreen(FullReductionAndCouponGoodsListFragment::class.java)
        waitFor("满50减5", "有机小番茄")
    }

    /**
     * Claims coupon ct1 through the view model, checks the Mine tab's coupon list on each status
     * tab, then follows the unused coupon to its goods.
     */
    @Test
    fun myCouponsByStatusAndTheGoodsOfOne() {
        start()
        // A coupon claimed on the store's coupon list, then the Mine tab's 优惠券.
        app.goods.detail.VendorCouponListViewModel(androidx.lifecycle.SavedStateHandle()).let { vm ->
            kotlinx.coroutines.runBlocking { assertTrue(vm.receiveCoupon("ct1")) }
        }
        main.findViewById<View>(R.id.tab_mine).performClick()
        // row taps the list row holding 优惠券, since the text itself need not be clickable.
        tap("优惠券", row = true)
        val coupons = waitForScreen(MyCouponFragment::class.java)
        waitFor("晨光生鲜", "全店通用", "满50可用", "去使用")
        val tabs = coupons.requireBinding().tabLayout
        // Tab 1 is 已使用 and tab 2 is 已失效, the labels used in the failure messages.
        for ((tab, status) in listOf(1 to "已使用", 2 to "已失效")) {
            tabs.getTab(tab)!!.performClick()
            // The tab scrolls the pager smoothly; no frames are drawn here, so the scroll is ended at once.
            coupons.requireBinding().viewPager.setCurrentItem(tab, false)
            idle()
            // Each page is found by the tag FragmentPagerAdapter gives it, made of
            // android:switcher, the pager id and the position.
            val page = coupons.childFragmentManager.fragments.first { it.tag == "android:switcher:${R.id.view_pager}:$tab" }
            // The page's rows: the seeded 满100减10 coupon of this status.
            TestBackend.awaitUntil({ "$status page shows ${page.view?.let { rowTexts(it) }}" }) {
                // Both texts must be among the page's own rows: 10 as the amount, and the scope
                // and condition joined as one two-line text.
                page.view?.let { rowTexts(it).containsAll(listOf("10", "全店通用\n满100可用")) } == true
            }
            // Used and expired coupons must not offer 去使用.
            assertTrue("$status coupons offer 去使用", "去使用" !in rowTexts(page.requireView()))
        }
        // Back on tab 0, the unused coupon's 去使用 leads to its goods.
        tabs.getTab(0)!!.performClick()
        coupons.requireBinding().viewPager.setCurrentItem(0, false)
        idle()
        tap("去使用")
        waitForScreen(FullReductionAndCouponGoodsListFragment::class.java)
        // 44.80 is the seeded cart's amount in the promotion, and 5.20 is what it lacks of the 50
        // threshold: 50 − 44.80 = 5.20.
        waitFor("满50减5", "44.80", "再买¥5.20可用券减¥5")
    }

    /**
     * Searches inside a coupon's goods list and checks the results show with no dialog left over
     * them.
     */
    @Test
    fun promotionGoodsSearchedInsideThePromotion() {
        start()
        main.findViewById<View>(R.id.tab_mine).performClick()
        // Claims ct1 so the coupon list has an unused coupon to follow.
        app.goods.detail.VendorCouponListViewModel(androidx.lifecycle.SavedStateHandle()).let { vm ->
            kotlinx.coroutines.runBlocking { assertTrue(vm.receiveCoupon("ct1")) }
        }
        tap("优惠券", row = true)
        waitForScreen(MyCouponFragment::class.java)
        tap("去使用")
        val list = waitForScreen(FullReductionAndCouponGoodsListFragment::class.java)
        waitFor("满50减5")
        // The hint text opens the search screen for this promotion's goods.
        list.requireBinding().hintText.performClick()
        idle()
        val search = waitForScreen(SearchFullReductionAndCouponGoodsListFragment::class.java).requireBinding()
        val input = search.searchInput
        input.setText("鸡蛋")
        idle()
        // Typed text can be cleared.
        assertTrue(search.clearButton.isEnabled)
        // Sends the keyboard's search action to the input, which starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("土鸡蛋 30枚")
        // A person looks at the results a moment: nothing stays over them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Checks the search screen's child fragments for a showing dialog after a second of
        // simulated time has passed.
        assertTrue(screen()!!.childFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment && it.dialog?.isShowing == true })
    }

    /**
     * Opens the team result for order OT0002, activity p3 and team t2 through its navigate helper,
     * then that team's member list.
     */
    @Test
    fun teamResultAndItsMembers() {
        start()
        PromotionTeamResultFragment.navigate(host().navController, "OT0002", "p3", "t2")
        waitForScreen(PromotionTeamResultFragment::class.java)
        waitFor("进口车厘子 2斤", "108.00", "2人成团，24小时内未成团自动退款")
        (screen() as PromotionTeamResultFragment).requireBinding().notFullView.performClick()
        // The notFullView click opens the member list.
        idle()
        waitForScreen(PromotionTeamMemberListFragment::class.java)
        // Both members of the full team t2 are listed.
        waitFor("测试买家", "拼友小李")
    }
}
