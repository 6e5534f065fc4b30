/*
 * Checks the promotion and coupon rules on the view models directly, against the seeded
 * TestBackend, with no screens. call starts a suspending call in MainScope and waits through
 * TestBackend.awaitUntil until its Deferred completes. LiveData results are read with
 * TestBackend.await once they report success.
 */
package promotion

import androidx.lifecycle.SavedStateHandle
import app.goods.detail.GoodsDetailViewModel
import app.goods.detail.VendorCouponListViewModel
import app.order.ui.TeamResultViewModel
import app.promotion.PromotionDetailViewModel
import app.promotion.SeckillViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

/** The rules the promotion and coupon screens rest on, through their view models and the backend. */
@RunWith(RobolectricTestRunner::class)
class PromotionRulesTest {

    /** Runs a suspending view-model call on the main thread, as the screens do, idling until it ends. */
    private fun <T> call(block: suspend () -> T): T {
        // MainScope runs on the main dispatcher, which under Robolectric posts to the main looper,
        // hence waiting rather than reading the result at once.
        val result = MainScope().async { block() }
        TestBackend.awaitUntil { result.isCompleted }
        // getCompleted throws the call's exception if it failed, so a failing call fails the test.
        @Suppress("OPT_IN_USAGE") return result.getCompleted()
    }

    /**
     * Traces the full reduction text as the promotion cart grows past the 50 and 100 tiers.
     */
    @Test
    fun theSelectionReachesTheFullReductionTierItsAmountPasses() {
        TestBackend.loggedIn()
        val vm = PromotionDetailViewModel(SavedStateHandle()).apply { vendorId = "v1"; promotionType = "2"; promotionId = "p1" }
        fun discountAfter(action: () -> Unit, expected: String) {
            // Cleared first so the wait below sees the text the action produced, not an equal one
            // left from before.
            vm.discountText.value = null
            action()
            TestBackend.awaitUntil({ "discount text ${vm.discountText.value}, not $expected" }) { vm.discountText.value?.toString() == expected }
        }
        // The seeded cart: 2 × 12.80 and 1 × 19.20 in the promotion = 44.80, below the 50 tier.
        discountAfter({ vm.computeDiscountAmount() }, "再买¥5.20可减¥5")
        // One more 19.20: 64.00 reaches 满50减5, the next tier is 满100减15.
        discountAfter({ vm.addToCart(null, "k1021", 1, emptyList()) }, "已满50元，已减¥5，再买¥36.00可减¥15")
        // Two × 22.80 more: 109.60 reaches the top tier.
        discountAfter({ vm.addToCart(null, "k1012", 2, emptyList()) }, "已满100元，已减¥15")
        // 2 × 12.80 + 2 × 19.20 + 2 × 22.80 = 25.60 + 38.40 + 45.60 = 109.60.
        assertEquals("109.60", vm.priceText.value)
    }

    /**
     * The same coupon can be claimed only once; the list then marks ct1 as not receivable and
     * leaves ct2 receivable.
     */
    @Test
    fun aCouponIsClaimedOnce() {
        TestBackend.loggedIn()
        val vm = VendorCouponListViewModel(SavedStateHandle())
        assertTrue(call { vm.receiveCoupon("ct1") })
        // The second claim of ct1 returns false.
        assertFalse(call { vm.receiveCoupon("ct1") })
        vm.vendorId = "v1"
        vm.loadCoupons()
        val coupons = TestBackend.await(vm.couponsLiveData) { it.isSuccess() }.data!!
        assertFalse(coupons.first { it.id == "ct1" }.receivable)
        assertTrue(coupons.first { it.id == "ct2" }.receivable)
    }

    /**
     * Seckill s101 starts 59 to 60 minutes out with status 0; after the server clock moves 61
     * minutes it has status 1 with 118 to 119 minutes left, so its end lies 179 to 180 minutes
     * after the first read.
     */
    @Test
    fun aSeckillNotYetStartedCountsDownToItsStartThenRuns() {
        TestBackend.loggedIn()
        fun tomatoes(): Pair<String, Long> {
            // A fresh view model for each read, so the second read loads against the shifted
            // clock.
            val vm = SeckillViewModel(SavedStateHandle()).apply { vendorId = "v1" }
            vm.refresh()
            val goods = TestBackend.await(vm.goodsLiveData) { it.isSuccess() }.data!!.list.first { it.vendorSpuId == "s101" }
            return goods.promotionStatus to goods.remainingTime
        }
        val (before, toStart) = tomatoes()
        assertEquals("0", before)
        assertTrue(toStart in 59 * 60_000L..60 * 60_000L)
        TestBackend.server.shiftClock(61 * 60_000L)
        val (after, toEnd) = tomatoes()
        assertEquals("1", after)
        assertTrue(toEnd in 118 * 60_000L..119 * 60_000L)
    }

    /**
     * Joining t1 succeeds and joining the full t2 fails; t2's result then reports status 2 and two
     * members.
     */
    @Test
    fun aFullTeamTakesNoOneAndShowsComplete() {
        TestBackend.loggedIn()
        val detail = GoodsDetailViewModel(SavedStateHandle()).apply { groupActivityId = "p3" }
        // t1 has one of two members: the buyer may join; t2 is full.
        assertTrue(call { detail.joinTeam("t1") })
        assertFalse(call { detail.joinTeam("t2") })
        val result = TeamResultViewModel(SavedStateHandle()).apply { orderSn = "OT0002"; activityId = "p3"; teamId = "t2" }
        result.loadTeamResult()
        TestBackend.await(result.result) { it.isSuccess() }
        assertEquals("2", result.teamStatus.value)
        assertEquals(2, result.teamMembers.value!!.size)
    }
}
