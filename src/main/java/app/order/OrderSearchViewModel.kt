/*
 * Runs order searches for the current keyword and keeps a persisted keyword history joined by
 * #split#. saveHistory trims that history to eight entries when a new keyword joins a full list.
 * loadData posts each result page as a flat OrderItem list. saveHistory, loadHistory and
 * clearHistory all read or write the same AppCachePrefs value.
 */
package app.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyListWithData
import app.data.copyUiModelWithData
import app.storage.AppCachePrefs
import com.ixsalio.android.consumer.repository.entity.RawOrderEntity

class OrderSearchViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    val keywordState = StringLiveData()

    private val _searchResult = MutableLiveData<UiModel<ListModel<OrderItem>>>()
    val searchResult: LiveData<UiModel<ListModel<OrderItem>>>
        get() = _searchResult

    /**
     * Moves the keyword to the front. An existing entry is removed first so it is not duplicated.
     * A new keyword added to a list of 8 or more keeps only the first 7 old entries, so [a..h]
     * plus x gives [x, a..g]. The result is both saved and returned.
     */
    fun saveHistory(currentHistoryList: List<String>): List<String> {
        var list: MutableList<String> = mutableListOf()
        list.addAll(currentHistoryList)
        val keyword = keywordState.value
        if (list.contains(keyword)) {
            list.remove(keyword)
        } else if (list.size >= 8) {
            list = list.subList(0, 7)
        }
        list.add(0, keyword)
        AppCachePrefs.myOrderSearchHistory = list.joinToString("#split#")
        return list

    }

    fun loadHistory(): List<String> {
        val orderSearchHistory = AppCachePrefs.myOrderSearchHistory
        // Splitting an empty string would yield one blank entry, so an empty stored value maps to
        // an empty list.
        return if (orderSearchHistory.isEmpty()) {
            mutableListOf()
        } else {
            orderSearchHistory.split("#split#").toMutableList()
        }
    }

    override fun loadData() {
        launchInViewModelScope {
            // The keyword is trimmed for the request, while saveHistory stores it as typed.
            val params: Map<String, Any?> = buildParams("keyWord" to keywordState.value.trim())
            val result = ApiClient.service.searchOrders(params)
            val uiModel = requestPage(result)
            val listModel = uiModel.data
            val rawList = listModel?.list
            // A page without a list produces an empty item list, and postValue lets the result be
            // published from whichever thread the coroutine runs on.
            val orderItems: List<OrderItem> = toOrderItems(rawList.orEmpty())
            _searchResult.postValue(uiModel.copyUiModelWithData(listModel.copyListWithData(orderItems.toMutableList())))
        }
    }

    /**
     * Flattens each order into a header, its goods and a footer, in that order. Two orders with 3
     * goods and 1 good give 5 + 3 = 8 items.
     */
    private fun toOrderItems(list: List<RawOrderEntity>): List<OrderItem> {
        val list2 = mutableListOf<OrderItem>()
        list.forEach { orderEntity ->
            list2.add(OrderItem.OrderHeaderItem(orderEntity))
            list2.addAll(orderEntity.orderGoodsList.map { OrderItem.OrderGoodItem(orderEntity, it) })
            list2.add(OrderItem.OrderFooterItem(orderEntity))
        }
        return list2
    }

    fun clearHistory() {
        // loadHistory reads this empty value back as an empty list.
        AppCachePrefs.myOrderSearchHistory = ""
    }

}
