/*
 * Turns each page of refunds into a flat list of adapter items and posts it to refundLiveData.
 * Vendor binding is also handled here.
 */
package app.refund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.data.copyListWithData
import app.data.copyUiModelWithData
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity

class RefundListViewModel(savedStateHandle: SavedStateHandle) : BaseListViewModel(savedStateHandle) {

    private val mutableRefundLiveData = MutableLiveData<UiModel<ListModel<RefundItem>>>()
    val refundLiveData: LiveData<UiModel<ListModel<RefundItem>>>
        get() = mutableRefundLiveData

    /**
     * Running refund counter that continues across pages, so indexes stay unique for the whole
     * loaded list until refresh resets it.
     */
    private var itemIndex: Int = 0

    /**
     * Each refund becomes three items: header, goods and amount, all with the same refundIndex.
     * For example, a page of two refunds gives six items with indexes 0,0,0,1,1,1, and the next
     * page continues from 2.
     */
    private fun buildItems(refunds: List<RefundDetailEntity>): List<RefundItem> {
        val result = mutableListOf<RefundItem>()
        refunds.forEach { entity ->
            val items = mutableListOf<RefundItem>()
            items.add(RefundItem.RefundHeaderItem(entity))
            items.add(RefundItem.RefundGoodsItem(entity))
            items.add(RefundItem.RefundAmountItem(entity))

            items.forEach { item ->
                item.refundIndex = itemIndex
            }

            itemIndex++

            result.addAll(items)
        }
        return result
    }

    override fun refresh() {
        // Reset before super.refresh, so any load started by the refresh numbers its items from 0
        // again.
        itemIndex = 0
        super.refresh()
    }

    override fun loadData() {
        launchInViewModelScope {
            val response = requestPage(ApiClient.service.listRefunds(buildParams()))
            val list = response.data
            // A null page or a null list becomes an empty item list instead of a failure.
            val listModel = list.copyListWithData(buildItems(list?.list ?: emptyList()).toMutableList())
            mutableRefundLiveData.postValue(response.copyUiModelWithData(listModel))
        }
    }

    fun bindVendor(vendorId: String) {
        launchInViewModelScope {
            val param = mapOf("vendorId" to vendorId)
            val response = safeRequest(ApiClient.service.bindVendor(param))
            // Only on success does it show the toast, store the vendor in the session prefs and
            // broadcast the change event. Failures produce nothing here.
            if (response.isSuccess()) {
                ToastUtils.showToast("绑定成功")
                UserSessionPrefs.addVendor(vendorId)
                NavigationHelper.sendEvent("bus_vendor_list_changed", vendorId)
            }
        }
    }
}
