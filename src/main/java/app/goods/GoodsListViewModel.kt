/*
 * Loads a vendor's goods page by page using a cursor. Each request sends the filter and sort
 * fields plus lastId, and a successful page moves lastId to the last item's value. Every result,
 * successful or not, is posted to goods.
 */
package app.goods

import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.AppConfig
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity

class GoodsListViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    var vendorId: String = ""
    var categoryCode: String? = null
    var groupId: String? = null
    var orderBy: String = "1"
    var orderType: String? = null
    var lastId: String? = null
    val itemWidth: Int

    init {
        // Two items share the screen width after 30 dp of margin, e.g. a 1080 px screen at density
        // 3 gives (1080 - 90) / 2 = 495 px.
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            AppConfig.appContext.resources.displayMetrics
        ).toInt()
        itemWidth = (ToastUtils.getScreenWidth() - margin) / 2
    }

    private val goodsLiveData = MutableLiveData<UiModel<ListModel<ListGoodsEntity>>>()
    val goods: LiveData<UiModel<ListModel<ListGoodsEntity>>> = goodsLiveData

    override fun loadData() {
        launchInViewModelScope {
            val request =
                ApiClient.service.listGoods(
                    mapOf(
                        "vendorId" to vendorId,
                        "goodsClassificationCode" to categoryCode,
                        "goodsGroupId" to groupId,
                        "orderBy" to orderBy,
                        "orderType" to orderType,
                        "lastId" to lastId
                    )
                )
            val result = requestPage(request)
            if (result.isSuccess()) {
                // An empty or null page sets lastId to null, so the next request sends no cursor;
                // a failed request leaves the cursor unchanged.
                lastId = result.data?.list?.lastOrNull()?.lastId
            }
            goodsLiveData.postValue(result)
        }
    }

    override fun refresh() {
        // Reset before delegating, so the next loadData sends lastId as null rather than
        // continuing after the old cursor.
        lastId = null
        super.refresh()
    }

}
