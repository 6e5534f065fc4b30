/*
 * Loads pages of orders filtered by status, flattens each order into header, goods and footer
 * rows, and publishes them through LiveData; it also binds a vendor to the user. The pageIndex
 * counter numbers orders across successive pages and is reset only by refresh.
 */
package app.order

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
import com.ixsalio.android.consumer.repository.entity.RawOrderEntity

class OrderListViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    var status: String? = null
    private var pageIndex = 0

    var vendorId = ""

    private val mutableOrders = MutableLiveData<UiModel<ListModel<OrderItem>>>()
    val orders: LiveData<UiModel<ListModel<OrderItem>>>
        get() = mutableOrders

    /**
     * Only a successful bind shows the toast, stores the vendor in session prefs and posts the
     * vendor-list-changed event; a failed result does nothing here.
     */
    fun bindVendor(vendorId: String) {
        launchInViewModelScope {
            val params = mapOf("vendorId" to vendorId)
            val result = safeRequest(ApiClient.service.bindVendor(params))
            if (result.isSuccess()) {
                ToastUtils.show("绑定成功")
                UserSessionPrefs.addVendor(vendorId)
                NavigationHelper.postEvent("bus_vendor_list_changed", vendorId)
            }
        }
    }


    /**
     * Mutates pageIndex, so numbering continues from the previous page; e.g. starting at 0, orders
     * with 2 and 1 goods give 4 rows at position 0 and 3 rows at position 1, leaving pageIndex at
     * 2.
     */
    private fun List<RawOrderEntity>.toOrderItems(): List<OrderItem> {
        val items = mutableListOf<OrderItem>()

        for (entity in this) {
            val group = mutableListOf<OrderItem>()

            // 顶部状态
            group.add(OrderItem.OrderHeaderItem(entity))

            // 商品列表
            group.addAll(entity.orderGoodsList.map { OrderItem.OrderGoodItem(entity, it) })

            // 底部金额
            group.add(OrderItem.OrderFooterItem(entity))

            // 给每个 item 设置所属订单的序号
            group.forEach {
                it.position = pageIndex
            }

            pageIndex++
            items.addAll(group)
        }
        return items
    }

    override fun loadData() {
        launchInViewModelScope {
            val params = buildParams(
                "status" to status
            )
            val result = requestPage(
                ApiClient.service.listOrders(
                    params
                )
            )
            // A missing page or missing list becomes an empty row list rather than null.
            val uiModel = result.data.copyListWithData((result.data?.list?.toOrderItems() ?: emptyList()).toMutableList())
            mutableOrders.postValue(result.copyUiModelWithData(uiModel))
        }
    }

    override fun refresh() {
        // Reset before the base refresh so the reloaded first page numbers its orders from 0 again
        // instead of continuing the old count.
        pageIndex = 0
        super.refresh()
    }
}
