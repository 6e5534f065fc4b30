/*
 * Shows a message center with three rows, for orders, refunds and vendor chat, plus an unread
 * badge driven by ImManager.unreadCount. The order and refund rows come from the view model's
 * message groups, and the vendor row comes from the IM conversation list. Data is loaded again on
 * every resume and whenever the IM SDK delivers a new message, through a listener added in
 * onCreate and removed in onDestroy. Results arrive through LiveData observed with the view
 * lifecycle. Each row's click opens its screen behind a 500 ms repeat guard and logs a label
 * event.
 */
package com.ixsalio.android.consumer.ui.mine.msg

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.AppConfig
import app.analytics.trackLabelClick
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import app.consumer.ui.ChatViewModel
import app.data.UiModel
import app.databinding.GoodsDetailBindingBase
import app.storage.UserSessionPrefs
import app.util.TimeUtils
import app.util.NavigationHelper
import app.util.parseLongOr
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MsgEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import im.ImManager

class MyMsgFragment : PageTrackingFragment<GoodsDetailBindingBase, ChatViewModel>() {

    override val layoutId = R.layout.app_fragment_my_msg

    /**
     * Resolved once when the fragment is constructed, using the application context.
     */
    override val navBarColor = ContextCompat.getColor(AppConfig.appContext, R.color.app_color_accent)

    override val viewModel: ChatViewModel by viewModels()

    companion object {
        // No-op when the controller is null.
        fun openMessageCenter(controller: NavController?) {
            controller?.let { NavigationHelper.navigateTo(it, VendorNavDirections.actionToMyMsg()) }
        }
    }

    override val businessName: CharSequence get() {
        return DataBusinessType.MESSAGE.value
    }

    override val pageType: CharSequence get() {
        return requireBinding().toolbar.title
    }

    override fun onFragmentReady() {
        // Both observers stop when the view is destroyed, while the IM listener can still start
        // loads for the lifetime of the whole fragment.
        viewModel.getMessages().observe(viewLifecycleOwner) {
            updateLatestMessages(it)
        }
        ImManager.unreadCount.observe(viewLifecycleOwner) {
            updateUnreadBadge(it)
        }
    }

    override fun restoreState(bundle: Bundle?) {
        // 订单信息
        requireBinding().clOrderRemind.setOnClickListener(object : View.OnClickListener {
            // Each row listener keeps its own timestamp, so a tap on one row never blocks a tap on
            // another row within 500 ms.
            private var lastClickTime = 0L

            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // 防抖：500ms 内的重复点击不响应
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    MyOrderMsgFragment.navigateTo(navController)
                    // 数据打点
                    trackLabelClick(
                        businessName,
                        pageType,
                        requireBinding().orderTitle.text
                    )
                }
                // Reported on every tap, whether or not the debounce let it through.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // 退款信息
        requireBinding().clRefundRemind.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // 防抖：500ms 内的重复点击不响应
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    MyRefundMsgFragment.navigateTo(navController)
                    // 数据打点
                    trackLabelClick(
                        businessName,
                        pageType,
                        requireBinding().refundTitle.text
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // 供应商聊天信息
        requireBinding().clVendorChat.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // 防抖：500ms 内的重复点击不响应
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // Exactly one vendor opens that vendor's conversation directly; zero or
                    // several vendors open the conversation list, so two vendors lead to
                    // ConversationListFragment.
                    val conditions = UserSessionPrefs.vendors
                    if (conditions.size == 1) {
                        ConversationFragment.startConversation(navController, false, conditions[0])
                    } else {
                        ConversationListFragment.open(navController)
                    }
                    // 数据打点
                    trackLabelClick(
                        businessName,
                        pageType,
                        requireBinding().vendorTitle.text
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered for the fragment's whole lifetime rather than its view's, so incoming
        // messages reload data even while the fragment is stopped; onDestroy removes this same
        // instance.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so the rows and the badge refresh after returning from any
        // screen opened here.
        viewModel.loadMessages()
        ImManager.refreshUnreadCount()
    }

    private fun updateUnreadBadge(count: Int) {
        // Hidden for a zero or negative count, so a count of 3 shows it and 0 hides it.
        requireBinding().unreadBadge.isGone = count <= 0
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateLatestMessages(uiModel: UiModel<*>) {
        // A non-success model skips the order and refund rows but still refreshes the vendor row
        // further down.
        if (uiModel.isSuccess()) {
            (uiModel.data as List<MsgEntity>?)?.run {
                // Only the first entry of each group is used: group "1" feeds the order row and
                // "2" feeds the refund row. A missing group leaves its row unchanged.
                firstOrNull { it.msgGroup == "1" }?.let {
                    requireBinding().orderLatestContent.text = it.latestMsgContent
                    requireBinding().orderLatestTime.text =
                        TimeUtils.formatTime(it.latestMsgTime.parseLongOr())
                    // 最新一条消息是否有未读状态
                    requireBinding().orderUnreadDot.isVisible = it.hasUnReadMsg
                }
                firstOrNull { it.msgGroup == "2" }?.let {
                    requireBinding().refundLatestContent.text = it.latestMsgContent
                    requireBinding().refundLatestTime.text =
                        TimeUtils.formatTime(it.latestMsgTime.parseLongOr())
                    // 最新一条消息是否有未读状态
                    requireBinding().refundUnreadDot.isGone = !it.hasUnReadMsg
                }
            }
        }
        // 获取供应商最新一条联系人消息
        ImManager.fetchConversationPage(0L, { _, _, result ->
            if (view == null) return@fetchConversationPage
            // The callback may arrive after the view is gone, hence the preceding view check. The
            // conversation with the largest time fills the vendor row, and an empty result leaves
            // that row as it was.
            result.maxByOrNull { it.time }?.apply {
                // 更新最新聊天信息
                requireBinding().vendorLatestMessage.text = lastMsgString
                requireBinding().vendorLatestTime.text = TimeUtils.formatTime(time)
            }
        })
    }

    // im 消息监听
    private val msgListener = object : V2TIMAdvancedMsgListener() {
        // Any incoming IM message triggers a full reload, and the result reaches the rows through
        // the getMessages observer.
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            viewModel.loadMessages()
        }
    }
}
