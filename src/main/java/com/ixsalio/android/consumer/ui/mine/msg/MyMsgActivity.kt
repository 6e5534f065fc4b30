package com.ixsalio.android.consumer.ui.mine.msg

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.ChatMsg
import shared.consumer.app.main.databinding.MyMsgBinding
import shared.consumer.app.main.ui.mine.msg.MsgViewModel
import shared.consumer.app.main.util.TimeFormatter
import shared.toolkit.base.app.AppContextHolder
import shared.toolkit.base.util.fillIntentExtras
import shared.toolkit.base.util.parseLong

class MyMsgActivity : BaseActivity<MyMsgBinding, MsgViewModel>() {

    override val layoutRes: Int = R.layout.app_activity_my_msg

    override val backgroundColorId: Int = R.color.app_color_bg

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(AppContextHolder.getApplication(), this))
            .get(MsgViewModel::class.java)
        // each entry ignores repeated clicks within 500 ms
        mBinding.clOrderRemind.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val intent = Intent(this@MyMsgActivity, MyOrderMsgActivity::class.java)
                    fillIntentExtras(intent)
                    startActivity(intent)
                }
            }
        })
        mBinding.clRefundRemind.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val intent = Intent(this@MyMsgActivity, MyRefundMsgActivity::class.java)
                    fillIntentExtras(intent)
                    startActivity(intent)
                }
            }
        })
        mBinding.clStoreChat.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val intent = Intent(this@MyMsgActivity, ConversationListActivity::class.java)
                    fillIntentExtras(intent)
                    startActivity(intent)
                }
            }
        })
    }

    override fun loadData(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadMsgList { list ->
            //订单提醒
            val orderMsg = list.firstOrNull { it.msgGroup == "1" }
            if (orderMsg != null) {
                mBinding.tvOrderRemindContent.text = orderMsg.latestMsgContent
                mBinding.tvOrderRemindTime.text = TimeFormatter.format(orderMsg.latestMsgTime)
                mBinding.ivOrderRemindMsg.visibility = if (orderMsg.hasUnReadMsg) View.VISIBLE else View.GONE
            }
            //退款提醒
            val refundMsg = list.firstOrNull { it.msgGroup == "2" }
            if (refundMsg != null) {
                mBinding.tvRefundRemindContent.text = refundMsg.latestMsgContent
                mBinding.tvRefundRemindTime.text = TimeFormatter.format(refundMsg.latestMsgTime)
                mBinding.ivRefundRemindMsg.visibility = if (refundMsg.hasUnReadMsg) View.VISIBLE else View.GONE
            }
        }
        val conversation = TIMManager.getInstance().conversationList.filter {
            it.type == TIMConversationType.C2C
        }.maxByOrNull {
            it.lastMsg?.timestamp() ?: 0L
        }
        if (conversation != null) {
            conversation.lastMsg?.let { timMsg ->
                val timestamp = "${timMsg.timestamp()}000"
                val msg = ChatMsg.convertTIMMessage(
                    timMsg.getElement(0),
                    true,
                    "",
                    "",
                    timestamp.parseLong()
                )
                mBinding.tvStoreChatContent.text = when (msg) {
                    is ChatMsg.TextMsg -> msg.text
                    is ChatMsg.ImageMsg -> "[图片]"
                    is ChatMsg.GoodMsg -> "[商品]"
                    else -> null
                }
                mBinding.tvStoreChatTime.text = TimeFormatter.format(timestamp)
            }
            val hasUnread = TIMManager.getInstance().conversationList.any {
                it.unreadMessageNum > 0
            }
            mBinding.ivStoreChatMsg.visibility = if (hasUnread) View.VISIBLE else View.GONE
        }
    }
}
