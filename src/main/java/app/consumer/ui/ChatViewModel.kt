/*
 * Loads the notice category list through ApiClient in the view model scope and posts the UiModel
 * built by safeRequest to a LiveData that screens observe read-only through getMessages.
 */
package app.consumer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.MsgEntity

/**
 * 消息列表
 */
class ChatViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    private val messages = MutableLiveData<UiModel<List<MsgEntity>>>()

    fun getMessages(): LiveData<UiModel<List<MsgEntity>>> = messages

    // 加载消息列表
    fun loadMessages() {
        launchInViewModelScope {
            messages.postValue(safeRequest(ApiClient.service.listNoticeCategories()))
        }
    }

}
