/*
 * Loads a refund's detail by the refundSn set on the ViewModel and exposes the request result, the
 * entity and its sub-status rendered from HTML; it can also revoke the refund. Set refundSn before
 * calling loadRefundDetail, while revokeRefund reads the sn from the loaded entity instead.
 */
package app.refund

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity

// 退款/售后详情 ViewModel
class RefundDetailViewModel2(state: SavedStateHandle) : ErrorViewModel(state) {

    var refundSn: String = ""

    private val detailResult = MutableLiveData<UiModel<RefundDetailEntity>>()
    val detailResultData: MutableLiveData<UiModel<RefundDetailEntity>>
        get() = detailResult

    private val refundDetail = MutableLiveData<RefundDetailEntity>()
    val refundDetailData: MutableLiveData<RefundDetailEntity>
        get() = refundDetail

    val subStatusText = MutableLiveData<Spanned>()

    /**
     * The sn comes from refundDetailData, so this is meant to run after loadRefundDetail has
     * succeeded; it returns only whether the request succeeded.
     */
    suspend fun revokeRefund(): Boolean {
        val result = safeRequest(ApiClient.service
            .revokeRefund(mapOf(
                "refundSn" to refundDetailData.value?.refundSn
            )))
        return result.isSuccess()
    }

    // 加载退款详情
    fun loadRefundDetail() {
        launchInViewModelScope {
            detailResult.postValue(
                safeRequest(ApiClient.service
                    .getRefundDetail(mapOf("refundSn" to refundSn)))
                    .also {
                        // The entity and sub-status are set synchronously before detailResult is
                        // posted, so their observers fire before those of detailResultData. A null
                        // subStatusStr gives an empty Spanned.
                        if (it.isSuccess()) {
                            refundDetailData.value = it.data
                            subStatusText.value = HtmlCompat.fromHtml(
                                refundDetailData.value?.subStatusStr ?: "",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        }
                    }
            )
        }
    }

}
