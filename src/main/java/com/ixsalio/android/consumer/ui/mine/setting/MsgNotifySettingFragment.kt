/*
 * Lets the user switch push delivery on or off for each message type. Each onResume re-checks
 * whether the system allows notifications and reloads the type list, which initData's notifyTypes
 * observer feeds into the adapter. A switch tap either resets the switch and offers to open system
 * settings when notifications are off, or asks the view model for the opposite status. The local
 * item flips only later, when the result observer sees a success. The title text also opens system
 * notification settings, with repeat taps filtered out.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.AppConfig
import app.base.PageTrackingFragment
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.MsgNotifyTypeEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.NotificationHelper
import app.databinding.ToolbarListBinding2
import app.logout.AccountNavigation
import app.logout.NotifySettingsViewModel
import app.logout.NotifyTypeAdapter
import app.util.NavigationHelper

/**
 * 消息通知设置界面
 */
class MsgNotifySettingFragment : PageTrackingFragment<ToolbarListBinding2, NotifySettingsViewModel>() {

    companion object {

        /**
         * 进入消息通知界面
         */
        fun navigateToMsgNotify(controller: NavController?) {
            if (controller != null) {
                NavigationHelper.navigate(controller, AccountNavigation.toMessageSettings())
            }
        }
    }

    override val layoutId = R.layout.app_fragment_msg_notify_setting
    private val themeColor = ContextCompat.getColor(AppConfig.appContext, R.color.colorPrimary)
    override val viewModel: NotifySettingsViewModel by viewModels()
    private val typeAdapter = NotifyTypeAdapter()

    override fun initData() {
        viewModel.notifyTypes.observe(this) {
            // The list is replaced only for a successful result that carries data.
            if (it.isSuccess()) it.consumeData()?.let { list -> typeAdapter.setList(list) }
        }
        viewModel.result.observe(this) { result ->
            // 推送开关切换结果，成功时翻转对应类型的状态
            result.consumeData()?.let { type ->
                val index = typeAdapter.data.indexOfFirst {
                    it.type == type
                }
                val item = typeAdapter.data[index]
                // The row is redrawn even on failure, so a switch the user moved snaps back to the
                // stored status.
                if (result.isSuccess()) {
                    // Any nonzero status counts as on: 0 becomes 1, and 1 or any other value
                    // becomes 0.
                    item.pushStatus = if (item.pushStatus == 0) 1 else 0
                }
                typeAdapter.notifyItemChanged(index)
            }
        }
    }

    override val businessName: CharSequence = DataBusinessType.MINE.value

    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstance: Bundle?) {
        requireBinding().setViewModel(viewModel)
        val toOpen = requireBinding().titleText
        toOpen.setOnClickListener(object : View.OnClickListener {
            // Each listener object keeps its own last-accepted time, so the 500 ms filter applies
            // only to this view.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // 500ms 内的重复点击忽略
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    activity?.let { NotificationHelper.openNotificationSettings(it) }
                }
            }
        })
        requireBinding().recyclerList.adapter = typeAdapter
        // The switch id must be registered here, or the child click listener below is not called
        // for it.
        typeAdapter.addChildClickViewIds(R.id.type_switch)
        typeAdapter.setOnItemChildClickListener { adapter, view, position ->
            val pushOpen = NotificationHelper.areNotificationsEnabled()
            if (!pushOpen) {
                if (view is SwitchCompat) {
                    // This undoes the visual toggle, because the status cannot change while the
                    // system blocks notifications.
                    view.isChecked = false
                }
                DialogHelper.confirm("您的推送功能尚未开启，不能及时收到消息提醒哦~", true, "取消", "去开启", "消息提醒") { _, dialog ->
                    dialog.dismiss()
                    // If the fragment has no activity by then, the dialog just closes.
                    NotificationHelper.openNotificationSettings(activity ?: return@confirm)
                }.show(childFragmentManager)
            } else {
                val item = adapter.getItem(position) as MsgNotifyTypeEntity
                // The stored status is not changed here; it flips only when the result observer in
                // initData gets a success for this type.
                viewModel.updatePushStatus(item.type!!, if (item.pushStatus == 0) 1 else 0)
            }
        }
    }

    /**
     * The colour is resolved once, from the app context, when the fragment is constructed.
     */
    override val navBarColor: Int get() = themeColor

    override fun onResume() {
        super.onResume()
        // Re-checking on resume picks up any change the user made in system settings before
        // returning.
        viewModel.pushEnabled.postValue(NotificationHelper.areNotificationsEnabled())
        viewModel.loadNotifyTypes()
    }
}
