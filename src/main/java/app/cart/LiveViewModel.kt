/*
 * Loads live broadcasts. loadLive fetches one broadcast by id and vendor id, and loadData fetches
 * a page of the list using the base class's buildParams. Each result is posted to a private
 * MutableLiveData and read through a read-only LiveData property.
 */
package app.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.LiveEntity

class LiveViewModel(state: SavedStateHandle) : BaseListViewModel(state) {
    private val liveListData = MutableLiveData<UiModel<ListModel<LiveEntity>>>()

    private val liveData = MutableLiveData<UiModel<LiveEntity>>()

    val live: LiveData<UiModel<LiveEntity>>
        get() = liveData

    val liveList: LiveData<UiModel<ListModel<LiveEntity>>>
        get() = liveListData

    fun loadLive(liveId: String, vendorId: String) {
        launchInViewModelScope {
            val data = safeRequest(ApiClient.service.getBroadcastDetails(mapOf("id" to liveId, "vendorId" to vendorId)))
            // postValue hands the value to the main thread, so it can be called from the
            // coroutine. If several posts arrive before delivery, only the last one is kept.
            liveData.postValue(data)
        }
    }

    override fun loadData() {
        launchInViewModelScope {
            val data = requestPage(ApiClient.service.listBroadcasts(buildParams()))
            liveListData.postValue(data)
        }
    }
}
