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
 * Loads share info and the replay url for one live room, identified by liveId and vendorId.
 */
class LiveShareViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    var liveId: String = ""
    var vendorId: String = ""


    private val replayUrlData = MutableLiveData<UiModel<String>>()
    val replayUrlResult: LiveData<UiModel<String>> get() = replayUrlData

    private val shareInfoData = MutableLiveData<UiModel<LiveShareEntity>>()
    val shareInfo: LiveData<UiModel<LiveShareEntity>> get() = shareInfoData

    fun loadShareInfo() {
        launchInViewModelScope {
            shareInfoData.postValue(
                safeRequest(ApiClient.service.getBroadcastShareInfo(mapOf("vendorId" to vendorId, "id" to liveId)))
            )
        }
    }

    fun loadReplayUrl() {
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.getBroadcastWatchUrls(mapOf("id" to liveId)))
            // Only the first url in the list is used. A null or empty list posts an empty string.
            replayUrlData.postValue(result.copyUiModelWithData(result.data?.firstOrNull() ?: ""))
        }
    }

}
