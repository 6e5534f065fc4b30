/*
 * Holds the state of the message notification settings screen: it loads the notification types
 * from the server and saves a push status change for one message group, publishing each response
 * through read-only LiveData.
 */
package app.logout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.common.NotificationHelper
import app.data.BooleanLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.MsgNotifyTypeEntity

class NotifySettingsViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    private val typesLiveData = MutableLiveData<UiModel<List<MsgNotifyTypeEntity>>>()
    val notifyTypes: LiveData<UiModel<List<MsgNotifyTypeEntity>>>
        get() = typesLiveData

    /**
     * Snapshot of the system-level notification permission, taken when the view model is created.
     */
    val pushEnabled = BooleanLiveData(NotificationHelper.areNotificationsEnabled())

    private val resultLiveData = MutableLiveData<UiModel<String>>()
    val result: LiveData<UiModel<String>>
        get() = resultLiveData


    fun loadNotifyTypes() {
        launchInViewModelScope {
            typesLiveData.postValue(safeRequest(ApiClient.service.getMessageSettings()))
        }
    }

    fun updatePushStatus(msgGroup: String, pushStatus: Int) {
        launchInViewModelScope {
            // The save response is republished carrying msgGroup as its data, so observers can
            // tell which group the result belongs to.
            resultLiveData.postValue(
                    safeRequest(
                        ApiClient.service.saveMessageSettings(
                            mapOf("type" to msgGroup, "pushStatus" to pushStatus)
                        )
                    ).copyUiModelWithData(msgGroup)
            )
        }
    }
}
