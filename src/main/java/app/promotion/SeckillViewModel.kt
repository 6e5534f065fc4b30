/*
 * Holds one vendor's seckill goods list and a seconds ticker used for countdowns. loadData
 * requests the vendor's goods page and posts it to goodsLiveData. A single-thread scheduler adds
 * 1000 to elapsedTime every second, from construction until onCleared shuts it down. refresh runs
 * the base refresh, then queues a reset of the ticker to zero on that same thread.
 */
package app.promotion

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
import java.util.concurrent.TimeUnit

class SeckillViewModel(
    state: SavedStateHandle
) : BaseListViewModel(state) {

    // 用来倒计时
    private val scheduler = Executors.newScheduledThreadPool(1)

    // 商家ID
    var vendorId: String = ""

    // 商品列表
    private val goodsData =
        MutableLiveData<UiModel<ListModel<PromotionActivityListEntity.SeckillGoods>>>()

    val goodsLiveData: LiveData<UiModel<ListModel<PromotionActivityListEntity.SeckillGoods>>>
        get() = goodsData

    // 已经过的毫秒数 每秒加1000
    val elapsedTime = IntLiveData()

    // Only read and written on the scheduler thread
    private var elapsedMillis = 0

    init {
        scheduler.scheduleAtFixedRate({
            // 无论在子线程还是主线程都是postValue 因为此任务调度主线程无法执行
            elapsedMillis += 1000
            elapsedTime.postValue(elapsedMillis)
        }, 1, 1, TimeUnit.SECONDS)
    }

    override fun onCleared() {
        super.onCleared()
        // 回收scheduler
        scheduler.shutdown()
    }

    override fun loadData() {
        launchInViewModelScope {
            goodsData.postValue(
                requestPage(
                    ApiClient.service.listSeckillGoods(
                        buildParams("vendorId" to vendorId)
                    )
                )
            )
        }
    }

    override fun refresh() {
        super.refresh()
        // The reset goes through the scheduler instead of writing directly, so elapsedMillis is
        // touched by only one thread and cannot interleave with a tick.
        scheduler.execute {
            elapsedMillis = 0
            elapsedTime.postValue(elapsedMillis)
        }
    }
}
