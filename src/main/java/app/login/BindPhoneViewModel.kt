/*
 * Drives binding a phone number to a WeChat login: fetching a captcha, sending an SMS code,
 * checking whether the number is already bound, then logging in. Callers fill mobile,
 * mobileSafeCode and the WeChat profile fields first, since bindPhone reads them all when it sends
 * the request. A successful code send starts a 60-second countdown that drives verifyCodeText and
 * loading until it finishes. Login stores the token and user, then logs in to the IM service
 * before posting to loginResult. Failures reach the UI through onError2 or a toast rather than
 * through these result streams.
 */
package app.login

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GTApi1Entity
import com.ixsalio.android.consumer.repository.entity.UserEntity
import app.api.ApiClient
import app.base.ErrorViewModel
import app.config.Config
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.storage.UserSessionPrefs
import app.util.ToastUtils
import im.ImManager
import retrofit2.await

class BindPhoneViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * Posted only with SUCCESS, from either IM login callback in bindPhone.
     */
    private val _loginResult = MutableLiveData<UiModel<UserEntity>>()
    val loginResult: LiveData<UiModel<UserEntity>> = _loginResult

    private val _checkResult = MutableLiveData<UiModel<Boolean>>()
    val checkResult: LiveData<UiModel<Boolean>> = _checkResult

    private val _sendResult = MutableLiveData<UiModel<Any?>>()
    val sendResult: LiveData<UiModel<Any?>> = _sendResult

    private val _captchaResult = MutableLiveData<UiModel<GTApi1Entity>>()
    val captchaResult: LiveData<UiModel<GTApi1Entity>> = _captchaResult

    /**
     * Set by the caller before bindPhone and sent unchanged in its request.
     */
    var weiXinUnionId = ""
    var nickname = ""
    val avatar = StringLiveData()
    var sex = 0
    val mobile = StringLiveData()
    val mobileSafeCode = StringLiveData()
    /**
     * Set true when a code is sent and reset to false when the countdown ends.
     */
    val loading = BooleanLiveData()
    /**
     * The same text is restored by the countdown's onFinish.
     */
    val verifyCodeText = StringLiveData(App.instance.getString(R.string.app_get_verify_code))

    /**
     * Holds the timer started by sendVerifyCode so onCleared can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    fun clearMobile() {
        mobile.value = ""
    }

    // 60 second countdown, updating the button text every second
    private fun buildCountDownTimer(): CountDownTimer {
        // Integer division floors the seconds, so 59999 ms left shows 59.
        return object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                loading.postValue(false)
                verifyCodeText.postValue(App.instance.getString(R.string.app_get_verify_code))
            }

            override fun onTick(millisUntilFinished: Long) {
                val format = App.instance.getString(R.string.app_verify_code_count_down)
                verifyCodeText.postValue(format.format(millisUntilFinished / 1000))
            }
        }
    }

    override fun onCleared() {
        // Cancelling stops further ticks from posting to this ViewModel after it is cleared.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun bindPhone() {
        launchInViewModelScope {
            showLoading("正在绑定")
            try {
                val response = requestEntity(ApiClient.service.loginWithWechat(
                    mapOf(
                        "mobile" to mobile.value,
                        "mobileSafeCode" to mobileSafeCode.value,
                        "weiXinUnionId" to weiXinUnionId,
                        "nickname" to nickname,
                        "avatar" to avatar.value,
                        "sex" to sex
                    )
                ))

                // "0000" is treated as success here and in the IM check below.
                if (response.code == "0000") {
                    // A missing token is stored as an empty string.
                    UserSessionPrefs.token = response.token ?: ""
                    // A missing user throws, which the catch below turns into hideLoading and
                    // onError2.
                    val user = response.data ?: throw ApiException("登录失败", "登录失败")
                    UserSessionPrefs.saveUser(user)

                    // Fetch the IM signature and log in to the IM service before reporting success
                    val imResponse = ApiClient.service.getImUserSig(
                        mapOf("userId" to Config.appendBuyerSuffix(user.id))
                    ).await()
                    val imUserSig = imResponse.data

                    // Both a success code and a non-empty signature are required, otherwise the
                    // session just saved is cleared again.
                    if (imResponse.code == "0000" && !imUserSig.isNullOrEmpty()) {
                        // The error callback also posts SUCCESS, so a failed IM login still
                        // completes the app login.
                        ImManager.login(
                            Config.appendBuyerSuffix(user.id),
                            user.nickname,
                            user.avatar,
                            imUserSig,
                            { _loginResult.postValue(UiModel(UiStatus.SUCCESS, data = user)) },
                            { _, _ -> _loginResult.postValue(UiModel(UiStatus.SUCCESS, data = user)) }
                        )
                    } else {
                        UserSessionPrefs.logout()
                        hideLoading()
                        ToastUtils.showText(imResponse.msg)
                    }
                } else {
                    hideLoading()
                    onError2(Exception(response.msg))
                }

            } catch (e: Exception) {
                hideLoading()
                onError2(e)
            }
        }
    }

    fun fetchCaptcha() {
        launchInViewModelScope {
            val result = safeRequest(
                ApiClient.service.startCaptcha(
                    mapOf(
                        "clientType" to "native"
                    )
                )
            )
            // The safeRequest result is posted unchanged, whatever its status.
            _captchaResult.postValue(result)
        }
    }

    fun sendVerifyCode(
        secCode: String,
        validate: String,
        challenge: String
    ) {
        launchInViewModelScope {
            showLoading("正在获取验证码")

            var type = "band"
            val result = safeRequest(
                ApiClient.service.sendSafeCode(
                    mapOf(
                        "mobile" to mobile.value,
                        "type" to type,
                        "clientType" to "native",
                        "secCode" to secCode,
                        "validate" to validate,
                        "challenge" to challenge
                    )
                )
            )
            // Loading is hidden before branching so both outcomes clear it.
            hideLoading()

            // The countdown starts only on success, so a failed send leaves the button text
            // unchanged.
            if (result.isSuccess()) {
                countDownTimer = buildCountDownTimer()
                countDownTimer?.start()
                loading.postValue(true)

                ToastUtils.show(R.string.login_code_send_success)
            }

            // Observers receive the result whether the send succeeded or not.
            _sendResult.postValue(result)
        }
    }

    fun checkMobileBound() {
        launchInViewModelScope {
            showLoading("正在验证手机号")
            val result = safeRequest(
                ApiClient.service.isBound(
                    mapOf(
                        "mobile" to mobile.value
                    )
                )
            )
            hideLoading()
            // An already-bound number only shows a toast, so checkResult only ever carries unbound
            // or failed results.
            if (result.isSuccess() && result.data == true) {
                ToastUtils.showText("该手机号已被绑定")
            } else {
                _checkResult.postValue(result)
            }
        }
    }
}
