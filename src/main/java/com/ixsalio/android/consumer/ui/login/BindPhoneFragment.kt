/*
 * Runs the screen that links a phone number to a login carried in from navigation arguments, with
 * a GT3 captcha guarding the SMS code request. Clicking the code label asks the view model whether
 * the number is already bound. A successful check starts the captcha flow, which fetches captcha
 * data, shows the dialog and passes the solved tokens back to request the code. Confirming, or
 * pressing Done on the code field, calls bindPhone. A successful login result then routes the user
 * based on the stored vendors.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.analytics.trackButtonClick
import app.base.PageTrackingFragment
import app.databinding.ProfileEditBinding
import app.login.BindPhoneFragmentArgs
import app.login.BindPhoneViewModel
import app.login.LoginFragmentDirections2
import app.storage.UserSessionPrefs
import app.util.CrashReporter
import app.util.DigitsOnlyFilter
import app.util.NavigationHelper
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import org.json.JSONException
import org.json.JSONObject

class BindPhoneFragment : PageTrackingFragment<ProfileEditBinding, BindPhoneViewModel>() {

    override val layoutId: Int = R.layout.app_fragment_bind_phone

    override val viewModel: BindPhoneViewModel by viewModels()

    /**
     * Holds the four values copied into the view model in restoreState; they must be present in
     * the arguments passed by navigateToBind.
     */
    private val navArgs by navArgs<BindPhoneFragmentArgs>()

    /**
     * Assigned in initGeetest only when the fragment has an activity; onDestroy checks
     * isInitialized before tearing it down.
     */
    private lateinit var gt3GeetestUtils: GT3GeetestUtils

    private lateinit var gt3Config: GT3ConfigBean

    override fun initData() {
        // Observes on the fragment's own lifecycle rather than viewLifecycleOwner, and reacts only
        // when tryConsume returns true and the result succeeded.
        viewModel.loginResult.observe(this) {
            if (it.tryConsume()) {
                if (it.isSuccess()) {
                    navigateAfterBind()
                }
            }
        }
    }

    override fun onFragmentReady() {
        // Each observer below acts only when tryConsume returns true, and ignores failures except
        // where shown.
        viewModel.captchaResult.observe(viewLifecycleOwner) { result ->
            if (result.tryConsume()) {
                if(result.isSuccess()){
                    try {
                        // The response data is serialized with Gson and re-parsed so the library
                        // receives an org.json object.
                        gt3Config.api1Json = JSONObject(Gson().toJson(result.data))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // On a parse failure the raw data is reported and api1Json is cleared, but
                        // getGeetest still runs.
                        CrashReporter.reportException("极验api1Json错误:" + Gson().toJson(result.data), e)
                        gt3Config.api1Json = null
                    }
                    gt3GeetestUtils.getGeetest()
                }
            }
        }
        viewModel.sendResult.observe(viewLifecycleOwner) { result ->
            if (result.tryConsume()) {
                if (result.isSuccess()) {
                    // 显示成功对话框
                    gt3GeetestUtils.showSuccessDialog()
                } else {
                    // 显示失败提示
                    gt3GeetestUtils.showFailedDialog()
                }
            }
        }
        viewModel.checkResult.observe(viewLifecycleOwner) { result ->
            if (result.tryConsume()) {
                if (result.isSuccess()) {
                    // A successful bound check hands control to the captcha library, whose
                    // listener's onButtonClick then calls fetchCaptcha.
                    gt3GeetestUtils.startCustomFlow()
                }
            }
        }
    }

    /**
     * Order matters: view-model fields are filled before the captcha setup and the click listeners
     * that read them.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)
        viewModel.weiXinUnionId = navArgs.wxUnicode
        viewModel.nickname = navArgs.wxNickname
        //初始化化值
        viewModel.avatar.value = navArgs.wxAvatar
        viewModel.sex = navArgs.wxSex
        initGeetest()
        initInputFilters()
        bindClickListeners()
    }

    /**
     * Saves the entered mobile and posts the login event. With no vendors it opens the vendor
     * list; otherwise it pops back to mainFragment and keeps it, because inclusive is false. Does
     * nothing to navigation if navController is null.
     */
    private fun navigateAfterBind() {
        UserSessionPrefs.mobile = viewModel.mobile.value
        //发送登录成功事件
        NavigationHelper.postEvent("bus_login_success", "")
        // 已有商家时回退，未绑定时跳转到添加商家页
        if (UserSessionPrefs.vendors.isEmpty()) {
            AddVendorFragment.navigateToVendorList(navController)
        } else {
            val controller = navController
            controller?.popBackStack(R.id.mainFragment, false)
        }
    }

    override val pageType: CharSequence get() = "关联手机号"

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    private fun bindClickListeners() {
        // Both labels use a 500 ms debounce; secondLabel requests the code and firstLabel confirms
        // the binding.
        requireBinding().secondLabel.setOnClickListener(GetCodeClickListener(500, requireBinding().secondLabel, this))
        requireBinding().firstLabel.setOnClickListener(ConfirmClickListener(500, requireBinding().firstLabel, this))
    }

    private fun initInputFilters() {
        // Phone input allows at most 11 digits and the code input at most 6.
        requireBinding().firstInput.filters =
            arrayOf(DigitsOnlyFilter, InputFilter.LengthFilter(11))
        requireBinding().secondInput.filters =
            arrayOf(DigitsOnlyFilter, InputFilter.LengthFilter(6))
        // Returning true for Done consumes the action after binding; other actions return false
        // and keep the default editor behavior.
        requireBinding().secondInput.setOnEditorActionListener { _, actionId, _ ->
            if ((actionId == EditorInfo.IME_ACTION_DONE)) {
                viewModel.bindPhone()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initGeetest() {

        // pattern and the listener are set before init is called, so the library starts with this
        // configuration.
        gt3Config = GT3ConfigBean().apply {
            // 设置验证模式
            pattern = 1

            // 设置监听器
            listener = object : GT3Listener() {
                // Starts the captcha fetch whose result feeds the captchaResult observer.
                override fun onButtonClick() {
                    // 开始验证流程
                    viewModel.fetchCaptcha()
                }

                override fun onDialogReady(message: String?) {
                    // 验证码加载就绪
                    "onDialogReady：$message"
                }

                override fun onDialogResult(result: String?) {
                    // 验证结果
                    "onDialogResult：$result"
                    // A null result is ignored. optString yields an empty string for any missing
                    // key, so sendVerifyCode may receive empty tokens.
                    result?.let {
                        val json = JSONObject(it)
                        val secCode = json.optString("geetest_seccode")
                        val validate = json.optString("geetest_validate")
                        val challenge = json.optString("geetest_challenge")
                        viewModel.sendVerifyCode(secCode, validate, challenge)
                    }
                }

                override fun onStatistics(result: String?) {
                    // 统计信息
                    "onStatistics：$result"
                }

                override fun onClosed(statusCode: Int) {
                    // 验证码关闭回调
                    "onClosed：$statusCode"
                }

                override fun onSuccess(result: String?) {
                    // 验证码验证成功
                    "onSuccess验证成功回调：$result"
                }

                override fun onFailed(failedBean: GT3ErrorBean) {
                    // 验证码验证失败
                    "onFailed：$failedBean"
                }

                override fun onReceiveCaptchaCode(code: Int) {
                    // 接收验证码回调
                }
            }
        }.also {
            // Without an attached activity the utility is never created or initialized.
            activity?.let { activity ->
                gt3GeetestUtils = GT3GeetestUtils(activity)
                gt3GeetestUtils.init(it)
            }
        }
    }

    override fun onDestroy() {
        // Guards against a fragment destroyed before initGeetest assigned the field.
        if (::gt3GeetestUtils.isInitialized) {
            gt3GeetestUtils.destory()
        }
        super.onDestroy()
    }

    /**
     * Debounced click handler. Example with interval 500: a click at 1000 ms runs (1000 − 0 >
     * 500), one at 1300 ms is skipped (300), and one at 1501 ms runs because lastClickTime stayed
     * 1000.
     */
    class GetCodeClickListener(
        private val intervalMillis: Long,
        private val targetView: View,
        private val fragment: BindPhoneFragment
    ) :
        View.OnClickListener {

        /**
         * Starts at 0, so the first click always passes the interval test for realistic clock
         * values.
         */
        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > intervalMillis) {
                lastClickTime = currentTime
                fragment.viewModel.checkMobileBound()
                trackButtonClick(
                    fragment.businessName,
                    fragment.pageType,
                    fragment.requireBinding().secondLabel.text
                )
            }
            // Runs on every click, including debounced ones, unlike trackButtonClick inside the
            // guard.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * Same debounce as GetCodeClickListener, but submits the binding through bindPhone.
     */
    class ConfirmClickListener(
        private val intervalMillis: Long,
        private val targetView: View,
        private val fragment: BindPhoneFragment
    ) :
        View.OnClickListener {

        private var lastClickTime: Long = 0

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > intervalMillis) {
                lastClickTime = currentTime
                fragment.viewModel.bindPhone()
                trackButtonClick(
                    fragment.businessName,
                    fragment.pageType,
                    fragment.requireBinding().firstLabel.text
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    companion object {
        /**
         * A null controller makes this a no-op. The arguments are passed in the order wxUnicode,
         * nickName, avatar, sex, which restoreState reads back.
         */
        fun navigateToBind(controller: NavController?, wxUnicode: String, nickName: String, avatar: String, sex: Int) {
            controller?.let {
                NavigationHelper.navigate(it, LoginFragmentDirections2.actionToBindPhone(wxUnicode, nickName, avatar, sex))
            }
        }
    }

}
