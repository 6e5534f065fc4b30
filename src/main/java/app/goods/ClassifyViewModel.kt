/*
 * Fetches a vendor's category tree and keeps it as a two-level list that the screen reads from
 * classifyList. vendorId must be set before loadClassify runs. The result LiveData only signals
 * completion with an empty object, so observers read the data from classifyList.
 */
package app.goods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.ClassifyEntity

class ClassifyViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var vendorId = ""
    private val _classifyList = mutableListOf<ClassifyEntity>()
    val classifyList: List<ClassifyEntity>
        get() = _classifyList

    private val resultLiveData = MutableLiveData<UiModel<Any?>>()
    val result: LiveData<UiModel<Any?>> = resultLiveData

    fun loadClassify() {
        launchInViewModelScope {
            val request = ApiClient.service.listGoodsClassification(mapOf("vendorId" to vendorId))
            val result = safeRequest(request)
            if (result.isSuccess()) {
                val classify = result.data
                if (classify != null) {
                    _classifyList.clear()
                    for (item in classify) {
                        // Children and grandchildren are flattened into one child list.
                        val newItem =
                            ClassifyEntity(code = item.code, name = item.name, children = ArrayList())
                        // A top entry with children A and B, where A has a1 and a2, ends up with
                        // [A, a1, a2, B]; deeper levels remain only inside those children's own
                        // lists.
                        for (child in item.children) {
                            newItem.children.add(child)
                            newItem.children.addAll(child.children)
                        }
                        _classifyList.add(newItem)
                    }
                }
                // Success is posted even when data is null, which leaves the previous list; on
                // failure this method posts nothing.
                resultLiveData.postValue(UiModel(UiStatus.SUCCESS, null, Any()))
            }
        }
    }
}
