/*
 * Runs phone-number login, where the user must pass a captcha before a verification code is sent
 * and then logs in with phone and code. Tapping get-code starts the captcha's custom flow. The
 * SDK's button callback fetches request data through the view model, sets it on the config and
 * loads the challenge. The dialog result is split into three fields for sendVCode, whose success
 * callback restarts a 60-second countdown on the button. Login runs from the button or the
 * keyboard Done action and, on success, posts a login event and opens store setup or the main
 * screen depending on stored vendors. The captcha helper and the timer are shared across callbacks
 * and released in onDestroy.
 */
package com.ixsalio.android.consumer.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.ui.main.MainActivity
import shared.base.core.app.AppContextHolder
import shared.base.core.ext.IntentExtras
import shared.consumer.app.core.data.local.store.TrackingEvents
import shared.consumer.app.core.databinding.AppActivityPhoneLoginBinding
import shared.consumer.app.core.ui.login.PhoneLoginViewModel
import shared.consumer.app.core.widget.InputCharFilter
import org.json.JSONException
import org.json.JSONObject

/**
 * AppPhoneLogin-Activity
 */
class PhoneLoginActivity : BaseActivity<AppActivityPhoneLoginBinding, PhoneLoginViewModel>() {

    /**
     * Created in initGeetest and then used by the click listener, the captcha callbacks and
     * onDestroy; as a lateinit property it must be set before any of them run, or access throws.
     */
    private lateinit var gt3GeetestUtils: GT3GeetestUtils
    /**
     * Holds the running resend countdown, if any, so a new send can cancel the old one and
     * onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.app_activity_phone_login
    override fun getColorId(): Int = R.color.app_color_white

    override fun initViews(savedInstanceState: Bundle?) {
        // The view model is set here, before the layout binding and the listeners below use vm().
        mViewModel = ViewModelProvider(this, SavedStateViewModelFactory(
            AppContextHolder.application(), this)
        )[PhoneLoginViewModel::class.java]
        binding.vm = vm()
        // Runs before bindClickListeners so the captcha helper exists by the time the get-code
        // button can be tapped.
        initGeetest()
        setupInputs()
        bindClickListeners()
    }


    private fun bindClickListeners() {

        // 获取验证码（500ms 内的重复点击忽略）
        binding.tvGetVerifyCode.setOnClickListener(object : View.OnClickListener {
            // Kept per listener, so the get-code and login buttons are debounced independently;
            // starting at 0 means the first tap always passes.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Example: taps at 10 000 ms and 10 400 ms differ by 400, so the second is
                // dropped; a tap at 10 600 ms differs by 600 from the last accepted one and goes
                // through.
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    // Only starts the captcha; the code is sent later from onDialogResult once the
                    // challenge is solved.
                    gt3GeetestUtils.startCustomFlow()
                }
            }
        })

        // 登录（500ms 内的重复点击忽略）
        binding.tvLogin.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    // navigateAfterLogin runs only from the success callback handed to login.
                    vm().login {
                        navigateAfterLogin()
                    }
                }
            }
        })
    }

    /**
     * 输入框初始化配置：字符过滤、最大长度限制、验证码输入完成自动登录
     */
    private fun setupInputs() {
        // 手机号输入框：字符过滤、最大长度 11
        binding.etPhoneNumber.filters = arrayOf(InputCharFilter(), InputFilter.LengthFilter(11))

        // 验证码输入框：字符过滤、最大长度 6
        binding.etVerifyCode.filters = arrayOf(InputCharFilter(), InputFilter.LengthFilter(6))

        // 验证码输入框：输入完毕，执行登录请求
        binding.etVerifyCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done on the code field triggers the same login as the button, but without the
                // 500 ms debounce.
                vm().login {
                    navigateAfterLogin()
                }
                // Returning true consumes the Done action; any other action returns false and
                // keeps its default handling.
                true
            } else false
        }
    }

    private fun initGeetest() {

        gt3GeetestUtils = GT3GeetestUtils(this)

        val gt3ConfigBean = GT3ConfigBean().apply {

            // 设置验证模式
            pattern = 1
            listener = object : GT3Listener() {

                override fun onApi1Result(result: String?) {
                    Log.d("极验", "onApi1Result：$result")

                }

                override fun onApi2Result(result: String?) {
                    Log.d("极验", "onApi2Result：$result")
                }

                override fun onButtonClick() {

                    Log.d("极验", "onButtonClick：在此处理API1请求")
                    // getGeetest is called inside api1Load's callback, so the request data is on
                    // the config before the challenge loads.
                    vm().api1Load { entity ->

                        // 设置api1的json数据
                        try {
                            // The entity is serialized to a JSON string with Gson and then parsed
                            // into a JSONObject; if parsing fails the field is cleared and the
                            // error reported, and loading still proceeds.
                            this@apply.api1Json = JSONObject(Gson().toJson(entity))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            CrashReport.postCatchedException(e)
                            this@apply.api1Json = null
                        }

                        // 加载验证数据
                        gt3GeetestUtils.getGeetest()
                    }
                }

                override fun onClosed(num: Int) {
                    Log.d("极验", "onClosed：$num")
                }

                override fun onDialogReady(timeBefore: String?) {
                    Log.d("极验", "onDialogReady：$timeBefore")
                }

                override fun onDialogResult(result: String?) {

                    Log.d("极验", "onDialogResult：$result")
                    // A null result sends no code.
                    if (result != null) {
                        // 解析验证结果
                        val json = JSONObject(result)
                        // optString yields an empty string for a missing key, so absent fields
                        // reach sendVCode as empty strings, not null.
                        val geetest_seccode = json.optString("geetest_seccode")
                        val geetest_validate = json.optString("geetest_validate")
                        val geetest_challenge = json.optString("geetest_challenge")

                        vm().sendVCode(geetest_seccode, geetest_validate, geetest_challenge, {

                            // Cancelling the old timer first keeps two countdowns from writing the
                            // button text at once.
                            countDownTimer?.cancel()
                            countDownTimer = createCountDownTimer()
                            countDownTimer?.start()

                            // Posted true after a successful send; onFinish posts false when the
                            // countdown ends.
                            vm().btnGetVerifyCodeEnable.postValue(true)
                            gt3GeetestUtils.showSuccessDialog()

                        }, {
                            // On send failure no countdown is started.
                            gt3GeetestUtils.showFailedDialog()
                        })
                    }
                }

                override fun onFailed(error: GT3ErrorBean?) {
                    Log.d("极验", "onFailed：$error")
                }

                override fun onStatistics(result: String?) {
                    Log.d("极验", "onStatistics：$result")

                }

                override fun onSuccess(result: String?) {
                    Log.d("极验", "onSuccess验证成功回调：$result")
                }
            }
        }
        gt3GeetestUtils.init(gt3ConfigBean)
    }


    private fun createCountDownTimer(): CountDownTimer {

        // 60 000 ms in total, with a tick every 1 000 ms.
        return object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, e.g. 59 400 ms left shows 59.
                binding.tvGetVerifyCode.text = String.format(
                    getString(R.string.app_verify_code_count_down),
                    (millisUntilFinished / 1000)
                )
            }

            override fun onFinish() {
                // 倒计时结束
                vm().btnGetVerifyCodeEnable.postValue(false)
                // Restores the label that the ticks replaced.
                binding.tvGetVerifyCode.setText(R.string.app_get_verify_code)
            }
        }
    }

    /**
     * 登录成功，执行页面跳转
     */
    private fun navigateAfterLogin() {

        // 发送登录成功事件
        IntentExtras.postEvent("bus_login_success", "")

        // 无vendor，跳转至开店页
        if (TrackingEvents.vendors().isEmpty()) {
            val intent = Intent(this, AddStoreActivity::class.java)
            // fillIntentArguments adds the shared extras before the start; this screen itself is
            // not finished here.
            IntentExtras.fillIntentArguments(intent)
            startActivity(intent)
        } else {
            // 有vendor，跳转至首页
            val intent = Intent(this, MainActivity::class.java)
            IntentExtras.fillIntentArguments(intent)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // Cancelling keeps onTick from writing to the binding after the activity is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        // Releases the captcha helper before the base class teardown.
        gt3GeetestUtils.destory()
        super.onDestroy()
    }
}
