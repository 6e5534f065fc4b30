/*
 * Loads a group-buy team's details and share info and exposes them as observable fields for the
 * screen. loadTeamResult sends orderSn, activityId and teamId, so those must be set first; on
 * success it fills goods, price, rule, invite and member fields, replaces teamId, skuId and
 * vendorId from the response, and may start a once-per-second countdown on a single-thread
 * scheduler. Each request ends by posting its result to its own LiveData, and the scheduler is
 * shut down when the ViewModel is cleared.
 */
package app.order.ui

import android.text.Spanned
import android.text.style.StrikethroughSpan
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.formatCountdown
import app.util.parseIntOr
import app.util.applySpanToCopy
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity
import com.ixsalio.android.consumer.repository.entity.TeamShareEntity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class TeamResultViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    private val resultLiveData = MutableLiveData<UiModel<Any>>()
    private val shareLiveData = MutableLiveData<UiModel<TeamShareEntity>>()
    /**
     * Its single background thread runs the countdown, so each tick uses postValue rather than
     * setting the value directly.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Kept so a reload can cancel the previous countdown before starting another.
     */
    private var countdownTask: ScheduledFuture<*>? = null

    val result = resultLiveData as LiveData<UiModel<Any>>
    val shareResult = shareLiveData as LiveData<UiModel<TeamShareEntity>>

    var orderSn = ""
    var activityId = ""
    var teamId = ""
    var vendorId = ""

    val resultUpdated = BooleanLiveData(true)
    var skuId: String = ""

    val goodsImage = StringLiveData()
    val goodsName = StringLiveData()
    val goodsCurrentPrice = StringLiveData()
    val originalPrice = MutableLiveData<CharSequence>()
    val teamRule = StringLiveData()
    val timerText = StringLiveData()
    val inviteText = MutableLiveData<Spanned>()
    val teamMembers = MutableLiveData<List<TeamMemberEntity>>()
    /**
     * Stays -1 until a successful load sets it from the response.
     */
    var membersCount = -1

    val teamStatus = StringLiveData("0")



    /**
     * 倒计时
     */
    var elapsedMillis = 0L

    fun loadShareInfo() {
        launchInViewModelScope {
            val resultEntity = safeRequest(
                ApiClient.service.shareGroupActivity(mapOf("teamId" to teamId))
            )
            shareLiveData.postValue(resultEntity)
        }
    }

    fun setVendorName(value: String) {
    }

    fun loadTeamResult() {
        launchInViewModelScope {
            val resultEntity = safeRequest(
                ApiClient.service.getGroupActivityDetail(
                    mapOf(
                        "orderSn" to orderSn,
                        "activityId" to activityId,
                        "teamId" to teamId
                    )
                )
            )

            if (resultEntity.isSuccess()) {
                val data = resultEntity.data
                if (data != null) {
                    resultUpdated.value = data.resultUpdated

                    teamId = data.teamId

                    skuId = data.skuId

                    vendorId = data.vendorId
                    setVendorName(data.vendorName)

                    goodsImage.value = data.goodsImage
                    goodsName.value = data.goodsName
                    goodsCurrentPrice.value = data.goodsCurrentPrice
                    // Copies the original price with a strikethrough span so it renders crossed
                    // out.
                    originalPrice.value = data.goodsOriginalPrice.applySpanToCopy(StrikethroughSpan())

                    teamRule.value = data.teamRule

                    inviteText.value =
                        HtmlCompat.fromHtml(data.inviteText, HtmlCompat.FROM_HTML_MODE_COMPACT)

                    teamMembers.value = data.teamMembers
                    membersCount = data.membersCount.parseIntOr()

                    // The countdown starts only when the result is up to date and the status is
                    // "0" or "1"; other cases leave any existing timer as it is.
                    if (data.resultUpdated && (data.teamStatus == "0" || data.teamStatus == "1")) {
                        countdownTask?.cancel(false)
                        elapsedMillis = 0L
                        // The first tick fires at once, so elapsed is already 1000 on first
                        // display: with remainingTime 60000 the first text is for 59000, then
                        // 58000 a second later.
                        countdownTask = scheduler.scheduleAtFixedRate({
                            elapsedMillis += 1000
                            timerText.postValue(formatCountdown(data.remainingTime - elapsedMillis).replace("天", "天 ").replace(":", " : "))
                        }, 0, 1, TimeUnit.SECONDS)
                    }

                    teamStatus.value = data.teamStatus

                    teamMembers.value = data.teamMembers

                }
            }

            // Posted after any field updates, also on failure, with a placeholder payload.
            resultLiveData.postValue(resultEntity.copyUiModelWithData(Any()))
        }
    }

    override fun onCleared() {
        super.onCleared()
        scheduler.shutdown()
    }
}
