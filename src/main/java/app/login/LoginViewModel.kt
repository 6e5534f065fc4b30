/*
 * Runs phone-number login in three steps: a captcha pre-check, sending a verification code with a
 * 60-second resend countdown, then logging in and signing into instant messaging. The calls go in
 * order. fetchGtServerStatus stores gtServerStatus, which sendVerifyCodeWithCaptcha then sends.
 * login runs once safeCode holds the received code. The UI watches gtResult, sendCodeResult and
 * loginResult, and uses countdownRunning and verifyCodeText for the send button. Each request runs
 * in the view-model scope. Any login failure clears the saved session.
 */
package app.login

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.config.Config
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.storage.UserSessionPrefs
import app.util.ToastUtils
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GTApi1Entity
import com.ixsalio.android.consumer.repository.entity.UserEntity
import im.ImManager
import retrofit2.await

class LoginViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * The field is kept so onCleared can cancel the running timer. Each successful code send
     * replaces it.
     */
    private var countDownTimer: CountDownTimer? = null
    val phoneNumber = StringLiveData()
    val safeCode = StringLiveData()
    val countdownRunning = BooleanLiveData(false)
    /**
     * Shows the button label: the idle text by default, and the countdown text while the timer
     * runs.
     */
    val verifyCodeText = StringLiveData(App.instance.getString(R.string.app_get_verify_code))

    /** 创建一个新的 countdownTimer */
    private fun createCountDownTimer(): CountDownTimer {
        // 60000 ms in total with a 1000 ms interval gives roughly one tick per second for a
        // minute.
        return object : CountDownTimer(60000, 1000) {
            @SuppressLint("StringFormatInvalid")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division cuts off the fraction, so 42500 ms left shows as 42 seconds.
                verifyCodeText.postValue(
                    String.format(
                        App.instance.getString(R.string.app_verify_code_count_down),
                        millisUntilFinished / 1000
                    )
                )

            }

            /**
             * Resets the label and clears countdownRunning so the UI can let the user ask for
             * another code.
             */
            override fun onFinish() {
                countdownRunning.postValue(false)
                verifyCodeText.postValue(App.instance.getString(R.string.app_get_verify_code))
            }
        }
    }

    /**
     * Cancelling stops any ticks still pending from posting to LiveData after the view model is
     * gone.
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Starts as "0". A successful fetchGtServerStatus overwrites it, with "" when the response has
     * no status, and each code request sends it.
     */
    var gtServerStatus = "0"

    private val _sendCodeResult = MutableLiveData<UiModel<Any>>()
    val sendCodeResult: LiveData<UiModel<Any>> get() = _sendCodeResult

    /** 获取验证码极验初始化 */
    fun fetchGtServerStatus() {
        launchInViewModelScope {
            val result =
                safeRequest(ApiClient.service.startCaptcha(
                    mapOf(
                        "mobile" to phoneNumber.value,
                        "type" to "other",
                        "clientType" to "native"
                    )
                ))
            // The status is stored only on success, but gtResult gets the full result either way
            // so the UI can react.
            if (result.isSuccess()) gtServerStatus = result.data?.gtServerStatus ?: ""
            _gtResult.postValue(result)
        }
    }

    /** 点击获取验证码 */
    @SuppressLint("StringFormatInvalid")
    fun sendVerifyCodeWithCaptcha(
        secCode: String,
        validate: String,
        challenge: String
    ) {
        launchInViewModelScope {
            showLoading("正在获取验证码")
            val result = safeRequest(ApiClient.service.sendSafeCode(
                mapOf(
                    "mobile" to phoneNumber.value,
                    "type" to "other",
                    "clientType" to "native",
                    "secCode" to secCode,
                    "validate" to validate,
                    "challenge" to challenge,
                    "gtServerStatus" to gtServerStatus
                )
            ))
            hideLoading()
            if (result.isSuccess()) {
                // A new timer is created on every successful send. countdownRunning stays true until
                // onFinish resets it.
                countDownTimer = createCountDownTimer()
                countDownTimer?.start()
                countdownRunning.postValue(true)
                ToastUtils.show( R.string.app_message_verify_code_send_tips)
            }
            // The payload is swapped for a bare Any, so observers get only the status, on success
            // and on failure alike.
            _sendCodeResult.postValue(result.copyUiModelWithData(Any()))
        }
    }

    private val _gtResult = MutableLiveData<UiModel<GTApi1Entity>>()
    val gtResult: LiveData<UiModel<GTApi1Entity>> get() = _gtResult
    private val _loginResult = MutableLiveData<UiModel<UserEntity>>()
    val loginResult: LiveData<UiModel<UserEntity>> get() = _loginResult

    fun clearPhoneNumber() {
        phoneNumber.value = ""
    }

    /** 登录 */
    fun login() {
        launchInViewModelScope {
            showLoading("正在登录")
            try {
                val entity = requestEntity(
                    ApiClient.service.loginWithMobile(
                        mapOf(
                            "mobile" to phoneNumber.value,
                            "mobileSafeCode" to safeCode.value
                        )
                    )
                )

                // Any code other than "0000" counts as failure: the session is cleared, loading is
                // hidden and the server's message is shown.
                if (entity.code != "0000") {
                    UserSessionPrefs.logout()
                    hideLoading()
                    ToastUtils.showToast(entity.msg)
                    return@launchInViewModelScope
                }

                val id = entity.data?.id
                // A success code with no user id is also a failure, handled the same way.
                if (id.isNullOrEmpty()) {
                    UserSessionPrefs.logout()
                    hideLoading()
                    ToastUtils.showToast(entity.msg)
                    return@launchInViewModelScope
                }

                // The token is saved before the user. A null token is stored as an empty string.
                UserSessionPrefs.token = entity.token ?: ""
                // data is non-null here because id was read from it, so this throw only narrows
                // the type.
                val user = entity.data ?: throw ApiException("登录失败", "登录失败")
                UserSessionPrefs.saveUser(user)

                // The signature is requested for the suffixed user id, the same id that
                // ImManager.login gets below.
                val imSigResponse = ApiClient.service.getImUserSig(
                    mapOf(
                        "userId" to Config.appendBuyerSuffix(user.id),
                    )
                ).await()

                val imSigData = imSigResponse.data
                val imSigCode = imSigResponse.code
                // This check rules out a null or empty signature before the non-null assertion in
                // login.
                if (imSigCode != "0000" || imSigData.isNullOrEmpty()) {
                    UserSessionPrefs.logout()
                    hideLoading()
                    ToastUtils.showToast(imSigResponse.msg)
                    return@launchInViewModelScope
                }

                // loginResult is posted only from these callbacks, and both post SUCCESS with the
                // user, so the outcome of the IM step never changes the login result.
                ImManager.login(
                    userId = Config.appendBuyerSuffix(user.id),
                    nickname = user.nickname,
                    avatarUrl = user.avatar,
                    userSig = imSigData!!,
                    onSuccess = {
                        _loginResult.postValue(UiModel(UiStatus.SUCCESS, data = user))
                    },
                    onFail = { code, tip ->
                        // 即使IM登录失败，也允许用户继续使用App
                        _loginResult.postValue(UiModel(UiStatus.SUCCESS, data = user))
                    }
                )
            } catch (e: Exception) {
                // Exceptions from requestEntity, await or the ApiException above end up here.
                // logout clears whatever token or user was already saved.
                hideLoading()
                // 登录异常时清除登录信息
                UserSessionPrefs.logout()
                onError2(e)
            }
        }
    }
}
