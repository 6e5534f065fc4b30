/*
 * Backs the profile screen: its LiveData fields start from values cached in UserSessionPrefs, and
 * each action calls the server, then on success writes the new value to both the prefs and the
 * matching LiveData. Binding WeChat exchanges an OAuth code for a token, reads the user's avatar
 * and saves the union id; changing the avatar uploads the image first. Every action shows a
 * loading indicator and hides it on each exit path.
 */
package app.logout

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.image.uploadImageByType
import app.storage.UserSessionPrefs
import app.util.extractPath
import app.util.ToastUtils
import retrofit2.await

class ProfileViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    val avatar = StringLiveData(UserSessionPrefs.userAvatar)
    val userName = StringLiveData(UserSessionPrefs.userName)

    val mobile = StringLiveData(UserSessionPrefs.mobile)
    /**
     * The account counts as bound when a WeChat union id is cached.
     */
    val weixinBound = BooleanLiveData(UserSessionPrefs.wxId.isNotEmpty())

    val nickname = StringLiveData(UserSessionPrefs.nickName)


    /**
     * 绑定微信
     */
    fun bindWeChat(code: String) {
        launchInViewModelScope {
            try {
                showLoading("正在绑定微信")
                val token =
                    ApiClient.service.fetchWechatAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code").await()
                // Missing token fields become empty strings; an empty access token ends the flow
                // before any server update.
                val accessToken = token["access_token"]?.toString() ?: ""
                val unionId = token["unionid"]?.toString() ?: ""
                val openId = token["openid"]?.toString() ?: ""
                if (accessToken.isEmpty()) {
                    hideLoading()
                    ToastUtils.show("微信认证失败")
                    return@launchInViewModelScope
                }
                val userInfo = ApiClient.service.fetchWechatUserInfo("https://api.weixin.qq.com/sns/userinfo", accessToken, openId).await()
                val pairs = arrayOf(
                    "weiXinUnionId" to unionId,
                    "avatar" to (userInfo["headimgurl"]?.toString() ?: ""),
                )
                // The union id and the WeChat avatar are sent together in one update call.
                val buyerInfo = safeRequest(ApiClient.service.updateBuyerInfo(mapOf(*pairs)))
                hideLoading()
                if (buyerInfo.isSuccess()) {
                    weixinBound.setValue(true)
                    UserSessionPrefs.wxId = unionId
                    ToastUtils.show("绑定成功")
                }
            } catch (e: Exception) {
                hideLoading()
                e.printStackTrace()
                ToastUtils.show("微信认证失败")
            }
        }
    }

    /**
     * 修改头像
     */
    fun updateAvatar(imgUri: Uri) {
        launchInViewModelScope {
            showLoading("正在修改头像")
            try {
                val imgPath = uploadImageByType("1", imgUri)
                // An empty upload path stops the flow without touching the profile.
                if (imgPath.isEmpty()) {
                    hideLoading()
                    return@launchInViewModelScope
                }
                // The server receives the path extracted from the upload result, while the prefs
                // keep the full path and the avatar LiveData shows the local uri.
                val buyerInfo = safeRequest(ApiClient.service.updateBuyerInfo(mapOf("avatar" to extractPath(imgPath))))
                if (buyerInfo.isSuccess() && buyerInfo.data != null) {
                    UserSessionPrefs.userAvatar = imgPath
                    avatar.setValue(imgUri.toString())
                    ToastUtils.show("修改成功")
                }
                hideLoading()
            } catch (e: Exception) {
                hideLoading()
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新昵称
     */
    fun updateNickname(nick: String) {
        launchInViewModelScope {
            showLoading("正在修改")
            // The prefs and the LiveData change only after a successful response; on failure the
            // old nickname stays.
            val result = safeRequest(ApiClient.service.updateBuyerInfo(mapOf("nickname" to nick)))
            hideLoading()
            if (result.isSuccess()) {
                UserSessionPrefs.nickName = nick
                nickname.setValue(nick)
                ToastUtils.show("修改成功")
            }
        }
    }
}
