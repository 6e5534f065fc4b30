/*
 * Hosts the app's navigation graph and sends each way into the app to a matching screen: an http
 * deep link, a notification extras string, a JPush tap, an IM notification tap or a phone vendor's
 * push channel. Users who are not logged in go to the login page first. handleIntent runs from
 * initView and onNewIntent and tries these sources in a fixed order. A deep link for an unsaved
 * vendor goes through the view model: loadVendorDetail, a confirm dialog, bindVendor, then
 * handleLiveStatus opens the room from the vendorId, liveId and vendorName stored on the view
 * model. A forced logout arriving on the event bus shows one modal dialog, guarded by
 * dialogShowing.
 */
package com.ixsalio.android.consumer.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import cn.jpush.android.api.JPushInterface
import com.heytap.msp.push.HeytapPushManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.solbebex.baselib.utils.loggger.LogKit
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.VendorEntity
import com.ixsalio.android.consumer.ui.live.LiveDetailFragment
import com.ixsalio.android.consumer.ui.live.LiveReplayFragment
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.ui.vendor.list.FullReductionAndCouponGoodsListFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import app.databinding.FrameBinding
import app.cart.HomeViewModel
import app.cart.SavedViewModel
import app.common.NotificationHelper
import startup.IdleInitializer
import app.data.UiModel
import app.image.buildOssUrl
import app.image.loadPlaceholder
import app.image.loadResizedImage
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import app.update.AppUpdater
import app.util.RomUtils
import app.util.KeyboardHeightObserver
import app.util.NavigationHelper
import app.util.ToastUtils
import app.AppConfig
import app.config.Config
import im.ImManager
import im.NotificationPusher
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.solbebex.baselib.widget.dialog.BaseDialog
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity<FrameBinding, HomeViewModel>() {

    override fun isImmersiveEnabled(): Boolean = true

    /**
     * True from the moment the logout dialog is built until its confirm button is tapped. While it
     * is set, showLogoutDialog returns at once, so a burst of force-logout events shows a single
     * dialog.
     */
    private var dialogShowing = false

    override val layoutId = R.layout.app_activity_main

    override val viewModel: HomeViewModel by viewModels()

    /**
     * Resolved on first use, so the lookup runs only once the nav host view exists in the layout.
     */
    private val navController by lazy {
        findNavController(R.id.nav_host_fragment_container)
    }

    override fun getPageType(): CharSequence {
        return ""
    }

    override fun getBusinessName(): CharSequence? {
        return null
    }

    fun openLiveRoom(vendorId: String?, liveId: String?, vendorName: String?) {
        // Only the two marker values "living" and "liveReplay" pick a screen; any other vendorId
        // navigates nowhere. A null liveId or vendorName is passed on as an empty string.
        if (vendorId == "living") {
            //直播间
            LiveDetailFragment.navigateToLive(navController, liveId.orEmpty(), vendorName.orEmpty(), "")
        } else if (vendorId == "liveReplay") {
            //回放
            LiveReplayFragment.navigateToReplay(navController, liveId.orEmpty(), vendorName.orEmpty())
        }
        // Clears the deep-link state that handleDeepLink stores on the view model. This runs
        // whether or not a screen was opened.
        viewModel.apply {
            this.vendorId = ""
            this.liveId = ""
            this.vendorName = ""
        }
    }

    fun showLogoutDialog(msg: String) {
        if (dialogShowing) return
        // The session is cleared before the dialog appears, so the user is already logged out even
        // if the dialog is never confirmed.
        UserSessionPrefs.logout()
        dialogShowing = true
        // A video feed or live room on top is popped once before the dialog shows, so the dialog
        // appears over the screen beneath it.
        navController.currentDestination?.id?.let { currentDestinationId ->
            when (currentDestinationId) {
                R.id.videoFeedFragment -> {
                    navController.popBackStack()
                }
                R.id.liveDetailFragment -> navController.popBackStack()
            }
        }
        // 将 58dp 转换为像素值
        val width =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                58f,
                AppConfig.appContext.resources.displayMetrics
            ).toInt()
        // outCancel = false stops an outside tap from closing the dialog, leaving the confirm
        // button in LogoutDialogConfig as the shown path that resets dialogShowing.
        BaseDialog(
            R.layout.dialog_logout_confirm,
            LogoutDialogConfig(msg, this),
            width,
            gravity = Gravity.CENTER,
            outCancel = false
        ).show(supportFragmentManager)
    }

    // 强制登出提示框
    override fun observeForceLogout() {
        // Bound to this activity's lifecycle; the posted string becomes the dialog's message.
        LiveEventBus.get("bus_force_logout", String::class.java).observe(this) {
            LogKit.log("")
            showLogoutDialog(it)
        }
    }

    override fun observeViewModel() {
        // 监听未读消息
        ImManager.unreadCount.observe(this) {
            updateMessageBadge(it)
        }

        viewModel.appUpdateLiveData.observe(this) { uiModel ->
            if (uiModel.isSuccess()) {
                val updateData = uiModel.consumeData()
                updateData ?: return@observe
                // The dialog needs an available update plus either permission from
                // shouldShowUpdateNotify or a forced update, so a forced update shows regardless
                // of that check.
                if (updateData.needUpdate
                    && (AppCachePrefs.shouldShowUpdateNotify() || updateData.needForceUpdate)
                ) {
                    AppUpdater(activity).showUpdateDialog(updateData)
                }
            }
        }

        // Step two of the deep-link path: vendor details from loadVendorDetail open the confirm
        // dialog.
        viewModel.vendorLiveData.observe(this) {
            showVendorDialog(it)
        }
        // Step four of the deep-link path: the result of bindVendor, triggered by the dialog's
        // confirm button.
        viewModel.bindVendorResult.observe(this) {
            handleLiveStatus(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // On every destination change the soft keyboard is hidden, posted so it runs after the
        // change. Unread messages are rechecked on reaching the main screen. Notification popups
        // are paused while a conversation list or conversation is open and resumed everywhere
        // else.
        findNavController(R.id.nav_host_fragment_container).addOnDestinationChangedListener { controller, destination, _ ->
            binding.root.post { ToastUtils.hideSoftInput(binding.root) }

            if (destination.id == R.id.mainFragment) {
                viewModel.checkUnreadMessages()
            }

            if (destination.id == R.id.conversationListFragment || destination.id == R.id.conversationFragment) {
                NotificationPusher.pause()
            } else {
                NotificationPusher.resume()
            }
        }

        // Each keyboard height the observer reports is posted into unreadCounter.
        KeyboardHeightObserver().observeKeyboardHeight(binding.root) {
            viewModel.unreadCounter.postValue(it)
        }
        // Resumed here as well as in the destination listener, so popups start enabled.
        NotificationPusher.resume()
        // A logged-in session reconnects IM with the buyer-suffixed user id; otherwise any stored
        // token is blanked.
        if (UserSessionPrefs.isLoggedIn) {
            ImManager.login(
                Config.appendBuyerSuffix(UserSessionPrefs.userId),
                UserSessionPrefs.nickName,
                UserSessionPrefs.userAvatar,
                UserSessionPrefs.imUserSig,
            )
        } else {
            UserSessionPrefs.token = ""
        }
        // Routes the launch intent; intents delivered to a running activity arrive through
        // onNewIntent.
        handleIntent(intent)
        // The update check and deferred initialization wait until the main thread's queue is first
        // idle, keeping them off startup. Returning false removes the handler, so they run once.
        Looper.myQueue().addIdleHandler {
            viewModel.checkAppUpdate()
            IdleInitializer.init()
            return@addIdleHandler false
        }
    }

    /**
     * Searches the nav host's child fragments. Returns null when the nav host is missing or no
     * MainFragment is among them.
     */
    fun getCurrentMainFragment(): MainFragment? {
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        return navHost?.childFragmentManager?.fragments?.filterIsInstance<MainFragment>()
            ?.firstOrNull()
    }

    // 处理厂商通道推送点击
    private fun handleMiPushIntent(intent: Intent?): Boolean {
        val content = when {
            MiPushClient.shouldUseMIUIPush(this) -> {
                (intent?.extras?.getSerializable("key_message") as? MiPushMessage)
                    ?.extra?.get("ext")
                    .also { LogKit.log("$it") }
            }

            RomUtils.isHuawei() -> {
                intent?.extras?.getString("ext")
                    .also { LogKit.log("${intent?.toString()}***${intent?.extras?.toString()}***${it}***${intent?.dataString}") }
            }

            MzSystemUtils.isBrandMeizu(this) -> {
                intent?.extras?.getString("ext")
                    .also { LogKit.log("$it") }
            }

            HeytapPushManager.isSupportPush() -> {
                // This channel carries a bare conversationId, so it is wrapped into a JSON string
                // and parsed the same way as the other branches.
                intent?.extras?.getString("conversationId")
                    ?.let { "{\"conversationId\":\"${it}\"}" }
                    .also { LogKit.log("$it") }
            }

            PushClient.getInstance(this).isSupport -> {
                intent?.getStringExtra("ext")
                    .also { LogKit.log("$it") }
            }

            else -> null
        }

        // Example: content {"conversationId":"c1"} gives c1. JSON without that key gives an empty
        // string, which skips navigation.
        val conversationId = content?.let {
            try {
                JSONObject(it).optString("conversationId")
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }
        }

        if (!conversationId.isNullOrEmpty()) {
            if (!UserSessionPrefs.isLoggedIn) {
                ThirdLoginFragment.navigate(navController)
                return true
            }

            // An open conversation is popped first, so the new one replaces it instead of stacking
            // on top.
            navController.currentDestination?.takeIf { it.id == R.id.conversationFragment }
                ?.let { navController.popBackStack() }

            ConversationFragment.startConversation(
                navController,
                false,
                ImManager.extractPeerId(conversationId),
            )
        }

        return true
    }

    //处理IM离线推送通知点击事件
    private fun handleNotificationConversation(intent: Intent?): Boolean {
        // Reads the extra put by startWithConversation. Returns true whenever the id is present,
        // logged in or not, which stops handleIntent from trying vendor channels.
        val conversationId = intent?.getStringExtra("tag_notification_conversation_id")
        if (!conversationId.isNullOrEmpty()) {
            // 检查是否已登录
            if (UserSessionPrefs.isLoggedIn) {
                navController.currentDestination?.takeIf { it.id == R.id.conversationFragment }
                    ?.let { navController.popBackStack() }

                ConversationFragment.startConversation(
                    navController, false, ImManager.extractPeerId(conversationId)
                )
            } else {
                // 未登录则跳转登录页
                ThirdLoginFragment.navigate(navController)
            }
            return true
        }
        return false
    }

    /**
     * Pushes tapped while the activity is running land here and are routed exactly like the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Push setup is repeated on every resume.
        NotificationHelper.initPush()
    }

    // 处理极光推送点击
    private fun handleJPushIntent(intent: Intent?): Boolean {
        // Uses the JMessageExtra extra, or the intent's data string when that extra is blank.
        // Returns true only when it parses as JSON; in that case n_extras goes through
        // handleOfflinePush and the open is reported to JPush with msg_id.
        var messageExtra = intent?.extras?.getString("JMessageExtra")

        if (messageExtra.isNullOrBlank()) {
            messageExtra = intent?.dataString
        }

        if (!messageExtra.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(messageExtra)
                val msgID = jsonObject.optString("msg_id")
                val notifyType = jsonObject.optInt("").toByte()
                val notifyChannel = "极光离线下发通道：${getPushChannelName(notifyType)}"
                val notifyTitle = jsonObject.optString("n_title")
                val notifyContent = jsonObject.optString("n_content")
                val extrasMap = jsonObject.optString("n_extras")
                handleOfflinePush(extrasMap)
                JPushInterface.reportNotificationOpened(this, msgID, notifyType)
                return true
            } catch (e: JSONException) {
                e.printStackTrace()
                return false
            }
        }

        return false
    }

    /**
     * An http or https deep link is handled on its own and returns. Nothing happens unless code,
     * liveId and storeId are all present, and the push sources are never checked. Example:
     * code=living, liveId=9, storeId=s7 becomes handleDeepLink("living", "9", "s7").
     */
    private fun handleIntent(intent: Intent?) {
        try {
            val data = intent?.data
            if (data != null && data.isHierarchical && data.scheme?.startsWith("http") == true) {
                val code = data.getQueryParameter("code")
                val liveId = data.getQueryParameter("liveId")
                val vendorName = data.getQueryParameter("storeId")
                if (!code.isNullOrEmpty() && !liveId.isNullOrEmpty() && !vendorName.isNullOrEmpty()) {
                    handleDeepLink(code, liveId, vendorName)
                }
                return
            }

            // An extras string, as put by start, goes straight to handleOfflinePush. Without it
            // the sources are tried in order: JPush, then IM notification, then vendor channel.
            // Each later source is tried only when the earlier one returns false.
            val extrasMap = intent?.getStringExtra("tag_notification_extras")
            extrasMap?.let {
                handleOfflinePush(it)
            } ?: run {
                // 按顺序检查通知点击事件
                if (!handleJPushIntent(intent)) { // JPush
                    if (!handleNotificationConversation(intent)) { // 通知点击
                        handleMiPushIntent(intent) // 厂商推送
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during routing is printed and dropped, so a malformed intent does not
            // stop the activity.
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the code field of the extras JSON; an unknown code does nothing. Order and
     * refund details need a non-empty number and replace a detail screen of the same kind that is
     * already open.
     */
    private fun handleOfflinePush(extrasMap: String?) {
        LogKit.log("普通在/离线推送：${extrasMap}")

        //未登录跳转登录页
        if (!UserSessionPrefs.isLoggedIn) {
            ThirdLoginFragment.navigate(navController)
            return
        }

        if (extrasMap.isNullOrEmpty() || !UserSessionPrefs.isLoggedIn) {
            return
        }

        try {
            val jsonObject = JSONObject(extrasMap)

            when (jsonObject.optString("code")) {
                "live" -> {
                    // 已在主页时直接切换 Tab，否则打开主页
                    if (navController.currentDestination?.id == R.id.mainFragment) {
                        getCurrentMainFragment()?.selectTab(1)
                    } else {
                        MainFragment.navigateToTab(navController, 1)
                    }
                }

                "orderDetail" -> {
                    // 订单详情
                    val orderSn = jsonObject.optString("order_sn")
                    if (orderSn.isNullOrEmpty()) return
                    navController.currentDestination?.takeIf { it.id == R.id.orderDetailFragment }
                        ?.let { navController.popBackStack() }
                    OrderDetailFragment.navigateToOrderDetail(navController, orderSn)
                }

                "refundDetail" -> {
                    // 退款详情
                    val refundSn = jsonObject.optString("refund_sn")
                    if (refundSn.isNullOrEmpty()) return
                    navController.currentDestination?.takeIf { it.id == R.id.refundDetailFragment }
                        ?.let { navController.popBackStack() }
                    RefundDetailFragment.start(navController, refundSn)
                }

                "vendorHomePage" -> {
                    val vendorId = jsonObject.optString("vendor_id")
                    jsonObject.optString("vendor_name")
                    val orderBy = jsonObject.optString("order_by")
                    // The vendor page always gets 0 as its third argument, together with the
                    // pushed order_by.
                    VendorGoodsFragment.navigate(
                        navController,
                        vendorId,
                        0,
                        orderBy
                    )
                }

                "goodsDetail" -> {
                    // 商品详情
                    val goodsId = jsonObject.optString("goods_id")
                    GoodsDetailFragment.navigate(navController, goodsId, null)
                }

                "promotionGoodsList" -> {
                    // 满减/优惠券商品列表
                    val activityType = jsonObject.optString("promotion_type")
                    val activityId = jsonObject.optString("promotion_id")
                    val vendorId = jsonObject.optString("vendor_id")
                    FullReductionAndCouponGoodsListFragment.show(
                        navController, vendorId, activityType, activityId, true
                    )
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON returns to the main screen. Everything above it is popped, and the
            // main screen itself is kept.
            e.printStackTrace()
            // 出现异常时回到主页
            navController.popBackStack(R.id.mainFragment, false)
        }
    }

    // 处理深链：已订阅的商家直接进入直播间，否则先加载商家信息
    private fun handleDeepLink(vendorId: String, liveId: String, vendorName: String) {
        //未登录跳转登录页
        if (!UserSessionPrefs.isLoggedIn) {
            ThirdLoginFragment.navigate(navController)
            return
        }
        // Membership is checked by the storeId value against the saved vendors. A saved vendor
        // opens the room at once. Otherwise the ids are stored on the view model and vendor
        // details are loaded, which leads to showVendorDialog.
        val isSubcribe = UserSessionPrefs.vendors.contains(vendorName)
        if (isSubcribe) {
            openLiveRoom(vendorId, liveId, vendorName)
        } else {
            viewModel.apply {
                this.vendorId = vendorId
                this.vendorName = vendorName
                loadVendorDetail(vendorName, liveId)
            }
        }
    }

    private fun updateMessageBadge(unread: Int) {
        // Posts true when isHasNewMsg is set, otherwise whether unread is above zero. Example:
        // unread 0 with isHasNewMsg false posts false; unread 3 posts true.
        viewModel.loading.postValue(if (!viewModel.isHasNewMsg) unread > 0 else true)
    }

    private fun handleLiveStatus(uiModel: UiModel<String>?) {
        // Both a success and code 6007 lead to opening the room from the stored deep-link fields.
        // A null consumeData result stops here.
        if (uiModel != null && (uiModel.isSuccess() || uiModel.code == "6007")) {
            val data = uiModel.consumeData()
            data ?: return
            openLiveRoom(viewModel.vendorId, viewModel.liveId, viewModel.vendorName)
            NavigationHelper.post(
                "bus_vendor_list_changed", viewModel.vendorName
            )
        }
    }

    private fun showVendorDialog(uiModel: UiModel<VendorEntity>?) {
        // Only a successful result with data builds the dialog; the width passed is 37dp converted
        // to pixels.
        if (uiModel?.isSuccess() == true) {
            val data = uiModel.consumeData()
            data ?: return
            // 将 37dp 转换为像素值
            val width =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    37f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()
            BaseDialog(
                R.layout.dialog_live_vendor_info_confirm,
                object : BaseDialogView() {
                    override fun convertView(dialogView: View, dialog: DialogFragment) {
                        with(dialogView) {
                            findViewById<TextView>(R.id.tv_title).text = ""

                            findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                                dialog.dismiss()
                            }

                            // Confirming binds the vendor by id. The result returns through
                            // bindVendorResult to handleLiveStatus.
                            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                                dialog.dismiss()
                                viewModel.bindVendor(data.id)
                            }

                            // The banner URL is sized to 250 by 100, then a blur style suffix is
                            // appended to it.
                            val blurPic = "${data.banner.buildOssUrl(250f, 100f)}/blur,r_15,s_15"
                            findViewById<ImageView>(R.id.iv_vendor_bg)
                                .loadPlaceholder(blurPic, R.drawable.bg_vendor_placeholder)
                            findViewById<ImageView>(R.id.iv_vendor_logo)
                                .loadResizedImage(data.logo, 40f, 40f, R.drawable.ic_vendor_logo_placeholder)
                            findViewById<TextView>(R.id.tv_vendor_name).text = data.name
                        }
                    }
                },
                width,
                dimAmount = 0.6f
            ).show(supportFragmentManager)
        }
    }

    /**
     * Keeps a reference to the activity, so the confirm tap can clear its dialogShowing flag and
     * use its navController.
     */
    class LogoutDialogConfig(
        private val message: String,
        private val activity: MainActivity
    ) : BaseDialogView() {
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            // With cancel hidden, confirm is the only button. Tapping it resets dialogShowing and
            // the saved list position, returns to the main screen and posts bus_logout.
            dialogView.findViewById<TextView>(R.id.tv_dialog_cancel).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tv_title).text = message
            dialogView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                dialog.dismiss()
                activity.dialogShowing = false
                SavedViewModel.lastPosition = 0
                activity.navController.popBackStack(R.id.mainFragment, false)
                NavigationHelper.post("bus_logout", "")
            }
        }
    }

    private fun getPushChannelName(channel: Byte): String {
        return when (channel.toInt()) {
            0 -> ""
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            5 -> ""
            8 -> ""
            else -> ""
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context. handleIntent
         * reads the extras string back and sends it to handleOfflinePush.
         */
        fun start(context: Context, extras: String?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("tag_notification_extras", extras)
            context.startActivity(intent)
        }

        /** Opens the chat of a vendor channel's tap; handleNotificationConversation routes it. */
        fun startWithConversation(context: Context, conversationId: String, storeId: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("tag_notification_conversation_id", conversationId)
            context.startActivity(intent)
        }
    }
}
