/*
 * Drives the goods detail page end to end under Robolectric. Each test logs in the seeded user,
 * launches MainActivity, taps a goods cell by its price text and then works the page's buttons,
 * sheets and navigation. The helpers find views by their visible text and tap the nearest ancestor
 * that has a click listener. After each action they idle the main looper so queued work runs
 * before the next check, and every wait polls TestBackend.awaitUntil with a message built from
 * what is shown. screenOpen is set by openFromHome or by the test itself, read through main and
 * torn down after each test.
 */
package app.goods

import android.graphics.Rect
import android.os.Bundle
import app.api.ApiClient
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.order.PromotionTeamResultFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.SimpleWebViewFragment
import com.ixsalio.android.consumer.ui.vendor.TeamRuleDialog
import android.widget.ImageView
import app.databinding.TeamBinding
import com.ixsalio.android.consumer.widget.GoodQuantityController
import com.ixsalio.android.consumer.wxapi.WXEntryActivity
import com.ixsalio.android.consumer.wxapi.WXPayEntryActivity
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.ScreenText
import testing.ShadowWeChatApi
import testing.TestBackend
import testing.WeChatApp

/** The goods detail page as a user reaches it: the Home tab's goods grid, then the page's own buttons and sheets. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {

    /**
     * This field must be set before main or any screen helper is used. closeMainScreen skips the
     * teardown when a test never set it.
     */
    private lateinit var screenOpen: ActivityController<MainActivity>
    private val main: MainActivity get() = screenOpen.get()

    /** The main screen closes with each test, so no page of it keeps calling the backend in the next one. */
    @After
    fun closeMainScreen() {
        // Pausing, stopping and destroying follow the lifecycle order. Idling afterwards lets the
        // teardown work the pages post run inside this test.
        if (::screenOpen.isInitialized) screenOpen.pause().stop().destroy()
        idle()
    }

    /**
     * Runs the tasks due on the main looper, so that clicks, back presses and navigation take
     * effect before the next check reads the screen.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The nav controller of the host container, which the destination listeners and the
     * popBackStack calls use.
     */
    private fun nav() = Navigation.findNavController(main, R.id.nav_host_fragment_container)

    /**
     * The page on top is the nav host's primary navigation fragment. The !! fails the test if the
     * host fragment is missing.
     */
    private fun page(): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!.childFragmentManager.primaryNavigationFragment

    /** The texts shown on [root], with those its lists and scroll views hold further down. */
    private fun texts(root: View): List<String> {
        // A hidden view adds nothing, and neither do its children, so text under a gone or
        // invisible parent never counts as shown.
        if (root.visibility != View.VISIBLE) return emptyList()
        // A TextView (buttons included) counts once with its whole text, which can span lines,
        // such as a price and a label joined by a newline. Blank text is dropped.
        if (root is TextView) return listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are walked depth first in index order. Views that are neither text nor groups
        // add nothing.
        return if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()
    }

    private fun screen() = texts(main.window.decorView)

    /**
     * Returns the first visible TextView, depth first, whose text equals text exactly. A partial
     * match, or a match under a hidden parent, is not found.
     */
    private fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for [text] on [root], scrolls it into sight and taps it (the nearest view that takes the tap). */
    private fun tap(root: View, text: String) {
        // Waiting first lets the text arrive from the backend before find, whose result is then
        // unwrapped with !!.
        awaitText({ root }, text)
        var v: View = find(root, text)!!
        // Asks the enclosing scroll views to bring the view's whole rectangle into sight
        // immediately. The idle after it lets the scroll settle.
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        idle()
        // Before the tap, this assertion checks that the text counts as in sight for root after
        // the scroll, and its message names the text if it doesn't.
        assertTrue("$text not in sight", text in ScreenText.texts(root))
        // Climbs from the text to its first ancestor with a click listener, such as the clickable
        // cell around a price. If no ancestor has one, the cast of a parent that is not a View
        // throws and the test fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    /**
     * root is a lambda, so every poll reads the current view tree. The failure message lists the
     * texts shown at that point.
     */
    private fun awaitText(root: () -> View, text: String) =
        TestBackend.awaitUntil({ "$text not shown: ${texts(root())}" }) { text in texts(root()) }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text still satisfies
     * the wait if no other toast follows it.
     */
    private fun awaitToast(text: String) =
        TestBackend.awaitUntil({ "no toast $text, last ${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == text }

    /** The newest sheet the detail page shows (spec picker, coupons, share). */
    private fun awaitSheet(detail: Fragment): View {
        // A sheet counts once a BaseDialog among the page's child fragments has created its view.
        TestBackend.awaitUntil({ "no sheet open" }) { detail.childFragmentManager.fragments.any { it is BaseDialog && it.view != null } }
        // The last BaseDialog in the child fragment list is taken as the newest one.
        return detail.childFragmentManager.fragments.filterIsInstance<BaseDialog>().last().requireView()
    }

    /** The imported cherries' detail on a phone with WeChat; the receiver's real-name record holds both ID card photos, as the imported goods need. */
    private fun openCherries(): GoodsDetailFragment {
        ShadowWeChatApi.install()
        // The price text picks the grid cell; the name only confirms which detail page opened.
        val detail = openFromHome("进口车厘子 2斤", "¥128.00")
        // The call goes straight to the backend through ApiClient and blocks on execute, so record
        // rn1 holds both photo paths before the test goes on.
        ApiClient.service.updateIdCardCertification(mapOf("id" to "rn1", "photoObverseOrig" to "id/front.jpg", "photoBackOrig" to "id/back.jpg")).execute()
        return detail
    }

    /** On the checkout: 提交, the pay screen's [amount], 确认支付; WeChat takes the payment: the channel tells the backend, then WeChat answers the app. */
    private fun submitAndPayByWeChat(amount: String) {
        // Advances the main looper's clock one second, which runs anything the checkout posted
        // with a delay up to then, before 提交 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(main.window.decorView, "提交")
        awaitText({ main.window.decorView }, amount)
        tap(main.window.decorView, "确认支付")
        // The payment counts as made once the test server's payNotify list is not empty.
        TestBackend.awaitUntil { TestBackend.server.payNotify().isNotEmpty() }
        // Launches WXPayEntryActivity with the intent that WeChatApp.send builds around a default
        // PayResp. setup takes the activity through create, start and resume.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, WeChatApp.send(PayResp(), WXPayEntryActivity::class.java)).setup()
    }

    /** MainActivity for the seeded user, the Home tab's goods grid, and the goods named [name] tapped (a grid cell shows its price). */
    private fun openFromHome(name: String, price: String = "¥8.80"): GoodsDetailFragment {
        // The login and the isFirstOpen flag are set before setup, so the activity finds them when
        // it starts.
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        screenOpen = Robolectric.buildActivity(MainActivity::class.java).setup()
        return openGoods(name, price)
    }

    private fun openGoods(name: String, price: String = "¥8.80"): GoodsDetailFragment {
        tap(main.window.decorView, price)
        // Passes only when the top page is a GoodsDetailFragment and name is on screen. A detail
        // page for other goods, or one still loading, keeps the wait going.
        TestBackend.awaitUntil({ "no detail of $name: ${screen()}" }) { page() is GoodsDetailFragment && name in screen() }
        return page() as GoodsDetailFragment
    }

    /**
     * Records the id of every destination reached from now on. NavController reports the current
     * destination to a new listener at once, so the list starts with this page.
     */
    private fun opened(): List<Int> = mutableListOf<Int>().also { ids ->
        nav().addOnDestinationChangedListener { _, destination, _ -> ids += destination.id }
    }

    @Test
    fun goodsFromTheHomeGridShowsPriceStoreAndBuyButtonsAndLeadsToStoreCartAndChat() {
        val detail = openFromHome("手工挂面 500g")
        val shown = screen()
        // The price range, the flavour prompt, the store, the free-shipping line and both buy
        // buttons must all be shown at once. containsAll ignores their order.
        assertTrue(shown.toString(), shown.containsAll(listOf("¥8.80－¥10.80", "请选择口味", "晨光生鲜", "单笔订单满99元包邮", "加入购物车", "立即购买")))
        val opened = opened()
        // Each entry is tapped on the detail page and must open its own destination. The pop back
        // to goodsDetailFragment (not inclusive) restores the page before the next entry.
        for ((entry, page) in listOf("晨光生鲜" to R.id.vendorGoodsFragment, "购物车" to R.id.shoppingCart, "客服" to R.id.conversationFragment)) {
            tap(detail.requireView(), entry)
            // The newest recorded destination must be the expected one; older entries don't count.
            TestBackend.awaitUntil({ "$entry opened $opened" }) { opened.lastOrNull() == page }
            nav().popBackStack(R.id.goodsDetailFragment, false)
            idle()
            assertTrue(screen().toString(), "晨光生鲜" in screen())
        }
    }

    @Test
    fun promotionGoodsShowTheirPromotionAndItsButtons() {
        openFromHome("土鸡蛋 30枚", "¥19.20")
        assertTrue(screen().toString(), screen().containsAll(listOf("¥19.20", "限时折扣8折", "加入购物车", "立即购买")))
        // Going back returns to the Home grid, whose cells the next openGoods taps.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        openGoods("进口车厘子 2斤", "¥128.00")
        // A team-buy goods shows its countdown line, plus two buttons whose texts join the price
        // and the label with a newline.
        assertTrue(screen().toString(), screen().containsAll(listOf("2人拼团  距结束还剩", "128.00\n单独购买", "108.00\n立即开团")))
        // The open team of another buyer, with the members it lacks and its time left.
        awaitText({ main.window.decorView }, "拼友小李")
        // The open team's missing-member count and a countdown that starts with 仅剩 must both show.
        assertTrue(screen().toString(), "还差1人" in screen() && screen().any { it.startsWith("仅剩 ") })
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        openGoods("有机小番茄", "¥12.80")
        // A seckill that has not started shows the seckill price, the original-price button and
        // the reminder button.
        assertTrue(screen().toString(), screen().containsAll(listOf("¥9.90", "秒杀  距开始还有", "12.80\n原价购买", "设置提醒")))
        // The seckill has no purchase limit, so no limit line shows.
        assertTrue(screen().toString(), screen().none { it.startsWith("每人限") })
    }

    @Test
    fun pickedSpecAddedToTheCartShowsOnTheCartTab() {
        val detail = openFromHome("手工挂面 500g")
        tap(detail.requireView(), "加入购物车")
        val sheet = awaitSheet(detail)
        tap(sheet, "荞麦")
        // iv_add is clicked directly because tap finds views only by their text.
        sheet.findViewById<View>(R.id.iv_add).performClick()
        tap(sheet, "加入购物车")
        // The success toast confirms that the flavour and quantity were added before the test
        // leaves the page.
        awaitToast("加入购物车成功")
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // The Cart tab is opened by its tab view, and the row must show the goods name.
        main.findViewById<View>(R.id.tab_cart).performClick()
        idle()
        awaitText({ main.window.decorView }, "手工挂面 500g")
        // joinToString lets 荞麦 match inside a longer spec text.
        assertTrue(screen().toString(), "荞麦" in screen().joinToString())
    }

    @Test
    fun buyNowOpensCheckoutWithThePickedSkuAndAQuantityWithinStock() {
        val detail = openFromHome("手工挂面 500g")
        // Records destination ids together with their arguments, so the checkout's skuId and num
        // can be read once it opens.
        val opened = mutableListOf<Pair<Int, Bundle?>>()
        nav().addOnDestinationChangedListener { _, destination, args -> opened += destination.id to args }
        tap(detail.requireView(), "立即购买")
        val sheet = awaitSheet(detail)
        tap(sheet, "原味")
        // The 原味 SKU shows a stock of 3, which caps the quantity below.
        awaitText({ sheet }, "库存：3")
        val quantity = sheet.findViewById<GoodQuantityController>(R.id.quantityController)
        // A reduce from the starting count leaves it at 1, so the count doesn't drop below 1.
        sheet.findViewById<View>(R.id.iv_reduce).performClick()
        assertEquals(1, quantity.count)
        // Five adds from 1 stop at the stock of 3: 1→2→3, then three adds that change nothing.
        repeat(5) { sheet.findViewById<View>(R.id.iv_add).performClick() }
        assertEquals(3, quantity.count)
        tap(sheet, "立即购买")
        TestBackend.awaitUntil({ "checkout not opened: $opened" }) { opened.any { it.first == R.id.placeOrderFragment } }
        val args = opened.first { it.first == R.id.placeOrderFragment }.second!!
        assertEquals("k1071", args.getString("skuId"))
        // num arrives as the string "3", which matches the capped count.
        assertEquals("3", args.getString("num"))
    }

    @Test
    fun moreThanTheStockInTheCartIsRefused() {
        // Three adds from 1 still reach only the stock cap of 3, so this puts the whole 原味 stock
        // in the cart.
        fun addAllOfTheFirstFlavour(detail: GoodsDetailFragment) {
            tap(detail.requireView(), "加入购物车")
            val sheet = awaitSheet(detail)
            tap(sheet, "原味")
            awaitText({ sheet }, "库存：3")
            repeat(3) { sheet.findViewById<View>(R.id.iv_add).performClick() }
            tap(sheet, "加入购物车")
        }
        addAllOfTheFirstFlavour(openFromHome("手工挂面 500g"))
        awaitToast("加入购物车成功")
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // The second attempt comes from a freshly opened page and again asks for 3 on top of the 3
        // already in the cart, which must be refused with the 库存不足 toast.
        addAllOfTheFirstFlavour(openGoods("手工挂面 500g"))
        awaitToast("库存不足")
    }

    @Test
    fun soldOutSkuCannotBePickedAndSoldOutGoodsCannotBeBought() {
        val soldOut = openFromHome("赣南脐橙 5斤", "¥39.90")
        // A sold-out goods shows 商品已售罄, and its add-to-cart button is absent from the screen.
        awaitText({ soldOut.requireView() }, "商品已售罄")
        assertFalse("加入购物车" in screen())
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val detail = openGoods("手工挂面 500g")
        tap(detail.requireView(), "加入购物车")
        val sheet = awaitSheet(detail)
        // find returns the option's own TextView, so isEnabled is read on it. The sold-out 菠菜 is
        // disabled, while 荞麦 can still be picked.
        assertFalse(find(sheet, "菠菜")!!.isEnabled)
        assertTrue(find(sheet, "荞麦")!!.isEnabled)
    }

    @Test
    fun collectAndUncollect() {
        val detail = openFromHome("手工挂面 500g")
        // The value is read straight from the view model; each toggle confirmed by a toast flips
        // it.
        val icon = detail.viewModel.collectionEnabled
        assertFalse(icon.value)
        detail.requireBinding().iconImage.performClick()
        awaitToast("收藏成功")
        assertTrue(icon.value)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val again = openGoods("手工挂面 500g")
        // The reopened page loads the collected state again, so the test waits for it rather than
        // reading it at once.
        TestBackend.awaitUntil({ "collection not kept" }) { again.viewModel.collectionEnabled.value }
        again.requireBinding().iconImage.performClick()
        awaitToast("取消收藏成功")
        assertFalse(again.viewModel.collectionEnabled.value)
    }

    @Test
    fun couponClaimedFromTheSheetIsNotGivenTwice() {
        val detail = openFromHome("手工挂面 500g")
        tap(detail.requireView(), "单笔订单满99元包邮")
        var sheet = awaitSheet(detail)
        tap(sheet, "立即领取")
        awaitToast("领取成功")
        // After a claim the button reads 去使用. The sheet is then closed and the page left before
        // the second attempt.
        awaitText({ sheet }, "去使用")
        sheet.findViewById<View>(R.id.iv_close).performClick()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val again = openGoods("手工挂面 500g")
        tap(again.requireView(), "单笔订单满99元包邮")
        sheet = awaitSheet(again)
        tap(sheet, "立即领取")
        awaitToast("已领取")
        // A second claim from a new page is answered with 已领取, and the button keeps its 立即领取 text.
        assertTrue("立即领取" in texts(sheet))
    }

    @Test
    fun freeShippingLineOpensItsRules() {
        val detail = openFromHome("手工挂面 500g")
        tap(detail.requireView(), "单笔订单满99元包邮")
        val sheet = awaitSheet(detail)
        tap(sheet, "单笔订单满99元包邮")
        // Both the free-shipping destination and the 江浙沪 text from its rules must appear, so the
        // check passes only after the rules have loaded.
        TestBackend.awaitUntil({ "no rules: ${screen()}" }) { nav().currentDestination?.id == R.id.freeShippingDetailFragment && "江浙沪" in screen() }
        assertTrue(screen().toString(), screen().containsAll(listOf("快递", "单笔订单满99元包邮")))
    }

    @Test
    fun shareHandsAMiniProgramCardToWeChat() {
        ShadowWeChatApi.install()
        val detail = openFromHome("手工挂面 500g")
        // Clears the list first, so single() below counts only what the share sends.
        ShadowWeChatApi.sent.clear()
        detail.requireBinding().liveLayout.performClick()
        idle()
        val sheet = awaitSheet(detail)
        sheet.findViewById<View>(R.id.tv_share_mini_program).performClick()
        TestBackend.awaitUntil({ "nothing sent to WeChat" }) { ShadowWeChatApi.sent.isNotEmpty() }
        // Only one request may be sent, and it must be a text-message request.
        val req = ShadowWeChatApi.sent.single() as SendMessageToWX.Req
        val card = req.message.mediaObject as WXMiniProgramObject
        assertEquals("手工挂面 500g", req.message.title)
        assertEquals("pages/goods/detail?spu=s107", card.path)
        // The mini program card carries the goods name as its title and the spu path, and goes to
        // a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
    }

    @Test
    fun seckillPosterGoesToWeChatMoments() {
        ShadowWeChatApi.install()
        val detail = openFromHome("有机小番茄", "¥12.80")
        ShadowWeChatApi.sent.clear()
        detail.requireBinding().liveLayout.performClick()
        idle()
        // For seckill goods the share sheet is a poster, which must show the goods name before 朋友圈
        // is tapped.
        val poster = awaitSheet(detail)
        awaitText({ poster }, "有机小番茄")
        tap(poster, "朋友圈")
        TestBackend.awaitUntil({ "nothing sent to WeChat" }) { ShadowWeChatApi.sent.isNotEmpty() }
        val req = ShadowWeChatApi.sent.single() as SendMessageToWX.Req
        assertTrue(req.message.mediaObject is WXImageObject)
        // The poster goes out as an image object to the Timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
    }

    @Test
    fun teamBuyOpensCheckoutAsATeamOrderAndSeckillReminderToggles() {
        val detail = openFromHome("进口车厘子 2斤", "¥128.00")
        val opened = mutableListOf<Pair<Int, Bundle?>>()
        nav().addOnDestinationChangedListener { _, destination, args -> opened += destination.id to args }
        tap(detail.requireView(), "108.00\n立即开团")
        // The page's 立即开团 opens the sheet, and the sheet's own 立即开团 goes to checkout.
        tap(awaitSheet(detail), "立即开团")
        TestBackend.awaitUntil({ "checkout not opened: $opened" }) { opened.any { it.first == R.id.placeOrderFragment } }
        val args = opened.first { it.first == R.id.placeOrderFragment }.second!!
        assertEquals("k1061", args.getString("skuId"))
        // The checkout gets the team SKU with teamOrder set to true.
        assertTrue(args.getBoolean("teamOrder"))
        // Pops back to the main fragment, keeping it, so the Home grid is on top for the seckill
        // goods.
        nav().popBackStack(R.id.mainFragment, false)
        idle()
        val seckill = openGoods("有机小番茄", "¥12.80")
        tap(seckill.requireView(), "设置提醒")
        awaitToast("设置成功，将在活动开始前3分钟提醒")
        // After the reminder is set, the button turns into 取消提醒.
        awaitText({ seckill.requireView() }, "取消提醒")
    }

    @Test
    @Config(qualifiers = "h1800dp")
    fun paidTeamOrderShowsItsTeamWhoseRulesOpenTheWebPageAndWhoseInviteGoesToWeChat() {
        val detail = openCherries()
        tap(detail.requireView(), "108.00\n立即开团")
        val sheet = awaitSheet(detail)
        // One add makes two, so the team total is 2 × 108.00 = 216.00.
        sheet.findViewById<View>(R.id.iv_add).performClick()
        tap(sheet, "立即开团")
        // Two at the team price, on the checkout and the pay screen alike.
        TestBackend.awaitUntil({ "no team total: ${screen()}" }) { "提交" in screen() && screen().any { "216.00" in it } }
        submitAndPayByWeChat("¥216.00")
        // The team the order opened, its buyer the leader.
        awaitText({ main.window.decorView }, "2人成团，24小时内未成团自动退款")
        // Kept to read the team id later and to find the invite sheet among the page's child
        // fragments.
        val result = page() as PromotionTeamResultFragment
        assertTrue(screen().toString(), screen().containsAll(listOf("108.00", "团长", "邀请好友参团")))

        tap(main.window.decorView, "2人成团，24小时内未成团自动退款")
        TestBackend.awaitUntil({ "no web page: ${page()}" }) { page() is SimpleWebViewFragment && page()!!.view != null }
        // The WebView's Robolectric shadow gives the last URL it loaded, which must be the team
        // rules page.
        val web = (page() as SimpleWebViewFragment).requireBinding().webView
        assertEquals("https://m.shop.example/webSinglePage/groupIntro.html", shadowOf(web).lastLoadedUrl)
        main.onBackPressedDispatcher.onBackPressed()
        idle()

        ShadowWeChatApi.sent.clear()
        tap(main.window.decorView, "邀请好友参团")
        tap(awaitSheet(result), "微信好友")
        TestBackend.awaitUntil({ "nothing sent to WeChat" }) { ShadowWeChatApi.sent.isNotEmpty() }
        val req = ShadowWeChatApi.sent.single() as SendMessageToWX.Req
        // The invite's mini program path carries the result page's own teamId.
        assertEquals("pages/team/detail?teamId=${result.viewModel.teamId}", (req.message.mediaObject as WXMiniProgramObject).path)
        val answer = SendMessageToWX.Resp().also { it.errCode = BaseResp.ErrCode.ERR_USER_CANCEL; it.transaction = req.transaction }
        // A cancel reply carrying the request's transaction reaches the app through
        // WXEntryActivity, and the app must answer with the 取消分享 toast.
        Robolectric.buildActivity(WXEntryActivity::class.java, WeChatApp.send(answer)).setup()
        awaitToast("取消分享")
    }

    @Test
    @Config(qualifiers = "h3000dp")
    fun anOpenTeamJoinedFromTheGoodsDetailIsFilledByThePaidOrder() {
        val detail = openCherries()
        // 去参团 joins the open team shown on the page instead of opening a new one.
        tap(detail.requireView(), "去参团")
        tap(awaitSheet(detail), "立即开团")
        TestBackend.awaitUntil({ "no checkout: ${screen()}" }) { "提交" in screen() && screen().any { "108.00" in it } }
        submitAndPayByWeChat("¥108.00")
        // 拼友小李's team lacked one buyer: this order fills it.
        awaitText({ main.window.decorView }, "拼团成功")
        // The result page holds team t1, the open team that the paid order joined.
        assertEquals("t1", (page() as PromotionTeamResultFragment).viewModel.teamId)
    }

    @Test
    @Config(qualifiers = "h3000dp")
    fun seckillGoodsIsCheckedOutAndOrderedAtTheSeckillPrice() {
        TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        // The activity is started here rather than through openFromHome, since these goods are
        // reached from the store's page and not from the Home grid.
        screenOpen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The store card's 全部, then the store's promotions tab.
        tap(main.window.decorView, "全部")
        awaitText({ main.window.decorView }, "有机小番茄")
        // The tab is clicked by child index, since tap needs a text to find a view.
        main.findViewById<github.xuqk.kdtablayout.KDTabLayout>(R.id.tab_layout).getChildAt(1).performClick()
        idle()
        // The name is passed as the price as well, so the goods is tapped in the promotions list
        // by its name.
        val detail = openGoods("五常大米 5kg", "五常大米 5kg")
        tap(detail.requireView(), "39.90\n立即秒杀")
        tap(awaitSheet(detail), "立即秒杀")
        TestBackend.awaitUntil({ "no seckill price: ${screen()}" }) { "提交" in screen() && screen().any { "39.90" in it } }
        // The same one-second advance as in submitAndPayByWeChat comes before 提交.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(main.window.decorView, "提交")
        awaitText({ main.window.decorView }, "确认支付")
        // The pay screen must show the seckill amount.
        assertTrue(screen().toString(), "¥39.90" in screen())
    }

    @Test
    fun teamRulesShowTheTeamBuysRulePicture() {
        val detail = openFromHome("进口车厘子 2斤", "¥128.00")
        awaitText({ detail.requireView() }, "2人拼团  距结束还剩")
        // Searches the tree depth first for the first view bound to a TeamBinding; views that are
        // not a binding's root yield null and the search goes on.
        fun team(v: View): TeamBinding? = androidx.databinding.DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(v) as? TeamBinding
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { team(g.getChildAt(it)) } }
        team(detail.requireView())!!.wrapDiscountView.performClick()
        idle()
        // The rule picture the dialog loads is the one the backend stores for the team buy.
        TestBackend.awaitUntil({ "no rule picture asked for" }) {
            // Passes once the dialog's view carries Glide's custom target tag and that tag's text
            // contains the rule picture's path.
            val picture = detail.childFragmentManager.fragments.firstOrNull { it is TeamRuleDialog }?.view
            picture?.getTag(R.id.glide_custom_view_target_tag)?.toString()?.contains("/img/team_rule_p3.png") == true
        }
    }

    @Test
    fun goodsVideoPlaysInTheBanner() {
        val detail = openFromHome("赣南脐橙 5斤", "¥39.90")
        val play = detail.requireBinding().bannerPager.findViewById<View>(R.id.iv_play)
        // isShown needs the icon and every parent to be visible, so the wait ends only when the
        // video page is in the banner.
        TestBackend.awaitUntil({ "no video page" }) { play.isShown }
        // The banner ignores taps within 500 ms of the last, by the real clock.
        Thread.sleep(600)
        var page = play
        // The click goes to the nearest ancestor with a listener, the banner page, as in tap.
        while (!page.hasOnClickListeners()) page = page.parent as View
        page.performClick()
        idle()
        // Playing hides the play icon.
        assertFalse(play.isShown)
        // A plain OkHttpClient fetches videoUrl, and the server must answer it with an mp4 content
        // type.
        val video = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(detail.viewModel.videoUrl).build()).execute()
        assertEquals("video/mp4", video.header("Content-Type"))
    }
}
