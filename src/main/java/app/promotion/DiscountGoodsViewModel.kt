/*
 * Loads the time-limited discount goods list for one vendor and publishes each page through
 * discountGoods. The request reads vendorId, orderType and orderBy when loadData runs, so set them
 * before a load or refresh. itemWidth is a fixed pixel width for laying items out two per row.
 */
package app.promotion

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
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity

/**
 * 商品限时折扣商品列表
 */
class DiscountGoodsViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    /**
     * Half of the screen width left after a 30dp margin in pixels: on a 1080 px screen at density
     * 3, 30dp is 90 px, so the width is (1080 - 90) / 2 = 495.
     */
    val itemWidth = (ToastUtils.getScreenWidth() - AppConfig.appContext.resources.displayMetrics.run {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 30f, this
        ).toInt()
    }) / 2

    /**
     * Written with postValue, so a result can be delivered whichever thread the coroutine finishes
     * on.
     */
    private val discountGoodsLiveData = MutableLiveData<UiModel<ListModel<PromotionActivityListEntity.DiscountGoods>>>()
    val discountGoods: LiveData<UiModel<ListModel<PromotionActivityListEntity.DiscountGoods>>>
        get() = discountGoodsLiveData

    // 销售商 ID
    var vendorId: String = ""

    // 排序
    var orderBy = "8"

    // 排序类型
    var orderType: String? = null

    /**
     * The three fields go into the request as they stand at this moment, and orderType may still
     * be null here.
     */
    override fun loadData() {
        launchInViewModelScope {
            discountGoodsLiveData.postValue(
                requestPage(
                    ApiClient.service.listTimeLimitGoods(
                        buildParams("vendorId" to vendorId, "orderType" to orderType, "orderBy" to orderBy)
                    )
                )
            )
        }
    }
}
