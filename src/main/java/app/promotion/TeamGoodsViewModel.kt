/*
 * Loads the group-buy goods list for a vendor and publishes it through teamGoods. A one-second
 * ticker on a single background thread raises countdown by 1000 on the main thread. Observers can
 * then take elapsed milliseconds away from each item's remaining time. refresh zeroes that count,
 * and onCleared stops the ticker.
 */
package app.promotion

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.IntLiveData
import app.data.ListModel
import app.data.UiModel
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 团购商品列表
 */
class TeamGoodsViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    private val teamGoodsLiveData = MutableLiveData<UiModel<ListModel<PromotionActivityListEntity.TeamGoods>>>()
    val teamGoods: LiveData<UiModel<ListModel<PromotionActivityListEntity.TeamGoods>>>
        get() = teamGoodsLiveData

    // 销售商 ID
    var vendorId: String = ""

    // 用于更新倒计时
    val countdown = IntLiveData()
    /**
     * One thread is enough, because the only scheduled task is the one-second tick.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * LiveData.setValue must run on the main thread, so ticks are posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // 每秒将倒计时推进 1000 毫秒
        scheduler.scheduleAtFixedRate({
            // Runs on the executor thread, so the increment is handed to the main thread, where it
            // reads the current value. Each tick adds 1000 ms to the elapsed value.
            mainHandler.post { countdown.value = countdown.value!! + 1000 }
        }, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Shutting down the executor stops further ticks once the ViewModel is no longer used.
     */
    override fun onCleared() {
        super.onCleared()
        scheduler.shutdown()
    }

    override fun loadData() {
        launchInViewModelScope {
            teamGoodsLiveData.postValue(
                requestPage(ApiClient.service.listGroupGoods(buildParams("vendorId" to vendorId)))
            )
        }
    }

    /**
     * Fresh data starts its own timing, so elapsed time goes back to 0: after five ticks countdown
     * holds 5000, and refresh sets it to 0. Because this uses setValue, refresh must be called on
     * the main thread.
     */
    override fun refresh() {
        super.refresh()
        countdown.value = 0
    }
}
