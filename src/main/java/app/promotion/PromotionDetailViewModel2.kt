/*
 * Backs a promotion detail screen. loadData fetches one page of a vendor's promotion goods using
 * the sort, price range and search filters, while loadFullReduction and computeDiscount fetch the
 * promotion's rule and the amount and discount texts. Each request reads the mutable filter and id
 * fields when its coroutine builds the map, so set them before calling. addToCart checks the leave
 * messages, then posts the cart request, and on success it recomputes the discount so the totals
 * follow the cart. Observers receive every result as LiveData posted from the coroutine.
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
import com.ixsalio.android.consumer.repository.entity.SingleDiscountComputeAmountEntity

class PromotionDetailViewModel2(state: SavedStateHandle) : BaseListViewModel(state) {

    var checked = false

    var vendorId = ""

    var promotionType = ""

    var promotionId = ""

    var orderType: String? = null

    // Sort orders other than "2" carry no order type
    var orderBy: String = "5"
        set(value) {
            // Setting orderBy away from "2" wipes any orderType set earlier, so assign orderType
            // after orderBy.
            field = value
            if (value != "2") {
                orderType = null
            }
        }

    var maxPrice = ""

    var minPrice = ""

    override val loadingState = BooleanLiveData()

    // 搜索内容
    val searchContent = StringLiveData()

    val submitting = BooleanLiveData()

    /**
     * Shows "¥0.00" until computeDiscount posts the server's amountStr.
     */
    val amountText = StringLiveData("¥0.00")

    val discountText = MutableLiveData<Spanned>()

    private val _fullReductionData = MutableLiveData<UiModel<FullReductionClassEntity>>()

    val fullReductionData: LiveData<UiModel<FullReductionClassEntity>>
        get() = _fullReductionData

    private val _goodsData = MutableLiveData<UiModel<ListModel<GoodsEntity>>>()

    val goodsData: LiveData<UiModel<ListModel<GoodsEntity>>>
        get() = _goodsData

    fun computeDiscount() {
        launchInViewModelScope {
            val req = ApiClient.service.getCartDiscount(mapOf(
                "vendorId" to vendorId,
                "promotionType" to promotionType,
                "promotionId" to promotionId
            ))
            val res = safeRequest(req)
            if (res.isSuccess()) {
                // A successful response with null data leaves both texts unchanged.
                res.data?.let {
                    amountText.postValue(it.amountStr)
                    // The server's discount string is parsed as HTML, so its markup styles the
                    // displayed text.
                    discountText.postValue(HtmlCompat.fromHtml(it.discountStr, HtmlCompat.FROM_HTML_MODE_COMPACT))
                }
            }
        }
    }

    fun loadFullReduction() {
        launchInViewModelScope {
            val req = ApiClient.service.getFullReductionRule(mapOf(
                "promotionType" to promotionType,
                "promotionId" to promotionId
            ))
            val res = safeRequest(req)
            // The whole result is posted, failures included, so observers must handle the error
            // case themselves.
            _fullReductionData.postValue(res)
        }
    }

    override fun loadData() {
        launchInViewModelScope {
            val req = ApiClient.service.listPromotionGoods(args = mapOf(
                "vendorId" to vendorId,
                "pageNum" to currentPage,
                "orderType" to orderType,
                "orderBy" to orderBy,
                "maxPrice" to maxPrice,
                "minPrice" to minPrice,
                "promotionId" to promotionId,
                "promotionType" to promotionType,
                "searchContent" to searchContent.value
            ))
            val res = requestPage(req)
            _goodsData.postValue(res)
            // Loading is cleared after every page result, successful or not.
            loadingState.postValue(false)
        }
    }

    fun addToCart(dialog: DialogFragment?, skuId: String, quantity: Int, leaveMsgList: List<LeaveMsgEntity>) {
        // The return exits addToCart itself, so one message failing verifyContent cancels the
        // request and leaves the dialog open.
        leaveMsgList.forEach {
            if (!it.verifyContent()) {
                return
            }
        }
        launchInViewModelScope {
            val req = ApiClient.service.addToCart(args = mapOf(
                "vendorId" to vendorId,
                "vendorSkuId" to skuId,
                "goodsNum" to quantity,
                "check" to true,
                "updateSort" to true,
                "leaveMessageList" to leaveMsgList.filter {
                    // Empty messages have already passed verification but are left out of the
                    // request.
                    it.content.isNotEmpty()
                }.map { it.transferToNetEntity() }
            ))
            val res = safeRequest(req)
            if (res.isSuccess()) {
                ToastUtils.show("加入购物车成功")
                // 计算折扣
                computeDiscount()
            }
            // The dialog is dismissed after the request whether it succeeded or failed.
            dialog?.dismiss()
        }
    }

    // 清空搜索内容
    fun clearSearch() {
        // This only clears the text and does not reload, so loadData must be called to refresh the
        // list.
        searchContent.value = ""
    }

}
