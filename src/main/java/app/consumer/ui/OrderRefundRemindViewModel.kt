/*
 * Loads refund notices page by page. loadData runs inside the view model's scope and calls
 * listRefundNotices with the parameters from buildParams. It then posts the UiModel that
 * requestPage builds from that response to remindResult, where observers read it.
 */
package app.consumer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity

class OrderRefundRemindViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    private val remindData = MutableLiveData<UiModel<ListModel<OrderRefundRemindEntity>>>()

    val remindResult: LiveData<UiModel<ListModel<OrderRefundRemindEntity>>>
        get() = remindData

    override fun loadData() {
        launchInViewModelScope {
            remindData.postValue(
                requestPage(
                    ApiClient.service.listRefundNotices(buildParams())
                )
            )
        }
    }
}
