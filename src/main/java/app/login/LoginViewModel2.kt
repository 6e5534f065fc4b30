/*
 * Signs a user in with WeChat. loginWithWeChat exchanges an authorization code for an access
 * token, union ID and open ID, fetches the WeChat profile, then hands it to registerUser, which
 * logs in against the app's backend. If the returned user has a mobile number, the token and user
 * are saved, an IM signature is fetched and IM login starts, ending in userResult. Otherwise
 * loginResult receives the WeChat profile for binding. Failures in the backend step go to onError2
 * unless they are cancellations or SSL peer errors, while WeChat-step failures show a toast.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.config.Config
import app.data.UiModel
import retrofit2.await
import app.storage.UserSessionPrefs
import app.util.ToastUtils
import app.util.parseIntOr
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.ui.UiStatus
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.consumer.repository.entity.UserEntity
import im.ImManager
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * 通过微信授权码获取微信基本信息后登录
 * 如果账号没有绑定手机号，返回微信信息用于绑定账号
 * 如果已经绑定手机号，保存登录信息并登录IM
 */

class LoginViewModel2(savedStateHandle: SavedStateHandle) : ErrorViewModel(savedStateHandle) {

    /**
     * Emits only on the path where the account already has a mobile number, after IM login reports
     * back.
     */
    private val _userResult = MutableLiveData<UiModel<UserEntity>>()
    val userResult: LiveData<UiModel<UserEntity>>
        get() = _userResult

    /**
     * Carries the WeChat union ID, nickname, avatar and sex when the backend user has no mobile
     * number, so the screen can bind one.
     */
    private val _loginResult = MutableLiveData<UiModel<ThirdLoginEntity>>()
    val loginResult: LiveData<UiModel<ThirdLoginEntity>>
        get() = _loginResult


    /**
     * Runs inside loginWithWeChat's coroutine and catches every Throwable itself, so nothing
     * thrown here reaches the caller's catch block.
     */
    private suspend fun registerUser(
        weiXinUnionId: String,
        nickname: String,
        avatar: String,
        sex: Int
    ) {
        try {
            val response = requestEntity(
                ApiClient.service.loginWithWechat(
                    mapOf(
                        "weiXinUnionId" to weiXinUnionId,
                        "nickname" to nickname,
                        "avatar" to avatar,
                        "sex" to sex
                    )
                )
            )
            this.hideLoading()
            // Any code other than "0000" is turned into an ApiException and handled by the catch
            // below.
            if (response.code != "0000") {
                throw ApiException(response.code, response.msg)
            }
            val user = response.data
            // A null user, a null mobile or an empty mobile all take the else branch and are
            // treated as unbound.
            if (user?.mobile?.isNotEmpty() == true) {
                // A missing token is stored as an empty string rather than skipped.
                UserSessionPrefs.token = response.token ?: ""
                val nonNullUser = response.data ?: throw ApiException("登录失败", "登录失败")
                UserSessionPrefs.saveUser(nonNullUser)
                // The IM user ID is the backend user ID passed through Config.appendBuyerSuffix,
                // the same value used for ImManager.login below.
                val sigResponse = ApiClient.service.getImUserSig(
                        mapOf("userId" to Config.appendBuyerSuffix(response.data!!.id))
                    )
                .await()
                val userSig = sigResponse.data
                if (sigResponse.code == "0000" && userSig?.isNotEmpty() == true) {
                    // Both callbacks post the saved user with SUCCESS status, so userResult fires
                    // whichever way IM login ends.
                    ImManager.login(
                        userId = Config.appendBuyerSuffix(nonNullUser.id),
                        nickname = nonNullUser.nickname,
                        avatarUrl = nonNullUser.avatar,
                        userSig = userSig,
                        onSuccess = {
                            _userResult.postValue(UiModel(UiStatus.SUCCESS, data = nonNullUser))
                        },
                        onFail = { errorCode: Int, errorMsg: String ->
                            _userResult.postValue(UiModel(UiStatus.SUCCESS, data = nonNullUser))
                        }
                    )
                } else {
                    // Clears the session just saved when the signature request returns a
                    // non-"0000" code or an empty signature.
                    UserSessionPrefs.logout()
                    this.hideLoading()
                    ToastUtils.showToast(sigResponse.msg)
                }
            } else {
                this.hideLoading()
                _loginResult.postValue(
                    UiModel(
                        UiStatus.SUCCESS, data =
                        ThirdLoginEntity(
                            wxUnicode = weiXinUnionId,
                            nickName = nickname,
                            avatar = avatar,
                            sex = sex
                        )
                    )
                )
            }
        } catch (e: Throwable) {
            this.hideLoading()
            e.printStackTrace()
            LogKit.log("网络请求出错：" + e.message)
            // Cancellations and SSL peer errors are only logged; every other error is passed to
            // onError2.
            if (e !is CancellationException && e !is SSLPeerUnverifiedException) {
                onError2(e)
            }
        }
    }

    fun loginWithWeChat(code: String) {
        launchInViewModelScope {
            try {
                showLoading("正在登录")
                // 通过授权码获取 access_token、unionid 和 openid
                val tokenResponse = ApiClient.service.fetchWechatAccessToken(
                        "https://api.weixin.qq.com/sns/oauth2/access_token",
                        "YOUR_WECHAT_APP_ID",
                        "YOUR_WECHAT_APP_SECRET",
                        code,
                        "authorization_code"
                    )
                .await()

                // Missing fields become empty strings. Only an empty access token stops the flow,
                // so an empty union ID or open ID is passed on.
                val accessToken = tokenResponse["access_token"]?.toString() ?: ""
                val unionId = tokenResponse["unionid"]?.toString() ?: ""
                val openId = tokenResponse["openid"]?.toString() ?: ""
                if (accessToken.isEmpty()) {
                    hideLoading()
                    ToastUtils.showToast("微信认证失败")
                    return@launchInViewModelScope
                }

                val userInfoResponse = ApiClient.service.fetchWechatUserInfo(
                        "https://api.weixin.qq.com/sns/userinfo",
                        accessToken,
                        openId
                    )
                .await()
                // 获取用户信息
                val userNickname = userInfoResponse["nickname"]?.toString() ?: ""
                val userAvatar = userInfoResponse["headimgurl"]?.toString() ?: ""
                // The sex field is converted to a string and then parsed with parseIntOr.
                val userSex = userInfoResponse["sex"]?.toString().parseIntOr()
                registerUser(unionId, userNickname, userAvatar, userSex)
            } catch (e: Exception) {
                // Catches only Exception, for example from either WeChat request.
                hideLoading()
                e.printStackTrace()
                ToastUtils.showToast("微信认证失败")
            }
        }
    }
}
