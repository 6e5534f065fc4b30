/*
 * Offers a WeChat login and a link to PhoneLoginFragment. Tapping container sends a SendAuth
 * request through the WeChat SDK, and any non-empty code posted on bus_wx_auth_code is passed to
 * loginWithWeChat. A successful loginResult carrying a ThirdLoginEntity moves to BindPhoneFragment
 * with that profile. A successful userResult carrying a UserEntity posts bus_login_success and
 * then either opens the bind-store screen or pops back. Every click handler drops clicks that come
 * within 500 ms of the last accepted one.
 */
package com.ixsalio.android.consumer.ui.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import app.analytics.trackButtonClick
import app.analytics.trackLabelClick
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import app.data.UiModel
import app.databinding.ImageTextBinding
import app.login.LoginViewModel2
import app.login.ThirdLoginEntity
import app.util.NavigationHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.UserEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

class ThirdLoginFragment : PageTrackingFragment<ImageTextBinding, LoginViewModel2>() {

    companion object {
        /**
         * Returns without navigating when the controller is null.
         */
        fun navigate(nav: NavController?) {
            nav ?: return
            NavigationHelper.navigate(nav, VendorNavDirections.actionToThirdLoginFragment())
        }
    }

    override val viewModel: LoginViewModel2 by viewModels()

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    override val pageType: CharSequence
        get() = "登录"

    override val layoutId: Int
        get() = R.layout.app_fragment_third_login

    override fun initView() {
        // Bound to the fragment's own lifecycle; an empty code is dropped, so loginWithWeChat only
        // receives non-empty values.
        LiveEventBus.get("bus_wx_auth_code", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(it: String) {
                if (it.isNotEmpty()) {
                    viewModel.loginWithWeChat(it)
                }
            }
        })
    }

    override fun initData() {

        // Each result is handled once, so a recreated fragment does not navigate again.
        viewModel.loginResult.observe(this) {
            if (it.tryConsume()) onWxLoginResult(it)
        }

        // Handled by onLoginResult, which chooses between the bind-store screen and popping back.
        viewModel.userResult.observe(this) {
            if (it.tryConsume()) onLoginResult(it)
        }
    }

    override fun restoreState(bundle: Bundle?) {
        requireBinding().container.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Only a click more than 500 ms after the last accepted one sends a new auth
                // request; the auto-track call below still runs for every click.
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    val req = SendAuth.Req()
                    // Requests the snsapi_userinfo scope with a fixed state value of none.
                    req.scope = "snsapi_userinfo"
                    req.state = "none"
                    // A new API object is created for each accepted click from the host activity
                    // and the literal app id.
                    val wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                    wxapi.sendReq(req)
                    trackButtonClick(businessName, pageType, "微信一键登录")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        requireBinding().textView.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // Opens the phone login screen; the tracked label is the text currently shown
                    // on textView.
                    PhoneLoginFragment.navigate(navController)
                    trackLabelClick(businessName, pageType, requireBinding().textView.text)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        requireBinding().imageView.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // Leaves the screen by popping one back stack entry, with no tracking call
                    // beyond the auto-track below.
                    navController?.popBackStack()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    private fun onWxLoginResult(result: UiModel<*>) {
        if (result.isSuccess()) {
            (result.data as ThirdLoginEntity?)?.apply {
                // Forwards wxUnicode, nickName, avatar and sex to the bind screen.
                BindPhoneFragment.navigateToBind(navController, wxUnicode, nickName, avatar, sex)
            }
        }
    }

    private fun onLoginResult(result: UiModel<*>) {
        // 检查结果是否成功
        if (result.isSuccess()) {
            val userEntity = result.data as UserEntity?

            userEntity?.let { entity ->
                notifyLoginSuccess()
                // Uses the vendors from the returned user rather than stored prefs; null and empty
                // both count as none, so a user with no vendors goes to the bind-store screen.
                val isNotVendorList = entity.vendors.isNullOrEmpty()
                if (isNotVendorList){
                    AddVendorFragment.navigateToBindStore(navController)
                }else{
                    // Unlike the phone flow, this pops a single entry rather than returning to
                    // the main screen.
                    navController?.popBackStack()
                }
            }
        }
    }

    private fun notifyLoginSuccess() {
        // Uses the same bus key and empty payload that the phone login flow posts.
        NavigationHelper.postEvent("bus_login_success", "")
    }
}
