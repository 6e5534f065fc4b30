/*
 * Holds the add/edit shipping-address form and sends it to the API. The screen fills the LiveData
 * fields and region ids, and for an edit it also sets isNewAddress, addressId and originalMobile.
 * It then calls saveAddress, which validates the fields in order and posts the server reply to
 * saveResult. loadAreas fills AddressCache with the region tree at most once per filled cache, and
 * areaResult reports only the status of that load.
 */
package shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.address.AddressCache
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.isPhone
import app.util.ToastUtils
import com.solbebex.baselib.ui.UiStatus

class AddShippingAddressViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    val nameState = StringLiveData()
    val mobileState = StringLiveData()
    val detailAddressState = StringLiveData()
    val defaultState = BooleanLiveData()
    /**
     * The region ids are sent unchanged in saveAddress; they start as empty strings, not null.
     */
    var provinceId: String? = ""
    var cityId: String? = ""
    var areaId: String? = ""
    val provinceState = StringLiveData()
    val cityState = StringLiveData()
    val areaState = StringLiveData()

    /**
     * For edit address, specify whether it is a new address page
     */
    var isNewAddress = true
    var addressId: String? = null
    /**
     * When true, saveAddress accepts an empty region and sends areaInfo as null.
     */
    var areaOptional = false

    fun loadAreas() {
        if (AddressCache.getAddresses().isNotEmpty()) {
            // When the cache is already filled, this reports success at once without a request;
            // the data is only a placeholder Any().
            areaResultLive.postValue(UiModel(UiStatus.SUCCESS, "", Any()))
            return
        }

        launchInViewModelScope {
            showLoading()
            val uiModel = safeRequest(ApiClient.service.getAreaTree())
            if (uiModel.isSuccess()) {
                AddressCache.setAddresses(uiModel.data ?: listOf())
            }
            hideLoading()
            // This is posted whether or not the request succeeded, so observers must check the
            // status.
            areaResultLive.postValue(uiModel.copyUiModelWithData(Any()))
        }
    }

    fun saveAddress() {
        // Each check shows a toast and returns on failure, so nothing is sent until every field
        // passes.
        if (nameState.value.isEmpty()) {
            ToastUtils.show("请输入正确的收货人姓名")
            return
        }
        val mobile = mobileState.value.trim()
        if (mobile.isEmpty()) {
            ToastUtils.show("请输入正确的联系方式")
            return
        }
        // 编辑地址时，手机号未修改则不校验，也不提交
        if (isNewAddress || mobile != originalMobile) {
            if (!isPhone(mobileState.value)) {
                ToastUtils.show("请输入正确的联系方式")
                return
            }
        }

        // The three names are joined with spaces, so all-empty parts give "  ". isBlank treats
        // that as no region picked.
        val areaInfo = "${provinceState.value} ${cityState.value} ${areaState.value}"
        if (!areaOptional && areaInfo.isBlank()) {
            ToastUtils.show("请选择地区")
            return
        }

        if (detailAddressState.value.isEmpty()) {
            ToastUtils.show("请输入详细地址")
            return
        }

        // For a new address, id is null. areaInfo is sent as null when no region was picked, which
        // only gets past the check above when areaOptional is true.
        val paramMap = hashMapOf<String, Any?>(
            "id" to addressId,
            "name" to nameState.value,
            "areaId" to areaId,
            "cityId" to cityId,
            "provinceId" to provinceId,
            "areaInfo" to areaInfo.ifBlank { null },
            "address" to detailAddressState.value,
            "defaultStatus" to if (defaultState.value == true) 1 else 0
        )
        // This is the same condition as the format check above, and it sends the untrimmed input.
        if (isNewAddress || mobile != originalMobile) {
            paramMap["mobile"] = mobileState.value
        }
        launchInViewModelScope {
            if (!isNewAddress) {
                val resp = safeRequest(ApiClient.service.updateShippingAddress(paramMap))
                // An edit posts addressId as the result data; an insert posts null.
                saveResultLive.postValue(resp.copyUiModelWithData(addressId))
            } else {
                val resp = safeRequest(ApiClient.service.insertShippingAddress(paramMap))
                saveResultLive.postValue(resp.copyUiModelWithData(null))
            }
        }
    }

    private val areaResultLive: MutableLiveData<UiModel<Any>> = MutableLiveData()
    val areaResult: LiveData<UiModel<Any>> get() = areaResultLive
    /**
     * The trimmed input is compared with this value. While they are equal on an edit, saveAddress
     * neither validates nor sends mobile.
     */
    var originalMobile: String = ""
    private val saveResultLive: MutableLiveData<UiModel<String?>> = MutableLiveData()
    val saveResult: LiveData<UiModel<String?>> get() = saveResultLive
}
