/*
 * Fetches the pickup details of one order and exposes them as separate string LiveData values plus
 * the full request result. orderSn must be set before loadPickupInfo, because it is the only
 * request parameter.
 */
package app.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.StringLiveData
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.OrderPickupInfoEntity

class OrderPickupViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    private val orderPickupResult = MutableLiveData<UiModel<OrderPickupInfoEntity>>()

    private val addressNameLiveData = StringLiveData()

    private val addressInfoLiveData = StringLiveData()

    private val barCodeLiveData = StringLiveData()

    private val qrCodeLiveData = StringLiveData()

    private val pickupCodeLiveData = StringLiveData()

    var orderSn: String = ""

    val addressName: StringLiveData get() = addressNameLiveData

    val addressInfo: StringLiveData get() = addressInfoLiveData

    val barCode: StringLiveData get() = barCodeLiveData

    val qrCode: StringLiveData get() = qrCodeLiveData

    val pickupCode: StringLiveData get() = pickupCodeLiveData

    val result: LiveData<UiModel<OrderPickupInfoEntity>> get() = orderPickupResult

    /**
     * Fields are posted only when the request succeeds with non-null data, otherwise earlier
     * values stay. result is posted every time, failures included, so observers can react to
     * errors. postValue delivers on the main thread whatever thread runs the block.
     */
    fun loadPickupInfo() {
        launchInViewModelScope {
            val pickup = safeRequest(
                ApiClient.service.getPickupDetail(mapOf("orderSn" to orderSn))
            )
            if (pickup.isSuccess()) {
                val info = pickup.data
                if (info != null) {
                    addressNameLiveData.postValue(info.pickupAddressName)
                    addressInfoLiveData.postValue(info.pickupAddressInfo)
                    barCodeLiveData.postValue(info.pickupBarCode)
                    qrCodeLiveData.postValue(info.pickupQrCode)
                    pickupCodeLiveData.postValue(info.pickupCode)
                }
            }
            orderPickupResult.postValue(pickup)
        }
    }
}
