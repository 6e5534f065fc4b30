/*
 * Runs a live-stream room screen: it loads the live's info, then either marks the live as ended or
 * joins the room's IM group and starts the player on the returned stream URL. Incoming IM group
 * messages and member entries are inserted at position 0 of a reverse-layout chat list, so the
 * newest appears at the bottom. Local actions (chat text, likes, goods list, share, follow) call
 * the view model, and its LiveData results are handled in onFragmentReady, each only when
 * tryConsume() returns true. A player error asks for the live's status, which either posts liveEnd
 * or offers a reload. IM listeners are added only after a successful noticeResult, and are removed
 * in onDestroy together with stopping the player.
 */
package com.ixsalio.android.consumer.ui.live

import promotion.GoodsItemDecoration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.LiveEntity
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.shareLiveToWechat
import app.config.Config
import com.solbebex.baselib.BaseLib
import app.databinding.LivePlayerBinding
import com.solbebex.baselib.widget.dialog.BaseBottomSheetDialog
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import im.ImManager
import app.live.GoodsAdapter
import app.live.LiveDetailFragmentArgs
import app.live.LiveNoticeViewModel
import app.live.MsgAdapter
import app.live.MsgEntity as MsgEntity2
import app.cart.VendorNavDirections
import org.json.JSONObject
import app.analytics.trackIconClick
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import com.ixsalio.android.consumer.ui.login.ThirdLoginFragment
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment

class LiveDetailFragment : PageTrackingFragment<LivePlayerBinding, LiveNoticeViewModel>() {

    /**
     * Read through args by both this fragment and LivePlayerObserver, which logs args.liveId on
     * play errors.
     */
    private val navArgsLazy = navArgs<LiveDetailFragmentArgs>()
    val args: LiveDetailFragmentArgs get() = navArgsLazy.value

    private var navBarColorValue = 0

    override val layoutId: Int get() = R.layout.app_fragment_live_detail

    override val viewModel: LiveNoticeViewModel by viewModels()
    /**
     * The player is built on first access of livePlayer, which restoreState does through
     * setRenderView, so it exists before startPlay or stopPlay. It fills the view with no
     * rotation, uses cache bounds 1f and 5f, and plays at volume 100. Its observer keeps a
     * reference to this fragment.
     */
    private val livePlayerLazy = lazy {
        V2TXLivePlayerImpl(App.instance).apply {
            setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill)
            setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0)
            setCacheParams(1f, 5f)
            setPlayoutVolume(100)
            setObserver(LivePlayerObserver(this@LiveDetailFragment))
        }
    }
    val livePlayer: V2TXLivePlayer get() = livePlayerLazy.value

    private val goodsAdapter = GoodsAdapter().apply {
        // The tapped item is cast to LiveEntity.GoodsEntity and recorded with its position. The
        // submitResult observer then opens the goods page, or shows a dialog when the returned URL
        // is empty.
        setOnItemClickListener { adapter, _, position ->
            val goods = adapter.getItem(position) as LiveEntity.GoodsEntity
            viewModel.submitGoodsRecord(goods, position, businessName, pageType)
        }
    }
    private val chatAdapter = MsgAdapter()
    /**
     * Handles only messages whose groupID equals viewModel.liveId; messages from other groups are
     * ignored. Custom messages raise a heart, and text messages become chat entries.
     */
    private val imMessageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.groupID == viewModel.liveId) {
                when (msg.elemType) {
                    V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                        try {
                            // The custom payload is decoded as text and parsed as JSON; malformed
                            // data is dropped by the empty catch. Only a customType of
                            // "live_room_prize", the same value sendLikeMessage sends, adds a
                            // heart.
                            val customText = String(msg.customElem.data)
                            val customJson = JSONObject(customText)
                            val customType = customJson.optString("customType")
                            if (customType == "live_room_prize") {
                                requireBinding().heartView.addHeart()
                            }
                        } catch (e: Exception) {
                        }
                    }
                    V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                        // The streamer is recognised by comparing the sender with liverId plus the
                        // broadcast suffix. Their entries show liverName instead of the IM
                        // nickname and are flagged as master.
                        val userName = if (msg.sender == Config.appendBroadcastSuffix(viewModel.liverId)) {
                            viewModel.liverName
                        } else {
                            msg.nickName
                        }
                        val message = msg.textElem.text
                        val isMaster = msg.sender == Config.appendBroadcastSuffix(viewModel.liverId)
                        chatAdapter.addData(0, MsgEntity2(userName, message, false, isMaster))
                        binding?.commentList?.scrollToPosition(0)
                    }
                }
                // Runs for every message from this group, including custom ones, so a heart
                // message also scrolls the chat to the newest entry.
                binding?.commentList?.scrollToPosition(0)
                LogKit.log("IM：${msg}")
            }
        }
    }
    /**
     * Turns each entering member into a system chat entry (third argument true): the streamer's
     * own ID gives a "back in the room" text, and anyone else gives an "entered" text with their
     * nickname.
     */
    private val groupListener = object : V2TIMGroupListener() {
        override fun onMemberEnter(groupID: String?, memberList: List<V2TIMGroupMemberInfo>) {
            memberList.forEach { memberInfo ->
                val userName = if (memberInfo.userID == Config.appendBroadcastSuffix(viewModel.liverId)) {
                    "${viewModel.liverName}回到了直播间"
                } else {
                    "${memberInfo.nickName}进入房间"
                }
                chatAdapter.addData(0, MsgEntity2("", userName, true))
            }
            binding?.commentList?.scrollToPosition(0)
        }
    }

    override val businessName: CharSequence get() = DataBusinessType.LIVE.value

    override val pageType: CharSequence get() = "直播详情"

    override val navBarColor: Int get() {
        return navBarColorValue
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Copies liveId, vendorId and vendorName from the nav args into the view model, where IM
        // filtering, message sends and onDestroy read them.
        requireBinding().setViewModel(viewModel)
        viewModel.liveId = args.liveId
        viewModel.vendorId = args.vendorId
        viewModel.vendorName = args.vendorName
        // Each click target's action is whatever its lambda does, whatever the view's name:
        // giftIcon navigates up, timeText opens the chat input, titleText opens goods, closeIcon
        // loads share info, likeIcon follows or logs in, and shareIcon likes.
        requireBinding().giftIcon.setOnClickListener {
            navController?.navigateUp()
        }
        requireBinding().timeText.setOnClickListener {
            showInputDialog()
        }
        requireBinding().titleText.setOnClickListener {
            showGoodsList()
        }
        requireBinding().closeIcon.setOnClickListener {
            viewModel.loadShareInfo()
        }
        requireBinding().likeIcon.setOnClickListener {
            followOrLogin()
        }
        requireBinding().heartView.apply {
            val drawables = intArrayOf(
                R.drawable.ic_live_heart_1,
                R.drawable.ic_live_heart_2,
                R.drawable.ic_live_heart_3,
                R.drawable.ic_live_heart_4
            )
            configure(
                scale = 3f,
                size = 26f,
                heartDrawableRes = drawables
            )
        }
        // A like reaches the server through praiseLive and other viewers through the IM custom
        // message. The local heart is drawn directly, not through the IM listener.
        requireBinding().shareIcon.setOnClickListener {
            // 点赞
            viewModel.praiseLive()
            sendLikeMessage()
            requireBinding().heartView.addHeart()
            trackIconClick(businessName, pageType, "点赞")
        }
        requireBinding().countText.setOnClickListener {
            viewModel.loadAudienceTotal()
        }
        requireBinding().nameText.setOnClickListener {
            viewModel.loadLiveInfo()
        }
        // Binds the render view before any startPlay call, which only happens in the noticeResult
        // observer.
        livePlayer.setRenderView(requireBinding().playerView)
        initRecycler()
    }

    override fun onFragmentReady() {
        // Any failure path that posts needLogin true ends up here, including a failed noticeResult
        // and a logged-out followOrLogin.
        viewModel.needLogin.observe(viewLifecycleOwner) {
            // Reset first, so coming back from the login screen does not open it again.
            if (it) {
                viewModel.needLogin.value = false
                ThirdLoginFragment.navigate(navController)
            }
        }
        // it.data is the stream URL. For example, status "3" with a non-null URL joins the group,
        // loads the audience total and starts playback, while status "5" posts liveEnd and nothing
        // plays. A failed result is treated as a login requirement.
        viewModel.noticeResult.observe(viewLifecycleOwner) {
            if (it.tryConsume()) {
                if (it.isSuccess()) {
                    // Status "5" or "6" posts liveEnd instead of starting playback; the same check
                    // runs on statusResult.
                    if (viewModel.status == "5" || viewModel.status == "6") {
                        viewModel.liveEnd.postValue(true)
                    } else {
                        val url = it.data
                        if (url != null) {
                            addListeners()
                            viewModel.loadAudienceTotal()
                            val result = livePlayer.startPlay(url)
                            LogKit.log("拉流地址：$url  start结果：$result")
                        }
                    }
                } else {
                    viewModel.needLogin.postValue(true)
                }
            }
        }
        viewModel.submitResult.observe(viewLifecycleOwner) {
            if (it.tryConsume() && it.isSuccess()) {
                val url = it.data
                if (url != null) {
                    // An empty URL means the goods cannot be opened from this shop, so a
                    // dismiss-only confirm is shown. A non-null, non-empty URL opens the goods
                    // detail tagged with this liveId.
                    if (url.isEmpty()) {
                        val dialog = DialogHelper.confirm("当前店铺没有售卖此商品，请联系客服咨询", confirmText = "确定") { _, dialog ->
                            dialog.dismiss()
                        }
                        dialog.show(childFragmentManager)
                    } else {
                        GoodsDetailFragment.navigate(navController, url, null, viewModel.liveId)
                    }
                }
            }
        }
        // A success with null data changes nothing. An empty list replaces the loading view with
        // the empty view, and a failure shows the retry view.
        viewModel.goodsList.observe(viewLifecycleOwner) { result ->
            if (result.tryConsume()) {
                if (result.isSuccess()) {
                    result.data?.let {
                        if (it.isEmpty()) {
                            showEmptyGoods()
                        } else {
                            goodsAdapter.setNewData(it.toMutableList())
                        }
                    }
                } else {
                    showGoodsLoadFailed()
                }
            }
        }
        viewModel.shareInfo.observe(viewLifecycleOwner) {
            if (it.tryConsume() && it.isSuccess()) {
                val shareEntity = it.data
                if (shareEntity != null) {
                    showShareDialog(shareEntity)
                }
            }
        }
        // Here data is a status string, not a URL; it is stored in viewModel.status before the
        // same "5"/"6" end check used by noticeResult.
        viewModel.statusResult.observe(viewLifecycleOwner) {
            if (it.tryConsume() && it.isSuccess()) {
                val url = it.data
                if (url != null) {
                    viewModel.status = url
                    if (viewModel.status == "5" || viewModel.status == "6") {
                        viewModel.liveEnd.postValue(true)
                    } else {
                        // The back button leaves the room; retry loads the room and its stream again.
                        // Outside taps are disabled so one of the two must be chosen.
                        val dialog = BaseDialog(R.layout.dialog_helper_confirm, object : BaseDialogView() {
                            override fun convertView(view: View, dialog: DialogFragment) {
                                view.findViewById<TextView>(R.id.dialog_helper_message).text = "主播网络不稳定，请稍等~"
                                view.findViewById<TextView>(R.id.dialog_helper_cancel).apply {
                                    text = "返回"
                                    setOnClickListener { navController?.popBackStack() }
                                }
                                view.findViewById<TextView>(R.id.dialog_helper_confirm).apply {
                                    text = "重新加载"
                                    setOnClickListener {
                                        dialog.dismiss()
                                        loadInitialData()
                                    }
                                }
                            }
                        }, margin = (ToastUtils.getScreenWidth() * 0.12f).toInt())
                        // Outside taps are disabled so the user must choose leave or reload.
                        dialog.outCancel = false
                        dialog.show(childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Also called by the reload button in the status dialog, so a reload repeats the whole
     * live-info load.
     */
    override fun loadInitialData() {
        viewModel.loadLiveInfo()
    }

    override fun onDestroy() {
        // Posts "liveId,vendorId", for example "12,34", so listeners of this event can refresh
        // that live item. It runs before the IM teardown and player stop.
        NavigationHelper.postEvent("BUS_REFRESH_LIVE_ITEM", "${viewModel.liveId},${viewModel.vendorId}")
        removeListeners()
        livePlayer.stopPlay()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Releases the render view while the binding still exists, before super tears the view
        // down. Player stop waits for onDestroy.
        requireBinding().playerView.onDestroy()
        super.onDestroyView()
    }

    private fun followOrLogin() {
        // A logged-in user opens a chat with the vendor. Otherwise needLogin is posted, and its
        // observer opens the login screen and resets the flag.
        if (UserSessionPrefs.isLoggedIn) {
            ConversationFragment.startConversation(navController, false, viewModel.vendorId)
        } else {
            viewModel.needLogin.postValue(true)
        }
    }

    private fun sendTextMessage(message: String) {
        LogKit.log("IM：发送消息")
        // The entry is shown locally first, under the view model's displayName, and is not marked
        // as master. The send callbacks do nothing, so this entry stays whatever the send result.
        chatAdapter.addData(0, MsgEntity2(viewModel.displayName, message, false))
        requireBinding().commentList.scrollToPosition(0)
        V2TIMManager.getMessageManager().sendMessage(
            V2TIMManager.getMessageManager().createTextMessage(message), null, viewModel.liveId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                }

                override fun onError(code: Int, desc: String?) {
                }

            }
        )
    }

    private fun sendLikeMessage() {
        LogKit.log("IM：发送点赞消息")
        // Sends to group liveId at low priority. The JSON customType matches the check in
        // imMessageListener, so receivers draw a heart.
        V2TIMManager.getMessageManager().sendMessage(
            V2TIMManager.getMessageManager().createCustomMessage("{\"customType\": \"live_room_prize\"}".toByteArray()), null, viewModel.liveId, V2TIMMessage.V2TIM_PRIORITY_LOW, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                }

                override fun onError(code: Int, desc: String?) {
                }

            }
        )
    }

    private fun showEmptyGoods() {
        // Clearing the data makes the adapter show the empty view set on the next line.
        // showGoodsLoadFailed and showLoading swap the empty view the same way.
        goodsAdapter.setNewData(null)
        goodsAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_live_empty, null).apply {
            findViewById<ImageView>(R.id.empty_icon).setImageResource(R.drawable.ic_live_shop)
            findViewById<TextView>(R.id.empty_text).text = "暂无店铺商品"
        })
    }

    private fun showGoodsLoadFailed() {
        goodsAdapter.setNewData(null)
        goodsAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_live_error, null).apply {
            findViewById<TextView>(R.id.empty_text).text = "加载失败"
            findViewById<TextView>(R.id.reload_text).apply {
                text = "点击重试"
                // Retry swaps in the loading view and requests the goods again, so the goodsList
                // observer can replace it with data, the empty view or this error view.
                setOnClickListener {
                    showLoading()
                    viewModel.loadGoodsCount()
                }
            }
        })
    }

    private fun showLoading() {
        val view = layoutInflater.inflate(R.layout.layout_live_loading, null)
        goodsAdapter.setNewData(null)
        goodsAdapter.setEmptyView(view)
    }

    private fun showInputDialog() {
        val dialog = BaseDialog(R.layout.layout_live_input, object : BaseDialogView() {
            override fun convertView(dialogView: View, dialog: DialogFragment) {
                val editText = dialogView.findViewById<EditText>(R.id.edit_text)
                // The IME send action is consumed (returns true) even when the text is blank.
                // Whitespace-only input is not sent and the dialog stays open. Any other IME
                // action returns false and is left to the default handling.
                editText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (editText.text.trim().isNotEmpty()) {
                            sendTextMessage(editText.text.toString())
                            dialog.dismiss()
                            ToastUtils.hideKeyboard(editText)
                        }
                        true
                    } else {
                        false
                    }
                }
                editText.requestFocus()
                // The send button follows the same rule as the IME action: trimmed-empty text is
                // ignored, and otherwise the text is sent untrimmed.
                dialogView.findViewById<TextView>(R.id.send_text).setOnClickListener {
                    if (editText.text.trim().isNotEmpty()) {
                        sendTextMessage(editText.text.toString())
                        dialog.dismiss()
                        ToastUtils.hideKeyboard(editText)
                    }
                }
            }
        }, dimAmount = 0f, gravity = Gravity.BOTTOM, themeRes = R.style.InputDialogTheme)
        dialog.show(childFragmentManager)
    }

    private fun showGoodsList() {
        // Puts the loading view in the shared adapter before the sheet opens, so the list is never
        // shown stale.
        showLoading()
        viewModel.loadGoodsCount()
        // The sheet is 66% of the screen height; for example 2000 px gives 1320 px. The list's
        // minimum height is that minus 20dp, which is 60 px at density 3, giving 1260 px.
        val height = (ToastUtils.getScreenHeight() * 0.66).toInt()
        val dialog = BaseBottomSheetDialog(R.layout.layout_live_notice, object : BaseDialogView() {
            override fun convertView(dialogView: View, dialog: DialogFragment) {
                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.goods_list)
                recyclerView.minimumHeight = (ToastUtils.getScreenHeight() * 0.66).toInt() -
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        BaseLib.context.resources.displayMetrics
                    ).toInt()
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(activity)
                // The sheet reuses the fragment's single goodsAdapter, so data and empty views set
                // by the observers appear in whichever sheet is open.
                recyclerView.adapter = goodsAdapter
            }
        }, height, 0f)
        dialog.show(childFragmentManager)
    }

    private fun showShareDialog(shareEntity: LiveShareEntity) {
        shareLiveToWechat(
            nActivity,
            viewModel.liveId,
            false,
            shareEntity,
            businessName,
            pageType
        )
    }

    private fun removeListeners() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(imMessageListener)
        // Clears the manager-wide group listener rather than removing only this one, then leaves
        // the room's group.
        V2TIMManager.getInstance().setGroupListener(null)
        ImManager.quitGroup(viewModel.liveId)
    }

    private fun addListeners() {
        // Called from the noticeResult success path before startPlay, and must be paired with
        // removeListeners in onDestroy. setGroupListener replaces any group listener already set
        // on the manager.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(imMessageListener)
        V2TIMManager.getInstance().setGroupListener(groupListener)
        ImManager.joinGroup(viewModel.liveId, "观看直播")
    }

    private fun initRecycler() {
        requireBinding().commentList.apply {
            addItemDecoration(GoodsItemDecoration())
            // Reverse layout puts position 0 at the bottom, which is why new entries are inserted
            // at index 0 and the list scrolls to 0.
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)
            adapter = chatAdapter
        }
    }

    companion object {

        fun navigateToLive(navController: NavController?, liveId: String, vendorId: String, vendorName: String) {
            // A null navController does nothing. Otherwise it navigates to this screen with the
            // three IDs that become its nav args.
            navController?.let { NavigationHelper.navigateSafely(it, VendorNavDirections.liveToLiveDetail(liveId, vendorId, vendorName)) }
        }
    }
}

/**
 * The live player's observer for this room: play errors and warnings go to the log; a play error
 * asks for the live's status (statusResult), which tells an ended live from a broken stream.
 */
class LivePlayerObserver(private val fragment: LiveDetailFragment) : V2TXLivePlayerObserver() {
    override fun onError(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
        LogKit.log("拉流错误：liveId=${fragment.args.liveId} code=$code $msg")
        // The status reply comes back through statusResult: "5" or "6" ends the live, and any
        // other status shows the reload dialog.
        fragment.viewModel.loadLiveStatus()
    }

    override fun onWarning(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
        LogKit.log("拉流警告：code=$code $msg")
    }
}
