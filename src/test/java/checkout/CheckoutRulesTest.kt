/*
 * Forces chosen answer codes from TestBackend's server at checkout and at 提交, and checks where the
 * screen goes for each. submitAnswered opens checkout with the seeded cart first and forces the
 * code only after that. This way the forced answer reaches the create-order call and not the
 * checkout load. Each test then follows the dialog, toast or screen change that the code leads to.
 */
package checkout

import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.AddRealNameVerifyFragment
import com.ixsalio.android.consumer.ui.order.PlaceOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.Opened
import testing.TestBackend

/** The answers of checkout and create order that the checkout screen treats each its own way. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {

    @After
    fun close() = Opened.closeAll()

    private fun checkout(): MainActivity {
        val main = Screens.main(R.id.tab_cart)
        Screens.tap(main, "去结算(2)")
        Screens.waitFor(main, "北京市北京市朝阳区建国路88号")
        return main
    }

    /**
     * Sign in, open checkout, force the next answer's code and message, then submit.
     */
    private fun submitAnswered(code: String, msg: String = "操作失败"): MainActivity {
        TestBackend.loggedIn()
        val main = checkout()
        TestBackend.server.forceNextCode(code, msg)
        Screens.tap(main, "提交")
        return main
    }

    @Test
    fun checkoutAnswers1555StaysAndOthersLeave() {
        TestBackend.loggedIn()
        val main = Screens.main(R.id.tab_cart)
        // The cart has loaded before the next answer is forced, so the checkout gets it.
        Screens.waitFor(main, "去结算(2)")
        TestBackend.server.forceNextCode("1555")
        Screens.tap(main, "去结算(2)")
        Screens.idle()
        TestBackend.awaitUntil { Screens.top(main) is PlaceOrderFragment }
        // After a short real wait and another idle, the top is checked again, so a late navigation
        // away would fail the test.
        Thread.sleep(300); Screens.idle()
        assertTrue(Screens.top(main) is PlaceOrderFragment)
        main.onBackPressedDispatcher.onBackPressed()
        Screens.idle()
        // A 4001 answer to the checkout call leaves PlaceOrderFragment and returns to
        // MainFragment.
        TestBackend.server.forceNextCode("4001", "参数错误")
        Screens.tap(main, "去结算(2)")
        Screens.idle()
        TestBackend.awaitUntil({ "still ${Screens.top(main)}" }) { Screens.top(main) is MainFragment }
    }

    @Test
    fun goodsErrorsShowTheirDialog() {
        // 4015 shows its message in a dialog, whose 返回购物车 goes back to MainFragment.
        val main = submitAnswered("4015", "部分商品库存不足")
        Screens.waitFor(main, "部分商品库存不足")
        Screens.tap(main, "返回购物车")
        TestBackend.awaitUntil { Screens.top(main) is MainFragment }
    }

    @Test
    fun realNameAnswersAskForTheIdCard() {
        // 4021 opens the real-name form filled with 张三. Submitting it without a valid ID number
        // gives the toast checked below.
        var main = submitAnswered("4021", "请先完成实名认证")
        Screens.waitFor(main, "张三")
        Screens.tap(main, "提交认证")
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        Screens.tap(main, "为什么需要实名认证？")
        Screens.waitFor(main, "我知道了")
        // 4072 also ends on AddRealNameVerifyFragment.
        main = submitAnswered("4072", "需要收货人的实名信息")
        TestBackend.awaitUntil { Screens.top(main) is AddRealNameVerifyFragment }
    }

    @Test
    fun anInvalidCouponIsDroppedAndTheOrderRepriced() {
        TestBackend.loggedIn()
        TestBackend.server.grantCoupon("ct1")
        val main = Screens.main(R.id.tab_cart)
        // A third box of tomatoes: ¥57.60 of goods reaches the ¥50 coupon and the ¥50 full reduction.
        Screens.tap(main, "+", first = true)
        // Three tomatoes at ¥12.80 plus eggs at ¥19.20 make ¥57.60. Less the ¥5 full reduction,
        // that gives ¥52.60.
        Screens.waitFor(main, "52.60")
        Screens.tap(main, "去结算(2)")
        // The granted coupon takes another ¥5 at checkout: ¥52.60 − ¥5 = ¥47.60.
        Screens.waitFor(main, "¥47.60")
        TestBackend.server.forceNextCode("1607", "优惠券已失效")
        Screens.tap(main, "提交")
        // After 1607, the order is repriced without the coupon and goes back to ¥52.60.
        Screens.waitFor(main, "¥52.60")
    }
}
