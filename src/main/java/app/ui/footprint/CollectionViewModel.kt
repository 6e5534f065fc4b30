/*
 * Pages the user's collection list and removes single entries, exposing the results through
 * read-only LiveData backed by private mutable fields. loadData, an override from
 * BaseListViewModel, requests listCollections with the base class's buildParams and posts the page
 * wrapped by requestPage to listResult. deleteCollection wraps a removeFromCollection call in
 * showLoading and hideLoading and posts the outcome to deleteResult.
 */
package app.ui.footprint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.repository.entity.SpuSpecEntity

class CollectionViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    init {
        val collectionsChecked = StringLiveData()
        val tempCollectionsList = ArrayList<FootprintOrCollectionEntity>()
    }

    private val _listResult = MutableLiveData<UiModel<ListModel<FootprintOrCollectionEntity>>>()
    val listResult: LiveData<UiModel<ListModel<FootprintOrCollectionEntity>>>
        get() = _listResult

    private val _specResult = MutableLiveData<UiModel<SpuSpecEntity>>()
    val specResult: LiveData<UiModel<SpuSpecEntity>>
        get() = _specResult

    private val _deleteResult = MutableLiveData<UiModel<Int>>()
    val deleteResult: LiveData<UiModel<Int>>
        get() = _deleteResult

    override fun loadData() {
        launchInViewModelScope {
            _listResult.postValue(
                requestPage(ApiClient.service.listCollections(buildParams()))
            )
        }
    }

    /**
     * The position never reaches the server: copyUiModelWithData attaches it to the result so
     * deleteResult observers learn which row the request was for. A null collectionId is sent as
     * is in the map.
     */
    fun deleteCollection(
        collectionId: String?,
        position: Int
    ) {
        launchInViewModelScope {
            showLoading("正在删除")
            val result = safeRequest(
                ApiClient.service.removeFromCollection(
                    mapOf(
                        "id" to collectionId
                    )
                )
            )
            hideLoading()
            _deleteResult.postValue(result.copyUiModelWithData(position))
        }
    }
}
