package app.logout

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.call.request
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.image.PhotoUploader
import app.storage.UserSessionPrefs
import app.util.TextUtils2
import app.util.ToastUtils

class ProfileViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    val avatar = StringLiveData(UserSessionPrefs.userAvatar)
    val nickname = StringLiveData(UserSessionPrefs.userName)

    val signature = StringLiveData(UserSessionPrefs.mobile)
    val weixinBound = BooleanLiveData(UserSessionPrefs.getWxId().isNotEmpty())

    val phone = StringLiveData(UserSessionPrefs.nickName)


    /**
     * 绑定微信
     */
    fun bindWeChat(code: String) {
        launchInViewModelScope {
            try {
                showLoading("正在绑定微信")
                val token =
                    request(ApiClient.buyerApi.fetchWechatAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, "authorization_code"))
                val accessToken = token["access_token"]?.toString() ?: ""
                val unionId = token["unionid"]?.toString() ?: ""
                val openId = token["openid"]?.toString() ?: ""
                if (accessToken.isEmpty()) {
                    hideLoading()
                    ToastUtils.show("微信认证失败")
                    return@launchInViewModelScope
                }
                val userInfo = request(ApiClient.buyerApi.fetchWechatUserInfo("https://api.weixin.qq.com/sns/userinfo", accessToken, openId))
                val pairs = arrayOf(
                    "weiXinUnionId" to unionId,
                    "avatar" to (userInfo["headimgurl"]?.toString() ?: ""),
                )
                val buyerInfo = safeRequest(ApiClient.buyerApi.updateBuyerInfo(mapOf(*pairs)))
                hideLoading()
                if (buyerInfo.isSuccess()) {
                    weixinBound.setValue(true)
                    UserSessionPrefs.setWxId(unionId)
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
                val imgPath = PhotoUploader.uploadImageByType("1", imgUri)
                if (imgPath.isEmpty()) {
                    hideLoading()
                    return@launchInViewModelScope
                }
                val buyerInfo = safeRequest(ApiClient.buyerApi.updateBuyerInfo(mapOf("avatar" to TextUtils2.extractPath(imgPath))))
                if (buyerInfo.isSuccess() && buyerInfo.data != null) {
                    UserSessionPrefs.setUserAvatar(imgPath)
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
            val result = safeRequest(ApiClient.buyerApi.updateBuyerInfo(mapOf("nickname" to nick)))
            hideLoading()
            if (result.isSuccess()) {
                UserSessionPrefs.setNickName(nick)
                signature.setValue(nick)
                ToastUtils.show("修改成功")
            }
        }
    }
}
