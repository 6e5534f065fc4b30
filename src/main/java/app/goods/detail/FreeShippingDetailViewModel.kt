/*
 * Loads the free-shipping promotion list for one vendor product and publishes it as LiveData. The
 * owner sets vendorSpuId and vendorId first, then calls loadDetail. The result of the request is
 * pushed to detailLiveData as a UiModel, whatever the outcome.
 */
package app.goods.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.FreeShippingDetailEntity

class FreeShippingDetailViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * Both ids start empty. They are sent as they stand, so they must be set before loadDetail is
     * called.
     */
    var vendorSpuId: String = ""
    var vendorId: String = ""

    private val mutableDetailLiveData = MutableLiveData<UiModel<List<FreeShippingDetailEntity>>>()
    val detailLiveData: LiveData<UiModel<List<FreeShippingDetailEntity>>>
        get() = mutableDetailLiveData

    fun loadDetail() {
        launchInViewModelScope {
            val data = safeRequest(
                ApiClient.service.getShippingPromotionList(
                    mapOf(
                        "vendorSpuId" to vendorSpuId,
                        "vendorId" to vendorId,
                    )
                )
            )
            // The UiModel from safeRequest is posted as is. Observers get the failure case too and
            // must check it themselves.
            mutableDetailLiveData.postValue(data)
        }
    }
}
