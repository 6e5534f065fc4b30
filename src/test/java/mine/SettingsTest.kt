package mine

import android.Manifest
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.PrivacyPolicyActivity
import com.ixsalio.android.consumer.ui.mine.UserAgreementActivity
import com.ixsalio.android.consumer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.ScreenText
import testing.ShadowWeChatApi
import testing.Opened
import testing.TestBackend
import testing.WeChatApp
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The settings hub and what it leads to, each reached from the Mine tab's 设置 entry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    @After
    fun close() = Opened.closeAll()

    private lateinit var main: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen(): View = main.window.decorView

    /**
     * Polls until [text] is among the texts under [root]; on timeout the message also gives the
     * latest toast.
     */
    private fun shows(text: String, root: () -> View = ::screen) =
        TestBackend.awaitUntil({ "$text not on screen: ${ScreenText.texts(root())} (toast ${ShadowToast.getTextOfLatestToast()})" }) { text in ScreenText.texts(root()) }

    /** Taps the shown text's nearest clickable view. */
    private fun tap(text: String, root: () -> View = ::screen) {
        shows(text, root)
        // Searches depth-first in child order for the first visible TextView reading exactly
        // [text]; a view that is not VISIBLE hides its subtree.
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(root())!!
        // Climbs to the nearest ancestor with a click listener, the view a finger's tap on the
        // label would reach.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun dialog(): View {
        // Dialogs may be shown from nested fragments, so every fragment and, recursively, its
        // child fragments are gathered.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        TestBackend.awaitUntil { all(main.supportFragmentManager).any { it is DialogFragment && it.dialog?.isShowing == true } }
        // Of the DialogFragments whose dialog is showing, the last one found in that walk is
        // taken; requireView throws if it has no view.
        return all(main.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }.requireView()
    }

    /** MainActivity, the Mine tab, its 设置 entry: the settings hub. */
    private fun openSettings(): String {
        val token = TestBackend.loggedIn()
        AppCachePrefs.isFirstOpen = false
        main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<View>(R.id.tab_mine).performClick()
        idle()
        tap("设置")
        // 退出登录 appearing marks that the hub is shown.
        shows("退出登录")
        return token
    }

    @Test
    fun theHubClearsTheCacheAndOpensAboutAndThePolicyPages() {
        openSettings()
        // A file put in the cache directory must be gone after 清除缓存.
        val cached = File(main.cacheDir, "cached.tmp").apply { writeText("x") }
        tap("清除缓存")
        TestBackend.awaitUntil { ShadowToast.getTextOfLatestToast() == "清除缓存成功" }
        assertFalse(cached.exists())
        tap("用户协议")
        // nextStartedActivity hands out each started intent once, in order, so each check sees the
        // page just opened.
        assertEquals(UserAgreementActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap("隐私政策")
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap("关于我们")
        shows("版本 1.9.3")
    }

    @Test
    fun logOutClearsTheSessionRevokesTheTokenAndTheMineTabShowsLoggedOut() {
        val token = openSettings()
        tap("退出登录")
        tap("确定", ::dialog)
        shows("点击登录")
        assertFalse(UserSessionPrefs.isLoggedIn)
        // After logout, the old token is sent straight to get_info, and the answer must contain
        // "9002".
        val call = URL(TestBackend.server.baseUrl + "api/v1/buyer/buyer/get_info").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", token)
        assertTrue(call.inputStream.readBytes().toString(Charsets.UTF_8).contains("\"9002\""))
    }

    @Test
    fun aNewNicknameShowsOnTheAccountScreenAndTheMineTab() {
        openSettings()
        tap("账号信息")
        tap("昵称")
        val box = dialog()
        // An empty nickname is refused with a toast, and the dialog stays attached.
        box.findViewById<EditText>(R.id.et_nickname).setText("")
        tap("确定") { box }
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(box.isAttachedToWindow)
        // The name padded with spaces must then show as 小雨 on the account screen, and again on the
        // Mine tab after two back presses leave the account screen and the hub.
        box.findViewById<EditText>(R.id.et_nickname).setText(" 小雨 ")
        tap("确定") { box }
        shows("小雨")
        main.onBackPressedDispatcher.onBackPressed()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        shows("小雨")
    }

    @Test
    fun anAlbumPhotoIsCroppedUploadedToTheStoreAndSavedAsTheAvatar() {
        openSettings()
        // The album pick needs read storage permission, so it is granted up front.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val picked = File(main.cacheDir, "picked.png")
        // A 120×80 PNG written to the cache serves as the picked photo and is passed to
        // EasyPhotos.supplyNextResult.
        picked.outputStream().use { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        EasyPhotos.supplyNextResult(listOf(Photo("picked.png", Uri.fromFile(picked), picked.path, 0, 120, 80, 0, picked.length(), 0, "image/png")))
        tap("账号信息")
        tap("头像")
        tap("从相册选择", ::dialog)
        TestBackend.awaitUntil({ "no avatar saved: ${ShadowToast.getTextOfLatestToast()}" }) { UserSessionPrefs.userAvatar.startsWith("https://") }
        val path = URL(UserSessionPrefs.userAvatar).path
        assertEquals(path, TestBackend.server.avatarOf())
        val stored = TestBackend.server.storedObject(path)
        assertNotNull(stored)
        val image = BitmapFactory.decodeByteArray(stored, 0, stored!!.size)
        // The 120×80 source decodes as a square image, so it was cropped before upload.
        assertEquals(image.width, image.height)
    }

    @Test
    fun weChatLinkedFromTheAccountScreenIsSavedOnTheAccount() {
        val token = TestBackend.loggedIn()
        // ShadowWeChatApi.sent collects what the app sends to WeChat; clearing it keeps earlier
        // requests out of the single() check.
        ShadowWeChatApi.install()
        ShadowWeChatApi.sent.clear()
        AppCachePrefs.isFirstOpen = false
        main = Opened.setup(Robolectric.buildActivity(MainActivity::class.java))
        main.findViewById<View>(R.id.tab_mine).performClick()
        // Waits for the profile to load with no WeChat linked, so the account screen starts from
        // 未关联.
        TestBackend.awaitUntil { UserSessionPrefs.userName == "buyer01" && UserSessionPrefs.wxId.isEmpty() }
        tap("测试买家")
        shows("未关联")
        // Linking must send exactly one request, a SendAuth.Req.
        tap("关联微信")
        assertTrue(ShadowWeChatApi.sent.single() is SendAuth.Req)
        fun weChatAgrees(unionId: String) = Robolectric.buildActivity(WXEntryActivity::class.java,
            WeChatApp.authAnswer(TestBackend.wechat.authorize(unionId, "微信昵称"))).setup()
        // A WeChat already linked to another account is refused.
        weChatAgrees("wx-union-u2")
        TestBackend.awaitUntil({ "toast ${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == "该微信已绑定其他账号" }
        shows("未关联")
        weChatAgrees("wx-union-u1")
        shows("已关联")
        val call = URL(TestBackend.server.baseUrl + "api/v1/buyer/buyer/get_info").openConnection() as HttpURLConnection
        call.setRequestProperty("Authorization", token)
        assertTrue(call.inputStream.readBytes().toString(Charsets.UTF_8).contains("\"weiXinUnionId\":\"wx-union-u1\""))
    }

    @Test
    fun aSwitchedTypeIsSavedAndSystemPushOffOffersTheSettingsInstead() {
        openSettings()
        tap("消息通知")
        shows("退款消息")
        fun switchOf(name: String): SwitchCompat {
            // Only rows attached to the RecyclerView are searched, and the row is looked up again
            // on every call, since rows can be rebound after a change.
            val recycler = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_list_2)
            val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.title_txt).text == name }
            return row.findViewById(R.id.type_switch)
        }
        assertTrue(switchOf("退款消息").isChecked)
        switchOf("退款消息").performClick()
        TestBackend.awaitUntil { TestBackend.server.pushStatus("2") == 0 }
        TestBackend.awaitUntil { !switchOf("退款消息").isChecked }

        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        switchOf("订单消息").performClick()
        idle()
        assertTrue("您的推送功能尚未开启，不能及时收到消息提醒哦~" in ScreenText.texts(dialog()))
        assertFalse(switchOf("订单消息").isChecked)
        assertEquals(1, TestBackend.server.pushStatus("1"))
    }
}
