/*
 * Keeps two lists of service entries and the user's avatar, nickname and login flag as LiveData.
 * The lists start from JSON cached in AppCachePrefs. loadServices refreshes both lists from one
 * request and rewrites that cache, and loadUserProfile refreshes the profile fields. A failed
 * request posts nothing, so earlier values stay.
 */
package app.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity
import im.ImManager
import kotlinx.coroutines.launch

class MineViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    private val menuServicesData: MutableLiveData<UiModel<List<MineServiceEntity>>>
    private val shortcutServicesData: MutableLiveData<UiModel<List<MineServiceEntity>>>
    /**
     * Seeded from the stored session, so the profile has values before loadUserProfile finishes.
     */
    val avatarData = StringLiveData(UserSessionPrefs.userAvatar)
    val nicknameData = StringLiveData(UserSessionPrefs.nickName)
    val loginState = BooleanLiveData(UserSessionPrefs.isLoggedIn)
    private val gson = Gson()

    val menuServices: LiveData<UiModel<List<MineServiceEntity>>> get() = menuServicesData

    val shortcutServices: LiveData<UiModel<List<MineServiceEntity>>> get() = shortcutServicesData

    /**
     * Both lists start as SUCCESS with whatever the cached JSON decodes to.
     */
    init {
        menuServicesData = MutableLiveData(
            UiModel(
                UiStatus.SUCCESS,
                "",
                gson.fromJson(AppCachePrefs.cacheMineModuleTop, MenuServiceListToken().type),
                ""
            )
        )
        shortcutServicesData = MutableLiveData(
            UiModel(
                UiStatus.SUCCESS,
                "",
                gson.fromJson(
                    AppCachePrefs.cacheMineModuleBottom,
                    ShortcutServiceListToken().type
                ),
                ""
            )
        )
    }

    fun loadServices() {
        viewModelScope.launch {
            val result = safeRequest(ApiClient.service.getMineServices())
            if (result.isSuccess() && result.data != null) {
                // Index 0 feeds the menu list and index 1 the shortcut list. The cache is written
                // before the unread count is set below, so the stored JSON keeps the server's
                // unreadMsgCount, not the live one.
                AppCachePrefs.cacheMineModuleTop = gson.toJson(result.data[0])
                AppCachePrefs.cacheMineModuleBottom = gson.toJson(result.data[1])
                menuServicesData.postValue(
                    UiModel(
                        UiStatus.SUCCESS,
                        "",
                        result.data[0],
                        ""
                    )
                )
                // Only an entry with id customerService gets the live unread count, and 0 while
                // ImManager has no value yet.
                result.data[1].find { it.id == "customerService" }?.apply {
                    unreadMsgCount = ImManager.unreadCount.value ?: 0
                }
                shortcutServicesData.postValue(
                    UiModel(
                        UiStatus.SUCCESS,
                        "",
                        result.data[1],
                        ""
                    )
                )
            }
        }
    }

    fun loadUserProfile() {
        viewModelScope.launch {
            // When logged out, only false is posted and avatar and nickname keep their current
            // values.
            if (!UserSessionPrefs.isLoggedIn) {
                loginState.postValue(false)
                return@launch
            }
            val result = safeRequest(ApiClient.service.getBuyerInfo())
            if (result.isSuccess() && result.data != null) {
                UserSessionPrefs.saveUser(result.data)
                avatarData.postValue(result.data.avatar)
                nicknameData.postValue(result.data.nickname)
                loginState.postValue(true)
            }
        }
    }

    /**
     * These TypeToken subclasses keep the List<MineServiceEntity> element type that erasure would
     * drop, so Gson builds entity objects. Both tokens describe the same type.
     */
    class MenuServiceListToken : TypeToken<List<MineServiceEntity>>()

    class ShortcutServiceListToken : TypeToken<List<MineServiceEntity>>()
}
