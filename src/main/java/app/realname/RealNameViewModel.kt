/*
 * Holds the real-name form and submits it. submit validates the inputs that needIdentityCheck and
 * needPhoto require. It then polls until both photo values look like uploaded http addresses and
 * sends one of three requests, chosen by orderSn and needIdentityCheck. The caller must set the
 * flags, recordId, orderSn and the two *Url fields before submit. The requests send
 * idCardObverseUrl and idCardBackUrl, not the LiveData photo values.
 */
package app.realname

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.StringLiveData
import app.util.ToastUtils
import kotlinx.coroutines.delay

/**
 * 认证实名viewModel
 * */
class RealNameViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    //是否需要身份信息（姓名与身份证号）
    var needIdentityCheck = false

    //是否需要照片
    var needPhoto = false

    //实名信息 recordId
    var recordId: String? = null

    //订单编号
    var orderSn: String? = null

    //身份证正面原始照片地址
    var idCardObverseUrl: String? = null

    //身份证背面面原始照片地址
    var idCardBackUrl: String? = null

    //正在保存
    var saving: Boolean = false

    val nameInput = StringLiveData()

    val idCardInput = StringLiveData()

    val idCardObversePhoto = StringLiveData()

    val idCardBackPhoto = StringLiveData()

    fun submit(controller: NavController?) {
        if (needIdentityCheck) {
            // Validation toasts and returns before showLoading, so no request starts and no
            // loading is shown.
            if (nameInput.value.isEmpty()) {
                ToastUtils.show("请输入正确的姓名")
                return
            }
            // Only the length is checked: any input of 18 or more characters passes, and 17
            // characters is rejected.
            if (idCardInput.value.length < 18) {
                ToastUtils.show("请输入正确的身份证号")
                return
            }
        }

        if (needPhoto) {
            // Both sides are required; one empty photo blocks submission.
            if (idCardObversePhoto.value.isEmpty() || idCardBackPhoto.value.isEmpty()) {
                ToastUtils.show("请上传身份证照片")
                return
            }
        }
        // Every path after this point, including the catch, calls hideLoading.
        showLoading("正在保存")
        launchInViewModelScope {
            try {
                // 等待照片上传完成（地址变为 http 开头）
                while ((idCardObversePhoto.value.isNotEmpty() && !idCardObversePhoto.value.startsWith(
                        "http"
                    )) || (idCardBackPhoto.value.isNotEmpty() && !idCardBackPhoto.value.startsWith(
                        "http"
                    ))
                ) {
                    // Polls every 200 ms while a non-empty photo value lacks the "http" prefix;
                    // with no time limit, it ends only when both values qualify or the scope is
                    // cancelled.
                    delay(200L)
                }
                // A null or empty orderSn selects the certification requests; any other value,
                // e.g. "A1", sends only the order's photos.
                if (orderSn.isNullOrEmpty()) {
                    // needIdentityCheck true inserts a new record with name and id number; false
                    // updates the record identified by recordId with photos only.
                    if (needIdentityCheck) {
                        safeRequest(
                            ApiClient.service.insertIdCardCertification(
                                mapOf(
                                    "name" to nameInput.value,
                                    "idCard" to idCardInput.value,
                                    "photoObverseOrig" to idCardObverseUrl,
                                    "photoBackOrig" to idCardBackUrl,
                                )
                            )
                        ).let {
                            // Loading is hidden before the result is checked, so it is dismissed
                            // on failure too; only success toasts and pops the back stack.
                            hideLoading()
                            if (it.isSuccess()) {
                                ToastUtils.show("保存成功")
                                controller?.popBackStack()
                            }
                        }
                    } else {
                        safeRequest(
                            ApiClient.service.updateIdCardCertification(
                                mapOf(
                                    "id" to recordId,
                                    "photoObverseOrig" to idCardObverseUrl,
                                    "photoBackOrig" to idCardBackUrl,
                                )
                            )
                        ).let {
                            hideLoading()
                            if (it.isSuccess()) {
                                ToastUtils.show("修改成功")
                                controller?.popBackStack()
                            }
                        }
                    }
                } else {
                    // The order path keys the two photo addresses as idCardBack and idCardObverse.
                    safeRequest(
                        ApiClient.service.updateOrderQuickPhoto(
                            mapOf(
                                "orderSn" to orderSn,
                                "idCardBack" to idCardBackUrl,
                                "idCardObverse" to idCardObverseUrl,
                            )
                        )
                    ).let {
                        hideLoading()
                        if (it.isSuccess()) {
                            ToastUtils.show("修改成功")
                            controller?.popBackStack()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any thrown exception hides loading and toasts its message; the screen stays
                // open.
                hideLoading()
                ToastUtils.show(e.message)
                e.printStackTrace()
            }
        }
    }
}
