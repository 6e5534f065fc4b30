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
                ApiClient.ApiService.getShareInfo(mapOf("vendorId" to vendorId, "id" to liveId))
                    .safeRequest()
            )
        }
    }

    fun loadName() {
        launchInViewModelScope {
            val result = ApiClient.ApiService.getVendorNames(mapOf("id" to liveId)).safeRequest()
            // Only the first name in the list is used. A null or empty list posts an empty string.
            nameResultData.postValue(result.copyUiModelWithData(result.getData()?.firstOrNull() ?: ""))
        }
    }

}
