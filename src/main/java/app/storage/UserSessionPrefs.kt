/*
 * Holds the logged-in user's session and profile, each property kept through
 * getUserValue/putUserValue or userKv under a fixed key. saveUser copies a UserEntity into these
 * properties and then registers push for that user. logout stops running requests and signs out of
 * tracking, IM and push before calling userKv.clearAll. Login state comes from the stored mobile
 * number, not from the token.
 */
package app.storage

import app.analytics.trackLogout
import app.common.NotificationHelper
import app.config.Config
import app.data.BaseViewModel
import app.push.PushHelper
import app.util.getUserValue
import app.util.putUserValue
import app.util.userKv
import app.AppEnvironment
import com.solbebex.baselib.Environment
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.repository.entity.UserEntity
import im.ImManager

/** 用户会话与个人资料数据，依赖登录态隔离。 */
object UserSessionPrefs {
    var token: String
        get() = getUserValue("sp_key_token", "")
        set(value) { putUserValue("sp_key_token", value) }

    var userId: String
        get() = getUserValue("sp_key_user_id", "")
        set(value) { putUserValue("sp_key_user_id", value) }

    var userName: String
        get() = getUserValue("sp_key_user_name", "")
        set(value) { putUserValue("sp_key_user_name", value) }

    var nickName: String
        get() = getUserValue("sp_key_user_nick_name", "")
        set(value) { putUserValue("sp_key_user_nick_name", value) }

    var userAvatar: String
        get() = getUserValue("sp_key_user_avatar", "")
        set(value) { putUserValue("sp_key_user_avatar", value) }

    var mobile: String
        get() = getUserValue("sp_key_mobile", "")
        set(value) { putUserValue("sp_key_mobile", value) }

    var wxId: String
        get() = getUserValue("sp_key_wx_id", "")
        set(value) { putUserValue("sp_key_wx_id", value) }

    var imUserSig: String
        get() = getUserValue("SP_KEY_IM_USER_SIG", "")
        set(value) { putUserValue("SP_KEY_IM_USER_SIG", value) }

    /**
     * Kept as a string set, so order is not preserved and duplicates merge; the getter gives an
     * empty list when nothing is stored.
     */
    var vendors: List<String>
        get() {
            val set = userKv.decodeStringSet("SP_KEY_VENDOR_LIST", setOf())
            return set.toList()
        }
        set(value) {
            userKv.encode("SP_KEY_VENDOR_LIST", value.toSet())
        }

    fun addVendor(vendorId: String) {
        // Appending and then passing through a set means adding an id already present changes
        // nothing. For example, [a, b] plus b stores {a, b}.
        val mutableList = vendors.toMutableList().apply { add(vendorId) }
        vendors = mutableList.toSet().toList()
    }

    /**
     * True whenever any mobile is stored, even if token is empty.
     */
    val isLoggedIn: Boolean get() = mobile.isNotEmpty()

    fun logout() {
        // These teardown steps run before the stored user data is cleared.
        BaseViewModel.cancelAll()
        trackLogout()
        ImManager.logout()
        PushHelper.deleteAlias(App.instance)
        NotificationHelper.clearAllPushNotifications()
        userKv.clearAll()
    }

    /**
     * token and imUserSig are not touched here.
     */
    fun saveUser(e: UserEntity) {
        userId = e.id
        userName = e.userName
        nickName = e.nickname
        userAvatar = e.avatar
        mobile = e.mobile
        wxId = e.weiXinUnionId
        vendors = e.vendors
        // The push id is the user id passed through Config.appendEnvSuffix. The last argument is
        // true in every environment except DEBUG.
        PushHelper.updatePush(
            App.instance,
            Config.appendEnvSuffix(e.id),
            AppEnvironment.currentEnvironment != Environment.DEBUG
        )
    }
}
