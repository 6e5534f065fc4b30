/*
 * Drives a lookup-then-bind flow for vendors. searchByCode queries the API with the trimmed code
 * input, records the found vendor's id and publishes the result to vendorResult. bindVendor then
 * sends that stored id and publishes its outcome to actionResult, so it depends on a prior
 * successful search.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.StringLiveData
import app.data.UiModel

import com.ixsalio.android.consumer.repository.entity.VendorEntity

class VendorSearchViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    var loading = false
    val codeInput = StringLiveData()
    /**
     * Stays empty until a search succeeds. A successful result without data or id also resets it
     * to empty.
     */
    var vendorId: String = ""
    private val _vendorResult = MutableLiveData<UiModel<VendorEntity>>()
    private val _actionResult = MutableLiveData<UiModel<Any?>>()

    val actionResult: LiveData<UiModel<Any?>>
        get() = _actionResult

    val vendorResult: LiveData<UiModel<VendorEntity>>
        get() = _vendorResult

    fun searchByCode() {
        launchInViewModelScope {
            showLoading("正在查询")
            // codeInput must hold a value before this runs, because a null value throws when the
            // map is built.
            val result = safeRequest(
                ApiClient.service.getVendorByCode(
                    mapOf("code" to codeInput.value!!.trim())
                )
            )
            hideLoading()
            // Remember the found vendor so it can be bound afterwards
            if (result.isSuccess()) {
                vendorId = result.data?.id ?: ""
            }
            _vendorResult.postValue(result)
        }
    }

    fun bindVendor() {
        launchInViewModelScope {
            _actionResult.postValue(
                safeRequest(
                    ApiClient.service.bindVendor(
                        mapOf("vendorId" to vendorId)
                    )
                )
            )
        }
    }
}
