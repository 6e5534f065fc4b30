/*
 * Serves as the login landing screen, offering the view model's wxLoginNew flow, a switch to phone
 * login and a close button. wxLoginNew takes two callbacks: one receives account details and opens
 * BindPhoneActivity, the other handles a completed login by posting the login event and routing by
 * vendors. Closing and back both open MainActivity and finish this screen.
 */
package com.ixsalio.android.consumer.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.ui.main.MainActivity
import shared.base.core.app.AppContextHolder
import shared.base.core.ext.IntentExtras
import shared.consumer.app.core.databinding.AppActivityThirdLoginBinding
import shared.consumer.app.core.ui.login.ThirdLoginViewModel

/**
 * 微信登录
 */
class ThirdLoginActivity : BaseActivity<AppActivityThirdLoginBinding, ThirdLoginViewModel>() {

    override fun getLayoutId(): Int = R.layout.app_activity_third_login
    override fun getColorId(): Int = R.color.app_color_white

    override fun initViews(savedInstanceState: Bundle?) {

        mViewModel = ViewModelProvider(this, SavedStateViewModelFactory(
            AppContextHolder.application(), this)
        )[ThirdLoginViewModel::class.java]

        // 微信登录（500ms 内的重复点击忽略）
        binding.flWxLogin.setOnClickListener(object : View.OnClickListener {
            // Each of the three listeners keeps its own last-click time, so taps on different
            // buttons never debounce each other.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime

                    // The first callback receives openId, nickName, avatarUrl and terminal and
                    // hands them to BindPhoneActivity; the second runs for a completed login.
                    vm().wxLoginNew({ openId, nickName, avatarUrl, terminal ->

                        BindPhoneActivity.startAction(context, openId, nickName, avatarUrl, terminal)

                    }, {

                        postLoginSuccess()

                        // isNullOrEmpty treats a null vendor list like an empty one; both lead to
                        // store setup.
                        if (it!!.vendors.isNullOrEmpty()) {
                            val intent = Intent(this@ThirdLoginActivity, AddStoreActivity::class.java)
                            IntentExtras.fillIntentArguments(intent)
                            startActivity(intent)
                        } else {
                            // With vendors present this screen simply closes.
                            finish()
                        }
                    })
                }
            }
        })

        // 手机号登录（500ms 内的重复点击忽略）
        binding.tvPhoneLogin.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val intent = Intent(this@ThirdLoginActivity, PhoneLoginActivity::class.java)
                    IntentExtras.fillIntentArguments(intent)
                    startActivity(intent)
                }
            }
        })

        // 关闭按钮点击事件（500ms 内的重复点击忽略）
        binding.ivClose.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    // Close goes through onBackPressed, so it too leads to MainActivity.
                    onBackPressed()
                }
            }
        })
    }

    /**
     * 发送登录成功事件
     */
    private fun postLoginSuccess() {
        // Uses the same event key and empty payload as the phone login screen.
        IntentExtras.postEvent("bus_login_success", "")
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back opens MainActivity with the shared extras and then finishes; the base
        // implementation is not called, so finish is what closes this screen.
        val intent = Intent(this, MainActivity::class.java)
        IntentExtras.fillIntentArguments(intent)
        startActivity(intent)
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
