/*
 * Drives a checkout screen. It loads a checkout quote from one of three endpoints, copies the
 * returned entity into LiveData fields and plain properties, and then builds the create-order
 * request from those same fields. Each reload sends the current coupon, address, pickup person and
 * shipping type, so the user's choices flow back into the next quote through this shared state.
 * Submitting first checks the address or pickup person, then branches on buyNow: the normal path
 * posts one create call, while the flash-sale path gets an order key and polls for its result at
 * intervals given by the server. Pickup-person and identity dialogs are saved or deleted here, and
 * each is dismissed only when its request succeeds.
 */
package app.order.ui

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.util.ToastUtils
import app.util.formatCardNumber
import app.util.isPhone
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.CreateOrderEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.ixsalio.android.consumer.repository.entity.PickupAddressEntity
import com.ixsalio.android.consumer.repository.entity.PickupPersonEntity
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import kotlinx.coroutines.delay

class CheckoutViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    companion object {
        /**
         * Held in the companion object, so these two fields are shared by every instance of this
         * class rather than kept per screen.
         */
        val shippingAddressLive = MutableLiveData<ShippingAddressEntity>()
        val addressTextLive = MutableLiveData<String>()
    }

    val shippingTypes = arrayOf("快递配送", "上门自提")
    var pickupAddresses: List<PickupAddressEntity>? = null

    /**
     * 页面参数
     */
    var fromCart = false  //商品是否来自购物车
    var fromId: String? = null //商品的不同来源 社区、分类
    /**
     * When this is null or empty, loadCartCheckout sends the single vendorSkuId and num to the
     * buyNow endpoint, and applyCheckoutResult attaches leave messages to each goods line.
     */
    var cartIdList: List<String>? =
        null // 订单中包含的购物车id列表,可以是一件或者多件(获取时需要)
    var groupId: String? = null //功能导购团购id
    var activityIdList: List<String>? = null //参加的活动id列表
    var vendorSkuId: String? = null //暂不支持多件提交
    var num: String? = null
    /**
     * Chooses the flash-sale path in both loadCheckout and submitOrder.
     */
    var buyNow = false // 是否走秒杀下单流程
    /**
     * Set from each checkout result; submission sends this list, while activityIdList is only sent
     * when loading.
     */
    var currentActivityIdList: List<String>? = null //当前参加活动列表(提交时需要)
    var checkoutLoadingState = BooleanLiveData()
    /**
     * Matched to goods lines by vendorSkuId in applyCheckoutResult, but only when there are no
     * cart ids.
     */
    var leaveMessages: List<LeaveMsgEntity> = emptyList()
    var checkoutFinished = BooleanLiveData()

    //收货地址信息
    var firstLoad = true
    /**
     * Mirrors the server's value, while shippingTypeSelected is what requests send and what
     * submitOrder checks.
     */
    var shippingTypeLive = StringLiveData()      //配送方式 1:快递 2:上门自提
    var shippingTypeSelected = StringLiveData()  //选择配送方式 1:快递 2:上门自提

    var goodsList: List<CheckoutResultEntity.GoodsEntity> = emptyList()
    var invalidGoodsList: List<CheckoutResultEntity.GoodsEntity> = emptyList()
    var giftList: List<CheckoutResultEntity.GiftEntity> = emptyList()

    /**
     * Nullable and starts empty; submitOrder treats both null and empty as missing when shipping
     * type is "1".
     */
    var addressId: String? = ""
    val hasAddressLive = BooleanLiveData()
    val areaAddressLive = StringLiveData()
    val consigneeNameLive = StringLiveData()
    val consigneeMobileLive = StringLiveData()

    //店铺
    var vendorId = ""
    val vendorNameLive = StringLiveData()
    var shippingFee = ""
    var shippingFeeStr = ""

    val orderMessageLive = StringLiveData()

    //红包
    val orderAmountLive = StringLiveData()
    val amountDiscountLive = StringLiveData()

    //当前选择的优惠券
    var useCoupon = true
    var couponCode = ""
        set(value) {
            field = value
            useCoupon = field.isNotEmpty()
        }

    /**
     * Looked up in the current available coupons on every read. findLast makes the last coupon
     * with a matching code win, and no list or no match gives "". Example: coupons (code A, id 1)
     * and (code A, id 2) with couponCode A give "2".
     */
    val couponId: String
        get() = availableCouponsLive.value?.findLast { it.code == couponCode }?.id ?: ""

    val storeDiscountLive = StringLiveData()
    val couponDiscountLive = StringLiveData()  //选中红包，优惠券优惠金额
    var availableCouponsLive = MutableLiveData<List<CouponEntity>>()
    var unavailableCoupons: List<CouponEntity> = emptyList()

    //上门自提
    var pickupAddressId = ""
    val pickupNameLive = StringLiveData()
    val pickupAddressLive = StringLiveData()
    var pickupPersonId = ""
    val pickupPersonLive = StringLiveData()
    val pickupTimeLive = StringLiveData()

    val teamFlowRuleImgLive = StringLiveData()
    val hasGoodsLive = BooleanLiveData(true)
    val invalidTipsLive = StringLiveData()

    /**
     * Each private mutable holder is exposed only as read-only LiveData through the getter below
     * it.
     */
    private val _pickupPersonsResult = MutableLiveData<UiModel<List<PickupPersonEntity>>>()
    val pickupPersonsResult: LiveData<UiModel<List<PickupPersonEntity>>>
        get() = _pickupPersonsResult
    private val _checkoutResult = MutableLiveData<UiModel<CheckoutResultEntity>>()
    val checkoutResult: LiveData<UiModel<CheckoutResultEntity>>
        get() = _checkoutResult
    private val _createOrderResult = MutableLiveData<UiModel<CreateOrderEntity>>()
    val createOrderResult: LiveData<UiModel<CreateOrderEntity>>
        get() = _createOrderResult

    /**
     * 更新界面数据
     */
    private fun applyCheckoutResult(result: CheckoutResultEntity) {
        // Fields are copied in a fixed order: address, shipping, vendor, amounts, coupons, goods,
        // and then the pickup selection, which depends on pickupAddresses and shippingTypeSelected
        // having been set first.
        checkoutFinished.postValue(true)
        invalidTipsLive.postValue(result.invalidTips)
        teamFlowRuleImgLive.value = result.teamFlowRuleImg

        //收货地址信息
        hasAddressLive.value = result.address.id.isNotEmpty()
        result.address.apply {
            addressId = id
            // Spaces are removed only from the area part. Example: areaInfo "A B" and address "C"
            // give "ABC".
            areaAddressLive.value = "${areaInfo.replace(" ", "")}${address}"
            consigneeNameLive.value = name
            consigneeMobileLive.value = mobile
        }

        //配送方式 1:快递 2:上门自提
        shippingTypeLive.value = result.shippingType
        pickupAddresses = result.pickupAddress

        //店铺
        vendorId = result.vendorId
        vendorNameLive.value = result.vendorName
        shippingFee = result.shippingFee
        shippingFeeStr = result.shippingFeeStr

        //实际支付
        orderAmountLive.value = result.orderAmount
        amountDiscountLive.value = result.amountDiscountStr

        //当前选择的优惠券
        couponCode = result.currentCouponCode
        storeDiscountLive.value = result.storeDiscountStr
        couponDiscountLive.value = result.couponDiscountStr
        availableCouponsLive.value = result.availableCouponList
        unavailableCoupons = result.unavailableCouponList

        currentActivityIdList = result.currentActivityIdList

        //当前购物车商品列表
        goodsList = result.checkoutGoodsDetailList
        invalidGoodsList = result.invalidCheckoutGoodsDetailList
        giftList = result.giftList

        //分配留言内容
        if (cartIdList.isNullOrEmpty()) {
            goodsList.forEach { goodsEntity ->
                goodsEntity.leaveMessageList = leaveMessages.filter {
                    it.vendorSkuId == goodsEntity.vendorSkuId
                }
            }
        }
        invalidGoodsList.forEach { goodsEntity ->
            goodsEntity.leaveMessageList = emptyList()
        }
        hasGoodsLive.postValue(goodsList.isNotEmpty())

        // Only the first load copies the server's shipping type, and any value other than "2"
        // becomes "1".
        if (firstLoad) {
            shippingTypeSelected.value = if (result.shippingType == "2")  "2" else "1"
        }
        firstLoad = false

        // Picks the first pickup address only when pickup is selected and none is set yet. With no
        // pickup addresses the id stays "" and both labels are cleared.
        if (shippingTypeSelected.value == "2" && pickupAddressId.isEmpty()) {
            selectPickupAddress(pickupAddresses?.firstOrNull()?.id ?: "")
        }
        pickupTimeLive.value = result.pickupTimeStr
        // Each result overwrites the pickup person, so the server's value replaces any pick made
        // locally.
        updatePickupPersonInfo(result.pickupPerson.id, result.pickupPerson.name, result.pickupPerson.mobile)
    }

    /**
     * Stores the id even when no address matches it; in that case both labels are posted empty.
     */
    fun selectPickupAddress(id: String) {
        pickupAddressId = id
        val pickupAddress = pickupAddresses?.find { address -> address.id == pickupAddressId }
        if (pickupAddress == null) {
            pickupNameLive.postValue("")
            pickupAddressLive.postValue("")
        } else {
            pickupNameLive.postValue(pickupAddress.name)
            pickupAddressLive.postValue(pickupAddress.areaInfo + pickupAddress.address)
        }
    }

    /**
     * A null or empty id clears the label. Otherwise the label shows the name and the mobile run
     * through formatCardNumber, joined by a full-width comma.
     */
    fun updatePickupPersonInfo(id: String?, name: String?, mobile: String?) {
        pickupPersonId = id ?: ""
        if (id.isNullOrEmpty()) {
            pickupPersonLive.postValue("")
        } else {
            pickupPersonLive.postValue("$name，${formatCardNumber(mobile)}")
        }
    }

    fun loadCheckout() {
        if (buyNow) {
            loadBuyNowCheckout()
        } else {
            loadCartCheckout()
        }
    }

    /**
     * 加载结算信息
     */
    fun loadCartCheckout() {
        launchInViewModelScope {
            showLoading("加载中")
            // Uses the same cart-id test as applyCheckoutResult. Without cart ids, the SKU and
            // count go to buyNow; with them, the cart ids go to checkoutOrder. Both calls send the
            // current coupon, address, pickup person and selected shipping type.
            val result = if (cartIdList.isNullOrEmpty()) {
                safeRequest(
                    ApiClient.service.buyNow(
                        mapOf(
                            "vendorSkuId" to vendorSkuId,
                            "num" to num,
                            "activityIdList" to activityIdList,
                            "couponId" to couponId,
                            "couponCode" to couponCode,
                            "useCoupon" to useCoupon,
                            "addressId" to addressId,
                            "pickupPersonId" to pickupPersonId,
                            "shippingType" to shippingTypeSelected.value
                        )
                    )
                )
            } else {
                safeRequest(
                    ApiClient.service.checkoutOrder(
                        mapOf(
                            "cartIdList" to cartIdList,
                            "activityIdList" to activityIdList,
                            "couponId" to couponId,
                            "couponCode" to couponCode,
                            "useCoupon" to useCoupon,
                            "addressId" to addressId,
                            "pickupPersonId" to pickupPersonId,
                            "shippingType" to shippingTypeSelected.value
                        )
                    )
                )
            }
            hideLoading()
            // Screen state is updated only on success, but the result is posted in every case so
            // observers can react to failures.
            if (result.isSuccess()) {
                result.data?.apply { applyCheckoutResult(this) }
            }
            _checkoutResult.postValue(result)
        }
    }

    /**
     * 加载秒杀结算信息
     */
    fun loadBuyNowCheckout() {
        launchInViewModelScope {
            showLoading("加载中")
            // The flash-sale quote sends only the first activity id and no coupon fields.
            val result = safeRequest(
                ApiClient.service.seckillBuyNow(
                    mapOf(
                        "vendorSkuId" to vendorSkuId,
                        "num" to num,
                        "activityId" to activityIdList?.firstOrNull(),
                        "addressId" to addressId,
                        "pickupPersonId" to pickupPersonId,
                        "shippingType" to shippingTypeSelected.value
                    )
                )
            )
            hideLoading()
            if (result.isSuccess()) {
                result.data?.apply { applyCheckoutResult(this) }
            }
            _checkoutResult.postValue(result)
        }
    }

    fun submitOrder() {
        // These guards show a toast and return before any request: shipping type "1" needs an
        // address and type "2" needs a pickup person.
        if (shippingTypeSelected.value == "1" && addressId.isNullOrEmpty()) {
            ToastUtils.show("请添加收货地址~")
            return
        }
        if (shippingTypeSelected.value == "2" && pickupPersonId.isEmpty()) {
            ToastUtils.show("请选择提货人")
            return
        }
        if (buyNow) {
            submitSeckillOrder()
        } else {
            submitNormalOrder()
        }
    }

    /**
     * 提交订单
     */
    fun submitNormalOrder() {
        // The loading state is shown here and hidden only in the coroutine once the request
        // returns.
        showLoading("正在提交订单")

        // addressId and pickupAddressId are always sent; pickupPersonId is added only for pickup
        // shipping.
        val params = mutableMapOf<String, Any?>().apply {
            put("addressId", addressId)
            put("orderMessage", orderMessageLive.value)
            put("pickupAddressId", pickupAddressId)
            put("activityIdList", currentActivityIdList)
            put("couponId", couponId)
            put("couponCode", couponCode)
            put("useCoupon", useCoupon)
            put("shippingType", shippingTypeSelected.value)
        }
        if (shippingTypeSelected.value == "2") {
            params["pickupPersonId"] = pickupPersonId
        }
        // A non-cart order sends ifCart 0 and a nested buyNow map holding the SKU, the count and
        // details of the first non-gift goods line. A cart order sends ifCart 1 and one entry per
        // non-gift line, each with its cart id.
        if (!fromCart) { //buyNow
            params["ifCart"] = 0
            val buyNow = mutableMapOf<String, Any?>().apply {
                put("vendorSkuId", vendorSkuId)
                put("num", num)
                if (!fromId.isNullOrEmpty()) {
                    put("fromId", fromId)
                    put("fromType", "1")
                }
                // With no non-gift goods line, the delivery, spec and message keys are left out;
                // only messages with content are sent.
                goodsList.filter { !it.gift }.firstOrNull()?.also { goodsEntity ->
                    put("deliveryTypes", goodsEntity.deliveryTypes)
                    put("goodsSpecInfo", goodsEntity.goodsSpecInfo)
                    put("leaveMessageList", goodsEntity.leaveMessageList.filter { msg ->
                        msg.content.isNotEmpty()
                    }.map { msg -> msg.transferToNetEntity() })
                }
            }
            params["buyNow"] = buyNow
            params["groupId"] = groupId
        } else { //cart
            params["ifCart"] = 1
            val carts = goodsList.filter {
                !it.gift
            }.map { goodsEntity ->
                mapOf(
                    "cartId" to goodsEntity.cartId,
                    "deliveryTypes" to goodsEntity.deliveryTypes,
                    "goodsSpecInfo" to goodsEntity.goodsSpecInfo
                )
            }
            params["cart"] = carts
        }

        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.createOrder(params))
            hideLoading()
            _createOrderResult.postValue(result)
        }
    }

    fun submitSeckillOrder() {
        if (addressId == null) {
            ToastUtils.show("请添加收货地址~")
            return
        }
        showLoading("正在提交订单")
        val params = mutableMapOf<String, Any?>().apply {
            put("addressId", addressId)
            put("orderMessage", orderMessageLive.value)
            put("pickupAddressId", pickupAddressId)
            // Sends the first entry of currentActivityIdList from the last result; a null or empty
            // list sends null.
            put("activityId", currentActivityIdList?.firstOrNull())
            put("shippingType", shippingTypeSelected.value)
        }
        if (shippingTypeSelected.value == "2") {
            params["pickupPersonId"] = pickupPersonId
        }
        val buyNow = mutableMapOf<String, Any?>().apply {
            put("vendorSkuId", vendorSkuId)
            put("num", num)
            if (!fromId.isNullOrEmpty()) {
                put("fromId", fromId)
                put("fromType", "1")
            }
            // Unlike the normal path, this takes the first goods line without filtering out gifts.
            goodsList.firstOrNull()?.also { goodsEntity ->
                put("deliveryTypes", goodsEntity.deliveryTypes)
                put("goodsSpecInfo", goodsEntity.goodsSpecInfo)
                put("leaveMessageList", goodsEntity.leaveMessageList.filter { msg ->
                    msg.content.isNotEmpty()
                }.map { msg -> msg.transferToNetEntity() })
            }
        }
        params["buyNow"] = buyNow

        launchInViewModelScope {
            // If the create call fails or returns no data, the loading state is hidden and nothing
            // is toasted or posted.
            val createResult = safeRequest(ApiClient.service.createSeckillOrder(params))
            if (!createResult.isSuccess()) {
                hideLoading()
                return@launchInViewModelScope
            }
            val order = createResult.data ?: kotlin.run {
                hideLoading()
                return@launchInViewModelScope
            }
            // 按服务端返回的间隔轮询下单结果
            val intervals = order.intervalArray.iterator()

            val orderParams = mapOf("orderKey" to order.orderKey)
            // An empty interval list fails at once with the timeout toast and no query.
            if (intervals.hasNext()) {
                delay(intervals.next().toLong())
            } else {
                ToastUtils.show("订单创建超时")
                hideLoading()
                return@launchInViewModelScope
            }
            var result: UiModel<CreateOrderEntity> =
                safeRequest(ApiClient.service.getSeckillOrderResult(orderParams))
            // Polling continues only while replies succeed and carry no order numbers. A failed
            // reply ends the loop and is posted as it is, and so is a reply that has order
            // numbers.
            while (result.isSuccess() && result.data?.orderSnList.isNullOrEmpty()) {
                if (intervals.hasNext()) {
                    delay(intervals.next().toLong())
                    result = safeRequest(ApiClient.service.getSeckillOrderResult(orderParams))
                } else {
                    ToastUtils.show("订单创建超时")
                    hideLoading()
                    return@launchInViewModelScope
                }
            }
            _createOrderResult.postValue(result)
            hideLoading()
        }
    }

    /**
     * 删除提货人
     */
    fun deleteAddress(id: String, dialog: DialogFragment) {
        // Calls the pickup-address delete endpoint. If the deleted id was the current pickup
        // person, the selection and its label are cleared; on failure the dialog stays open.
        launchInViewModelScope {
            val result = safeRequest(ApiClient.service.deletePickupAddress(mapOf("id" to id)))
            if (result.isSuccess()) {
                ToastUtils.show("删除成功")
                //更新界面信息
                if (id == pickupPersonId) {
                    updatePickupPersonInfo(null, null, null)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 保存上门自提
     */
    fun savePickupPerson(
        id: String?,
        name: String,
        mobile: String,
        defaulted: Boolean,
        dialog: DialogFragment
    ) {
        // Checks run in order and stop at the first failure with a toast: name present, name 2 to
        // 50 characters long as counted by String.length, mobile present, and mobile passing
        // isPhone.
        if (name.isEmpty()) {
            ToastUtils.show("请输入提货人姓名")
            return
        }
        if (name.length < 2) {
            ToastUtils.show("提货人姓名长度需要在2-50个字符之间")
            return
        }
        if (name.length > 50) {
            ToastUtils.show("提货人姓名长度需要在2-50个字符之间")
            return
        }
        if (mobile.isEmpty()) {
            ToastUtils.show("请输入提货人手机号")
            return
        }
        if (!isPhone(mobile)) {
            ToastUtils.show("请输入正确的手机号")
            return
        }
        launchInViewModelScope {
            val result = safeRequest(
                ApiClient.service.savePickupAddress(
                    mapOf(
                        "id" to id,
                        "name" to name,
                        "mobile" to mobile,
                        "defaulted" to defaulted
                    )
                )
            )
            if (result.isSuccess()) {
                // A null or empty id means a new entry. result.data is taken as the saved id (""
                // if missing) and becomes the current pickup person.
                if (id.isNullOrEmpty()) { //新增
                    ToastUtils.show("保存成功")
                } else { //编辑
                    ToastUtils.show("编辑成功")
                }
                dialog.dismissAllowingStateLoss()
                //更新界面信息
                updatePickupPersonInfo(result.data ?: "", name, mobile)
            }
        }
    }

    /**
     * 实名认证
     */
    fun verifyIdentity(name: String, idNumber: String, dialog: DialogFragment) {
        // On failure the dialog stays open; the loading state is hidden in both cases.
        launchInViewModelScope {
            showLoading("正在进行认证")
            val result = safeRequest(
                ApiClient.service.insertIdCardCertification(
                    mapOf(
                        "name" to name,
                        "idCard" to idNumber,
                        "defaultStatus" to 1
                    )
                )
            )
            if (result.isSuccess()) {
                dialog.dismissAllowingStateLoss()
                ToastUtils.show("实名认证提交成功")
            }
            hideLoading()
        }
    }

    fun loadPickupPersons() {
        launchInViewModelScope {
            showLoading("加载中")
            val result = safeRequest(ApiClient.service.listPickupAddresses())
            // Marks the entry matching the current pickup person as checked, then posts the result
            // whether or not the request succeeded.
            result.data?.forEach { addressEntity ->
                addressEntity.checked = addressEntity.id == pickupPersonId
            }
            _pickupPersonsResult.postValue(result)
            hideLoading()
        }
    }

    /**
     * Returns "-1" when the vendor has any business status title or description, and otherwise its
     * status. A failed or empty request returns "". Being a suspend function, it must be called
     * from a coroutine.
     */
    suspend fun fetchVendorStatus(): String {
        var statusStr = ""
        val result = safeRequest(ApiClient.service.getVendorById(mapOf("id" to vendorId)))
        if (result.isSuccess()) {
            result.data?.apply {
                statusStr = if (this.businessStatusTitle.isNotEmpty() || this.businessStatusDesc.isNotEmpty()) {
                    "-1"
                } else {
                    this.status
                }
            }
        }
        return statusStr
    }

    fun ignoreFlag(ignore: Boolean) {

    }
}
