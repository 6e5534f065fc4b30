/*
 * Holds state and network calls for a promotion detail screen: filter and sort fields, a price and
 * discount summary, full-reduction rules and a paged goods list. Each request runs in
 * launchInViewModelScope and posts its result to LiveData, so observers get it on the main thread.
 * The request maps read vendorId, promotionType and promotionId at call time. A successful
 * addToCart calls computeDiscountAmount again, so the summary follows the cart.
 */
package app.promotion

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.BooleanLiveData
import app.data.ListModel
import app.data.StringLiveData
import app.data.UiModel
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.FullReductionClassEntity
import com.ixsalio.android.consumer.repository.entity.GoodsEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity

class PromotionDetailViewModel(state: SavedStateHandle) : BaseListViewModel(state) {
    val loadState = BooleanLiveData()
    /**
     * Keeps this initial text until a successful computeDiscountAmount response replaces it.
     */
    val priceText = StringLiveData("¥0.00")
    val discountText = MutableLiveData<Spanned>()
    private val fullReductionData = MutableLiveData<UiModel<FullReductionClassEntity>>()
    val fullReductionLiveData: LiveData<UiModel<FullReductionClassEntity>> get() = fullReductionData
    private val goodsPageData = MutableLiveData<UiModel<ListModel<GoodsEntity>>>()
    val goodsPageLiveData: LiveData<UiModel<ListModel<GoodsEntity>>> get() = goodsPageData
    var vendorId = ""
    var promotionType = ""
    var promotionId = ""
    /**
     * Any orderBy other than "2" clears orderType. For example, setting "2", then orderType, then
     * "5" sends a null orderType.
     */
    var orderBy = "5"
        set(value) {
            field = value
            if (value != "2") orderType = null
        }
    var orderType: String? = null
    var maxPrice = ""
    var minPrice = ""

    var selected = false

    /**
     * Unknown promotionType codes give an empty label.
     */
    val promotionTypeName: String
        get() = when (promotionType) {
            "2" -> "满减"
            "3" -> "优惠券"
            else -> ""
        }

    fun computeDiscountAmount() {
        launchInViewModelScope {
            val map = mapOf("vendorId" to vendorId, "promotionType" to promotionType, "promotionId" to promotionId)
            val data = safeRequest(ApiClient.service.getCartDiscount(map))
            // A failed request or a null body leaves priceText and discountText unchanged.
            if (data.isSuccess()) {
                data.data?.also {
                    priceText.postValue(it.amountStr)
                    // discountStr is parsed as HTML, so its markup becomes styling in the posted
                    // Spanned.
                    discountText.postValue(HtmlCompat.fromHtml(it.discountStr, HtmlCompat.FROM_HTML_MODE_COMPACT))
                }
            }
        }
    }

    fun requestFullReductionRule() {
        launchInViewModelScope {
            val map = mapOf("promotionType" to promotionType, "promotionId" to promotionId)
            // The UiModel is posted whether or not the request succeeded, and observers read the
            // outcome from it.
            fullReductionData.postValue(safeRequest(ApiClient.service.getFullReductionRule(map)))
        }
    }

    override fun loadData() {
        launchInViewModelScope {
            // Captures the filter fields and currentPage at launch time. orderType may go into the
            // map as null.
            val map = mapOf(
                "vendorId" to vendorId,
                "pageNum" to currentPage,
                "orderType" to orderType,
                "orderBy" to orderBy,
                "maxPrice" to maxPrice,
                "minPrice" to minPrice,
                "promotionId" to promotionId,
                "promotionType" to promotionType
            )
            goodsPageData.postValue(requestPage(ApiClient.service.listPromotionGoods(map)))
        }
    }

    fun addToCart(dialog: DialogFragment?, skuId: String, num: Int, leaveMsgList: List<LeaveMsgEntity>) {
        // The first message that fails verifyContent stops the add before any request is sent, and
        // the dialog stays open.
        for (e in leaveMsgList) {
            if (!e.verifyContent()) return
        }
        launchInViewModelScope {
            val map = mapOf(
                "vendorId" to vendorId,
                "vendorSkuId" to skuId,
                "goodsNum" to num,
                "check" to true,
                "updateSort" to true,
                "leaveMessageList" to leaveMsgList.filter { l -> l.content.isNotEmpty() }
                    .map { l -> l.transferToNetEntity() })
            val result = safeRequest(ApiClient.service.addToCart(map))
            if (result.isSuccess()) {
                ToastUtils.show("加入购物车成功")
                computeDiscountAmount()
            }
            // Runs after the request whether or not it succeeded.
            dialog?.dismiss()
        }
    }

}
