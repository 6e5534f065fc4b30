/*
 * Collects a phone number and a verification code for the wx account values passed in by launch,
 * then opens the store-setup screen or the main screen. initView copies the extras into the view
 * model and then sets up the captcha, the input filters and the click listeners. The flow runs in
 * this order: a get-code click checks the number, starts the Geetest flow, and onButtonClick
 * fetches the API1 data. onDialogResult then sends the code and starts the countdown. A confirm
 * click or the keyboard's Done action calls bindPhone, whose callback runs navigateAfterLogin. The
 * timer and gt3GeetestUtils are shared across these steps and are released in onDestroy.
 */
package com.ixsalio.android.consumer.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.util.Log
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
import modules.consumer.app.common.data.local.user.TrackingEvents
import modules.consumer.app.common.databinding.ActivityBindPhoneBinding
import modules.consumer.app.common.viewmodel.login.BindPhoneViewModel
import modules.consumer.app.common.widget.InputCharFilter
import modules.core.base.app.AppGlobals
import modules.core.base.ext.IntentExtras
import org.json.JSONException
import org.json.JSONObject

class BindPhoneActivity : BaseActivity<ActivityBindPhoneBinding, BindPhoneViewModel>() {

    /**
     * Holds the running countdown. A new one is created on each successful code send, and
     * onDestroy cancels it.
     */
    private var timer: CountDownTimer? = null

    /**
     * Assigned in setupGeetest during initView. The get-code listener and onDestroy read it, so
     * neither may run before initView.
     */
    internal lateinit var gt3GeetestUtils: GT3GeetestUtils

    companion object {
        /**
         * Does nothing when activity is null. tagWxSex goes in as an Int and initView reads it
         * back with a default of 0.
         */
        fun launch(
            activity: Activity?, tagWxUnicode: String?, tagWxNickname: String?,
            tagWxAvatar: String?, tagWxSex: Int
        ) {
            activity?.run {
                val intent = Intent(this, BindPhoneActivity::class.java)
                IntentExtras.fillIntent(
                    intent,
                    "tag_wx_unicode" to tagWxUnicode,
                    "tag_wx_nickname" to tagWxNickname,
                    "tag_wx_avatar" to tagWxAvatar,
                    "tag_wx_sex" to tagWxSex
                )
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.app_activity_bind_phone

    override fun getStatusBarColor() = R.color.app_color_white

    // Gives the click listeners access to the protected view model.
    internal fun requireViewModel(): BindPhoneViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        // Passing this activity as owner lets the view model receive saved state tied to this
        // screen.
        val factory = SavedStateViewModelFactory(AppGlobals.getApplication(), this)
        val viewModel = ViewModelProvider(this, factory).get(BindPhoneViewModel::class.java)
        setViewModel(viewModel)
        getBinding().setVm(getViewModel())
        getViewModel().run {
            // Missing extras become empty strings, and a missing sex becomes 0, so the view model
            // never receives null here.
            this.setWxUnicode(intent?.getStringExtra("tag_wx_unicode").orEmpty())
            this.setWxNickname(intent?.getStringExtra("tag_wx_nickname").orEmpty())
            this.getWxAvatar().value = intent?.getStringExtra("tag_wx_avatar").orEmpty()
            this.setWxSex(intent?.getIntExtra("tag_wx_sex", 0) ?: 0)
        }
        // setupGeetest must assign gt3GeetestUtils before any get-code click can reach
        // startCustomFlow.
        setupGeetest()
        setupInputFilters()
        bindClickListeners()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Runs for 60 s and ticks every second. The label shows whole seconds left by integer
     * division, so 42 500 ms shows 42. onFinish restores the label and clears countingDown.
     */
    private fun createCountDownTimer() = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            getViewModel().getCountingDown().postValue(false)
            getBinding().tvGetVerifyCode.setText(R.string.app_get_verify_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            getBinding().tvGetVerifyCode.text = String.format(
                getString(R.string.app_verify_code_count_down),
                millisUntilFinished / 1000
            )
        }
    }

    /**
     * Saves the login info first, then posts bus_login_success. It opens AddStoreActivity when the
     * stored store list is empty and MainActivity otherwise; this screen is not finished.
     */
    internal fun navigateAfterLogin() {
        TrackingEvents.LoginState.saveLoginInfo(getViewModel().getLoginInfo().value)
        IntentExtras.postEvent("bus_login_success", "")
        if (TrackingEvents.LoginState.getStoreList().isEmpty()) {
            val intent = Intent(this, AddStoreActivity::class.java)
            IntentExtras.fillIntent(intent)
            startActivity(intent)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            IntentExtras.fillIntent(intent)
            startActivity(intent)
        }
    }

    private fun bindClickListeners() {
        // All three buttons use the same 500 ms window, but each listener keeps its own
        // lastClickTime, so a click on one button does not block another.
        val millis = 500L
        getBinding().tvGetVerifyCode.setOnClickListener(GetVerifyCodeClickListener(getBinding().tvGetVerifyCode, millis, this))
        getBinding().tvConfirm.setOnClickListener(ConfirmClickListener(getBinding().tvConfirm, millis, this))
        getBinding().ivBack.setOnClickListener(BackClickListener(getBinding().ivBack, millis, this))
    }

    private fun setupInputFilters() {
        // The phone field is capped at 11 characters and the code field at 6, with InputCharFilter
        // applied before the length cap.
        getBinding().etPhoneNumber.filters = arrayOf(InputCharFilter(), InputFilter.LengthFilter(11))
        getBinding().etVerifyCode.filters = arrayOf(InputCharFilter(), InputFilter.LengthFilter(6))
        // Done on the keyboard runs the same bind-and-navigate path as the confirm button, but
        // without the click debounce.
        getBinding().etVerifyCode.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                getViewModel().bindPhone { navigateAfterLogin() }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun setupGeetest() {
        gt3GeetestUtils = GT3GeetestUtils(this)
        val gt3ConfigBean = GT3ConfigBean()
        gt3ConfigBean.pattern = 1
        // Most callbacks only log; onButtonClick and onDialogResult are the ones that move the
        // flow forward.
        gt3ConfigBean.listener = object : GT3Listener() {
            override fun onApi1Result(result: String?) {
                Log.d("极验", "onApi1Result：$result")
            }

            override fun onStatistics(result: String?) {
                Log.d("极验", "onStatistics：$result")
            }

            override fun onClosed(i: Int) {
                Log.d("极验", "onClosed：$i")
            }

            override fun onSuccess(result: String?) {
                Log.d("极验", "onSuccess验证成功回调：$result")
            }

            override fun onFailed(errorBean: GT3ErrorBean?) {
                Log.d("极验", "onFailed：$errorBean")
            }

            override fun onButtonClick() {
                Log.d("极验", "onButtonClick：在此处理API1请求")
                // Turns the API1 entity into JSON through Gson for the config bean. If the
                // conversion fails, the error is reported to the crash service, api1Json is set to
                // null, and getGeetest still runs.
                getViewModel().requestGeetestApi1 { entity ->
                    try {
                        val jsonObject = JSONObject(Gson().toJson(entity))
                        gt3ConfigBean.api1Json = jsonObject
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        CrashReport.postCatchedException(e)
                        gt3ConfigBean.api1Json = null
                    }
                    // Called inside the callback so the challenge only continues after api1Json
                    // has been assigned.
                    gt3GeetestUtils.getGeetest()
                }
            }

            override fun onApi2Result(result: String?) {
                Log.d("极验", "onApi2Result：$result")
            }

            override fun onDialogResult(result: String?) {
                Log.d("极验", "onDialogResult：$result")
                // A null result is ignored. optString yields an empty string for any missing key,
                // so sendVerifyCode always gets three non-null strings.
                result?.let {
                    val params = JSONObject(result)
                    getViewModel().sendVerifyCode(
                        params.optString("geetest_seccode"),
                        params.optString("geetest_validate"),
                        params.optString("geetest_challenge"),
                        {
                            // On success the countdown starts, countingDown is set to true and the
                            // success dialog shows. On failure only the failed dialog shows and no
                            // timer starts.
                            timer = createCountDownTimer()
                            timer?.start()
                            getViewModel().getCountingDown().postValue(true)
                            gt3GeetestUtils.showSuccessDialog()
                        },
                        { gt3GeetestUtils.showFailedDialog() }
                    )
                }
            }

            override fun onDialogReady(result: String?) {
                Log.d("极验", "onDialogReady：$result")
            }
        }
        // The pattern and listener are set on the bean before init receives it; api1Json is filled
        // in later on the same bean.
        gt3GeetestUtils.init(gt3ConfigBean)
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the binding after destruction,
     * and Geetest is released before the superclass teardown.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        gt3GeetestUtils.destory()
        super.onDestroy()
    }
}
