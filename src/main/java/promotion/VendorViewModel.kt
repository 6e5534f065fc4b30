/*
 * Loads and holds a vendor page's state, running every request through safeRequest inside
 * launchInViewModelScope, apart from the suspending unbind call. Setting vendorId starts a visit
 * request right away, and every loader reads vendorId, so it must be set before any load call.
 * loadVendorAndGoodClasses fetches the vendor and its goods tabs, fills the vendor fields and
 * goodClasses, then posts one combined result. The other loaders write a single LiveData value,
 * and only when the response succeeds with non-null data.
 */
package promotion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.IntLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.parseIntOr
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import kotlinx.coroutines.async

class VendorViewModel(state: SavedStateHandle): ErrorViewModel(state) {
    var selectedIndex = -1
    var vendorId = ""
        set(value) {
            field = value
            // Each assignment sends another visit request, even when the id is unchanged.
            recordVendorVisit()
        }
    var vendorName = ""
    var page = 0
    val goodClasses = mutableListOf<StoreGoodClassEntity>()

    val cartGoodsCount = IntLiveData()
    private val result = MutableLiveData<UiModel<Any>>()
    val resultLiveData: LiveData<UiModel<Any>>
        get() = result
    val vendorOpenFlag = BooleanLiveData()
    val vendorNotice = StringLiveData()
    val businessStatusTitle = StringLiveData()
    val businessStatusDesc = StringLiveData()
    val hasGoodsGroups = BooleanLiveData()

    fun loadVendorAndGoodClasses() {
        launchInViewModelScope {
            // Both requests start before either is awaited, so they run at the same time.
            val defGoodCls = async { safeRequest(ApiClient.service.getGoodsTabs(mapOf("vendorId" to vendorId))) }
            val defVendor = async { safeRequest(ApiClient.service.getVendorById(mapOf("id" to vendorId))) }
            val resultGoodCls = defGoodCls.await()
            val resultVendor = defVendor.await()

            if (resultVendor.isSuccess()) {
                resultVendor.data?.let {
                    vendorName = it.name
                    // The flag is true only when status equals "5"; any other value gives false.
                    vendorOpenFlag.value = (it.status == "5")
                    vendorNotice.value = it.notice

                    businessStatusTitle.value = it.businessStatusTitle
                    businessStatusDesc.value = it.businessStatusDesc
                }
            }

            if (resultGoodCls.isSuccess()) {
                resultGoodCls.data?.let {
                    // Clearing first makes a reload replace the list instead of appending to it; a
                    // failed request leaves the old list in place.
                    goodClasses.clear()
                    goodClasses.addAll(it)
                }
            }

            // The posted state mirrors only the goods-tab request, so a failed vendor request can
            // still post success.
            result.postValue(resultGoodCls.copyUiModelWithData(Any()))
        }
    }

    fun loadHasGoodsGroups() {
        launchInViewModelScope {
            safeRequest(ApiClient.service.hasGoodsGroup(mapOf("vendorId" to vendorId))).let {
                if(it.isSuccess()) {
                    it.data?.let { hasGoodsGroups.value = it }
                }
            }
        }
    }

    suspend fun unbindVendor(): Boolean {
        // Only the success flag is returned; any response data is discarded.
        return safeRequest(ApiClient.service.unbindVendor(mapOf("vendorId" to vendorId))).let { it.isSuccess() }
    }

    fun recordVendorVisit() {
        launchInViewModelScope {
            safeRequest(ApiClient.service.recordVendorVisit(mapOf("id" to vendorId)))
        }
    }

    fun loadCartGoodsCount() {
        launchInViewModelScope {
            safeRequest(ApiClient.service.getCartGoodsCount()).let {
                if(it.isSuccess()) {
                    it.data?.let {
                        cartGoodsCount.value = it.parseIntOr()
                    }
                }
            }
        }
    }
}
