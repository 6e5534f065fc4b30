/*
 * Runs a one-to-one chat screen over the Tencent IM SDK. Launcher extras are copied into the
 * ConversationViewModel by initView, or by onNewIntent when the screen is reused. The list fills
 * in two ways: initData fetches the peer profile and then prepends pages of history, and
 * onNewMessages appends live messages. Every outgoing text, quick question, goods card or image is
 * added to chatAdapter first and then handed to vm to send. The input panel controller is rebuilt
 * in each onStart and released in onStop, and system notifications are off only between onResume
 * and onPause.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.effective.android.panel.view.PanelView
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.solbebex.baselib.widget.dialog.BaseBottomSheetDialog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.ChatMsg
import com.ixsalio.android.consumer.repository.entity.UsualQuestionEntity
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.store.GoodDetailActivity
import com.ixsalio.android.consumer.widget.emoji.faceboard.FaceBoardFragment
import com.ixsalio.android.consumer.widget.recyclerview.MaxHeightRecyclerView
import common.base.lib.BaseLib
import common.base.lib.util.DisplayUtils
import common.base.lib.util.IntentExtras
import common.base.lib.util.log.AppLogger
import common.base.lib.widget.dialog.BaseDialogView
import common.consumer.android.app.databinding.ConversationBinding
import common.consumer.android.app.repository.user.local.LoginState
import common.consumer.android.app.ui.mine.msg.ChatAdapter
import common.consumer.android.app.ui.mine.msg.ConversationViewModel
import common.consumer.android.app.ui.mine.msg.UsualQuestionAdapter
import common.consumer.android.app.utils.PermissionHelper
import common.consumer.android.app.utils.PushNotifyUtils
import common.consumer.android.app.utils.TimeFormatter
import common.consumer.android.app.utils.image.ChatImageProvider
import common.consumer.android.app.utils.image.ChatPickerConfig
import common.consumer.android.app.utils.image.ImageCropUtils
import common.consumer.android.app.utils.image.ImagePreviewConfig
import common.consumer.android.app.utils.notify.MessageNotifier
import common.consumer.android.app.widget.emoji.FaceDataSource
import github.xuqk.kdtablayout.KDTabLayout
import g.a.s0
import kotlinx.coroutines.launch

/**
 * Implements TIMMessageListener itself, so initView registers this instance with TIMManager and
 * onDestroy removes it again.
 */
class ConversationActivity : BaseActivity<ConversationBinding, ConversationViewModel>(), TIMMessageListener {

    /**
     * Two entry points that differ only in their extras; initView reads them back under the same
     * keys.
     */
    companion object Launcher {

        /**
         * 私信
         */
        fun launch(context: Activity?, id: String, storeId: String) {
            // A null context returns silently and no screen is started.
            context ?: return

            val intent = Intent(context, ConversationActivity::class.java)
            // Writes 12 under tag_from_where; initView builds no goods card for that value.
            IntentExtras.put(
                intent,
                "tag_id_chat_with" to id,
                "tag_from_where" to 12,
                "tag_store_id" to storeId
            )
            context.startActivity(intent)
        }

        /**
         * 从商品详情页面跳转过来
         */
        fun launchWithGood(
            context: Activity?, id: String, storeId: String, goodTitle: String, goodPrice: String,
            goodImage: String, shippingOrigin: String, remain: String, attr: String
        ) {
            // Same silent return on a null context as launch.
            context ?: return

            val intent = Intent(context, ConversationActivity::class.java)
            // Writes 10 under tag_from_where. initView reads tag_good_image_url, tag_good_name,
            // tag_good_price and tag_good_sale_count, in that order, into the last four GoodMsg
            // arguments.
            IntentExtras.put(
                intent,
                "" to goodTitle,
                "" to goodPrice,
                "tag_id_chat_with" to id,
                "tag_store_id" to storeId,
                "tag_good_image_url" to goodImage,
                "tag_good_name" to shippingOrigin,
                "tag_good_price" to remain,
                "tag_good_sale_count" to attr,
                "tag_from_where" to 10
            )
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_conversation

    override fun getBackgroundColor(): Int = R.color.app_color_bg

    /**
     * 结束其他会话页面
     */
    private fun finishOtherInstances() {
        App.activities()
            .filterIsInstance<ConversationActivity>()
            .toMutableList()
            .forEach {
                if (it != this) {
                    it.finish()
                }
            }
    }

    /**
     * Assigned only in onStart. onBackPressed and onStop read it, so both rely on onStart having
     * run first.
     */
    private lateinit var panelHelper: e.g.a.a.d_2

    /**
     * The single adapter shared by the message list, the time divider (which reads items by
     * position) and every send path.
     */
    private val chatAdapter = ChatAdapter()

    /**
     * Created on first use, which is either a tap on an image or the first back press, because
     * onBackPressed queries it.
     */
    private val chatHelper by lazy {
        //使用统一配置
        f.a.a.c_2(
            activity,
            ImagePreviewConfig,
            provider = ChatImageProvider(activity)
        )
    }

    /**
     * Wires the text field, the send button and the quick-question button. The watcher keeps
     * exactly one of btnFunction or btnSend visible.
     */
    private fun setupInputBox() {
        binding.etInput.run {
            //限制最多输入行数
            this.maxLines = 4
            //禁用左右滑动，恢复成向下扩展
            this.setHorizontallyScrolling(false)
            //单击键盘上的发送按钮发送
            this.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendInputText()
                    true
                } else {
                    false
                }
            }
            //根据输入内容切换功能按钮和发送按钮
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Empty text shows the function button. Any character swaps it for the send
                    // button, and clearing the field in sendText swaps them back.
                    if (s.isNullOrEmpty()) {
                        binding.btnFunction.isVisible = true
                        binding.btnSend.isGone = true
                    } else {
                        binding.btnFunction.isGone = true
                        binding.btnSend.isVisible = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }

        // A click counts only when more than 500 ms have passed since the last accepted click.
        // With accepted clicks at 0 ms, a click at 400 ms is dropped and one at 600 ms goes
        // through.
        binding.btnSend.setOnClickListener(object : View.OnClickListener {
            // Each listener holds its own timestamp starting at 0, so the first click always
            // passes because the current epoch milliseconds are far above 500.
            var lastClickTime: Long = 0
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    sendInputText()
                }
            }
        })

        // Same 500 ms throttle, here guarding against opening the quick-question dialog twice.
        binding.ivQuestion.setOnClickListener(object : View.OnClickListener {
            var lastClickTime: Long = 0
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    showUsualQuestionDialog()
                }
            }
        })
    }

    /**
     * Inner class so it can read chatAdapter. getItemOffsets reserves room above an item and
     * onDraw paints the time label into that room, and both call getTimeLabel so they agree.
     */
    inner class TimeDividerDecoration : RecyclerView.ItemDecoration() {

        /**
         * Gray 12dp text, converted to pixels and cut to a whole number by toInt before being
         * stored as a float.
         */
        private val textPaint = Paint().apply {
            this.color = 0xFF999999.toInt()
            this.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, BaseLib.context.resources.displayMetrics
            ).toInt().toFloat()
        }

        /**
         * Reused for every label measured in onDraw, so no Rect is allocated per frame.
         */
        private val textBounds = Rect()

        /**
         * A label is returned when an item has no previous message, or when it comes more than
         * three minutes after the one before; otherwise it returns null.
         */
        fun getTimeLabel(view: View, parent: RecyclerView): String? {
            //获取当前Item
            val viewAdapterPosition = parent.getChildAdapterPosition(view)
            // At the first position the previous index is -1, and both lookups are checked for
            // null below.
            val currentItem: ChatMsg? = chatAdapter.c(viewAdapterPosition)
            val lastItem: ChatMsg? = chatAdapter.c(viewAdapterPosition - 1)

            //这里说明消息列表是空的，一般来说不会
            if (currentItem == null && lastItem == null) {
                return null
            }

            //上个消息为空，说明这里一定要显示时间
            if (currentItem != null && lastItem == null) {
                // The first message of the list always carries a time label.
                return TimeFormatter.format(chatAdapter.e()[viewAdapterPosition].time)
            }

            //和上一个消息的时间间隔超过3分钟，那么这里需要显示
            if (currentItem!!.time - lastItem!!.time > 1000 * 60 * 3) {
                return TimeFormatter.format(currentItem.time)
            }

            //并不需要显示时间
            return null
        }

        /**
         * Items without a label get 10dp above and below. Labeled items get 37dp above to hold the
         * text drawn in onDraw.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val timeLabel = getTimeLabel(view, parent)
            if (timeLabel.isNullOrEmpty()) {
                //没有时间则上下都为10dp
                outRect.set(
                    0, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                    ).toInt(), 0, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                    ).toInt()
                )
                return
            }

            //有时间则上面为37dp下面为10dp
            outRect.set(
                0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 37f, BaseLib.context.resources.displayMetrics
                ).toInt(), 0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                ).toInt()
            )
        }

        /**
         * Walks only the children currently attached and recomputes each label, so labels follow
         * scrolling and insertions without any cached state.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                val timeLabel = getTimeLabel(childView, parent)
                if (timeLabel.isNullOrEmpty()) {
                    continue
                }

                textPaint.getTextBounds(timeLabel, 0, timeLabel.length - 1, textBounds)

                // The text baseline sits 20dp above the child's top edge, inside the 37dp gap
                // reserved by getItemOffsets.
                val startAt = childView.top - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, BaseLib.context.resources.displayMetrics
                ).toInt()

                // x is half of the child width minus the measured text width, which centers the
                // label horizontally over the item.
                c.drawText(
                    timeLabel,
                    ((childView.width - textBounds.width()) / 2).toFloat(),
                    startAt.toFloat(),
                    textPaint
                )
            }
        }
    }

    /**
     * Attaches the decoration, layout manager and adapter, then hooks paging of older history and
     * the clicks on child views and items.
     */
    private fun setupMessageList() {
        binding.rvMessage.run {
            this.addItemDecoration(TimeDividerDecoration())
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = chatAdapter
        }

        //配置加载历史消息
        chatAdapter.run {

            this.n()?.b(2)
            this.n()?.a(true)

            // This callback pages older history with newMsg false, so the list is not jumped to
            // its end while the user scrolls back.
            this.n()?.a(object : e.d.a.d.a.g.g_2 {
                override fun a() {
                    loadHistory(false)
                }
            })

            // These are the same three view ids that the when block below handles.
            this.a(
                R.id.tv_send_good,
                R.id.iv,
                R.id.rl_content
            )

            this.a(object : e.d.a.d.a.g.b {
                override fun a(adapter: e.d.a.d.a.b<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.iv -> {
                            // The cast assumes only ImageMsg rows contain R.id.iv. The preview
                            // opens largeUrl as a one-item list at index 0, and the tapped view is
                            // returned for any index.
                            val t = adapter.getItem(position) as ChatMsg.ImageMsg
                            chatHelper.a(object : f.a.a.c_2.b() {
                                override fun a(index: Int): ImageView {
                                    return view as ImageView
                                }
                            })
                            chatHelper.a(mutableListOf(t.largeUrl), 0)
                        }

                        R.id.rl_content -> {
                            // A tap on a goods card's content opens the detail page for that
                            // message's own skuId.
                            val t = adapter.getItem(position) as ChatMsg.GoodMsg
                            GoodDetailActivity.startBySku(activity, t.skuId)
                        }

                        R.id.tv_send_good -> {
                            // Does nothing when vm.goodMsg is null, which is the case unless
                            // initView saw tag_from_where 10. Otherwise a copy stamped with the
                            // user's avatar, name and time is shown locally before vm.sendGoodMsg.
                            vm.goodMsg?.let { goodMsg ->
                                val t = ChatMsg.GoodMsg(goodMsg)
                                t.isSelf = true
                                t.avatar = vm.selfAvatar
                                t.nickName = vm.selfNickName
                                t.time = System.currentTimeMillis()
                                addMessage(t)

                                vm.sendGoodMsg()
                            }
                        }
                    }
                }
            })

            this.a(object : e.d.a.d.a.g.d_2 {
                override fun a(adapter: e.d.a.d.a.b<*, *>, view: View, position: Int) {
                    val item = adapter.getItem(position)
                    // Ignores every item except a GoodMsg whose itemType is 17. For that item it
                    // opens vm.goodMsg's page, and it does nothing when vm.goodMsg is null.
                    if (item !is ChatMsg.GoodMsg || item.itemType != 17) {
                        return
                    }

                    vm.goodMsg?.let {
                        GoodDetailActivity.startBySku(activity, it.skuId)
                    }
                }
            })
        }
    }

    /**
     * Shared by the send button and the keyboard's send action, so both pass through the same
     * blank check in sendText.
     */
    private fun sendInputText() {
        sendText(binding.etInput.text?.toString())
    }

    private fun showUsualQuestionDialog() {
        // The dialog is built only inside the load callback, so its contents reflect
        // vm.usualQuestions after loading.
        vm.loadUsualQuestions {
            val popupView = object : BaseDialogView {
                override fun onBind(dialogView: View, dialog: DialogFragment) {
                    val recyclerView = dialogView.findViewById<MaxHeightRecyclerView>(R.id.rv)
                    val isEmpty = vm.usualQuestions.isEmpty()
                    if (isEmpty) {
                        recyclerView.isGone = true
                    } else {
                        recyclerView.isVisible = true
                        // Caps the list at 80% of the screen height, for example 1600 px on a 2000
                        // px screen.
                        recyclerView.maxHeight = (DisplayUtils.screenHeight() * 0.8).toInt()

                        recyclerView.layoutManager = LinearLayoutManager(activity)
                        recyclerView.adapter =
                            UsualQuestionAdapter(vm.usualQuestions).apply {
                                this.a(object : e.d.a.d.a.g.d_2 {
                                    override fun a(adapter: e.d.a.d.a.b<*, *>, view: View, position: Int) {
                                        val item = adapter.getItem(position) as UsualQuestionEntity
                                        // A chosen question goes out twice: its text is sent as an
                                        // ordinary chat message, then vm.sendQuestion receives its
                                        // qid. After that the dialog closes.
                                        sendText(item.question)
                                        vm.sendQuestion(item.qid)

                                        dialog.dismiss()
                                    }
                                })
                            }
                    }

                    val emptyView = dialogView.findViewById<TextView>(R.id.tv_empty)
                    // The empty text is shown exactly when the list above is hidden, because both
                    // read the same emptiness of vm.usualQuestions.
                    emptyView.isGone = vm.usualQuestions.isNotEmpty()

                    val close = dialogView.findViewById<ImageView>(R.id.iv_close)
                    close.setOnClickListener(object : View.OnClickListener {
                        var lastClickTime: Long = 0
                        override fun onClick(v: View?) {
                            val currentTime = System.currentTimeMillis();
                            if ((currentTime - lastClickTime) > 500) {
                                lastClickTime = currentTime;
                                dialog.dismiss()
                            }
                        }
                    })
                }
            }

            //指定弹窗布局
            val dialog = BaseBottomSheetDialog(
                R.layout.app_dialog_chat_usual_question,
                popupView,
                (DisplayUtils.screenHeight() * 0.618).toInt(),
                0.6f
            )

            //显示弹窗
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * 关闭页面时，如主界面未运行则先启动主界面
     */
    override fun finish() {
        // Every finish path comes through here, including the login checks in initView and
        // onNewIntent.
        if (!App.hasMainActivity()) {
            val launchIntent = Intent(this, MainActivity::class.java)
            IntentExtras.put(launchIntent)
            startActivity(launchIntent)
        }
        super.finish()
    }

    private fun sendText(text: String?) {
        // Null, empty and whitespace-only input are all dropped before anything is cleared or
        // sent.
        if (text.isNullOrBlank()) {
            return
        }
        //清空预输入文本框
        binding.etInput.setText(null)
        //添加一条消息到消息列表
        addMessage(
            ChatMsg.TextMsg(
                isSelf = true,
                avatar = vm.selfAvatar,
                nickName = vm.selfNickName,
                time = System.currentTimeMillis(),
                text = text
            )
        )

        //发送消息
        vm.sendText(text)
    }

    /**
     * Checks run from the innermost layer outward: first the image preview, then the input panel,
     * and the screen closes only if neither consumed the press.
     */
    override fun onBackPressed() {
        //大图浏览判断是否消耗事件
        if (chatHelper.i()) {
            return
        }

        //面板切换判断是否消耗事件
        if (panelHelper.a()) {
            return
        }

        //主界面未运行时返回首页
        if (!App.hasMainActivity()) {
            val launchIntent = Intent(this, MainActivity::class.java)
            IntentExtras.put(launchIntent)
            startActivity(launchIntent)
        }

        //执行父级操作
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from initView; otherwise the TIMManager instance would keep this
        // destroyed activity as a listener.
        TIMManager.getInstance().removeMessageListener(this)
    }

    /**
     * Reuses the running screen for another conversation. tag_from_where is not read here and
     * fromWhere is forced to 12, so no goods card is rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        //是否登陆
        if (!LoginState.isLoggedIn()) {
            finish()
        }

        /**
         * 初始化一些必要数据
         */
        vm.fromWhere = 12
        // A missing extra gives an empty conversation id, which is still passed to
        // getConversation.
        vm.conversationId = intent?.getStringExtra("tag_id_chat_with") ?: ""
        vm.storeId = intent?.getStringExtra("tag_store_id") ?: ""
        val conversation = TIMManager
            .getInstance()
            .getConversation(TIMConversationType.C2C, vm.conversationId)
        vm.conversation = conversation

        // The adapter receives an empty list before initData reloads the profile and history for
        // the new peer.
        chatAdapter.a(mutableListOf())
        initData()
    }

    override fun initView(bundle: Bundle?) {
        // The ViewModel is obtained through SavedStateViewModelFactory with this activity as the
        // saved-state owner.
        vm = ViewModelProvider(
            this, SavedStateViewModelFactory(BaseLib.context, this)
        ).get(ConversationViewModel::class.java)

        //是否登陆
        if (!LoginState.isLoggedIn()) {
            finish()
        }

        /**
         * 初始化一些必要数据
         */
        vm.fromWhere = this.intent.getIntExtra("tag_from_where", 12)
        vm.conversationId = intent?.getStringExtra("tag_id_chat_with") ?: ""
        vm.storeId = intent?.getStringExtra("tag_store_id") ?: ""
        val conversation = TIMManager
            .getInstance()
            .getConversation(TIMConversationType.C2C, vm.conversationId)
        // Must be set before the listener registration below, because onNewMessages compares each
        // incoming peer against vm.conversation.peer.
        vm.conversation = conversation

        //设置商品消息
        if (vm.fromWhere == 10) {
            intent.run {
                vm.goodMsg = ChatMsg.GoodMsg(
                    null,
                    null,
                    null,
                    null,
                    this.getStringExtra("") ?: "",
                    this.getStringExtra("") ?: "",
                    this.getStringExtra("tag_good_image_url") ?: "",
                    this.getStringExtra("tag_good_name") ?: "",
                    this.getStringExtra("tag_good_price") ?: "",
                    this.getStringExtra("tag_good_sale_count") ?: ""
                )
            }
        }

        setupMessageList()
        setupInputBox()

        //注册消息监听，腾讯云收到消息后系统会回调 onNewMessages() 方法
        TIMManager.getInstance().apply {
            this.addMessageListener(this@ConversationActivity)
        }

        //注册布局监听，键盘或面板弹出时滚动到最新消息
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            //获取屏幕高度
            val screenHeight = DisplayUtils.screenHeight()
            val currentHeight = binding.root.height

            //根布局比屏幕矮100dp以上，或者面板高度超过100dp，我们则认定为键盘或面板被弹出了
            val minThresholdHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100f, BaseLib.context.resources.displayMetrics
            ).toInt()

            // With a 2000 px screen, a 1300 px root and density 3, the 700 px difference exceeds
            // the 300 px threshold, so the list scrolls. An open panel taller than the threshold
            // triggers the same scroll.
            if ((screenHeight - currentHeight) > minThresholdHeight || binding.containerPanel.height > minThresholdHeight) {
                binding.rvMessage.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }

        //关闭其他会话页面
        finishOtherInstances()
    }

    /**
     * newMsg is true only for the first load from initData, which jumps to the newest message.
     * Paging passes false and keeps the user's position.
     */
    private fun loadHistory(newMsg: Boolean) {
        chatAdapter.n()?.b(true)
        vm.loadHistory({ historyData, hasMore ->
            chatAdapter.a(0, historyData)

            if (newMsg) {
                binding.rvMessage.scrollToPosition(chatAdapter.itemCount - 1)
            }

            chatAdapter.n()?.b(false)
            if (!hasMore) {
                // Once the view model reports no more history, further paging is switched off.
                chatAdapter.n()?.a(false)
            }
        }, {
            // The error path only resets the loading state and keeps every item already shown.
            chatAdapter.n()?.b(false)
        })
    }

    override fun onStart() {
        // A new controller is built on each onStart from the root, content and panel container
        // ids. The c() call in onStop pairs with it.
        super.onStart()
        //面板控制器组件用于同步输入框和面板之间的高度，状态以及切换等问题
        val builder = e.g.a.a.d_2.e_2(this)

        builder.c(R.id.container)

        builder.a(R.id.container_content)

        builder.b(R.id.container_panel)

        //事件监听
        builder.a(object : e.g.a.a.f.a.c_2 {
            // Closing all panels or bringing up the keyboard both reset the emotion icon and
            // unrotate the function button.
            override fun a() {
                binding.btnEmotion.setImageResource(R.drawable.app_svg_chat_face)
                binding.btnFunction.rotation = 0F
                Log.d("聊天键盘事件", "隐藏所有面板")
            }

            override fun b() {
                binding.btnEmotion.setImageResource(R.drawable.app_svg_chat_face)
                binding.btnFunction.rotation = 0F
                Log.d("聊天键盘事件", "唤起系统输入法")
            }

            override fun a(clickView: PanelView?) {
                when (clickView?.id) {
                    R.id.panel_emotion -> {
                        // The emotion panel shows a keyboard icon and focuses the input, so
                        // inserted faces land at the cursor of that field.
                        binding.btnEmotion.setImageResource(R.drawable.app_svg_chat_keyboard)
                        binding.btnFunction.rotation = 0F

                        binding.etInput.requestFocus()
                    }
                    R.id.panel_function -> {
                        binding.btnEmotion.setImageResource(R.drawable.app_svg_chat_face)
                        // The 45-degree rotation marks the function panel as open; the other
                        // callbacks set it back to 0.
                        binding.btnFunction.rotation = 45F
                    }
                }

                Log.d("聊天键盘事件", "")
            }

            // Content is bound on every size change. Assigning the adapter and setOnClickListener
            // replaces the earlier binding instead of adding another one.
            override fun a(clickView: PanelView?, contentHasShowed: Boolean, width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
                Log.d("聊天键盘事件", "面板尺寸变化")

                when (clickView?.id) {
                    R.id.panel_emotion -> {
                        setupFacePanel(clickView!!)
                    }
                    R.id.panel_function -> {
                        bindPanelClicks(clickView!!)
                    }
                }
            }
        })

        //创建面板控制器
        panelHelper = builder.a()
    }

    override fun onStop() {
        super.onStop()
        panelHelper.c()
    }

    override fun onNewMessages(msgList: MutableList<TIMMessage>?): Boolean {
        msgList?.forEach { timMsg ->
            val conversation = timMsg.conversation
            // Messages from other peers only raise a system notification and leave this screen's
            // list unchanged.
            if (conversation.peer != vm.conversation.peer) {
                //在消息栏显示推送
                MessageNotifier.show(timMsg)
            } else {
                // Messages for this conversation are marked read, and every element becomes its
                // own list item, so one TIMMessage can add several rows.
                vm.markRead(timMsg)
                //是当前会话，那么将消息显示到屏幕
                repeat(timMsg.elementCount) { index ->
                    val elem = timMsg.getElement(index)
                    val isSelfMsg = timMsg.isSelf

                    val chatMsg = ChatMsg.convertTIMMessage(
                        elem,
                        isSelfMsg,
                        if (isSelfMsg) vm.selfAvatar else vm.peerAvatar,
                        if (isSelfMsg) vm.selfNickName else vm.peerNickName,
                        timMsg.timestamp() * 1000
                    )

                    // Elements that convert to null are skipped.
                    chatMsg?.let { msg -> chatAdapter.a(msg) }
                }
            }

            AppLogger.log("$timMsg")
        }

        // Scrolls once after the whole batch, and only when the list is non-empty, since an empty
        // list would give position -1.
        if (chatAdapter.itemCount > 0) {
            binding.rvMessage.scrollToPosition(chatAdapter.itemCount - 1)
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        //页面切换到后台时重新开启消息通知
        MessageNotifier.enable()
    }

    /**
     * 设置聊天页面的消息通知
     */
    override fun onResume() {
        super.onResume()
        //当前页面可见不需要显示消息通知
        MessageNotifier.disable()

        //清空该会话所有推送通知
        PushNotifyUtils.clear(vm.conversationId)
    }

    /**
     * Camera and album each ask for their own permission first. A denial shows a toast and opens
     * no picker, and both paths end in sendImages.
     */
    private fun openImagePicker(isCapture: Boolean) {
        if (isCapture) {
            PermissionHelper.request(activity, Manifest.permission.CAMERA) {
                if (it) {
                    //拍照回调
                    val callback = object : e.i.a.l.b() {
                        override fun a(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                            sendImages(photos)
                        }
                    }

                    //拍照选择图片
                    val ps = e.i.a.b.a(activity)
                    //设置provider
                    ps.a("${activity.packageName}.fileprovider")
                    //设置回调
                    ps.a(callback)
                } else {
                    DisplayUtils.toast("您拒绝了拍照权限，无法进行拍照")
                }
            }
        } else {
            PermissionHelper.request(activity, Manifest.permission.READ_EXTERNAL_STORAGE) {
                if (it) {
                    //选择回调
                    val callback = object : e.i.a.l.b() {
                        override fun a(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                            sendImages(photos)
                        }
                    }

                    //相册选择图片
                    val ps = e.i.a.b.a(activity, false, ChatPickerConfig)
                    //设置provider
                    ps.a("${activity.packageName}.fileprovider")
                    ps.b(9)
                    ps.b(false)
                    ps.d(false)
                    ps.c(false)
                    ps.a(false)
                    //设置回调
                    ps.a(callback)
                } else {
                    DisplayUtils.toast("您拒绝了存储权限，无法选择图片")
                }
            }
        }
    }

    /**
     * Both entries use the same 500 ms throttle as the input buttons, which keeps a double tap
     * from opening two pickers.
     */
    private fun bindPanelClicks(panelView: PanelView) {
        //点击拍照
        panelView.findViewById<View>(R.id.ll_take_photo).setOnClickListener(object : View.OnClickListener {
            var lastClickTime: Long = 0
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    openImagePicker(true)
                }
            }
        })

        //点击相册
        panelView.findViewById<View>(R.id.ll_choose_photo).setOnClickListener(object : View.OnClickListener {
            var lastClickTime: Long = 0
            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    openImagePicker(false)
                }
            }
        })
    }

    private fun setupFacePanel(panelView: PanelView) {
        val vp = panelView.findViewById<ViewPager2>(R.id.vp_face_board)
        val indicatorView = panelView.findViewById<KDTabLayout>(R.id.indicator_face_board)
        vp.adapter = object : FragmentStateAdapter(activity) {
            // Twenty faces per page plus one. For example, 45 faces gives 2 + 1 = 3 pages and 40
            // faces also gives 3.
            override fun getItemCount(): Int = (FaceDataSource.faces().size / 20) + 1

            override fun createFragment(position: Int): Fragment {
                return FaceBoardFragment.newInstance(position).apply {
                    setOnFaceClickListener { item, _ ->
                        if (item == "") {
                            this@ConversationActivity.lifecycleScope.launch(s0.a()) {
                                val bm = KeyEvent.KEYCODE_DEL
                                Instrumentation().sendKeyDownUpSync(bm)
                            }
                        } else if (item.isNotEmpty()) {
                            val editText = this@ConversationActivity.binding.etInput
                            //添加到输入框光标处
                            val curIndex = editText.selectionStart
                            editText.editableText.insert(curIndex, item)
                        }
                    }
                }
            }
        }

        //修改自定义 indicator
        indicatorView.setContentAdapter(object : f.a.b.c_2() {
            override fun a(): f.a.b.e.c_2 {
                val indicator = f.a.b.e.d.a(indicatorView)
                indicator.a(6f)
                indicator.b(8f)
                return indicator
            }

            override fun b(): Int = vp.adapter!!.itemCount
        })
        // Links the indicator to the pager so the selected dot follows the current page.
        indicatorView.setViewPager2(vp)
    }

    override fun initData(bundle: Bundle?) {
        // Fetches the peer's profile first, so later history and live messages can use the peer's
        // avatar and name.
        TIMFriendshipManager.getInstance().getUsersProfile(
            listOf(vm.conversationId),
            false,
            object : TIMValueCallBack<List<TIMUserProfile>> {
                override fun onSuccess(infos: List<TIMUserProfile>?) {
                    // An empty or null result leaves both fields as empty strings.
                    vm.peerAvatar = infos?.firstOrNull()?.faceUrl ?: ""
                    vm.peerNickName = infos?.firstOrNull()?.nickName ?: ""
                    loadHistory(true)
                }

                override fun onError(code: Int, desc: String?) {
                    // History still loads when the profile request fails, with the peer avatar and
                    // name at whatever values they already had.
                    loadHistory(true)
                }
            }
        )
    }

    /**
     * Runs in lifecycleScope. Each photo is prepared first, then shown as a local message, and the
     * whole list is passed to vm.sendImages at the end.
     */
    private fun sendImages(photos: List<Photo>?) {
        //发送图片
        lifecycleScope.launch {
            //先逐张预处理图片
            photos?.map { ImageCropUtils.preparePhoto(activity, it) }

            photos?.forEach {
                val chatMsg = ChatMsg.ImageMsg(
                    isSelf = true,
                    avatar = vm.selfAvatar,
                    nickName = vm.selfNickName,
                    time = System.currentTimeMillis(),
                    smallUrl = "file://${ImageCropUtils.createThumbnail(activity, it.path)}",
                    smallWidth = it.width,
                    smallHeight = it.height,

                    largeUrl = "${it.path}",
                    largeWidth = it.width,
                    largeHeight = it.height,

                    originUrl = "${it.path}",
                    originWidth = it.width,
                    originHeight = it.height
                )

                //显示临时本地图片
                addMessage(chatMsg)
            }

            //发送图片消息
            vm.sendImages(photos)
        }
    }

    /**
     * Used by every local send path: the message is appended and the list scrolls to the last
     * position.
     */
    private fun addMessage(chatMsg: ChatMsg) {
        chatAdapter.a(chatMsg)
        binding.rvMessage.scrollToPosition(chatAdapter.itemCount - 1)
    }
}
