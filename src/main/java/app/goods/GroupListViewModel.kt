/*
 * Fetches a vendor's goods groups into groupList, replacing the previous contents as they arrive,
 * with no reshaping. vendorId has to be set before loadGroups runs. result only signals that
 * loading finished, so observers read groupList afterwards.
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

class GroupListViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var vendorId = ""
    private val _groupList = mutableListOf<ClassifyEntity>()
    val groupList: List<ClassifyEntity>
        get() = _groupList

    private val resultLiveData = MutableLiveData<UiModel<Any?>>()
    val result: LiveData<UiModel<Any?>> = resultLiveData

    fun loadGroups() {
        launchInViewModelScope {
            val request = ApiClient.service.listGoodsGroups(mapOf("vendorId" to vendorId))
            val result = safeRequest(request)
            if (result.isSuccess()) {
                val groups = result.data
                // Null data keeps the old list yet still posts success; a failed request posts
                // nothing from here.
                if (groups != null) {
                    _groupList.clear()
                    _groupList.addAll(groups)
                }
                resultLiveData.postValue(UiModel(UiStatus.SUCCESS, null, Any()))
            }
        }
    }
}
