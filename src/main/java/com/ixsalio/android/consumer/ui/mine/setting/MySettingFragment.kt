package com.ixsalio.android.consumer.ui.mine.setting

import app.analytics.SensorsTracker
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.mine.PrivacyPolicyActivity
import com.ixsalio.android.consumer.ui.mine.UserAgreementActivity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.NotificationHelper
import app.AppConfig
import databinding.MySettingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logout.LogoutViewModel
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils

class MySettingFragment : PageTrackingFragment<MySettingBinding, LogoutViewModel>() {
    companion object {
        fun openSettings(controller: NavController?) {
            if (controller != null) {
                NavigationHelper.navigateSafely(controller, VendorNavDirections.actionToMySetting())
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.my_setting

    override val navBarColor: Int
        get() = statusBarColor2

    private val statusBarColor2 = ContextCompat.getColor(AppConfig.appContext, R.color.bg_fdeae9)

    override val viewModel by viewModels<LogoutViewModel>()

    override fun initData() {
        viewModel.result.observe(this) {
            UserSessionPrefs.logout()
            ToastUtils.show("退出登录成功")
            NavigationHelper.postEvent("bus_logout", "")
            navController?.popBackStack()
        }
    }

    override fun getBusinessName() = DataBusinessType.MINE.value

    override fun getPageType() = binding.toolbar.title

    override fun restoreState(bundle: Bundle?) {
        // Each listener ignores repeated taps within 500 ms
        binding.llMsgNotice.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    MsgNotifySettingFragment.open(navController)
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })

        binding.llAccountInfo.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    MyAccountInfoFragment.open(navController)
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })

        binding.llUserAgreement.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    UserAgreementActivity.start(activity)
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })
        binding.llPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    PrivacyPolicyActivity.start(activity)
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })
        binding.llAboutUs.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    AboutFragment.open(navController)
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })
        binding.llContactUs.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    context?.let { ctx ->
                        NavigationHelper.openCustomerService(ctx, "")
                    }
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })
        binding.llClearCache.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    lifecycleScope.launch {
                        viewModel.showLoading("正在清除缓存")
                        val isSuccess = withContext(Dispatchers.IO) {
                            val result = App.instance.externalCacheDir?.deleteRecursively() ?: true
                            if (result) {
                                App.instance.cacheDir?.deleteRecursively() ?: true
                            } else {
                                false
                            }
                        }
                        viewModel.hideLoading()
                        if (isSuccess) {
                            ToastUtils.show("清除缓存成功")
                        } else {
                            ToastUtils.show("")
                        }
                    }
                    SensorsTracker.trackLabelClick(getBusinessName(), getPageType(), "")
                }
            }
        })
        binding.tvLogout.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    DialogHelper
                        .createConfirmDialog(
                            content = "确定退出登录？",
                            isHorizontal = true,
                            confirmStr = "",
                            cancelStr = "",
                            onConfirm = { _, dialog ->
                                dialog.dismiss()
                                viewModel.logout()
                            },
                        )
                        .show(childFragmentManager)
                    SensorsTracker.trackButtonClick(getBusinessName(), getPageType(), binding.tvLogout.text)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding.tvVersion.text = if (NotificationHelper.areNotificationsEnabled2()) "" else ""
    }
}
