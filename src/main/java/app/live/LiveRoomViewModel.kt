/*
 * Backs a live room screen. The caller sets liveId and vendorId first, because every request reads
 * these fields when it runs, and each result is posted to LiveData for the screen to observe.
 * loadLive stores the entity, copies its remind flag and restarts a one-second countdown toward
 * startTime that writes into countDownText. toggleRemind flips remind only after the server
 * accepts the call, and onCleared stops the timer.
 */
package app.live

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.trackProductClick
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.storage.UserSessionPrefs
import com.ixsalio.android.consumer.repository.entity.LiveEntity
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity

class LiveRoomViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * True while a remind request runs, and toggleRemind returns early while it is set.
     */
    private var requesting: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    var liveId: String = ""
    /**
     * Read once when the view model is created, so a later change in UserSessionPrefs is not
     * picked up.
     */
    val userId = UserSessionPrefs.userId
    var vendorId: String = ""

    var vendorName: String = ""

    var shareVendorId: String = ""

    var liveEntity: LiveEntity? = null

    val remind = BooleanLiveData()

    val countDownText = StringLiveData()

    private val liveResultData = MutableLiveData<UiModel<Any>>()
    val liveResult: LiveData<UiModel<Any>> get() = liveResultData

    private val vendorSpuIdResultData = MutableLiveData<UiModel<String>>()
    val vendorSpuIdResult: LiveData<UiModel<String>> get() = vendorSpuIdResultData

    private val shareInfoData = MutableLiveData<UiModel<LiveShareEntity>>()
    val shareInfo: LiveData<UiModel<LiveShareEntity>> get() = shareInfoData

    fun loadLive() {
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.getBroadcastDetails(
                mapOf("id" to liveId, "vendorId" to vendorId)
            ))
            if (result.isSuccess()) {
                // Inside run the receiver is the entity, so a bare remind resolves on the entity
                // first, and the qualified this is needed to reach the LiveData.
                result.consumeData()?.run {
                    liveEntity = this
                    this@LiveRoomViewModel.remind.value = remind
                    // Cancels any earlier timer so that repeated loads never leave two timers
                    // writing countDownText.
                    countDownTimer?.cancel()
                    countDownTimer = createTimer(liveEntity?.startTime ?: System.currentTimeMillis())
                    countDownTimer?.start()
                }
            }
            // Posted whether or not the request succeeded, carrying the status with placeholder
            // data.
            liveResultData.postValue(result.copyUiModelWithData(Any()))
        }
    }

    fun loadVendorSpuId(entity: LiveEntity.GoodsEntity, index: Int, pageName: CharSequence?, pageUrl: CharSequence?) {
        launchInViewModelScope {
            val spuName = safeRequest(ApiClient.service.getVendorSpuId(
                mapOf(
                    "vendorId" to vendorId,
                    "otherVendorSpuId" to entity.vendorSpuId
                )
            ))
            if (spuName.isSuccess()) {
                // The position is reported one-based, so index 0 is tracked as 1.
                trackProductClick(
                    pageName,
                    pageUrl,
                    spuName.data, entity.name,
                    vendorId, shareVendorId, index + 1
                )
            }
            vendorSpuIdResultData.postValue(spuName.copyUiModelWithData(spuName.data ?: ""))
        }
    }

    fun loadShareInfo() {
        launchInViewModelScope {
            shareInfoData.postValue(
                safeRequest(ApiClient.service.getBroadcastShareInfo(mapOf("vendorId" to vendorId, "id" to liveId)))
            )
        }
    }

    // Counts down from now until endTime, publishing the remaining days/hours/minutes/seconds as text
    private fun createTimer(endTime: Long): CountDownTimer {
        // If the start time has already passed, this is zero or negative, and CountDownTimer then
        // calls onFinish at once.
        val timeDifference = endTime - System.currentTimeMillis()
        return object : CountDownTimer(timeDifference, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For 90061000 ms this gives 90061 s, which splits into 1 day, 1 hour, 1 minute
                // and 1 second and is shown as 01天01时01分01秒.
                val seconds = millisUntilFinished / 1000
                val days = seconds / 3600 / 24
                val hours = seconds % (3600 * 24) / 3600
                val minutes = seconds % 3600 / 60
                val remainingSeconds = seconds % 60
                val formattedTime = String.format(
                    "%02d天%02d时%02d分%02d秒",
                    days, hours, minutes, remainingSeconds
                )
                countDownText.value = formattedTime

            }

            override fun onFinish() {
                // Needed because the last onTick usually fires before the remaining time reaches
                // zero.
                countDownText.value = "00天00时00分00秒"
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun toggleRemind() {
        if (requesting)
            return
        launchInViewModelScope {
            requesting = true
            val result = safeRequest(ApiClient.service.remindBroadcast(
                mapOf("liveBroadcastId" to liveId, "userId" to userId)
            ))
            if (result.isSuccess())
                // The request sends only the ids, so the new state comes from flipping the local
                // flag.
                remind.value = !remind.value
            requesting = false
        }
    }


}
