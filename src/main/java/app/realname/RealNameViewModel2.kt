/*
 * Backs the real-name screens by loading the record list, switching an order's auth record and
 * deleting a record. Each action runs in a coroutine launched with NonCancellable as context and
 * wrapped in safeRequest. Results reach the UI through LiveData or through the passed
 * NavController and dialog.
 */
package app.realname

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.ToastUtils
import kotlinx.coroutines.NonCancellable
import com.ixsalio.android.consumer.repository.PayWay
import com.ixsalio.android.consumer.repository.entity.RealNameEntity

class RealNameViewModel2(state: SavedStateHandle) : ErrorViewModel(state) {

    private val _realNames = MutableLiveData<UiModel<List<RealNameEntity>>>()
    val realNames: LiveData<UiModel<List<RealNameEntity>>> get() = _realNames
    private val _deleteResult = MutableLiveData<UiModel<Int>>()
    val deleteResult: LiveData<UiModel<Int>> get() = _deleteResult
    var payWay = PayWay.NULL
    var orderSn: String? = null

    fun loadRealNames() {
        launchInViewModelScope(NonCancellable) {
            // Requests page 1 with size 999 so the list arrives in one page. A missing data or
            // list is passed on as an empty list.
            val result = safeRequest(ApiClient.service
                .getIdCardCertification(mapOf("pageNum" to 1, "pageSize" to 999)))
            _realNames.postValue(
                result.copyUiModelWithData(result.data?.list.orEmpty().toMutableList())
            )
        }
    }


    fun updateAuth(realNameId: String, navController: NavController?) {
        launchInViewModelScope(NonCancellable) {
            // orderSn is read when this map is built, so the caller must set it before calling
            // updateAuth.
            val result = safeRequest(ApiClient.service
                .changeOrderAuth(mapOf("orderSn" to orderSn, "authId" to realNameId)))
            // On failure there is no toast and the back stack is left as it is.
            if (result.isSuccess()) {
                ToastUtils.show("修改成功")
                navController?.popBackStack()
            }
        }
    }

    fun deleteRealName(
        id: String,
        position: Int,
        dialog: DialogFragment
    ) {
        launchInViewModelScope(NonCancellable) {
            showLoading("正在删除")
            val result = safeRequest(ApiClient.service
                .deleteIdCardCertification(mapOf("id" to id)))
            // Loading is hidden and the dialog dismissed whatever the outcome.
            hideLoading()
            dialog.dismiss()
            // Posts the caller's position as the data, so the observer can tell which row the
            // result belongs to.
            _deleteResult.postValue(result.copyUiModelWithData(position))
        }
    }
}
