/*
 * Holds the state of an order detail screen: loadOrder fetches one order by orderSn, wraps it in
 * an OrderFooterItem and spreads its fields over many LiveData values for the layout to observe. A
 * when on the order status picks the explain text and, for group orders, fills team data. One
 * case, status "20" with a group and groupStatus "1", starts a one-second countdown on a private
 * scheduler thread; any other load stops it, and onCleared shuts that scheduler down. bindVendor
 * is a separate request that records a vendor in the session prefs and broadcasts the change.
 */
package app.order.ui

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat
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
import app.order.OrderItem.OrderFooterItem
import app.order.OrderItem.OrderGoodItem
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.TimeUtils
import app.util.formatCountdown
import app.util.ToastUtils
import app.util.parseLongOr
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Most fields are written only by loadOrder on the main thread; explainLive is also posted from
 * the countdown thread.
 */
class OrderDetailViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    /**
     * Rebuilt on every successful load; null until the first one succeeds.
     */
    var orderInfo: OrderFooterItem ?= null

    /**
     * Milliseconds elapsed since the countdown started, not the time left; startCountdown
     * subtracts it from the server's remaining time.
     */
    var countdownMillis: Long = 0
    /**
     * Guards startCountdown so repeated loads in the same status don't schedule a second ticking
     * task.
     */
    var countdownStarted: Boolean = false
    var orderSn: String? = ""
    var deliveryNote: String? = ""

    var loadingLive: BooleanLiveData = BooleanLiveData()

    val statusCodeLive: StringLiveData = StringLiveData()
    val statusLabelLive: StringLiveData = StringLiveData()
    /**
     * Spanned rather than String because most branches feed it HTML through HtmlCompat.
     */
    val explainLive = MutableLiveData<Spanned>()
    val lastTrackingLive: StringLiveData = StringLiveData()
    val lastTrackingTimeLive: StringLiveData = StringLiveData()

    val receiverLive: StringLiveData = StringLiveData()
    val addressLive: StringLiveData = StringLiveData()

    val vendorNameLive: StringLiveData = StringLiveData()
    val shippingFeeLive: StringLiveData = StringLiveData()
    val hasShippingFeeLive: BooleanLiveData = BooleanLiveData()
    val totalPriceLive: StringLiveData = StringLiveData()

    val payWayLive: StringLiveData = StringLiveData()
    val createTimeLive: StringLiveData = StringLiveData()
    val payTimeLive: StringLiveData = StringLiveData()
    val shippingTimeLive: StringLiveData = StringLiveData()
    val finishTimeLive: StringLiveData = StringLiveData()
    val buyerMemoLive: StringLiveData = StringLiveData()
    val reductionLive: StringLiveData = StringLiveData()
    val couponLive: StringLiveData = StringLiveData()

    /**
     * A plain list, not LiveData, so observers learn of changes only through resultLive after a
     * load.
     */
    val orderGoods = mutableListOf<OrderGoodItem>()

    val isDeliveryLive: BooleanLiveData = BooleanLiveData(false)
    val pickupNameLive: StringLiveData = StringLiveData()
    val pickupInfoLive: StringLiveData = StringLiveData()
    var pickupCodeLive: StringLiveData = StringLiveData()
    var pickupDetailLive: StringLiveData = StringLiveData()
    var pickupQrLive: StringLiveData = StringLiveData()
    var pickupTel = ""

    var groupId = ""
    /**
     * Filled only for group orders in the status "20"/groupStatus "2", "30" and "40" branches;
     * otherwise it keeps whatever the last such load left.
     */
    val teamMembers = mutableListOf<TeamMemberEntity>()
    /**
     * Reset to GONE on each successful load, then set to VISIBLE by the group branches.
     */
    val loadingVisibility: IntLiveData = IntLiveData(View.GONE)
    val teamImageLive: StringLiveData = StringLiveData()
    val teamVisibility: IntLiveData = IntLiveData(View.GONE)
    val deliveryPickupLive: BooleanLiveData = BooleanLiveData()
    val canRemindLive: BooleanLiveData = BooleanLiveData()
    val canPayLive: BooleanLiveData = BooleanLiveData()

    /**
     * On success, shows a toast, adds the id to the stored vendor list and sends the
     * "bus_vendor_list_changed" event carrying the id.
     */
    fun bindVendor(vendorId: String) {
        launchInViewModelScope {
            val apiFlow = ApiClient.service.bindVendor(mapOf("vendorId" to vendorId))
            val resultModel = safeRequest(apiFlow)
            if (resultModel.isSuccess()) {
                ToastUtils.show("绑定成功")
                UserSessionPrefs.addVendor(vendorId)
                NavigationHelper.sendEvent("bus_vendor_list_changed", vendorId)
            }
        }
    }

    /**
     * Private mutable backing field; the screen only sees the read-only resultLive below.
     */
    private val _resultLive = MutableLiveData<UiModel<Any>>()
    val resultLive: LiveData<UiModel<Any>>
        get() = _resultLive

    fun loadOrder() {
        launchInViewModelScope {
            val apiFlow = ApiClient.service.getOrderDetail(mapOf("orderSn" to orderSn))
            val resultModel = safeRequest(apiFlow)
            if (resultModel.isSuccess()) {
                // True only when the call succeeded but returned no order, in which case every
                // field below keeps its old value.
                loadingLive.value = resultModel.data == null
                val order = resultModel.data
                order?.let { itOrder ->
                    orderInfo = OrderFooterItem(itOrder)
                    orderInfo?.let { itOrderInfo ->
                        statusCodeLive.value = itOrderInfo.status ?: "10"
                        statusLabelLive.value = itOrder.statusStr

                        loadingVisibility.value = View.GONE
                        // Stops the countdown for every state but the one that starts it, so a
                        // reload in that same state leaves the running tick alone.
                        if(!(itOrderInfo.status == "20" && itOrderInfo.isGroup && itOrderInfo.groupStatus == "1")) stopCountdown()
                        when(itOrderInfo.status){
                            "10" -> {
                                explainLive.value = HtmlCompat.fromHtml(itOrder.statusExplain, HtmlCompat.FROM_HTML_MODE_COMPACT)
                            }
                            "0" -> {
                                explainLive.value = HtmlCompat.fromHtml(itOrder.statusExplain, HtmlCompat.FROM_HTML_MODE_COMPACT)
                            }
                            "20" -> {
                                // Group orders show the team image; groupStatus "1" starts the
                                // countdown and "2" shows the team and clears the explain text.
                                if(itOrderInfo.isGroup){
                                    teamImageLive.value = itOrder.teamProcessImage
                                    if(itOrderInfo.groupStatus == "1"){
                                        loadingVisibility.value = View.VISIBLE
                                        startCountdown(itOrder.remainingTime, itOrder.remainingMemberCount)
                                    }
                                    else if(itOrderInfo.groupStatus == "2"){
                                        loadingVisibility.value = View.VISIBLE
                                        teamVisibility.value = View.VISIBLE
                                        groupId = itOrder.groupId
                                        teamMembers.clear()
                                        teamMembers.addAll(itOrder.teamMembers)
                                        explainLive.value = SpannableString("")
                                    }
                                }
                                else{
                                    // Non-group orders in this status get a fixed plain-text
                                    // explanation instead of server HTML.
                                    explainLive.value = SpannableString("已付款，等待发货")
                                }
                            }
                            "30" -> {
                                explainLive.value = HtmlCompat.fromHtml(itOrder.statusExplain, HtmlCompat.FROM_HTML_MODE_COMPACT)
                                if(itOrderInfo.isGroup){
                                    teamImageLive.value = itOrder.teamProcessImage
                                    loadingVisibility.value = View.VISIBLE
                                    teamVisibility.value = View.VISIBLE
                                    groupId = itOrder.groupId
                                    teamMembers.clear()
                                    teamMembers.addAll(itOrder.teamMembers)
                                }
                            }
                            "40" -> {
                                explainLive.value = SpannableString("")
                                if(itOrderInfo.isGroup){
                                    teamImageLive.value = itOrder.teamProcessImage
                                    loadingVisibility.value = View.VISIBLE
                                    teamVisibility.value = View.VISIBLE
                                    groupId = itOrder.groupId
                                    teamMembers.clear()
                                    teamMembers.addAll(itOrder.teamMembers)
                                }
                            }
                        }

                        deliveryNote = itOrderInfo.vendorId

                        lastTrackingLive.value = itOrder.lastTracking
                        lastTrackingTimeLive.value = itOrder.lastTrackingTime

                        // An 11-digit mobile number gets its middle four digits masked
                        receiverLive.value = "${itOrder.receiverName}    ${if(itOrder.receiverMobile.length != 11) itOrder.receiverMobile else itOrder.receiverMobile.replaceRange(3, 7, "****")}"
                        addressLive.value = itOrder.receiverAddress.replace(" ", "")

                        vendorNameLive.value = itOrderInfo.vendorName
                        shippingFeeLive.value = "¥${itOrder.shippingFee}"
                        // The fee line still gets the ¥ prefix; this flag tells the layout whether
                        // the fee text was empty.
                        hasShippingFeeLive.value = itOrder.shippingFee.isNotEmpty()

                        totalPriceLive.value = "¥${itOrderInfo.payAmount}"
                        reductionLive.value = itOrder.fullReductionDiscountStr
                        couponLive.value = itOrder.couponDiscountStr

                        payWayLive.value = if(itOrder.payWay.isNotEmpty()) "支付方式：${itOrder.payWay}" else ""
                        createTimeLive.value = "创建时间：${TimeUtils.formatDateTime(TimeUtils.parseTimestamp(itOrder.createTime))}"
                        // Payment, shipping and finish lines stay empty when the timestamp parses
                        // to 0, so unreached steps show nothing.
                        payTimeLive.value = if(itOrder.payTime.parseLongOr() != 0L) "付款时间：${TimeUtils.formatDateTime(TimeUtils.parseTimestamp(itOrder.payTime))}" else ""
                        shippingTimeLive.value = if(itOrder.shippingTime.parseLongOr() != 0L) "发货时间：${TimeUtils.formatDateTime(TimeUtils.parseTimestamp(itOrder.shippingTime))}" else ""
                        finishTimeLive.value = if(itOrder.finishTime.parseLongOr() != 0L) "完成时间：${TimeUtils.formatDateTime(TimeUtils.parseTimestamp(itOrder.finishTime))}" else ""
                        buyerMemoLive.value = itOrder.buyerMemo

                        // deliveryType "2" sets this flag and "1" sets deliveryPickupLive; any
                        // other value leaves both false.
                        isDeliveryLive.value = itOrder.deliveryType == "2"
                        pickupNameLive.value = itOrder.pickupAddressName
                        pickupInfoLive.value = itOrder.pickupAddressInfo
                        pickupCodeLive.value = itOrder.pickupCode
                        pickupDetailLive.value = "提货人：${itOrder.pickupPersonName}\n提货时间：${itOrder.pickupTimeStr}"
                        pickupQrLive.value = itOrder.pickupQrCode
                        pickupTel = itOrder.pickupAddressTel
                        setSupportCodeUsed(itOrder.supportCodeUsed)
                        deliveryPickupLive.value = itOrder.deliveryType == "1"

                        orderGoods.clear()
                        // Each goods row gets the whole order as well as its own entry.
                        orderGoods.addAll(itOrder.orderGoodsList.map { OrderGoodItem(itOrder, it) })

                        // False for status "10", for status "0" with no payTime, and for group
                        // orders whose groupStatus isn't "2"; e.g. a non-group status "0" order
                        // with a payTime can remind but not pay.
                        canRemindLive.value = itOrder.status != "10" && !(itOrder.status == "0" && itOrder.payTime.isEmpty()) && !(itOrderInfo.isGroup && itOrderInfo.groupStatus != "2")
                        // Same as canRemind except status "0" blocks it whether or not payTime is
                        // set.
                        canPayLive.value = itOrder.status != "10" && !(itOrder.status == "0") && !(itOrderInfo.isGroup && itOrderInfo.groupStatus != "2")
                    }
                }
            }
            // Runs on success and failure alike, so observers always learn the load has ended.
            loadingController.postValue(false)
            // posted rather than set, matching the other result signalling here.
            _resultLive.postValue(resultModel.copyUiModelWithData(Any()))
        }
    }

    fun setSupportCodeUsed(isUsed: Boolean){

    }

    /**
     * One thread, so ticks never overlap and run off the main thread.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var countdownFuture: ScheduledFuture<*>? = null

    private fun stopCountdown() {
        // cancel(false) lets a tick already running finish instead of interrupting it.
        countdownFuture?.cancel(false)
        countdownFuture = null
        countdownStarted = false
        // Reset so the next start counts down from the freshly loaded remaining time.
        countdownMillis = 0
    }

    // Ticks once a second and refreshes the remaining group-buy time in the explain text
    private fun startCountdown(remainingTime: String, remainingMemberCount: String) {
        if(!countdownStarted){
            countdownStarted = true
            // First tick runs at once and already adds 1000, so with remainingTime "90000" the
            // text shows 89000 ms, then 88000 ms a second later; remainingTime and the member
            // count are fixed for the life of this task.
            countdownFuture = scheduler.scheduleAtFixedRate({
                countdownMillis += 1000
                val millis = remainingTime.parseLongOr() - countdownMillis
                // postValue because this runs on the scheduler thread, not the main thread.
                explainLive.postValue(HtmlCompat.fromHtml("拼团单需要在<font color=\"#FF2221\">${formatCountdown(millis)}</font>内邀请${remainingMemberCount}位好友参加", HtmlCompat.FROM_HTML_MODE_COMPACT))
            }, 0, 1, TimeUnit.SECONDS)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Under the executor's default policy this also drops the periodic tick, so no posts
        // follow after the ViewModel is gone.
        scheduler.shutdown()
    }
}
