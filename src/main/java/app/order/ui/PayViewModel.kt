/*
 * Backs a payment screen in which the caller sets parentSnList and source first, then loadPayList
 * fills LiveData fields with the total, the enabled state and name of each method, and the
 * instalment profit, credit and period list. openWechat, openAlipay and openInstalment each send
 * the same parentSnList and source to a signing endpoint and post the raw UiModel result. Every
 * request runs through launchInViewModelScope and safeRequest, and the three open calls wrap the
 * request in showLoading and hideLoading.
 */
package app.order.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.google.gson.Gson
import com.ixsalio.android.consumer.repository.entity.FQLResultEntity
import com.ixsalio.android.consumer.repository.entity.OrderPickupInfoEntity

import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.parseDoubleOr

class PayViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var payOrderSn: String? = null
    /**
     * Sent as "source" with every signing request and starts as an empty string.
     */
    var source: String = ""
    var snList: Array<String> = emptyArray()
    /**
     * This is the order key for loadPayList and the three open calls, so it must be set before
     * they run; otherwise an empty array is sent.
     */
    var parentSnList: Array<String> = emptyArray()
    var tradeNo: String? = null
    var loading: Boolean = false

    val message: MutableLiveData<String> = MutableLiveData()
    val totalAmount = StringLiveData()
    val wxpayEnabled = BooleanLiveData()
    val alipayEnabled = BooleanLiveData()
    val lxpayEnabled = BooleanLiveData()
    val lhkpayEnabled = BooleanLiveData()
    val wxpayName = StringLiveData()
    val alipayName = StringLiveData()
    val lxpayName = StringLiveData()
    val profit = StringLiveData()
    val selectedPayType = StringLiveData("wxpay") // 当前选中（互斥）"wxpay" / "alipay" / "lxpay"
    val availableCredit = StringLiveData() // 剩余可用额度

    val showProfit = BooleanLiveData()
    val showCredit = BooleanLiveData()
    val fqNum = StringLiveData()

    /**
     * Only the lxpay branch of loadPayList posts here, reusing the payment-list result's status
     * with cal_list, possibly null, as data.
     */
    private val _calListResult = MutableLiveData<UiModel<List<FQLResultEntity.Data.ResultRows.Cal>?>>()
    val calListResult: LiveData<UiModel<List<FQLResultEntity.Data.ResultRows.Cal>?>>
        get() = _calListResult
    private val _wechatOpenResult = MutableLiveData<UiModel<String>>()
    val wechatOpenResult: LiveData<UiModel<String>>
        get() = _wechatOpenResult
    private val _alipayOpenResult = MutableLiveData<UiModel<String>>()
    val alipayOpenResult: LiveData<UiModel<String>>
        get() = _alipayOpenResult
    private val _instalmentOpenResult = MutableLiveData<UiModel<String>>()
    val instalmentOpenResult: LiveData<UiModel<String>>
        get() = _instalmentOpenResult
    private val _orderPickupResult = MutableLiveData<UiModel<OrderPickupInfoEntity>>()
    val orderPickupResult: LiveData<UiModel<OrderPickupInfoEntity>>
        get() = _orderPickupResult

    /**
     * Each select call overwrites the one stored code, which keeps the choice exclusive.
     */
    fun selectAlipay() {
        selectedPayType.value = "alipay"
    }

    fun selectLxpay() {
        selectedPayType.value = "lxpay"
    }

    fun selectWxpay() {
        selectedPayType.value = "wxpay"
    }

    fun openAlipay() {
        launchInViewModelScope {
            showLoading("正在打开支付宝")
            val result = safeRequest(
                ApiClient.service.getAlipaySignedOrder(
                    mapOf(
                        "parentSnList" to this@PayViewModel.parentSnList,
                        "source" to this@PayViewModel.source,
                        "tradeType" to "APP"
                    )
                )
            )
            // The result is posted whether it succeeded or failed, so observers must check it;
            // hideLoading runs only after posting.
            _alipayOpenResult.postValue(
                result
            )
            hideLoading()
        }
    }

    /**
     * The fqNum parameter shadows the fqNum LiveData field, so the "fqNums" entry sends this
     * argument, not the field.
     */
    fun openInstalment(fqNum: String) {
        launchInViewModelScope {
            showLoading("正在打开分期乐")
            var result = safeRequest(
                ApiClient.service.getLxSignOrder(
                    mapOf(
                        "parentSnList" to this@PayViewModel.parentSnList,
                        "source" to this@PayViewModel.source,
                        "tradeType" to "APP",
                        "fqNums" to fqNum
                    )
                )
            )
            _instalmentOpenResult.postValue(result)
            hideLoading()
        }
    }

    fun loadPayList() {
        launchInViewModelScope {
            var result = safeRequest(
                ApiClient.service
                    .getPaymentList(mapOf("parentSnList" to this@PayViewModel.parentSnList))
            )
            // On failure nothing is updated, so every field keeps its previous value.
            if (result.isSuccess()) {
                result.data?.let { data ->
                    totalAmount.value = data.totalAmount ?: "0.00"
                    // firstOrNull takes the first entry for each code, so duplicates are ignored.
                    // A code missing from the list leaves its LiveData fields untouched.
                    var wxpay =
                        data.paymentList.firstOrNull { it.code == "wxpay" }
                    var alipay =
                        data.paymentList.firstOrNull { it.code == "alipay" }
                    var lxpay =
                        data.paymentList.firstOrNull { it.code == "lxpay" }
                    var lhkpay =
                        data.paymentList.firstOrNull { it.code == "lhkpay" }
                    wxpay?.let {
                        // Only status 1 counts as enabled; any other value disables the method.
                        wxpayEnabled.value = it.status == 1
                        wxpayName.value = it.name ?: "微信支付"
                    }
                    alipay?.let {
                        alipayEnabled.value = it.status == 1
                        alipayName.value = it.name ?: "支付宝"
                    }
                    lxpay?.let {
                        lxpayEnabled.value = it.status == 1
                        lxpayName.value = it.name ?: "乐卡分期"
                        // The entry's data string is JSON with instalment details. Gson returns
                        // null for null input, which the safe-call chain below absorbs.
                        var fqlResult = Gson().fromJson(
                            it.data,
                            FQLResultEntity::class.java
                        )
                        // Profit is shown only when there are instalment periods; an empty or
                        // missing cal_list clears it.
                        if (fqlResult?.data?.result_rows?.cal_list.isNullOrEmpty()) {
                            profit.value = ""
                        } else {
                            profit.value = fqlResult?.data?.result_rows?.profit ?: ""
                        }
                        // 处理信用额度逻辑
                        var credit = fqlResult?.data?.result_rows?.total_avl_credit
                        // A credit that parses to 0.0 is hidden as an empty string; otherwise it
                        // gets a yuan prefix, so "1200.50" becomes "¥1200.50".
                        this@PayViewModel.availableCredit.value =
                            if (credit.parseDoubleOr() == 0.0) "" else "¥" + credit
                        // 处理分期期数数据
                        var cal_list = fqlResult?.data?.result_rows?.cal_list
                        // postValue delivers later on the main thread, while the fields above are
                        // set at once with value.
                        _calListResult.postValue(result.copyUiModelWithData(cal_list))
                    }
                    lhkpay?.let {
                        lhkpayEnabled.value = it.status == 1
                    }
                }
            }
        }
    }

    /**
     * Looks up a single order by orderSn, independent of parentSnList, and posts the result
     * unchecked.
     */
    fun loadOrderPickup(orderSn: String) {
        launchInViewModelScope {
            var result = safeRequest(
                ApiClient.service.getPickupDetail(mapOf("orderSn" to orderSn))
            )
            _orderPickupResult.postValue(result)
        }
    }

    /**
     * The response is discarded and no loading indicator is shown, so the caller gets no report of
     * success or failure.
     */
    fun sendMail(title: String, content: String, payType: String) {
        launchInViewModelScope {
            safeRequest(
                ApiClient.service.sendMail(
                    mapOf(
                        "mailContent" to content,
                        "subject" to title,
                        "serviceType" to payType
                    )
                )
            )
        }
    }


    /**
     * 打开微信：通过协程请求下单接口，并发布请求结果
     */
    fun openWechat() {
        // Same payload as openAlipay; only the endpoint and the LiveData that receives the result
        // differ.
        launchInViewModelScope {
            showLoading("正在打开微信")
            var result = safeRequest(
                ApiClient.service.getWechatSignedOrder(
                    mapOf(
                        "parentSnList" to this@PayViewModel.parentSnList,
                        "source" to this@PayViewModel.source,
                        "tradeType" to "APP"
                    )
                )
            )
            _wechatOpenResult.postValue(result)
            hideLoading()
        }
    }
}
