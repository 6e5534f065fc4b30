/*
 * Runs the main screen's background requests through launchInViewModelScope and safeRequest, then
 * posts each result to LiveData for the screens to observe. The message dot combines the server's
 * notice flags with the local unread count. Vendor lookup and binding carry the deep link's ids
 * until the live room opens, and a successful bind is also recorded in UserSessionPrefs.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.UiModel
import app.storage.UserSessionPrefs
import com.ixsalio.android.consumer.repository.entity.AppUpdateEntity
import com.ixsalio.android.consumer.repository.entity.VendorEntity

/**
 * 主界面共享的 ViewModel：版本更新、消息红点、深链进入直播间前的商家绑定
 */
class HomeViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /** 消息红点是否显示 */
    val loading = BooleanLiveData()

    /** 服务端是否有未读通知 */
    var isHasNewMsg = false

    /**
     * Local unread count, read by checkUnreadMessages: a count above zero shows the dot even when
     * the server reports nothing new.
     */
    val unreadCounter = MutableLiveData<Int>()

    val appUpdateLiveData = MutableLiveData<UiModel<AppUpdateEntity>>()

    val vendorLiveData = MutableLiveData<UiModel<VendorEntity>>()

    /** 绑定商家的结果，成功或 6007（已绑定）后进入直播间 */
    val bindVendorResult = MutableLiveData<UiModel<String>>()

    /** 深链中的直播模式（living / liveReplay） */
    var vendorId: String? = ""
    var liveId: String? = ""
    var vendorName: String? = ""

    fun checkUnreadMessages() {
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.hasNewNotice())
            if (result.isSuccess()) {
                isHasNewMsg = result.data?.let { it.hasNewMsg || it.hasUnReadMsg } ?: false
                // Example: no new notice and an unread count of 3 posts true; no flags and a null
                // count posts false. A failed request changes neither the flag nor the dot.
                loading.postValue(isHasNewMsg || (unreadCounter.value ?: 0) > 0)
            }
        }
    }

    /** 空闲时与服务端同步：检查版本更新 */
    fun checkAppUpdate() {
        launchInViewModelScope {
            appUpdateLiveData.postValue(safeRequest(ApiClient.service.getAppVersion()))
        }
    }

    /** 深链中的店铺（storeId，商家 id）查询商家，询问是否绑定 */
    fun loadVendorDetail(vendorId: String, liveId: String) {
        // Stored before the request starts, so it is already set when vendorLiveData delivers.
        this.liveId = liveId
        launchInViewModelScope {
            vendorLiveData.postValue(safeRequest(ApiClient.service.getVendorById(mapOf("id" to vendorId))))
        }
    }

    fun bindVendor(vendorId: String) {
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.bindVendor(mapOf("vendorId" to vendorId)))
            // Only a successful bind is stored locally, but the result is posted on failure too,
            // with vendorId as data and the server code for the observer to check.
            if (result.isSuccess()) UserSessionPrefs.addVendor(vendorId)
            bindVendorResult.postValue(UiModel(result.status, result.message, vendorId, result.code))
        }
    }
}
