/*
 * Loads paged lists through safeRequest and keeps the page cursor. Each successful requestPage
 * stores the total and moves currentPage forward. refresh resets the cursor to 1, shows loading
 * and calls the subclass's loadData.
 */
package app.data

import androidx.lifecycle.SavedStateHandle
import retrofit2.Call as ApiCall
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.net.entity.BaseListEntity

abstract class BasePagedViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    var currentPage = 1
    var totalCount = 0

    protected suspend fun <T> requestPage(request: ApiCall<BaseEntity<BaseListEntity<T>>>): UiModel<ListModel<T>> {
        // A snapshot, so the result reports the page that was requested. For example, page 3
        // succeeds, the result says 3, and currentPage becomes 4.
        val currentPage = this.currentPage
        val uiModel = safeRequest(request)
        val data = uiModel.data
        val result = if (data != null) {
            ListModel(
                currentPage = currentPage,
                hasNextPage = data.hasNext,
                list = data.list
            )
        } else {
            // A failed response with no data yields an empty list and no next page.
            ListModel(currentPage = currentPage, hasNextPage = false, list = ArrayList())
        }

        if (uiModel.isSuccess()) {
            // On failure the previous total and page are kept, so the next load asks again.
            totalCount = uiModel.data?.total ?: 0
            this.currentPage = currentPage + 1
        }

        // Cleared on success and failure alike, undoing the true that refresh posts.
        loadingController.postValue(false)
        return UiModel(uiModel.status, uiModel.message, result, uiModel.code)
    }

    open fun refresh() {
        loadingController.postValue(true)
        currentPage = 1
        loadData()
    }

    abstract fun loadData()
}
