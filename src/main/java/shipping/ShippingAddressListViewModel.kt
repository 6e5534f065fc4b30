/*
 * Loads shipping addresses through the base list paging and deletes one address at a time.
 * loadData posts each page to addressListData. deleteAddress shows a loading state, calls the API,
 * and dismisses the given dialog. It then posts the result to deleteResultData with the position
 * that was passed in.
 */
package shipping

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity

class ShippingAddressListViewModel(state: SavedStateHandle) : BaseListViewModel(state) {
    var defaultSelected = false
    var selectedAddressId: String? = null
    private val addressListResult = MutableLiveData<UiModel<ListModel<ShippingAddressEntity>>>()
    private val deleteResult = MutableLiveData<UiModel<Int>>()

    override fun loadData() {
        launchInViewModelScope {
            val uiModel = requestPage(ApiClient.service.getShippingAddresses(buildParams()))
            addressListResult.postValue(uiModel)
        }
    }

    fun deleteAddress(id: String, position: Int, dialog: DialogFragment) {
        launchInViewModelScope {
            showLoading("正在删除")
            val uiModel = safeRequest(ApiClient.service.deleteShippingAddress(mapOf("id" to id)))
            hideLoading()
            // The dialog is dismissed whether or not the delete succeeded. Allowing state loss
            // avoids the exception a normal dismiss throws after the host has saved its state.
            dialog.dismissAllowingStateLoss()
            // The result carries the list position rather than the id.
            deleteResult.postValue(uiModel.copyUiModelWithData(position))
        }
    }

    val addressListData: LiveData<UiModel<ListModel<ShippingAddressEntity>>> get() = addressListResult

    val deleteResultData: LiveData<UiModel<Int>> get() = deleteResult
}
