/*
 * Runs the buyer side of a chat with one vendor. The view model holds the group id, names,
 * avatars, binding result and panel state, while this fragment drives the message list, the input
 * bar and the sliding emoji and function panels. Setup runs in order: onCreate copies navigation
 * arguments into the view model, restoreState wires the views, loadInitialData registers the IM
 * listener and fetches group info, and onFragmentReady starts watching the activity-scoped counter
 * that supplies keyboard heights. Outgoing text, questions, goods cards and photos are added to
 * the list first and then sent through the view model, and incoming messages for this group arrive
 * through imListener. History loads page by page through the adapter's up-fetch, guarded by its
 * isUpFetching flag, and every panel move animates clMenu's bottom margin and records the new
 * PanelStatus.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Instrumentation
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import com.solbebex.baselib.BaseLib
import app.consumer.ui.ChatAdapter
import app.consumer.ui.ConversationFragmentArgs
import app.consumer.ui.ImageGridAdapter
import app.consumer.ui.UsualQuestionAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ChatMsg
import com.ixsalio.android.consumer.repository.entity.WelcomeAndQuestionEntity
import com.ixsalio.android.consumer.ui.mine.msg.ConversationViewModel.PanelStatus
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.data.UiModel
import app.databinding.ChatInputBindingBase
import com.solbebex.baselib.widget.dialog.BaseBottomSheetDialog
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import emoji.EmojiRegistry
import app.util.NavigationHelper
import app.util.PermissionRequester
import app.util.ToastUtils
import app.util.clickWithTrigger
import app.common.DialogHelper
import app.common.NotificationHelper
import app.cart.HomeViewModel
import im.ImManager
import im.NotificationPusher
import app.image.PickerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.navigation.NavGraphActions
import app.analytics.trackProductClick
import app.storage.UserSessionPrefs
import ui.loading.ImageViewer

/**
 * 消息详情界面
 */
class ConversationFragment : PageTrackingFragment<ChatInputBindingBase, ConversationViewModel>() {

    /**
     * The base fragment inflates this layout into ChatInputBindingBase, whose views are reached
     * through requireBinding() or the nullable binding.
     */
    override val layoutId: Int = R.layout.app_fragment_conversation
    /**
     * Business name and page type are passed to trackProductClick with every goods click on this
     * page.
     */
    override val businessName: CharSequence = DataBusinessType.MESSAGE.value
    override val pageType: CharSequence = "聊天详情"

    /**
     * Scoped to this fragment, so panel status, keyboard height and paging state live in it rather
     * than in the views.
     */
    override val viewModel: ConversationViewModel by viewModels()
    private val navArgs: ConversationFragmentArgs by navArgs()
    /**
     * Each grid item is one entry of the emoji map as a pair, and tapping it inserts the pair's
     * first value as text.
     */
    private val emojiAdapter = ImageGridAdapter(EmojiRegistry.emojiMap.toList().toMutableList())
    /**
     * Question cards inside the list send through sendQuestionMessage, the same path the
     * usual-question dialog uses.
     */
    private val messageAdapter = ChatAdapter().apply {
        setOnQuestionClickListener(::sendQuestionMessage)
    }
    /**
     * Created on first use. The back handler checks isShowing so that an open preview keeps the
     * page from closing.
     */
    private val imagePreview by lazy { ImageViewer() }

    /**
     * Registered in loadInitialData and removed in onDestroy, so it stays live for the fragment's
     * life rather than only the view's, which is why it reads the nullable binding.
     */
    private val imListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            msg ?: return
            //这里也有可能是其他的消息通知，通过群id进行区分
            if (msg.groupID == viewModel.groupId) {
                //当前聊天界面
                val isSelf = msg.isSelf
                val avatar = if (isSelf) viewModel.buyerAvatar else viewModel.vendorAvatar
                val nickName = if (isSelf) viewModel.buyerName else viewModel.vendorName
                // The IM SDK gives seconds and the adapter expects milliseconds, so 1000 s becomes
                // 1,000,000 ms.
                val timestamp = msg.timestamp * 1000 //消息单位问题
                // convertTIMMessage may return null, and then nothing is added.
                ChatMsg.convertTIMMessage(msg, isSelf, avatar, nickName, timestamp)?.apply(messageAdapter::addData)
            } else {
                //其他聊天界面，弹出消息
                NotificationPusher.showNotification(msg)
            }
            LogKit.log("IM：$msg")
            // The scroll runs for every received message, even one for another group that only
            // raised a notification, and the itemCount check avoids scrolling to -1 on an empty
            // list.
            if (messageAdapter.itemCount > 0) {
                val binding = binding
                binding?.rvMessage?.scrollToPosition(messageAdapter.itemCount - 1)
            }
        }
    }

    /**
     * These observers use the fragment itself as owner, not the view lifecycle, so they stay
     * registered when the view is rebuilt. An open-session result loads history or closes the
     * page, and a history result fills the list.
     */
    override fun initData() {
        viewModel.vendorLiveData.observe(this) { response ->
            onOpenSessionResult(response)
        }
        viewModel.messagesLiveData.observe(this) { response ->
            onHistoryLoaded(response)
        }
    }

    override fun onFragmentReady() {
        // Posted so that the activity view model is looked up after the first layout pass.
        requireBinding().root.post(::observePanelStatus)
        // Tied to the view lifecycle, unlike the observers in initData.
        viewModel.initLiveData.observe(viewLifecycleOwner) { response ->
            showUsualQuestionDialog(response)
        }
    }

    /**
     * Runs on each animation frame: it copies the animated Int into clMenu's bottom margin and
     * reassigns the params so the layout is redone.
     */
    private fun onPanelAnimationUpdate(animator: ValueAnimator) {
        val binding = binding ?: return //防止已经销毁的时候动画没有销毁
        val panelView = binding.clMenu
        panelView.layoutParams.let {
            it as ViewGroup.MarginLayoutParams
            val value = animator.animatedValue as Int
            it.bottomMargin = value
            // Keeps the newest message in view while the menu moves up or down.
            binding.rvMessage.scrollToPosition(messageAdapter.data.size - 1)
            panelView.layoutParams = it
        }
    }

    /**
     * Animates clMenu's bottom margin from its current value to value over 200 ms with
     * deceleration. If the margin already equals value, nothing animates and onAnimationEnd is not
     * called, so end actions such as hiding panelContainer are skipped too. Example: margin 0 and
     * value 800 runs 0 to 800, while margin 800 and value 800 returns at once.
     */
    private fun animatePanelHeight(value: Int, onAnimationEnd: (() -> Unit)? = null) {
        //校验
        val params = requireBinding().clMenu.layoutParams
        if (((params as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) == value) return
        // The start is read from the live params, so a new animation begins where the margin
        // currently stands.
        ValueAnimator.ofInt((requireBinding().clMenu.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0, value)
            .setDuration(200)
            .apply {
                interpolator = DecelerateInterpolator()
                // The update listener is onPanelAnimationUpdate, which stops doing anything once
                // binding is null.
                addUpdateListener(::onPanelAnimationUpdate)
                if (onAnimationEnd != null) {
                    doOnEnd { onAnimationEnd() }
                }
            }
            .start()
    }

    /**
     * Any touch on the message list closes open panels and the keyboard. Returning false lets the
     * RecyclerView still handle the scroll or tap.
     */
    private fun onMessageListTouch(v: View, event: MotionEvent): Boolean {
        hidePanels()
        return false
    }

    /**
     * Marks the group read, starts listening for new messages, then fetches group info to choose
     * between loading history and creating the group.
     */
    override fun loadInitialData() {
        ImManager.markGroupRead(viewModel.groupId)
        // The same listener object is passed to removeAdvancedMsgListener in onDestroy, so the
        // removal matches this registration.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(imListener)
        //获取群组信息
        V2TIMManager.getGroupManager().getGroupsInfo(
            listOf(viewModel.groupId),
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult?>?> {
                override fun onSuccess(result: List<V2TIMGroupInfoResult?>?) {
                    // Only a success whose first result code is neither of the two checked values
                    // counts as an existing group. A null or empty list, or either of those codes,
                    // leads to createGroup.
                    if (result?.isNotEmpty() == true
                        && result.firstOrNull()?.resultCode != 10015
                        && result.firstOrNull()?.resultCode != 10010
                    ) {
                        // customInfo maps keys to byte arrays. A missing key becomes an empty
                        // string, and bytes are decoded with the platform default charset, UTF-8
                        // on Android.
                        val customInfo = result.firstOrNull()?.groupInfo?.customInfo
                        //获取商家名称、头像信息
                        if (customInfo != null) {
                            viewModel.vendorAvatar = String(customInfo["vendor_avatar"] ?: ByteArray(0))
                            viewModel.vendorName = String(customInfo["vendor_name"] ?: ByteArray(0))
                        }
                        // History loads only after vendorAvatar and vendorName are set here;
                        // imListener also reads both for incoming vendor messages.
                        loadRecentMessages()
                    } else {
                        //该群不存在
                        LogKit.log("该群不存在，创建他：${viewModel.groupId}")
                        // History is not loaded on this path. It waits for another call to
                        // loadRecentMessages, such as the one onOpenSessionResult makes on a
                        // successful vendorLiveData result.
                        viewModel.createGroup()
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    LogKit.log("获取群信息：$code***$desc")
                    // A failed lookup still loads history, with the vendor name and avatar left as
                    // they were.
                    loadRecentMessages()
                }
            }
        )
    }

    /**
     * Wires the list, input bar, emoji grid and toolbar, sizes panelContainer after layout, and
     * replaces back handling. The touch listener never calls performClick, hence the lint
     * suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun restoreState(savedInstanceState: Bundle?) {
        initMessageList()
        bindClicks()
        initEmojiList()
        initToolbarButtons()
        // Posted so that panelEmotion has been laid out; adjustPanelHeight then sizes
        // panelContainer to keyboardHeight.
        requireBinding().panelEmotion.post { adjustPanelHeight() }
        // Back handling order: an open image preview absorbs the press, an open emoji or function
        // panel is closed, and in every other state, KEYBOARD and NONE included, the page is
        // popped.
        setOnBackPressed {
            if (imagePreview.isShowing) {
                return@setOnBackPressed
            }
            if (viewModel.panelStatus != PanelStatus.EMOTION && viewModel.panelStatus != PanelStatus.FUNCTION) {
                navController?.popBackStack()
                return@setOnBackPressed
            }
            hidePanels()
        }
        requireBinding().rvMessage.setOnTouchListener(::onMessageListTouch)
    }

    /**
     * Handles each history event once, via tryConsume. Pages are inserted at index 0 because each
     * page holds older messages than those already shown. Both success and failure clear
     * isUpFetching, which loadRecentMessages needs before it will ask again.
     */
    private fun onHistoryLoaded(response: UiModel<List<ChatMsg>>) {
        if (response.tryConsume()) {
            if (response.isSuccess()) {
                response.data?.let { data ->
                    messageAdapter.addData(0, data)
                    //第一页需要滚动到底部
                    if (viewModel.pageCount == 2) {
                        // The list jumps to the newest message only when pageCount is 2.
                        requireBinding().rvMessage.scrollToPosition(messageAdapter.itemCount - 1)
                    }
                    messageAdapter.upFetchModule.isUpFetching = false
                    // Once hasMore is false, up-fetch is switched off for good, and
                    // loadRecentMessages then returns at once.
                    if (!viewModel.hasMore) {
                        //说明已经到最后一页
                        messageAdapter.upFetchModule.isUpFetchEnable = false
                    }
                }
            } else {
                messageAdapter.upFetchModule.isUpFetching = false
            }
        }
    }

    /**
     * Sets up a vertical list with spacing below each item and enables loading older pages as the
     * user nears the top.
     */
    private fun initMessageList() {
        requireBinding().rvMessage.apply {
            addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Converts 12 dp to pixels and truncates, so at density 3.0 this gives 36
                        // px and at 2.75 it gives 33 px.
                        outRect.bottom = (12f * view.resources.displayMetrics.density).toInt()
                    }
                }
            )
            layoutManager = LinearLayoutManager(context)
            adapter = messageAdapter
        }
        messageAdapter.upFetchModule.apply {
            // The up-fetch listener fires when the list is scrolled to within this many items of
            // the top.
            startUpFetchPosition = 2
            setOnUpFetchListener(::onLoadMoreSafe)
        }
        //点击列表的一些按钮
        messageAdapter.setOnItemChildClickListener(::onMessageChildClick)
        // Plain item taps go to onGoodsCardClick, and child-view clicks go to onMessageChildClick.
        messageAdapter.setOnItemClickListener(::onGoodsCardClick)
    }

    /**
     * Goes through loadRecentMessages so scroll-triggered loads get the same in-flight and
     * end-of-list guards.
     */
    private fun onLoadMoreSafe() {
        loadRecentMessages()
    }

    /**
     * Wires the input bar: the emoji and function toggles, sending by button or IME action, and
     * the question button that asks for the welcome data.
     */
    private fun bindClicks() {
        requireBinding().btnEmotion.clickWithTrigger { toggleEmotionPanel() }
        requireBinding().btnFunction.clickWithTrigger { toggleFunctionPanel() }
        requireBinding().etInput.apply {
            maxLines = 4
            // With horizontal scrolling off, long text wraps onto up to 4 lines instead of staying
            // on one.
            setHorizontallyScrolling(false)
            setOnEditorActionListener(::onEditorAction)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // The send button replaces the function button whenever the field holds any text,
                // even only spaces; sendTextMessage rejects blank text later.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.isNullOrEmpty()) {
                        requireBinding().btnFunction.visibility = View.VISIBLE
                        requireBinding().btnSend.visibility = View.GONE
                    } else {
                        requireBinding().btnFunction.visibility = View.GONE
                        requireBinding().btnSend.visibility = View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        requireBinding().btnSend.clickWithTrigger {
            sendEditorText()
        }
        requireBinding().ivQuestion.clickWithTrigger {
            // This only loads data. The dialog itself appears when initLiveData reports success,
            // in showUsualQuestionDialog.
            loadWelcome()
        }
    }

    /**
     * Only the IME send action is consumed; other actions return false so that the default
     * handling runs.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendEditorText()
            return true
        }
        return false
    }

    /**
     * Sending depends on bindResult. True sends the field text, false shows the re-contact toast,
     * and null drops the tap without a word. The same three-way check guards photos, questions and
     * goods cards.
     */
    private fun sendEditorText() {
        val input = if (viewModel.bindResult == true) {
            requireBinding().etInput.text?.toString()
        } else if (viewModel.bindResult == false) {
            ToastUtils.showLongToast("受商家升级小程序影响，买家需在新小程序中和商家联系")
            return
        } else {
            return
        }
        sendTextMessage(input)
    }

    /**
     * Builds a seven-column emoji grid. Taps insert at the cursor, the send text reuses
     * sendEditorText, and the delete icon produces a delete key press.
     */
    private fun initEmojiList() {
        requireBinding().rvEmotion.apply {
            layoutManager = GridLayoutManager(nActivity, 7)
            adapter = emojiAdapter
        }
        emojiAdapter.setOnItemClickListener { _, _, position ->
            val emoji = emojiAdapter.getItem(position).first
            // Inserts at selectionStart, so with the cursor mid-text the emoji lands there rather
            // than at the end.
            requireBinding().etInput.editableText.insert(requireBinding().etInput.selectionStart, emoji)
        }
        requireBinding().tvSend.clickWithTrigger {
            sendEditorText()
        }
        //删除符号
        requireBinding().ivDelete.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Default) {
                // Sends a delete key down and up to the focused view. Instrumentation's
                // synchronous send refuses the main thread, so it runs on Dispatchers.Default.
                Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)
            }
        }
    }

    /**
     * The camera and album buttons both go through requestPermissions. The report button is shown
     * only for the brand and manufacturer names checked below, and it opens the service dialog.
     */
    private fun initToolbarButtons() {
        requireBinding().btnTakePhoto.clickWithTrigger(2000) {
            requestPermissions(true)
        }
        requireBinding().btnSelectPhoto.clickWithTrigger(2000) {
            requestPermissions(false)
        }
        //仅华为、荣耀设备显示
        requireBinding().btnReport.visibility =
            if (Build.BRAND.equals("honor", true)
                || Build.BRAND.equals("huawei", true)
                || Build.MANUFACTURER.equals("honor", true)
                || Build.MANUFACTURER.equals("huawei", true)
            ) View.VISIBLE else View.GONE
        requireBinding().btnReport.clickWithTrigger(2000) {
            showServiceDialog()
        }
    }

    /**
     * Adds the message at the end and scrolls to it. The nullable binding means a late call after
     * the view is gone only touches the adapter.
     */
    private fun appendMessage(msg: ChatMsg) {
        messageAdapter.addData(msg)
        binding?.rvMessage?.scrollToPosition(messageAdapter.itemCount - 1)
    }

    private fun toggleEmotionPanel() {
        // Transitions for the emoji button: NONE or FUNCTION go to the emoji panel, KEYBOARD hides
        // the keyboard and then shows the emoji panel, and EMOTION goes to the keyboard. Any other
        // state does nothing.
        when (viewModel.panelStatus) {
            PanelStatus.NONE -> {
                //全部都不显示
                showEmotionPanel()
            }

            PanelStatus.KEYBOARD -> {
                //显示键盘
                //切换成功，将键盘隐藏
                showEmotionPanelForKeyboard()
            }

            PanelStatus.FUNCTION -> {
                //显示更多面板
                //切换为表情面板
                showEmotionPanel()
            }

            PanelStatus.EMOTION -> {
                //显示表情面板
                //隐藏所有，唤出键盘
                showKeyboardPanel()
            }

            else -> {}
        }
        // Runs after every branch, so the input keeps focus and the emoji insertion point stays in
        // the field.
        requireBinding().etInput.requestFocus()
    }

    /**
     * Shows the soft keyboard, moves clMenu up by keyboardHeight, and resets both toolbar icons to
     * their idle look.
     */
    private fun showKeyboardPanel() {
        ToastUtils.showKeyboard(requireBinding().etInput)
        requireBinding().etInput.requestFocus()
        // The margin animates to the keyboard height held in keyboardHeight. panelContainer is
        // hidden only after the animation ends, so the space is not lost mid-animation.
        animatePanelHeight(viewModel.keyboardHeight) {
            requireBinding().panelContainer.visibility = View.INVISIBLE
        }
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_table)
        requireBinding().btnFunction.rotation = 0f
        viewModel.panelStatus = ConversationViewModel.PanelStatus.KEYBOARD
    }

    /**
     * Shows the emoji panel inside panelContainer. With delayAdjust true it animates to
     * panelEmotion's measured height; with false, as onResume uses it, it sets the margin at once.
     */
    private fun showEmotionPanel(delayAdjust: Boolean = true) {
        requireBinding().panelContainer.visibility = View.VISIBLE
        requireBinding().panelFunction.visibility = View.INVISIBLE
        requireBinding().panelEmotion.visibility = View.VISIBLE
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_input_keyboard)
        requireBinding().btnFunction.rotation = 0f
        viewModel.panelStatus = ConversationViewModel.PanelStatus.EMOTION
        if (delayAdjust) {
            animatePanelHeight(requireBinding().panelEmotion.height)
        } else {
            //这里直接校对即可
            (requireBinding().clMenu.layoutParams as ViewGroup.MarginLayoutParams).let {
                // The non-animated path sets the margin straight from keyboardHeight. The animated
                // path above uses panelEmotion's height instead.
                it.bottomMargin = viewModel.keyboardHeight
                requireBinding().rvMessage.scrollToPosition(messageAdapter.data.size - 1)
                requireBinding().clMenu.layoutParams = it
            }
        }
    }

    /**
     * Like showEmotionPanel, but it hides the keyboard first for the KEYBOARD to EMOTION switch
     * and always animates.
     */
    private fun showEmotionPanelForKeyboard() {
        ToastUtils.hideKeyboard(requireBinding().etInput)
        requireBinding().panelContainer.visibility = View.VISIBLE
        requireBinding().panelFunction.visibility = View.INVISIBLE
        requireBinding().panelEmotion.visibility = View.VISIBLE
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_input_keyboard)
        requireBinding().btnFunction.rotation = 0f
        viewModel.panelStatus = ConversationViewModel.PanelStatus.EMOTION
        animatePanelHeight(requireBinding().panelEmotion.height)
    }

    /**
     * The plus button's counterpart of toggleEmotionPanel: FUNCTION goes to the keyboard and every
     * other listed state goes to the function panel. Unlike the emoji toggle, it does not request
     * focus afterward.
     */
    private fun toggleFunctionPanel() {
        when (viewModel.panelStatus) {
            PanelStatus.NONE -> {
                //全部都不显示
                showFunctionPanel()
            }

            PanelStatus.KEYBOARD -> {
                //显示键盘
                //切换成功，将键盘隐藏
                showFunctionPanelForKeyboard()
            }

            PanelStatus.EMOTION -> {
                //显示表情面板
                //切换为更多面板
                showFunctionPanel()
            }

            PanelStatus.FUNCTION -> {
                //显示更多面板
                //隐藏所有，唤出键盘
                showKeyboardPanel()
            }

            else -> {}
        }
    }

    /**
     * Shows the function panel, turns the plus icon 45 degrees to mark it open, and moves clMenu
     * by panelFunction's height, animated unless delayAdjust is false.
     */
    private fun showFunctionPanel(delayAdjust: Boolean = true) {
        requireBinding().panelContainer.visibility = View.VISIBLE
        requireBinding().panelEmotion.visibility = View.INVISIBLE
        requireBinding().panelFunction.visibility = View.VISIBLE
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_table)
        requireBinding().btnFunction.rotation = 45f
        viewModel.panelStatus = ConversationViewModel.PanelStatus.FUNCTION
        if (delayAdjust) {
            animatePanelHeight(requireBinding().panelFunction.height)
        } else {
            //这里直接校对即可
            (requireBinding().clMenu.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.bottomMargin = requireBinding().panelFunction.height
                requireBinding().rvMessage.scrollToPosition(messageAdapter.data.size - 1)
                requireBinding().clMenu.layoutParams = it
            }
        }
    }

    /**
     * The function-panel counterpart of showEmotionPanelForKeyboard, used for the KEYBOARD to
     * FUNCTION switch.
     */
    private fun showFunctionPanelForKeyboard() {
        ToastUtils.hideKeyboard(requireBinding().etInput)
        requireBinding().panelContainer.visibility = View.VISIBLE
        requireBinding().panelEmotion.visibility = View.INVISIBLE
        requireBinding().panelFunction.visibility = View.VISIBLE
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_table)
        requireBinding().btnFunction.rotation = 45f
        viewModel.panelStatus = ConversationViewModel.PanelStatus.FUNCTION
        animatePanelHeight(requireBinding().panelFunction.height)
    }

    /**
     * With usePhoto true it asks for CAMERA and opens the camera; with false it asks for
     * READ_EXTERNAL_STORAGE and opens the album. A denial only shows a toast.
     */
    private fun requestPermissions(usePhoto: Boolean) {
        //检查拍照权限
        if (usePhoto) {
            PermissionRequester.request(this, "android.permission.CAMERA") { granted ->
                if (granted) {
                    // Results from either picker go to sendPhotosChecked, and cancel does nothing.
                    EasyPhotos.createCamera(this@ConversationFragment, true)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                                sendPhotosChecked(photos)
                            }

                            override fun onCancel() {}
                        })
                } else {
                    ToastUtils.showToast("您拒绝了拍照权限，无法进行拍照")
                }
            }
        } else {
            PermissionRequester.request(this, "android.permission.READ_EXTERNAL_STORAGE") { granted ->
                if (granted) {
                    // The album picks up to 9 still images, with GIFs, videos and the puzzle and
                    // clean menus turned off.
                    EasyPhotos.createAlbum(this@ConversationFragment, false, true, PickerConfig)
                        .setFileProviderAuthority("com.ixsalio.android.consumer.provider")
                        .setCount(9)
                        .setGif(false)
                        .setVideo(false)
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                                sendPhotosChecked(photos)
                            }

                            override fun onCancel() {}
                        })
                } else {
                    ToastUtils.showToast("您拒绝了存储权限，无法选择图片")
                }
            }
        }
    }

    /**
     * Applies the bindResult rule, then starts the one-by-one chain at index 0. A null or empty
     * pick sends nothing.
     */
    private fun sendPhotosChecked(photos: List<Photo>?) {
        val input = if (viewModel.bindResult == true) {
            photos
        } else if (viewModel.bindResult == false) {
            ToastUtils.showLongToast("受商家升级小程序影响，买家需在新小程序中和商家联系")
            return
        } else {
            return
        }
        if (input?.isNotEmpty() == true) {
            sendPhotos(0, input)
        }
    }

    /**
     * Sends photos one at a time: each call shows photo index in the list, sends it, and continues
     * from sendImage's callback. With 3 photos, indexes 0, 1 and 2 are sent in order, and the call
     * with index 3 finds no photo and ends. bindResult is checked again on every step.
     */
    private fun sendPhotos(index: Int, input: List<Photo>) {
        if (viewModel.bindResult == true) {
            MainScope().launch {
                val photo = input.getOrNull(index) ?: return@launch
                // The picked file shows at once, as sent text does: the IM SDK hands no own message back.
                val local = "file://${photo.path}"
                // The file URI also serves as largeUrl, which the image preview collects to build
                // its list.
                appendMessage(ChatMsg.ImageMsg(true, viewModel.buyerAvatar, viewModel.buyerName, System.currentTimeMillis(),
                    local, largeUrl = local, originalUrl = local, originalWidth = photo.width, originalHeight = photo.height))
                viewModel.sendImage(photo.path) {
                    //逐张发送
                    sendPhotos(index + 1, input)
                }
            }
        } else if (viewModel.bindResult == false) {
            ToastUtils.showLongToast("受商家升级小程序影响，买家需在新小程序中和商家联系")
        }
    }

    /**
     * Navigation happens only for a goods card of type MSG_MIDDLE_GOOD while a pending goodsMsg
     * exists, and it pairs the tapped item's spu id with goodsMsg's sku id. position + 1 is passed
     * to tracking as a 1-based slot.
     */
    private fun onGoodsCardClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val item = adapter.getItem(position)
        if (item is ChatMsg.GoodsMsg && item.itemType == ChatMsg.MSG_MIDDLE_GOOD) {
            viewModel.goodsMsg?.let { goodsMsg ->
                //当前按钮是卡片信息按钮，前往商品详情界面
                GoodsDetailFragment.navigate(
                    navController,
                    item.vendorSpuId,
                    goodsMsg.vendorSkuId
                )
                //埋点记录
                trackProductClick(
                    businessName,
                    pageType,
                    goodsMsg.vendorSpuId,
                    goodsMsg.goodName ?: "",
                    viewModel.vendorId,
                    viewModel.vendorName,
                    position + 1
                )
            }
        }
    }

    /**
     * Dispatches child-view clicks by view id: sending the pending goods card, previewing images,
     * and opening or binding a goods card.
     */
    private fun onMessageChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        when (v.id) {
            // A null bindResult ignores the click and false shows the toast. On true the card is
            // removed from its position, re-added at the end as the buyer's own message, and then
            // sent.
            R.id.tv_send_goods -> {
                //发送商品信息
                viewModel.bindResult?.let { bindResult ->
                    if (bindResult) {
                        //已绑定
                        viewModel.goodsMsg?.let { goodsMsg ->
                            messageAdapter.removeAt(position)
                            //是自己的消息
                            goodsMsg.self = true
                            goodsMsg.avatar = viewModel.buyerAvatar
                            goodsMsg.nickName = viewModel.buyerName
                            goodsMsg.time = System.currentTimeMillis()
                            appendMessage(goodsMsg)
                            viewModel.sendGoods()
                        }
                    } else {
                        ToastUtils.showLongToast("受商家升级小程序影响，买家需在新小程序中和商家联系")
                    }
                }
            }

            R.id.ivImg -> {
                //预览照片
                (adapter.getItem(position) as ChatMsg.ImageMsg).let { chatInfo ->
                    val imageList = ArrayList<String>()
                    // The preview list holds image messages only, so index counts images rather
                    // than adapter positions. Example: for [text, imgA, text, imgB], tapping imgB
                    // gives list [A, B] and index 1. If two images share a largeUrl, indexOf picks
                    // the first.
                    messageAdapter.data.forEach {
                        if (it is ChatMsg.ImageMsg) {
                            imageList.add(it.largeUrl)
                        }
                    }
                    val index = imageList.indexOf(chatInfo.largeUrl)
                    //这里预览图片
                    imagePreview.setViewProvider { position -> if (position == index) v as ImageView else null }
                    // The view provider returns the tapped ImageView only for the starting index;
                    // every other index gets null.
                    imagePreview.show(requireBinding().root as ViewGroup, imageList, index)
                }
            }

            R.id.relGoodsContainer -> {
                //进行绑定/查看详情
                val item = messageAdapter.getItem(position) as ChatMsg.GoodsMsg
                // A vendor in the saved vendor list opens the goods page, and otherwise the unbind
                // dialog offers to bind. Tracking runs in both cases.
                if (UserSessionPrefs.vendors.contains(viewModel.vendorId)) {
                    GoodsDetailFragment.navigate(navController, item.vendorSpuId, item.vendorSkuId)
                } else {
                    showUnboundDialog(viewModel.vendorId)
                }
                //埋点记录
                trackProductClick(
                    businessName,
                    pageType,
                    item.vendorSpuId,
                    item.goodName ?: "",
                    viewModel.vendorId,
                    viewModel.vendorName,
                    position + 1
                )
            }
        }
    }

    /**
     * Handles the result of opening the session: success loads history, and any failure shows a
     * toast and leaves the page.
     */
    private fun onOpenSessionResult(response: UiModel<*>) {
        if (response.isSuccess()) {
            //说明已经开启会话
            loadRecentMessages()
        } else {
            ToastUtils.showToast("开启对话失败，请重试")
            navController?.popBackStack()
        }
    }

    /**
     * Input that is blank or only whitespace is rejected. The field is cleared and the message
     * appended before sendText, so the text appears at once.
     */
    private fun sendTextMessage(input: String?) {
        if (input.isNullOrBlank()) {
            ToastUtils.showToast("不能发送空白信息哦")
            return
        }
        requireBinding().etInput.setText(null)
        appendMessage(ChatMsg.TextMsg(true, viewModel.buyerAvatar, viewModel.buyerName, System.currentTimeMillis(), input))
        viewModel.sendText(input)
    }

    /**
     * Both the in-list question cards and the usual-question dialog come through here. After the
     * same bindResult check, questionId is sent together with its text.
     */
    private fun sendQuestionMessage(questionId: String, content: String) {
        val input = if (viewModel.bindResult == true) {
            questionId
        } else if (viewModel.bindResult == false) {
            ToastUtils.showLongToast("受商家升级小程序影响，买家需在新小程序中和商家联系")
            return
        } else {
            return
        }
        appendMessage(ChatMsg.QuestionMsg(true, viewModel.buyerAvatar, viewModel.buyerName, System.currentTimeMillis(), input, content))
        viewModel.sendQuestion(input, content)
    }

    /**
     * Called after the first layout and again whenever a new keyboard height arrives.
     */
    private fun adjustPanelHeight() {
        // keyboardHeight doubles as the height of panelContainer. The layout params are reassigned
        // only when the height differs, which avoids a needless relayout.
        if (requireBinding().panelContainer.height != viewModel.keyboardHeight) {
            requireBinding().panelContainer.layoutParams.let {
                it.height = viewModel.keyboardHeight
                requireBinding().panelContainer.layoutParams = it
            }
        }
    }

    private fun observePanelStatus() {
        //获取当前activity
        val nActivity = nActivity ?: return
        // HomeViewModel is shared through the activity, and each unreadCounter value is handled by
        // onPanelStatusChanged. With no activity, nothing is observed.
        ViewModelProvider(
            nActivity,
            SavedStateViewModelFactory(BaseLib.application, nActivity)
        ).get(HomeViewModel::class.java)
            .unreadCounter?.observe(viewLifecycleOwner) { value -> onPanelStatusChanged(value) }
    }

    /**
     * A value of 0 closes the panels only when the keyboard is the active panel. Any other value
     * is stored in keyboardHeight and used as the panel height before the keyboard panel is shown.
     */
    private fun onPanelStatusChanged(value: Int?) {
        when (value) {
            0 -> {
                // A 0 that arrives while the emoji or function panel is open is ignored, so
                // switching from the keyboard to a panel keeps that panel.
                if (viewModel.panelStatus == ConversationViewModel.PanelStatus.KEYBOARD) {
                    //说明关闭键盘的
                    hidePanels()
                }
            }

            else -> {
                //显示键盘
                viewModel.keyboardHeight = value!!
                // panelContainer is sized first so that the container height and the keyboard
                // panel's margin agree.
                adjustPanelHeight()
                showKeyboardPanel()
            }
        }
    }

    /**
     * Hides the keyboard, animates the menu down to 0, and hides all panels once the animation
     * ends. Calling it in NONE does nothing.
     */
    private fun hidePanels() {
        if (viewModel.panelStatus == ConversationViewModel.PanelStatus.NONE) return
        ToastUtils.hideKeyboard(requireBinding().etInput)
        //隐藏所有面板
        animatePanelHeight(0) {
            requireBinding().panelContainer.visibility = View.INVISIBLE
            requireBinding().panelEmotion.visibility = View.INVISIBLE
            requireBinding().panelFunction.visibility = View.INVISIBLE
        }
        requireBinding().btnEmotion.setImageResource(R.mipmap.chat_table)
        requireBinding().btnFunction.rotation = 0f
        // The state is set right away, before the animation ends, so a toggle during the slide
        // already sees NONE.
        viewModel.panelStatus = ConversationViewModel.PanelStatus.NONE
    }

    /**
     * 显示未绑定之后的弹窗
     */
    private fun showUnboundDialog(vendorId: String) {
        // On confirm the dialog is dismissed and the view model is asked to bind vendorId; cancel
        // only closes it.
        DialogHelper.confirm(
            "该店铺未绑定，需重新绑定后方可进入，要重新绑定吗？",
            false,
            "取消",
            "重新绑定",
            onConfirm = { v, dialog ->
                dialog.dismiss()
                viewModel.bindVendor(vendorId)
            }
        ).apply {
            show(childFragmentManager)
        }
    }

    private fun loadRecentMessages() {
        // One page at a time, and none past the oldest: the open-session answer can come while
        // the up-fetch started by a message received meanwhile is loading, or after it is done.
        if (messageAdapter.upFetchModule.isUpFetching || !messageAdapter.upFetchModule.isUpFetchEnable) return
        // Set before the request so that a second call during it returns early; onHistoryLoaded
        // clears it.
        messageAdapter.upFetchModule.isUpFetching = true
        viewModel.loadHistory()
    }

    private fun loadWelcome() {
        viewModel.loadWelcome()
    }

    private fun showServiceDialog() {
        // Converts 38 dp to pixels for BaseDialog, so at density 2.0 this gives 76.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            38f,
            BaseLib.context.resources.displayMetrics
        ).toInt()
        BaseDialog(
            R.layout.dialog_chat_service,
            object : BaseDialogView() {
                // The layout is shown as it is, with no views to bind.
                override fun convertView(dialogView: View, dialog: DialogFragment) {}
            },
            height,
            dimAmount = 0.5f
        ).apply {
            show(childFragmentManager)
        }
    }

    /**
     * Copies navigation arguments into the view model before any view exists. When opened from a
     * goods page, it builds a pending goods card with null sender fields, which are filled in when
     * the buyer sends it. A logged-out user or an empty vendorId gets a toast and a pop back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            fromGoodsDetail = navArgs.fromGoodsDetail
            vendorId = navArgs.vendorId
            if (fromGoodsDetail) {
                goodsMsg = ChatMsg.GoodsMsg(
                    null,
                    null,
                    null,
                    null,
                    navArgs.spuId ?: "",
                    navArgs.skuId ?: "",
                    navArgs.goodsImgUrl ?: "",
                    navArgs.goodsName ?: "",
                    navArgs.goodsPrice ?: ""
                )
            }
        }
        if (!UserSessionPrefs.isLoggedIn || viewModel.vendorId.isEmpty()) {
            ToastUtils.showToast("会话ID非法")
            navController?.popBackStack()
        }
    }

    /**
     * Removes the listener and marks the group read again, so messages received while the page was
     * open are not counted as unread.
     */
    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(imListener)
        ImManager.markGroupRead(viewModel.groupId)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Saved here and read by onResume; the keyboard state itself is not restored.
        viewModel.previousPanelStatus = viewModel.panelStatus
    }

    /**
     * Clears this conversation's notification. After layout it reopens the emoji or function panel
     * if one was open at pause, without animation; KEYBOARD and NONE restore nothing.
     */
    override fun onResume() {
        super.onResume()
        NotificationHelper.cancelConversationNotification(viewModel.groupId)
        requireBinding().root.post {
            when (viewModel.previousPanelStatus) {
                PanelStatus.FUNCTION -> {
                    viewModel.panelStatus = viewModel.previousPanelStatus
                    showFunctionPanel(false)
                }

                PanelStatus.EMOTION -> {
                    viewModel.panelStatus = viewModel.previousPanelStatus
                    showEmotionPanel(false)
                }

                else -> {}
            }
        }
    }

    /**
     * Shows the usual-question sheet on success, gated on consumeData returning non-null, so each
     * result opens the sheet once.
     */
    private fun showUsualQuestionDialog(response: UiModel<*>) {
        if (response.isSuccess()) {
            if (response.consumeData() != null) {
                //设置高度
                val height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    240f,
                    BaseLib.context.resources.displayMetrics
                ).toInt()
                //显示弹窗
                BaseBottomSheetDialog(
                    R.layout.dialog_business_usual_question_list,
                    object : BaseDialogView() {
                        override fun convertView(dialogView: View, dialog: DialogFragment) {
                            val rvQuestion = dialogView.findViewById<RecyclerView>(R.id.rv_question)
                            // Keeps the list at least 186 dp tall inside the 240 dp sheet.
                            rvQuestion.minimumHeight = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                186f,
                                BaseLib.context.resources.displayMetrics
                            ).toInt()
                            // A missing or empty question list hides the list and shows tv_empty;
                            // both checks read the same welcomeEntity.
                            if (viewModel.welcomeEntity?.questionList.isNullOrEmpty()) {
                                rvQuestion.visibility = View.GONE
                            } else {
                                rvQuestion.visibility = View.VISIBLE
                                rvQuestion.layoutManager = LinearLayoutManager(nActivity)
                                rvQuestion.adapter = UsualQuestionAdapter(
                                    viewModel.welcomeEntity?.questionList?.toMutableList() ?: mutableListOf()
                                ).apply {
                                    setOnItemClickListener { adapter, _, position ->
                                        (adapter.getItem(position) as WelcomeAndQuestionEntity.UsualQuestionEntity).apply {
                                            // Sends the picked question with its id and closes the
                                            // sheet.
                                            sendQuestionMessage(this.id, question)
                                            dialog.dismiss()
                                        }
                                    }
                                }
                            }
                            dialogView.findViewById<TextView>(R.id.tv_empty)
                                .visibility =
                                if (viewModel.welcomeEntity?.questionList.isNullOrEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            dialogView.findViewById<ImageView>(R.id.iv_close).clickWithTrigger { dialog.dismiss() }
                        }
                    },
                    height,
                    0.6f
                ).show(childFragmentManager)
            }
        }
    }

    companion object {
        /**
         * Navigates to this page with the vendor and optional goods fields through
         * NavigationHelper. A null controller does nothing.
         */
        fun startConversation(
            controller: NavController?,
            fromGoodsDetail: Boolean,
            vendorId: String,
            spuId: String? = null,
            skuId: String? = null,
            goodsImgUrl: String? = null,
            goodsName: String? = null,
            goodsPrice: String? = null
        ) {
            if (controller != null) {
                NavigationHelper.safeNavigate(
                    controller,
                    NavGraphActions.factory.conversation(
                        fromGoodsDetail,
                        vendorId,
                        spuId,
                        skuId,
                        goodsName,
                        goodsImgUrl,
                        goodsPrice
                    )
                )
            }
        }
    }
}
