/*
 * Loads the member list of one team and exposes the result as read-only LiveData backed by a
 * private mutable field.
 */
package app.order.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity

class TeamMembersViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    //团队id
    var teamId: String = ""

    private val teamMembersData = MutableLiveData<UiModel<List<TeamMemberEntity>>>()
    val teamMembers: LiveData<UiModel<List<TeamMemberEntity>>>
        get() = teamMembersData

    /**
     * teamId must be set first, because it is sent as the request's teamId parameter. postValue
     * delivers the wrapped result from whichever thread the coroutine runs on.
     */
    fun loadTeamMembers() {
        launchInViewModelScope {
            teamMembersData.postValue(
                safeRequest(
                    ApiClient.service.listGroupMembers(
                        mapOf(
                            "teamId" to teamId
                        )
                    )
                )
            )
        }
    }
}
