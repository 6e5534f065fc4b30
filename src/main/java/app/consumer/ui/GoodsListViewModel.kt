/*
 * Pages through IM conversations with a cursor. Each loadData asks ImManager for the page after
 * the stored cursor. A success keeps the returned cursor for the next call and posts a SUCCESS
 * UiModel to listLiveData. A failure posts a FAILED UiModel with the error message. Both callbacks
 * clear the loading flag first.
 */
package app.consumer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import com.solbebex.baselib.ui.UiStatus
import im.ImManager
import im.ImManager.ConversationEntity

class GoodsListViewModel(state: SavedStateHandle) : BaseListViewModel(state) {
    private var cursor: Long = 0

    private val listResult = MutableLiveData<UiModel<ListModel<ConversationEntity>>>()

    val listLiveData: LiveData<UiModel<ListModel<ConversationEntity>>>
        get() = listResult

    override fun loadData() {
        ImManager.fetchConversationPage(
            cursor,
            { nextCursor, hasMore, sessions ->
                loadingController.postValue(false)
                // Stored so the next loadData continues from where this page ended.
                cursor = nextCursor
                listResult.postValue(
                    UiModel(
                        UiStatus.SUCCESS,
                        "",
                        ListModel(
                            currentPage,
                            hasMore,
                            sessions.toMutableList(),
                        ),
                        "",
                    )
                )
                // Incremented only after posting, so the posted ListModel carries the number of
                // the page just loaded. A failed load leaves it unchanged.
                currentPage++
            },
            { _, errorMessage ->
                loadingController.postValue(false)
                listResult.postValue(
                    UiModel(
                        UiStatus.FAILED,
                        errorMessage,
                        null,
                        "",
                    )
                )
            })
    }

    override fun refresh() {
        // Resets the cursor before the base refresh so the next load starts from the beginning
        // instead of after the last page.
        cursor = 0
        super.refresh()
    }
}
