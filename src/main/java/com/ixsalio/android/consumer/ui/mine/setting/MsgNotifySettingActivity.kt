/*
 * Lets the user turn push reminders on or off for each message group. initView binds the view
 * model, adds a debounced link to the system notification settings and handles switch taps in the
 * list. onResume shows or hides the permission hint and reloads the groups each time the screen
 * comes back. A tap made without system notification permission resets the switch and offers the
 * settings page; otherwise the view model flips that group's pushSwitch.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.MsgNotifyTypeEntity
import shared.baselib.core.BaseLib
import shared.consumer.core.app.base.adapter.BaseAdapter
import shared.consumer.core.app.databinding.MsgNotifySettingBinding
import shared.consumer.core.app.ui.mine.setting.MsgNotifyViewModel
import shared.consumer.core.app.util.DialogHelper
import shared.consumer.core.app.util.PushNotifyUtils

/**
 * 消息通知设置
 */
class MsgNotifySettingActivity :
    BaseActivity<MsgNotifySettingBinding, MsgNotifyViewModel>() {

    /**
     * Created with the activity, so onResume refills this same instance on every return.
     */
    private val adapter = MsgNotifyAdapter()

    override fun getLayoutId(): Int {
        return R.layout.app_activity_msg_notify_setting
    }

    override fun getBgColor(): Int = R.color.app_color_bg

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val viewModelFactory = SavedStateViewModelFactory(BaseLib.getApp(), this)
        val viewModel =
            ViewModelProvider(this, viewModelFactory)[MsgNotifyViewModel::class.java]
        cusBindViewModel(viewModel)

        // 500ms 内的重复点击不处理
        mViewBinding.tvToOpen.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Example: taps at 1000 and 1400 ms are 400 ms apart, so the second is dropped,
                // while a tap at 1501 ms passes. Dropped taps leave lastClickTime unchanged, and
                // its zero start lets the first tap through.
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    PushNotifyUtils.ConversationReader.toNotificationPermissionSettings(activity)
                }
            }
        })


        mViewBinding.rvMsgNotifyType.adapter = adapter
        adapter.addChildClickViewIds(R.id.switch_msg_notify)
        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val enableNotification = PushNotifyUtils.ConversationReader.isEnableNotification()
            //消息通知总开关没有打开的情况下需要提示用户去开通 消息通知权限
            if (!enableNotification) {
                (view as? SwitchCompat)?.isChecked = false
                // The confirm action closes the dialog before opening the settings page; the
                // switch has already been set back to off above.
                DialogHelper.createConfirmDialog("消息提醒",
                    "您的推送功能尚未开启，不能及时收到消息提醒哦~",
                    "取消",
                    "去开启",
                    onClick = { _, dialog ->
                        dialog.dismiss()
                        PushNotifyUtils.ConversationReader.toNotificationPermissionSettings(activity)
                    }).show(supportFragmentManager)
            } else {
                val entity: MsgNotifyTypeEntity =
                    baseAdapter.getItem(position) as MsgNotifyTypeEntity
                // The requested value is 1 when pushSwitch is 0 and 0 for any other value. The
                // entity changes only on success, so on failure the switch is reset from the
                // unchanged value. If msgGroup is null, the !! throws.
                mViewModel.updatePushSwitch(entity.msgGroup!!, if (entity.pushSwitch == 0) 1 else 0, onSuccess = {
                    entity.pushSwitch = if (entity.pushSwitch == 0) 1 else 0
                }, onFail = {
                    (view as? SwitchCompat)?.isChecked =
                        entity.pushSwitch != 0
                })
            }
        }
    }

    /**
     * 在生命周期onResume方法中检测是否有通知权限 没有的情况下显示开启通知的提示
     */
    override fun onResume() {
        super.onResume()
        val enableNotification = PushNotifyUtils.ConversationReader.isEnableNotification()
        // Both branches reload the groups and only the hint's visibility differs, so the switches
        // are redrawn after the user returns from the settings page.
        if (enableNotification) {
            mViewBinding.clOpenNotifyHint.visibility = View.GONE
            mViewModel.loadMsgNotifyTypes {
                adapter.setList(it)
            }
        } else {
            mViewBinding.clOpenNotifyHint.visibility = View.VISIBLE
            mViewModel.loadMsgNotifyTypes {
                adapter.setList(it)
            }
        }
    }

    class MsgNotifyAdapter :
        BaseAdapter<MsgNotifyTypeEntity, BaseViewHolder>(R.layout.app_item_msg_notify_setting, ArrayList()) {
        override fun convert(holder: BaseViewHolder, entity: MsgNotifyTypeEntity) {
            holder.setText(R.id.tv_msg_type, entity.msgGroupName)
            holder.setText(R.id.tv_msg_explain, entity.msgGroupDesc)
            // The divider line is hidden when the row's 1-based position equals f(), and shown
            // otherwise.
            if (holder.adapterPosition + 1 == f()) {
                holder.setVisible(R.id.view_msg_notify_setting_line, false)
            } else {
                holder.setVisible(R.id.view_msg_notify_setting_line, true)
            }
            val enableNotification = PushNotifyUtils.ConversationReader.isEnableNotification()
            // Without system permission every switch shows off, even when the group's pushSwitch
            // is set.
            holder.getView<SwitchCompat>(R.id.switch_msg_notify).isChecked =
                enableNotification && entity.pushSwitch != 0
        }
    }
}
