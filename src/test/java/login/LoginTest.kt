package login

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import backend.ShopBackend
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.login.AddVendorFragment
import com.ixsalio.android.consumer.ui.login.BindPhoneFragment
import com.ixsalio.android.consumer.ui.login.PhoneLoginFragment
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.wxapi.WXEntryActivity
import com.ixsalio.android.consumer.wxapi.WXRegisterReceiver
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import start.ScreenText
import testing.TestBackend
import testing.WeChatApp
import kotlin.reflect.KClass

/** The login screens, reached from the entries a logged-out user taps, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var main: MainActivity
    /**
     * Stays null in tests that never call open(), such as the share test, so close() then has
     * nothing to tear down.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun open(): MainActivity {
        AppCachePrefs.isFirstOpen = false
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller!!.get()
        return main
    }

    /** The screens of this test stop listening to the event bus (a WeChat code is good for one use). */
    @After
    fun close() {
        // The safe-call chain does nothing when no activity was opened; the WXEntryActivity
        // instances built by the tests are not destroyed here.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Runs the main looper's pending tasks, so work posted by a click or a text change lands
     * before the next step reads the screen.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The nav host's primary navigation fragment is the destination now on show; the !! fails at
     * once if the nav host container is missing from the layout.
     */
    private fun screen(): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!.childFragmentManager.primaryNavigationFragment

    /**
     * Polls until the destination is of [type] and has created its view, so later lookups do not
     * search a screen still being built; the failure message names what is shown instead.
     */
    private fun awaitScreen(type: KClass<out Fragment>) =
        TestBackend.awaitUntil({ "not on ${type.simpleName} but ${screen()}" }) { type.isInstance(screen()) && screen()!!.view != null }

    /**
     * Only BaseDialogs among the current screen's child fragments count, and only the first of
     * them; a dialog held by another fragment manager is not seen.
     */
    private fun dialogView(): View? = screen()?.childFragmentManager?.fragments?.filterIsInstance<BaseDialog>()?.firstOrNull()?.view

    /**
     * While such a dialog has a view, lookups search it alone; otherwise they search the whole
     * window.
     */
    private fun root(): View = dialogView() ?: main.window.decorView

    private fun texts() = ScreenText.texts(root())

    private fun awaitText(text: String) = TestBackend.awaitUntil({ "$text not on screen: ${texts()}" }) { text in texts() }

    /**
     * Depth-first search in child order from root(), returning the first visible view of [type]
     * that [match] accepts; a view that is not VISIBLE hides its whole subtree.
     */
    private fun <T : View> find(type: Class<T>, match: (T) -> Boolean): T? {
        fun walk(v: View): T? {
            if (v.visibility != View.VISIBLE) return null
            if (type.isInstance(v) && match(type.cast(v)!!)) return type.cast(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(root())
    }

    /**
     * Waits for [text] among the screen's texts, then returns the first visible TextView reading
     * exactly [text].
     */
    private fun shown(text: String): View {
        awaitText(text)
        return find(TextView::class.java) { it.text?.toString() == text }!!
    }

    /** Taps the shown text as a finger does: the view under it that takes the click. */
    private fun tap(text: String) {
        var v: View = shown(text)
        // Climbs from the label to the first ancestor with a click listener; if no ancestor has
        // one, the climb runs past the window root and the cast fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun type(hint: String, value: String) {
        // The EditText is picked by its hint, so the hint must match exactly; setText fires the
        // field's text watchers, and idle() lets their effects, such as enabling buttons, settle.
        find(EditText::class.java) { it.hint?.toString() == hint }!!.setText(value)
        idle()
    }

    private fun tab(id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    /** On the login screen: WeChat's user agrees, and the WeChat app answers WXEntryActivity with the code. */
    private fun weChatAgrees(unionId: String, nickname: String) {
        awaitScreen(ThirdLoginFragment::class)
        tap("微信一键登录")
        val code = TestBackend.wechat.authorize(unionId, nickname)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, WeChatApp.authAnswer(code)).setup().get()
        // WXEntryActivity must already be finishing once setup has delivered the answer.
        assertTrue(entry.isFinishing)
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun knownWeChatUserIsLoggedInFromTheHomeBell() {
        TestBackend.loggedOut()
        open()
        // On a logged-out home, the view with id share_image leads to the login screen.
        main.findViewById<View>(R.id.share_image).performClick()
        idle()
        weChatAgrees("wx-union-u2", "微信买家")
        awaitScreen(MainFragment::class)
        assertEquals("13800000002", UserSessionPrefs.mobile)
        awaitText("山野茶铺")
    }

    /** From the Live tab's 去登录, a new WeChat user binds [phone] by its SMS code and reaches the add-store page. */
    private fun newWeChatUserBindsAPhone(unionId: String, phone: String) {
        TestBackend.loggedOut()
        open()
        tab(R.id.tab_live)
        tap("去登录")
        weChatAgrees(unionId, "新朋友")
        awaitScreen(BindPhoneFragment::class)
        type("请输入手机号", phone)
        tap("获取验证码")
        TestBackend.awaitUntil { TestBackend.server.smsCode(phone, "band") != null }
        type("请输入验证码", TestBackend.server.smsCode(phone, "band")!!)
        tap("确定")
        // Binding a fresh phone leads on to the add-store page rather than to the home.
        awaitScreen(AddVendorFragment::class)
    }

    @Test
    fun newWeChatUserBindsAPhoneThenAStoreFromTheLiveTab() {
        newWeChatUserBindsAPhone("wx-union-new", "13900000009")
        assertEquals("13900000009", UserSessionPrefs.mobile)
        type("请输入店铺邀请码", "100002")
        tap("确定")
        awaitText("山野茶铺")
        tap("绑定")
        awaitScreen(MainFragment::class)
        assertEquals(listOf("v2"), UserSessionPrefs.vendors)
        awaitText("山野茶铺")
    }

    @Test
    fun aNewUserSkipsBindingAStoreAndLandsOnTheHome() {
        newWeChatUserBindsAPhone("wx-union-skip", "13900000008")
        tap("跳过")
        awaitScreen(MainFragment::class)
        assertTrue(UserSessionPrefs.isLoggedIn)
    }

    @Test
    fun aPhoneBoundToAnotherWeChatIsRefused() {
        TestBackend.loggedOut()
        open()
        tab(R.id.tab_live)
        tap("去登录")
        weChatAgrees("wx-union-other", "别人")
        awaitScreen(BindPhoneFragment::class)
        type("请输入手机号", "13800000002")
        tap("获取验证码")
        TestBackend.awaitUntil({ "toast ${toast()}" }) { toast() == "该手机号已被绑定" }
        assertNull(TestBackend.server.smsCode("13800000002", "band"))
        assertFalse(UserSessionPrefs.isLoggedIn)
    }

    @Test
    fun phoneAndSmsCodeLogInFromTheMineHeader() {
        TestBackend.loggedOut()
        open()
        tab(R.id.tab_mine)
        tap("点击登录")
        awaitScreen(ThirdLoginFragment::class)
        tap("手机号登录")
        awaitScreen(PhoneLoginFragment::class)
        type("请输入手机号", ShopBackend.TEST_MOBILE)
        tap("获取验证码")
        // This login asks for a code without the "band" argument, so the code is read back by the
        // phone alone.
        TestBackend.awaitUntil { TestBackend.server.smsCode(ShopBackend.TEST_MOBILE) != null }
        type("请输入验证码", TestBackend.server.smsCode(ShopBackend.TEST_MOBILE)!!)
        tap("登录")
        awaitScreen(MainFragment::class)
        assertTrue(UserSessionPrefs.isLoggedIn)
        // 测试买家, the seeded buyer's name, appears once the profile has loaded.
        awaitText("测试买家")
    }

    @Test
    fun phoneLoginChecksThePhoneAndTheCodeAndShowsAWrongCode() {
        TestBackend.loggedOut()
        open()
        tab(R.id.tab_cart)
        tap("去登录")
        awaitScreen(ThirdLoginFragment::class)
        tap("手机号登录")
        awaitScreen(PhoneLoginFragment::class)
        val getCode = shown("获取验证码")
        val login = shown("登录")
        assertFalse(getCode.isEnabled)
        // Seven digits are too few, so the code button stays off until a full number is typed, and
        // login stays off while the code field is empty.
        type("请输入手机号", "1380000")
        assertFalse(getCode.isEnabled)
        type("请输入手机号", ShopBackend.TEST_MOBILE)
        assertTrue(getCode.isEnabled)
        assertFalse(login.isEnabled)
        tap("获取验证码")
        // The backend keeps the code before it answers: the app's own toast tells that the answer came.
        TestBackend.awaitUntil({ "toast ${toast()}" }) { toast() == "验证码已发送，请注意查收" }
        val wrong = if (TestBackend.server.smsCode(ShopBackend.TEST_MOBILE) == "000000") "111111" else "000000"
        type("请输入验证码", wrong)
        assertTrue(login.isEnabled)
        tap("登录")
        TestBackend.awaitUntil({ "toast ${toast()}" }) { toast() == "验证码错误或已过期" }
        assertFalse(UserSessionPrefs.isLoggedIn)
        // A wrong code keeps the user on PhoneLoginFragment and logged out.
        assertTrue(screen() is PhoneLoginFragment)
    }

    @Test
    fun cancelledWeChatAuthStaysLoggedOut() {
        TestBackend.loggedOut()
        open()
        tab(R.id.tab_cart)
        tap("去登录")
        awaitScreen(ThirdLoginFragment::class)
        // The answer carries ERR_USER_CANCEL and an empty code, as when the user backs out inside
        // WeChat.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java,
            WeChatApp.authAnswer("", BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get()
        assertTrue(entry.isFinishing)
        idle()
        // The tab's notice check answers 请先登录 in the background, before or after this toast.
        assertTrue(ShadowToast.showedToast("微信认证取消"))
        assertTrue(screen() is ThirdLoginFragment)
        assertFalse(UserSessionPrefs.isLoggedIn)
    }

    @Test
    fun weChatShareAnswerAndRegistrationBroadcastReachTheirHandlers() {
        TestBackend.loggedIn()
        // A successful share answer whose transaction starts with transaction_share_live must end
        // in the 分享成功 toast.
        val share = SendMessageToWX.Resp().also {
            it.errCode = BaseResp.ErrCode.ERR_OK
            it.transaction = "transaction_share_live#l1"
        }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, WeChatApp.send(share)).setup().get()
        assertTrue(entry.isFinishing)
        assertEquals("分享成功", toast())

        val app = ApplicationProvider.getApplicationContext<Application>()
        val refresh = Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // The manifest must register exactly one receiver for WeChat's refresh action,
        // WXRegisterReceiver; calling onReceive directly only checks that it runs without
        // throwing.
        val receivers = app.packageManager.queryBroadcastReceivers(refresh, 0).map { it.activityInfo.name }
        assertEquals(listOf(WXRegisterReceiver::class.java.name), receivers)
        WXRegisterReceiver().onReceive(app, refresh)
    }

    private fun addStoreFromTheHomePlus() {
        TestBackend.loggedIn()
        open()
        // Waits for 晨光生鲜 so the home has loaded before back_image is tapped; that view leads to
        // AddVendorFragment.
        awaitText("晨光生鲜")
        main.findViewById<View>(R.id.back_image).performClick()
        idle()
        awaitScreen(AddVendorFragment::class)
    }

    @Test
    fun aStoreIsBoundByItsCodeFromTheHomePlus() {
        addStoreFromTheHomePlus()
        type("请输入店铺邀请码", "100002")
        tap("确定")
        awaitText("山野茶铺")
        tap("绑定")
        awaitScreen(MainFragment::class)
        // Only membership of v2 is checked, because the logged-in buyer already shows 晨光生鲜 on the
        // home.
        assertTrue("v2" in UserSessionPrefs.vendors)
        val stores = main.findViewById<RecyclerView>(R.id.rv_list_2)
        // The RecyclerView lays out only the rows in view, so each poll scrolls down by one list
        // height until the new store's row has been bound.
        TestBackend.awaitUntil({ "山野茶铺 not on the home list: ${texts()}" }) {
            stores.scrollBy(0, stores.height)
            "山野茶铺" in texts()
        }
    }

    @Test
    fun anUnknownStoreCodeShowsTheBackendsMessage() {
        addStoreFromTheHomePlus()
        // 999999 matches no store, so the backend's message comes back as a toast, the page stays,
        // and no store appears.
        type("请输入店铺邀请码", "999999")
        tap("确定")
        TestBackend.awaitUntil({ "toast ${toast()}" }) { toast() == "未找到该店铺，请检查店铺编码" }
        assertTrue(screen() is AddVendorFragment)
        assertFalse("山野茶铺" in texts())
    }
}
