/*
 * Backs the refund request screen: the caller sets orderSn and orderGoodsId, then loadRefundDetail
 * sends both to initRefundApplication inside the view model scope. On success the returned order
 * and goods fields are posted into their observable strings and afterSaleType is stored, and in
 * every case loadResult then receives the outcome so the screen can react.
 */
package app.refund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.RefundRequestEntity

class RefundRequestViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    var isVirtualGoods = false
    var canRefund = false

    var refundSn : String? = null
    var prevRefundType: String? = null
    var orderSn = ""
    var orderGoodsId = ""

    var orderStatus = StringLiveData()
    val goodsImageUrl = StringLiveData()
    val goodsName = StringLiveData()
    val goodsSpecDesc = StringLiveData()
    val goodsPriceStr = StringLiveData()
    val goodsNum = StringLiveData()
    var afterSaleType = ""

    private val _loadResult = MutableLiveData<UiModel<Any>>()
    val loadResult: LiveData<UiModel<Any>>
        get() = _loadResult

    private val _submitResult = MutableLiveData<UiModel<Any>>()
    val submitResult: LiveData<UiModel<Any>>
        get() = _submitResult

    fun loadRefundDetail() {
        launchInViewModelScope {
            val args = mapOf(
                "orderSn" to orderSn,
                "orderGoodsId" to orderGoodsId
            )
            val result = safeRequest(ApiClient.service.initRefundApplication(args))
            if (result.isSuccess()) {
                // A successful result with null data updates none of the fields but still reaches
                // the load result below.
                result.data?.let {
                    orderStatus.postValue(it.orderStatus)
                    goodsImageUrl.postValue(it.goodsImageUrl)
                    goodsName.postValue(it.goodsName)
                    goodsSpecDesc.postValue(it.goodsSpecDesc)
                    goodsPriceStr.postValue(it.goodsPriceStr)
                    goodsNum.postValue(it.goodsNum)

                    // Assigned before loadResult is posted, so an observer of a successful load
                    // already sees the new value even though this field notifies no one.
                    afterSaleType = it.afterSaleType
                }
            }
            // Posted on success and failure alike, with Any() passed as the data.
            _loadResult.postValue(result.copyUiModelWithData(Any()))
        }
    }
}
