/*
 * Lists the vendors bound to the user and unbinds them, starting the first load at construction.
 * loadData posts each listBoundVendors page to vendorResult. deleteVendor sends unbindVendor with
 * the vendorId and posts the result, tagged with the given position, to deleteResult without any
 * loading indicator.
 */
package app.ui.footprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.VendorEntity

class VendorViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    private val _vendorResult = MutableLiveData<UiModel<ListModel<VendorEntity>>>()
    val vendorResult: LiveData<UiModel<ListModel<VendorEntity>>>
        get() = _vendorResult

    private val _deleteResult = MutableLiveData<UiModel<Int>>()
    val deleteResult: LiveData<UiModel<Int>>
        get() = _deleteResult

    /**
     * This block must stay below the LiveData fields: Kotlin runs initializers in declaration
     * order, so refresh here only sees those fields once they are assigned.
     */
    init {
        refresh()
    }

    override fun loadData() {
        launchInViewModelScope {
            _vendorResult.postValue(
                requestPage(ApiClient.service.listBoundVendors(buildParams()))
            )
        }
    }

    fun deleteVendor(
        position: Int,
        vendorId: String
    ) {
        launchInViewModelScope {
            _deleteResult.postValue(
                safeRequest(
                    ApiClient.service.unbindVendor(mapOf("vendorId" to vendorId))
                ).copyUiModelWithData(position)
            )
        }
    }
}
