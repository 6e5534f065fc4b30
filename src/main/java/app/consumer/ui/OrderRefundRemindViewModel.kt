package app.consumer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.BaseViewModel
import app.data.ListModel
import app.data.UiModel
import app.data.launchInViewModelScope
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity

class OrderRefundRemindViewModel(state: SavedStateHandle) : BaseViewModel(state) {

    private val remindData = MutableLiveData<UiModel<ListModel<OrderRefundRemindEntity>>>()

    val remindResult: LiveData<UiModel<ListModel<OrderRefundRemindEntity>>>
        get() = remindData

    override fun loadData() {
        launchInViewModelScope {
            // postValue can be called from any thread, so the result reaches observers whatever
            // dispatcher the coroutine runs on.
            remindData.postValue(
                requestEntity(
                    ApiService.service().orderRefundRemind(buildParams())
                )
            )
        }
    }
}
