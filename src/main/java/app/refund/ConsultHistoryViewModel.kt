/*
 * Loads the negotiation history for one refund. Callers must assign refundSn before calling
 * loadConsults, since its empty default is sent otherwise. Each result is posted as a UiModel to
 * consultsLiveData.
 */
package app.refund

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.ConsultEntity

class ConsultHistoryViewModel(savedStateHandle: SavedStateHandle) : ErrorViewModel(savedStateHandle) {

    val consultsLiveData = MutableLiveData<UiModel<List<ConsultEntity>>>()
    var refundSn: String = ""

    fun loadConsults() {
        launchInViewModelScope {
            consultsLiveData.postValue(safeRequest(ApiClient.service.listRefundNegotiations(mapOf("refundSn" to refundSn))))
        }
    }
}
