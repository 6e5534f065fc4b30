/*
 * Loads a page of vendor coupon records and turns each vendor into a header entity, its coupon
 * entities and, when it has more than three coupons, an expander entity. The coupons past the
 * third are stored by vendorId in hiddenCouponsByVendor for later insertion. The conversion runs
 * on Dispatchers.Default, and the list is posted to result together with the page number and
 * next-page flag. refresh empties the hidden map before reloading. bindVendor calls the bind API
 * and, on success, records the vendor in session prefs and posts a bus event.
 */
package app.coupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.ListModel
import app.data.UiModel
import app.data.copyUiModelWithData
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import com.ixsalio.android.consumer.repository.entity.MyCouponToBeUsedEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class CouponToBeUsedViewModel(state: SavedStateHandle) : BaseListViewModel(state) {

    /**
     * This map is written from inside the Default-dispatcher block, so it is a concurrent map. A
     * later page that repeats a vendorId replaces that vendor's entry.
     */
    val hiddenCouponsByVendor: MutableMap<String, List<MyCouponToBeUsedEntity.CouponEntity>> =
        ConcurrentHashMap()

    private val mutableResult = MutableLiveData<UiModel<ListModel<MyCouponToBeUsedEntity>>>()
    val result: LiveData<UiModel<ListModel<MyCouponToBeUsedEntity>>> = mutableResult

    override fun loadData() {
        launchInViewModelScope {

            val pageResult = requestPage(ApiClient.service.listVendorCouponRecords(buildParams()))

            val converted = withContext(Dispatchers.Default) {

                val list = mutableListOf<MyCouponToBeUsedEntity>()

                // A failed request, and a successful one with null data, both yield an empty
                // ListModel.
                if (pageResult.isSuccess()) {

                    val entity = pageResult.data ?: return@withContext ListModel()

                    entity.list.forEach { item ->

                        list.add(
                            MyCouponToBeUsedEntity.VendorEntity(
                                item.vendorId,
                                item.vendorName,
                                item.vendorAvatar,
                                item.buyerVendorBind
                            )
                        )

                        // Each vendor gets a fresh list, so a vendor's hidden tail holds only its
                        // own coupons.
                        val couponList = mutableListOf<MyCouponToBeUsedEntity.CouponEntity>()
                        item.couponList.forEach { coupon ->

                            couponList.add(
                                MyCouponToBeUsedEntity.CouponEntity(
                                    item.vendorId,
                                    item.vendorName,
                                    item.vendorAvatar,
                                    item.buyerVendorBind,
                                    coupon.id,
                                    coupon.conditionStr,
                                    coupon.discountStr,
                                    coupon.rangeStr,
                                    coupon.timeStr,
                                    coupon.code,
                                    coupon.desc,
                                    false,
                                    coupon.originalPriceOnly,
                                    coupon.sourceStr
                                )
                            )
                        }

                        // Only the first three coupons are shown; the rest are kept for the expander item.
                        if (couponList.size > 3) {
                            // With five coupons, indices 3 and 4 are hidden, three cards are shown
                            // and the expander carries a count of 2. With exactly three coupons
                            // the else branch runs and no expander is added. The value is a
                            // subList view over couponList, which is not modified afterward.
                            hiddenCouponsByVendor[item.vendorId] = couponList.subList(3, couponList.size)

                            list.addAll(couponList.take(3))

                            list.add(
                                MyCouponToBeUsedEntity.ExpanderEntity(
                                    item.vendorId,
                                    item.vendorName,
                                    item.vendorAvatar,
                                    item.buyerVendorBind,
                                    couponList.size - 3
                                )
                            )
                        } else {
                            list.addAll(couponList)
                        }
                    }

                    // The page number and hasNextPage come from the response, so paging continues
                    // from the server's values.
                    return@withContext ListModel(entity.currentPage, entity.hasNextPage, list)
                }

                ListModel()
            }

            // postValue can be called from any thread, and the UiModel keeps the request outcome
            // alongside the converted list.
            mutableResult.postValue(pageResult.copyUiModelWithData(converted))
        }
    }

    override fun refresh() {
        // Clearing first means no hidden coupons from an earlier load remain for the reloaded
        // list.
        hiddenCouponsByVendor.clear()
        super.refresh()
    }

    fun bindVendor(vendorId: String) {
        launchInViewModelScope {

            val result = safeRequest(ApiClient.service.bindVendor(mapOf("vendorId" to vendorId)))

            // When the request fails, this method shows nothing and changes no state.
            if (result.isSuccess()) {
                ToastUtils.showToast("绑定成功")
                UserSessionPrefs.addVendor(vendorId)

                // The event carries the bound vendorId so listeners can update their vendor lists.
                NavigationHelper.postEvent("bus_vendor_list_changed", vendorId)
            }
        }
    }
}
