/*
 * Pages the browse history and deletes it either one entry at a time or all at once, posting each
 * outcome to its own LiveData. loadData fetches listBrowseHistory with buildParams and posts the
 * requestPage result to listResult. The two delete paths follow the same order: show a loading
 * message, await safeRequest, hide loading, then post the result.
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
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity

class FootprintViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    private val _listResult = MutableLiveData<UiModel<ListModel<FootprintOrCollectionEntity>>>()
    val listResult: LiveData<UiModel<ListModel<FootprintOrCollectionEntity>>>
        get() = _listResult

    private val _clearResult = MutableLiveData<UiModel<Any>>()
    val clearResult: LiveData<UiModel<Any>>
        get() = _clearResult

    private val _deleteResult = MutableLiveData<UiModel<Int>>()
    val deleteResult: LiveData<UiModel<Int>>
        get() = _deleteResult

    override fun loadData() {
        launchInViewModelScope {
            _listResult.postValue(
                requestPage(ApiClient.service.listBrowseHistory(buildParams()))
            )
        }
    }

    fun clearFootprints() {
        launchInViewModelScope {
            showLoading("正在清空足迹")
            val result = safeRequest(
                ApiClient.service.deleteAllBrowseHistory()
            )
            hideLoading()
            // A new Any() is attached as the data, so observers of clearResult read only the
            // request outcome.
            _clearResult.postValue(result.copyUiModelWithData(Any()))
        }
    }

    /**
     * The position is only echoed back through copyUiModelWithData on deleteResult. The request
     * body holds just the id, which may be null.
     */
    fun deleteFootprint(
        footprintId: String?,
        position: Int
    ) {
        launchInViewModelScope {
            showLoading("正在删除")
            val result = safeRequest(
                ApiClient.service.deleteBrowseHistory(
                    mapOf(
                        "id" to footprintId
                    )
                )
            )
            hideLoading()
            _deleteResult.postValue(result.copyUiModelWithData(position))
        }
    }
}
