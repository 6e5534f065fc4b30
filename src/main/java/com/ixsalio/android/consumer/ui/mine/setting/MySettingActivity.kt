/*
 * Settings screen that ties each row of its bound layout to an action: opening the
 * notification-settings, about or account screens, showing a web page, opening the dialer,
 * clearing caches, and logging out. initView builds the EmojiInputFilter view model through a
 * SavedStateViewModelFactory and stores it on the base class. It then attaches click listeners,
 * each with its own last-click timestamp, so a tap within 500 ms of that row's previous accepted
 * tap is ignored. onResume refreshes the notification status label each time the screen returns.
 * Logout goes through a confirm dialog and the view model's logout callback, then clears local
 * login state, posts a bus_logout event and finishes.
 */
package com.ixsalio.android.consumer.ui.mine.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.Env
import com.solbebex.baselib.EnvConfig
import com.solbebex.baselib.utils.DisplayUtils
import com.solbebex.baselib.utils.IntentExtras
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.data.model.user.LoginState
import com.ixsalio.android.consumer.databinding.AppActivityMySettingBinding
import com.ixsalio.android.consumer.ui.WebActivity
import com.ixsalio.android.consumer.util.DialogHelper
import com.ixsalio.android.consumer.util.PushNotifyUtils
import e.f.a.a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * <pre>
 *     desc   : 设置
 * </pre>
 */
class MySettingActivity : BaseActivity<AppActivityMySettingBinding, EmojiInputFilter>() {

    override fun getLayoutId(): Int = R.layout.app_activity_my_setting

    override fun getBgColor(): Int = R.color.app_color_bg

    override fun onResume() {
        super.onResume()
        // The label is set on every resume rather than once in initView, so it reflects a change
        // the user makes to notification permission elsewhere; the two strings mean enabled and
        // disabled.
        binding.tvNoticeSwitch.text = if (PushNotifyUtils.isNotifyEnabled()) "已开启" else "已关闭"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The factory gets the application and this activity as saved-state owner; the result is
        // assigned to the base class's viewModel, which the loading and logout calls below use.
        val viewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(BaseLib.getApp(), this)
        )[EmojiInputFilter::class.java]

        this.viewModel = viewModel
        binding.llMsgNotice.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so debouncing is per row, not across rows;
            // starting at 0 lets the first tap through.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The timestamp moves only on accepted taps: after one accepted at 1000 ms, a
                    // tap at 1400 ms (gap 400) is dropped and one at 1600 ms (gap 600) is
                    // accepted.
                    lastClickTime = currentTimeMillis
                    val intent = Intent(this@MySettingActivity, MsgNotifySettingActivity::class.java)
                    IntentExtras.putExtras(intent, *emptyArray())
                    startActivity(intent)
                }
            }
        })

        binding.llPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // The privacy policy article is shown inside the app's WebActivity, using the
                    // base class's activity reference as context.
                    WebActivity.start(
                        activity,
                        "https://admin.example/appvendor/index.php?app=appwebview&mod=article_detail&id=107&hid_title=yes"
                    )
                }
            }
        })

        binding.llAboutUs.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    val intent = Intent(this@MySettingActivity, AboutActivity::class.java)
                    IntentExtras.putExtras(intent, *emptyArray())
                    startActivity(intent)
                }
            }
        })

        binding.llAccountInfo.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    val intent = Intent(this@MySettingActivity, MyAccountInfoActivity::class.java)
                    IntentExtras.putExtras(intent, *emptyArray())
                    startActivity(intent)
                }
            }
        })

        binding.llClearCache.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // The coroutine is tied to the activity's lifecycle through lifecycleScope,
                    // and the loading indicator is shown on the main thread before the IO work
                    // starts.
                    lifecycleScope.launch {
                        viewModel.showLoading("正在清除缓存...")
                        // Deletion runs on the IO dispatcher to keep the file walk off the main
                        // thread. The result is true only if each present cache directory is fully
                        // deleted; a null external cache counts as success, and because &&
                        // short-circuits, a failed external delete skips the internal cache
                        // entirely.
                        val clear = withContext(Dispatchers.IO) {
                            val externalCacheDir = externalCacheDir
                            (externalCacheDir == null || externalCacheDir.deleteRecursively())
                                    && cacheDir.let { it == null || it.deleteRecursively() }
                        }
                        // The loading indicator is hidden before either toast, so it closes
                        // whether clearing succeeded or failed.
                        viewModel.hideLoading()
                        if (clear) {
                            DisplayUtils.showToast("清除缓存成功")
                        } else {
                            DisplayUtils.showToast("清除缓存失败")
                        }
                    }
                }
            }
        })

        binding.llContactUs.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // ACTION_DIAL only fills the number into the dialer; the user still places the
                    // call, so no call permission is required.
                    val intent = Intent(Intent.ACTION_DIAL)//意图选用拨打电话
                    val data = Uri.parse("tel:010-12345678")//URL路径
                    intent.data = data
                    startActivity(intent)
                }
            }

        })


        binding.tvLogout.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 500ms 内的重复点击不处理
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // The confirm callback dismisses the dialog first, then hands the rest to
                    // viewModel.logout; the steps in its lambda run only when the view model
                    // invokes it.
                    DialogHelper.createConfirmDialog(
                        "确定退出登录？",
                        "取消",
                        "确定",
                        { vr, dialog ->
                            dialog.dismiss()
                            viewModel.logout {
                                // Local login state is cleared and bus_logout is posted before
                                // finish(), so listeners on that key hear of the logout while this
                                // screen closes.
                                LoginState.logout()
                                DisplayUtils.showToast("退出登录成功")
                                IntentExtras.postEvent("bus_logout", "")
                                finish()
                            }
                        }
                    ).show(supportFragmentManager)
                }
            }
        })

        // Outside the DEBUG environment this row keeps the visibility set in the layout and gets
        // no click listener.
        if (EnvConfig.getEnv() == Env.DEBUG) {
            binding.llDrKit.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    a.a()
                }
            }
        }

    }

    /**
     * Nothing is loaded here; all content is set in initView and onResume.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

}
