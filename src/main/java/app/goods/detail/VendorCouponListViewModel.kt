/*
 * Drives the vendor coupon list screen. The owner sets vendorId, then loadCoupons fetches that
 * vendor's coupons and stamps the id onto each one. It then posts the UiModel to couponsLiveData.
 * receiveCoupon is a separate suspending call that claims one coupon by id and reports success as
 * a Boolean.
 */
package app.goods.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixsalio.android.consumer.repository.entity.CouponEntity

/**
 * 描述：查看店铺优惠券 ViewModel
 */
class VendorCouponListViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * Used both as the request parameter and as the value copied onto every loaded coupon. It must
     * be set before loadCoupons.
     */
    var vendorId: String = ""

    private val mutableCouponsLiveData = MutableLiveData<UiModel<List<CouponEntity>>>()
    /**
     * Exposed read-only. Only this class posts to the mutable backing field.
     */
    val couponsLiveData: LiveData<UiModel<List<CouponEntity>>> = mutableCouponsLiveData

    fun loadCoupons() {
        launchInViewModelScope {
            val data = safeRequest(
                ApiClient.service.listVendorCoupons(
                    mapOf(
                        "vendorId" to vendorId,
                    )
                )
            )
            if (data.isSuccess()) {
                // The id is copied only on success and only when the list is non-null. A null list
                // is skipped and posted unchanged. Each coupon then carries the vendor id of the
                // request that loaded it.
                data.data?.forEach {
                    it.vendorId = vendorId
                }
            }
            // Failures are posted too, so observers see every outcome and must check for success
            // themselves.
            mutableCouponsLiveData.postValue(data)
        }
    }

    /**
     * 领取优惠券
     */
    suspend fun receiveCoupon(id: String): Boolean {
        // Returns true only when the claim request succeeds, and only then is the response
        // message shown as a toast. A failure returns false with no toast shown here.
        return withContext(Dispatchers.Default) {
            // The request runs inside withContext on Dispatchers.Default. The caller suspends
            // until it finishes and then gets the Boolean back.
            safeRequest(
                ApiClient.service.receiveCoupon(
                    mapOf(
                        "id" to id
                    )
                )
            ).also { data ->
                if (data.isSuccess()) {
                    ToastUtils.showToast(data.message)
                }
            }.isSuccess()
        }
    }
}
