package app.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity

/**
 * Loads share info and a vendor name for one live room, identified by liveId and vendorId.
 */
class LiveShareViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    var liveId: String = ""
    var vendorId: String = ""


    private val nameResultData = MutableLiveData<UiModel<String>>()
    val nameResult: LiveData<UiModel<String>> get() = nameResultData

    private val shareInfoData = MutableLiveData<UiModel<LiveShareEntity>>()
    val shareInfo: LiveData<UiModel<LiveShareEntity>> get() = shareInfoData

    fun loadShareInfo() {
        launchInViewModelScope {
            shareInfoData.postValue(
                safeRequest(ApiClient.service.getBroadcastShareInfo(mapOf("vendorId" to vendorId, "id" to liveId)))
            )
        }
    }

    fun loadName() {
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.getBroadcastWatchUrls(mapOf("id" to liveId)))
            // Only the first name in the list is used. A null or empty list posts an empty string.
            nameResultData.postValue(result.copyUiModelWithData(result.data?.firstOrNull() ?: ""))
        }
    }

}
