package app.goods.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.util.ToastUtils
import b5.e_2
import b5.u0_2
import com.ixsalio.android.consumer.repository.entity.CouponEntity

/**
 * 描述：查看店铺优惠券 ViewModel
 */
class VendorCouponListViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    var vendorId: String = ""

    private val mutableCouponsLiveData = MutableLiveData<UiModel<List<CouponEntity>>>()
    val couponsLiveData: LiveData<UiModel<List<CouponEntity>>> = mutableCouponsLiveData

    fun loadCoupons() {
        launchInViewModelScope {
            val data = safeRequest(
                ApiClient.ApiService.getInstance().getVendorCoupons(
                    mapOf(
                        "vendorId" to vendorId,
                    )
                )
            )
            if (data.isSuccess()) {
                // Only on success, every returned coupon is stamped with the vendorId that was
                // requested. A null data list is skipped without error.
                data.getData()?.forEach {
                    it.vendorId = vendorId
                }
            }
            mutableCouponsLiveData.postValue(data)
        }
    }

    /**
     * 移除优惠券
     */
    suspend fun removeCoupon(id: String): Boolean {
        // Returns true only when the delete request succeeds, and only then is the response
        // message shown as a toast. A failure returns false with no toast shown here.
        return e_2.e(u0_2.a()) {
            safeRequest(
                ApiClient.ApiService.getInstance().deleteCoupon(
                    mapOf(
                        "id" to id
                    )
                )
            ).also { data ->
                if (data.isSuccess()) {
                    ToastUtils.showToast(data.getMessage())
                }
            }.isSuccess()
        }
    }
}
