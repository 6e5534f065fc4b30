/*
 * Holds the state of a refund's return-shipping form: the courier id, tracking number and memo sit
 * in fields the screen binds to. loadRefundDetail fills them from the server and submitExpress
 * sends them back. refundSn and add should be set first, since both go into the requests.
 * loadExpresses fetches the courier list once and marks the entry whose id equals expressId, so
 * the picker and the form share that id.
 */
package app.refund

import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.image.uploadImageByType
import app.util.extractPath
import app.util.ToastUtils

import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.ExpressEntity
import com.ixsalio.android.consumer.repository.entity.RefundExpressEntity

class RefundExpressViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var refundSn: String = ""

    var add: Boolean = false

    /**
     * Empty means no courier is chosen, and submitExpress will not send while it stays empty.
     */
    var expressId: String = ""

    val expressNameLive = StringLiveData()

    val trackNoLive = StringLiveData()

    val memoLive = StringLiveData()

    val refundExpressLive = MutableLiveData<UiModel<RefundExpressEntity>>()
    /**
     * Cached courier list; loadExpresses fetches only while it is empty, so a failed fetch is
     * retried on the next call.
     */
    var expresses: MutableList<ExpressEntity> = mutableListOf()
    val expressesResult = MutableLiveData<UiModel<Any>>()

    private val _submitResult = MutableLiveData<UiModel<Any>>()
    val submitResult: LiveData<UiModel<Any>>
        get() = _submitResult

    fun loadRefundDetail() {
        launchInViewModelScope {
            val result =
                safeRequest(ApiClient.service.initRefundExpressUpdate(mapOf("refundSn" to refundSn)))
            // Fields are copied only on success with non-null data; the result is posted either
            // way so the screen can show the status.
            if (result.isSuccess()) {
                val data = result.data
                if (data != null) {
                    expressId = data.expressId
                    expressNameLive.postValue(data.expressName)
                    trackNoLive.postValue(data.trackNo)
                    memoLive.postValue(data.memo)
                }
            }
            refundExpressLive.postValue(result)
        }
    }

    fun submitExpress(imageList: List<String>) {
        if (expressId.isEmpty()) {
            ToastUtils.showToast("请选择物流公司")
            return
        }

        // Checks run in order, each showing a toast and returning on failure: courier, blank
        // number, then fewer than 4 characters after trimming. So " ab1 " (3 trimmed) is rejected,
        // while the untrimmed text is what gets sent.
        if (trackNoLive.value.isBlank()) {
            ToastUtils.showToast("请填写物流单号")
            return
        }

        if (trackNoLive.value
                .trim()
                .length < 4
        ) {
            ToastUtils.showToast("物流单号长度需要在4-50个字符之间")
            return
        }

        launchInViewModelScope {
            showLoading("正在提交")

            // Local images are uploaded first; an empty url aborts the submit
            val certifications =
                imageList
                    .filter { it != "add" }
                    .map {
                        // Entries equal to "add" are dropped first; items starting with http are
                        // kept as already uploaded, and the rest are uploaded as local URIs with
                        // type "1".
                        if (it.startsWith("http")) {
                            it
                        } else {
                            val uri = it.toUri()
                            val url = uploadImageByType("1", uri)
                            if (url.isEmpty()) {
                                hideLoading()
                                // map is inline, so this returns from the whole coroutine block
                                // and no submitResult is posted.
                                return@launchInViewModelScope
                            }
                            url
                        }
                    }

            val req =
                mapOf(
                    "refundSn" to refundSn,
                    "add" to add,
                    "expressId" to expressId,
                    "expressName" to expressNameLive.value,
                    "trackNo" to trackNoLive.value,
                    "memo" to memoLive.value,
                    "certifications" to certifications.map { extractPath(it) },
                )
            val response =
                safeRequest(ApiClient.service.fillRefundExpress(req))
            // The response status is kept but its data is replaced with a placeholder Any, so
            // observers only read success or failure.
            _submitResult.postValue(response.copyUiModelWithData(Any()))
            hideLoading()
        }
    }

    fun loadExpresses() {
        launchInViewModelScope {
            if (expresses.isEmpty()) {
                showLoading()
                val result = safeRequest(ApiClient.service.listExpressCompanies())
                if (result.isSuccess()) {
                    expresses = result.data?.toMutableList() ?: mutableListOf()
                }
                hideLoading()
            }

            for (item in expresses) {
                // Re-marking runs on every call, cached or fresh, so the check follows the current
                // expressId.
                item.checked = item.id == expressId
            }

            // SUCCESS is posted even when the fetch failed and the list is still empty.
            expressesResult.postValue(UiModel(UiStatus.SUCCESS, "", Any()))
        }
    }
}
