/*
 * Searches goods inside one store. The class holds the filter state (vendor, price range, sort and
 * search text), and loadData pages through results with the lastId cursor, posting each UiModel to
 * goodsResult. refresh resets the cursor first. Search history is stored in AppCachePrefs as one
 * string joined by "#split#", newest entry first, with at most 8 entries.
 */
package app.promotion

import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.AppConfig
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.BooleanLiveData
import app.data.ListModel
import app.data.StringLiveData
import app.data.UiModel
import app.storage.AppCachePrefs
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity

/**
 * 店内搜索商品
 */
class SearchGoodsViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    var vendorId: String? = null
    /**
     * Half of the screen width left after a 30 dp gap. Example: a 1080 px screen at density 3
     * loses 90 px, giving (1080 − 90) / 2 = 495 px through integer division.
     */
    val itemWidth =
        (ToastUtils.screenWidth() - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            AppConfig.appContext.resources.displayMetrics
        )
            .toInt()) / 2

    // 搜索内容
    val searchInput = StringLiveData()

    var minPrice = ""
    var maxPrice = ""

    // 排序方式不为 "2" 时清空 orderType
    var orderBy: String? = "5"
        set(value) {
            // Because this setter can clear orderType, assign orderBy before orderType. Setting
            // orderType first and then any orderBy other than "2" erases it.
            field = value
            if (value != "2") {
                orderType = null
            }
        }

    var orderType: String? = null

    /**
     * null requests the first page; after each successful page this holds the lastId of that
     * page's last item.
     */
    var lastId: String? = null

    val refreshState = BooleanLiveData()

    val historyState = BooleanLiveData(false)

    override fun loadData() {
        launchInViewModelScope {
            val result = requestPage(
                ApiClient.service.listGoods(
                        buildParams(
                            "lastId" to lastId,
                            "vendorId" to vendorId,
                            "minPrice" to minPrice,
                            "maxPrice" to maxPrice,
                            "searchContent" to searchInput.value,
                            "orderType" to orderType,
                            "orderBy" to orderBy
                        )
                    )
            )
            // A failed request leaves the cursor unchanged, so a retry asks for the same page. A
            // successful but empty page sets it to null.
            if (result.isSuccess()) {
                lastId = result.data?.list?.lastOrNull()?.lastId
            }
            // postValue can be called from a coroutine that is not on the main thread.
            _goodsResult.postValue(result)
        }
    }

    override fun refresh() {
        // The cursor is cleared before super.refresh(), so any load that refresh starts requests
        // the first page.
        lastId = null
        super.refresh()
    }

    private val _goodsResult = MutableLiveData<UiModel<ListModel<ListGoodsEntity>>>()
    val goodsResult: LiveData<UiModel<ListModel<ListGoodsEntity>>>
        get() = _goodsResult

    // ------------------- 搜索历史记录 ----------------------

    fun clearSearchHistory() {
        // An empty string stands for no history; loadSearchHistory returns an empty list for it.
        AppCachePrefs.goodSearchHistory = ""
    }

    fun loadSearchHistory(): MutableList<String> {
        val historyList = AppCachePrefs.goodSearchHistory
        // Without this check, splitting "" would give a list holding one empty entry.
        if (historyList.isEmpty()) {
            return ArrayList()
        }
        return historyList.split("#split#").toMutableList()
    }

    /**
     * Works on a copy of the given list. An existing term is moved to the front, and a new term
     * pushes out the eighth entry when 8 are present. Example: a–h plus "x" gives x, a–g; a–h plus
     * "c" gives c, a, b, d–h.
     */
    fun recordSearchHistory(currentHistoryList: List<String>): MutableList<String> {
        var historyList = mutableListOf<String>().apply {
            addAll(currentHistoryList)
        }
        if (historyList.contains(searchInput.value)) {
            historyList.remove(searchInput.value)
        } else {
            if (historyList.size >= 8) {
                historyList = historyList.subList(0, 7)
            }
        }
        historyList.add(0, searchInput.value)
        AppCachePrefs.goodSearchHistory = historyList.joinToString("#split#")
        return historyList
    }
}
