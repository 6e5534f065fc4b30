/*
 * Logs the user out through the API, showing a loading message during the request and publishing
 * the outcome as a UiModel through result.
 */
package app.logout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.data.copyUiModelWithData

class LogoutViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    private val result = MutableLiveData<UiModel<Any>>()

    fun getResult(): LiveData<UiModel<Any>> = result

    fun logout() {
        launchInViewModelScope {
            showLoading("正在登出")
            val result = safeRequest(ApiClient.service.logout())
            hideLoading()
            // The data is replaced with a plain Any, so observers get the request's status,
            // message and code whatever the response body was.
            this@LogoutViewModel.result.postValue(result.copyUiModelWithData(Any()))
        }
    }
}
