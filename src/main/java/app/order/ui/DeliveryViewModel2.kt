/*
 * Fetches tracking entries for one order and keeps them in a list the screen can read.
 * loadDeliveries sends orderSn, so orderSn must be set first; afterwards it posts a result with a
 * placeholder payload whether or not the request succeeded.
 */
package app.order.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity

class DeliveryViewModel2(state: SavedStateHandle) : ErrorViewModel(state) {
    private val resultLiveData = MutableLiveData<UiModel<Any>>()
    val result = resultLiveData as LiveData<UiModel<Any>>

    var orderSn = ""

    val deliveries = mutableListOf<DeliveryEntity>()

    fun loadDeliveries() {
        launchInViewModelScope {
            val resultEntity = safeRequest(
                ApiClient.service.getOrderTrackingInfo(mapOf("orderSn" to orderSn))
            )
            if (resultEntity.isSuccess()) {
                val data = resultEntity.consumeData()
                if (data != null) {
                    // Clearing before adding keeps only the latest response; a failed response or
                    // null data leaves the previous list untouched.
                    deliveries.clear()
                    deliveries.addAll(data)
                }
            }
            resultLiveData.postValue(resultEntity.copyUiModelWithData(Any()))
        }
    }
}
