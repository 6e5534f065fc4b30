/*
 * Each loadData call fetches a page of after-sales order notices, using the request parameters
 * from buildParams. It posts the page wrapped by requestPage to a LiveData that is exposed
 * read-only through getRemindLiveData, so observers receive every newly loaded page.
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

/**
 * 售后通知列表首页
 */
class RefundRemindViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    private val remindLiveData = MutableLiveData<UiModel<ListModel<OrderRefundRemindEntity>>>()

    fun getRemindLiveData(): LiveData<UiModel<ListModel<OrderRefundRemindEntity>>> = remindLiveData

    override fun loadData() {
        launchInViewModelScope {
            remindLiveData.postValue(
                requestPage(
                    ApiClient.service.listOrderNotices(
                        buildParams()
                    )
                )
            )
        }
    }
}
