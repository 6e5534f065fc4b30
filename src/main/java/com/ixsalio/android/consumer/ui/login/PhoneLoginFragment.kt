/*
 * Runs a captcha-gated code login screen. A click on saveText starts the GT3 custom flow, the
 * listener's onButtonClick asks the view model for server status, and the gtResult observer hands
 * that data back to the SDK as api1Json before calling getGeetest. When the captcha is finished,
 * onDialogResult passes its three fields to sendVerifyCodeWithCaptcha, and sendCodeResult chooses
 * the SDK's success or failed dialog. A click on hintText or the Done key on phoneInput calls
 * login, and a successful loginResult posts a login event and then navigates based on the stored
 * vendors.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.analytics.trackButtonClick
import app.base.PageTrackingFragment
import app.data.UiModel
import app.databinding.ProfileEditBinding2
import androidx.navigation.ActionOnlyNavDirections
import app.login.LoginFragmentDirections
import app.login.LoginViewModel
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

class PhoneLoginFragment : PageTrackingFragment<ProfileEditBinding2, LoginViewModel>() {

    companion object {
        /**
         * Does nothing when no controller is given; otherwise opens this screen through a bare
         * action on its destination id.
         */
        fun navigate(nav: NavController?) {
            nav ?: return
            NavigationHelper.navigate(nav, ActionOnlyNavDirections(R.id.phoneLoginFragment))
        }
    }

    override val viewModel: LoginViewModel by viewModels()
    /**
     * Built in initGeetest and written again in handleApi1Result, which stores api1Json in it
     * after the server call returns.
     */
    private lateinit var gt3Config: GT3ConfigBean
    /**
     * Assigned in initGeetest only when a context is present, which is why onDestroy checks
     * isInitialized before releasing it.
     */
    private lateinit var gt3GeetestUtils: GT3GeetestUtils

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    override val pageType: CharSequence
        get() = "手机号登录"

    override val layoutId: Int
        get() = R.layout.app_fragment_phone_login

    /**
     * Each observer acts only on results whose tryConsume returns true, and uses
     * viewLifecycleOwner, so delivery stops when the view is destroyed.
     */
    override fun onFragmentReady() {
        viewModel.gtResult.observe(viewLifecycleOwner) { result ->
            handleApi1Result(result)
        }

        viewModel.sendCodeResult.observe(viewLifecycleOwner) { result ->
            handleCaptchaResult(result)
        }

        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            handleLoginResult(result)
        }
    }


    override fun restoreState(bundle: Bundle?) {
        requireBinding().setProfile(viewModel)
        // initGeetest runs before the click listeners are bound, so the SDK object used by the
        // saveText handler is set up before any click can reach it.
        initGeetest()
        setupInputFilters()
        bindClickListeners()
    }
    
    private fun bindClickListeners() {
        requireBinding().saveText.setOnClickListener(object : View.OnClickListener {
            // Debounce state for this listener only. It starts at 0, so the first click always
            // passes, and it moves only on an accepted click: clicks at 1000 ms and 1300 ms give
            // one start (300 is not above 500), while a third at 1600 ms passes (600 > 500).
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    gt3GeetestUtils.startCustomFlow()
                    trackButtonClick(businessName, pageType, requireBinding().saveText.text)
                }
                // Runs on every click, including clicks the 500 ms check drops.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        requireBinding().hintText.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // Uses the same 500 ms guard as saveText; this path and the Done key on
                    // phoneInput both call login.
                    viewModel.login()
                    trackButtonClick(businessName, pageType, requireBinding().hintText.text)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }
    
    private fun setupInputFilters() {
        // Both fields accept digits only; nameInput is capped at 11 characters and phoneInput at
        // 6.
        requireBinding().nameInput.filters = arrayOf(DigitsOnlyFilter.instance, InputFilter.LengthFilter(11))
        requireBinding().phoneInput.filters = arrayOf(DigitsOnlyFilter.instance, InputFilter.LengthFilter(6))
        // Only the Done action is consumed and triggers login; returning false leaves every other
        // action to default handling.
        requireBinding().phoneInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.login()
                true
            } else false
        }
    }
    
    private fun handleApi1Result(result: UiModel<*>) {
        // The && short-circuits, so isSuccess is checked only after tryConsume has claimed the
        // result; an unsuccessful result leaves api1Json unchanged and getGeetest is not called.
        if (result.tryConsume() && result.isSuccess()) {
            try {
                // Gson turns the data into JSON text and JSONObject parses it back; null data
                // becomes the text null, and anything that is not an object throws here.
                gt3Config.api1Json = JSONObject(Gson().toJson(result.data))
            } catch (e: JSONException) {
                e.printStackTrace()
                CrashReporter.reportException("极验api1Json错误:${Gson().toJson(result.data)}", e)
                // On a parse error the config is cleared instead of keeping the earlier round's
                // value, and getGeetest still runs below.
                gt3Config.api1Json = null
            }
            gt3GeetestUtils.getGeetest()
        }
    }

    private fun handleCaptchaResult(result: UiModel<*>) {
        // The result is consumed whether it succeeded or not, so each delivered result shows
        // exactly one dialog.
        if (result.tryConsume()) {
            if (result.isSuccess()) {
                gt3GeetestUtils.showSuccessDialog()
            } else {
                gt3GeetestUtils.showFailedDialog()
            }
        }
    }

    private fun handleLoginResult(result: UiModel<*>) {
        if (result.tryConsume() && result.isSuccess()) {
            onLoginSuccess()
        }
    }

    private fun onLoginSuccess() {
        // Posted before either navigation branch runs.
        NavigationHelper.postEvent("bus_login_success", "")
        
        // Check if we need to add a vendor
        val vendors = UserSessionPrefs.vendors
        // Reads the stored vendors rather than anything in the login result; an empty list goes to
        // the vendor list screen.
        if (vendors.isEmpty()) {
            AddVendorFragment.navigateToVendorList(navController)
        } else {
            // Pops back to the main screen (its Mine tab is where the login began) and keeps it,
            // since inclusive is false.
            navController?.popBackStack(R.id.mainFragment, false)
        }
    }
    
    private fun initGeetest() {
        gt3Config = GT3ConfigBean().apply {
            pattern = 1
            listener = object : GT3Listener() {
                override fun onReceiveCaptchaCode(code: Int) {}
                override fun onStatistics(s: String?) { "onStatistics：$s" }
                override fun onClosed(i: Int) { "onClosed：$i" }
                override fun onSuccess(s: String?) { "onSuccess验证成功回调：$s" }
                override fun onFailed(error: GT3ErrorBean?) { "onFailed：$error" }
                override fun onButtonClick() {
                    // Starts the server round trip whose answer comes back through gtResult into
                    // handleApi1Result.
                    viewModel.fetchGtServerStatus()
                }

                override fun onDialogResult(s: String?) {
                    "onDialogResult：$s"
                    // A null result sends nothing; otherwise optString gives an empty string for
                    // any missing key, so the call still goes out with blanks.
                    s ?: return
                    JSONObject(s).run {
                        // Argument order is seccode, validate, challenge.
                        viewModel.sendVerifyCodeWithCaptcha(
                            optString("geetest_seccode"),
                            optString("geetest_validate"),
                            optString("geetest_challenge")
                        )
                    }
                }

                override fun onDialogReady(s: String?) {
                    "onDialogReady：$s"
                }
            }
        }

        context?.let {
            gt3GeetestUtils = GT3GeetestUtils(it)
            gt3GeetestUtils.init(gt3Config)
        }
    }

    override fun onDestroy() {
        // Skips the release when initGeetest ran without a context and left the field unassigned;
        // the release happens before super.onDestroy.
        if (::gt3GeetestUtils.isInitialized) {
            gt3GeetestUtils.destory()
        }
        super.onDestroy()
    }
}
