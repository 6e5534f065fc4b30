/*
 * Holds the state of a refund application form. loadRefundDetail fetches the order item and its
 * refund limits, and when refundSn is set it also fetches the previous application, filling the
 * LiveData fields the screen observes. The quantity stepper keeps refundQuantity within
 * 0..maxQuantity and recomputes refundAmount from unitPrice, capped at maxRefundAmount.
 * submitRefund checks the amount and reason, uploads local proof images, builds the request map
 * from order status and refund type, and posts the outcome to submitResult. orderSn, orderGoodsId,
 * refundSn and prevRefundType must be set before loading, because the requests and the restore
 * decision read them.
 */
package app.refund

import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.common.RefundStatusOption
import app.data.BooleanLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.image.uploadImageByType
import app.util.MoneyUtils
import app.util.extractPath
import app.util.parseDoubleOr
import app.util.parseIntOr
import app.util.ToastUtils
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.PrevRefundEntity
import com.ixsalio.android.consumer.repository.entity.RefundRequestEntity

class RefundDetailViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    /**
     * 退款申请编号 为空表示新申请
     */
    private var refundSn: String? = null
        /**
         * Null or empty marks a new application. It skips loading the previous application, sends
         * newRequest as true and leaves refundSn out of the submitted map.
         */
        fun setRefundSn(i: String?) {
            this.refundSn = i
        }

        fun getRefundSn(): String? {
            return this.refundSn
        }

    // 上一次申请的退款类型
    private var prevRefundType: String? = null
        /**
         * Compared with refundType after loading. Only when the two match are the previous
         * application's quantity, amount, reason, explanation, goods status and images restored
         * into the form.
         */
        fun setPrevRefundType(h: String?) {
            this.prevRefundType = h
        }

        fun getPrevRefundType(): String? {
            return this.prevRefundType
        }

    /**
     * 订单编号
     */
    private var orderSn: String = ""
        fun setOrderSn(f1: String) {
            this.orderSn = f1
        }

        fun getOrderSn(): String {
            return this.orderSn
        }

    /**
     * 订单商品ID
     */
    private var orderGoodsId: String = ""
        fun setOrderGoodsId(g: String) {
            this.orderGoodsId = g
        }

        fun getOrderGoodsId(): String {
            return this.orderGoodsId
        }

    // 订单状态
    private val orderStatus = StringLiveData()
        fun getOrderStatus(): StringLiveData {
            return this.orderStatus
        }

    /**
     * 退款类型
     * 1 仅退款
     * 2 退货退款
     */
    private var refundType: String = "1"
        /**
         * Also posts the matching label to refundTypeText. Values other than "1" and "2" are
         * stored but leave the label as it was.
         */
        fun setRefundType(value: String) {
            refundType = value
            when (refundType) {
                "1" -> {
                    refundTypeText.postValue("仅退款")
                }

                "2" -> {
                    refundTypeText.postValue("退货退款")
                }
            }
        }

        fun getRefundType(): String {
            return this.refundType
        }

    // 退款类型文案
    private val refundTypeText = StringLiveData("仅退款")
        fun getRefundTypeText(): StringLiveData {
            return refundTypeText
        }

    // 商品标签是否为 2
    private val goodsLabelFlag = BooleanLiveData()
        /**
         * True only when the loaded goodsLabel equals "2".
         */
        fun getGoodsLabelFlag(): BooleanLiveData {
            return goodsLabelFlag
        }

    // 商品封面图
    private val goodsImageUrl = StringLiveData()
        fun getGoodsImageUrl(): StringLiveData {
            return this.goodsImageUrl
        }

    // 商品名称
    private val goodsName = StringLiveData()
        fun getGoodsName(): StringLiveData {
            return this.goodsName
        }

    // 商品规格描述
    private val goodsSpecDesc = StringLiveData()
        fun getGoodsSpecDesc(): StringLiveData {
            return this.goodsSpecDesc
        }

    // 商品单价
    private var unitPrice: String = ""
        /**
         * Kept as a string and multiplied by the quantity in updateRefundAmount.
         */
        fun setUnitPrice(o: String) {
            this.unitPrice = o
        }

    /**
     * 商品价格 用于界面展示
     */
    private val goodsPriceStr = StringLiveData()
        fun getGoodsPriceStr(): StringLiveData {
            return this.goodsPriceStr
        }

    /**
     * 商品最大数量
     */
    private val maxQuantity = StringLiveData()
        fun getMaxQuantity(): StringLiveData {
            return this.maxQuantity
        }

    /**
     * 退款数量
     */
    private val refundQuantity = StringLiveData()
        fun setRefundQuantity(i: Int) {}
        fun getRefundQuantity(): StringLiveData {
            return refundQuantity
        }

    // 退款原因选项
    private var reasonList: List<RefundRequestEntity.ReasonEntity> = emptyList()
        fun setReasonList(s: List<RefundRequestEntity.ReasonEntity>) {
            this.reasonList = s
        }

        fun getReasonList(): List<RefundRequestEntity.ReasonEntity> {
            return this.reasonList
        }


    // 退款金额
    private val refundAmount = StringLiveData()
        fun getRefundAmount(): StringLiveData {
            return this.refundAmount
        }

    // 最多可退金额提示
    private val goodsNum = StringLiveData()
        /**
         * Receives the hint string built in loadRefundDetail: whether the amount can be changed,
         * the maximum refundable amount and, when present, the shipping fee.
         */
        fun getGoodsNum(): StringLiveData {
            return this.goodsNum
        }

    // 最大退款金额
    private var maxRefundAmount: String = ""
        /**
         * Acts as the cap in updateRefundAmount and submitRefund. It is overwritten by the
         * previous application's canRefundAmount when one is loaded.
         */
        fun setMaxRefundAmount(x: String) {
            this.maxRefundAmount = x
        }

    // 退款原因
    private val refundReason: StringLiveData = StringLiveData()
        fun getRefundReason(): StringLiveData {
            return this.refundReason
        }

    // 退款说明
    private val refundExplain: StringLiveData = StringLiveData()
        fun getRefundExplain(): StringLiveData {
            return this.refundExplain
        }

    // 凭证图片
    private val certificationImages: MutableList<String> = mutableListOf("add")
        /**
         * "add" is a placeholder entry, not an image. It is kept at the end while fewer than three
         * images are present, and submitRefund filters it out before upload.
         */
        fun getCertificationImages(): MutableList<String> {
            return this.certificationImages
        }

    /**
     * 货品状态
     * 3 货品未收到
     * 4 货品已收到
     */
    private var goodsStatus: String = "3"
        /**
         * Called with the previous application's goodsStatus when restoring. Only "3" and "4"
         * update statusText.
         */
        fun setGoodsStatus(value: String) {
            goodsStatus = value
            when (goodsStatus) {
                "3" -> {
                    statusText.postValue("未收到货")
                }

                "4" -> {
                    statusText.postValue("已收到货")
                }

            }
        }

        fun getGoodsStatus(): String {
            return this.goodsStatus
        }

    // 货品状态文案
    private val statusText = StringLiveData("未收到货")
        fun getStatusText(): StringLiveData {
            return this.statusText
        }

    // 选择退货可选项
    private val refundStatusOptions = listOf(
        RefundStatusOption("3", "未收到货"),
        RefundStatusOption("4", "已收到货"),
    )
        fun getRefundStatusOptions(): List<RefundStatusOption> {
            return refundStatusOptions
        }

    // 是否可以减少商品
    private val canDecrease = BooleanLiveData()
        fun getCanDecrease(): BooleanLiveData {
            return this.canDecrease
        }

    // 是否可以继续添加
    private val canIncrease = BooleanLiveData()
        fun getCanIncrease(): BooleanLiveData {
            return this.canIncrease
        }

    // 加载结果
    private val validateResult = MutableLiveData<UiModel<Any>>()
        /**
         * Carries only a status: the data is an empty Any and the message is empty.
         */
        fun getValidateResult(): LiveData<UiModel<Any>> {
            return validateResult
        }

    // 提交结果
    private val submitResult = MutableLiveData<UiModel<String>>()
        fun getSubmitResult(): LiveData<UiModel<String>> {
            return submitResult
        }

    /**
     * 初始化数据
     */
    fun loadRefundDetail() {
        launchInViewModelScope {
            val request = ApiClient.service.initRefundApplication(
                mapOf("orderSn" to getOrderSn(), "orderGoodsId" to getOrderGoodsId())
            )
            val result = safeRequest(request)
            if (result.isSuccess()) {
                val entity: RefundRequestEntity? = result.data
                if (entity != null) {
                    // orderStatus and maxQuantity are assigned directly rather than posted, and
                    // both are read back later in this coroutine: maxQuantity for canIncrease and
                    // orderStatus for the second hint.
                    orderStatus.value = entity.orderStatus
                    goodsImageUrl.postValue(entity.goodsImageUrl)
                    goodsName.postValue(entity.goodsName)
                    goodsSpecDesc.postValue(entity.goodsSpecDesc)
                    setUnitPrice(entity.goodsPrice)
                    goodsPriceStr.postValue(entity.goodsPriceStr)
                    maxQuantity.value = entity.goodsNum
                    goodsLabelFlag.value = entity.goodsLabel == "2"
                    refundAmount.postValue(entity.canRefundAmount)
                    setMaxRefundAmount(entity.canRefundAmount)

                    // For example, orderStatus "20", canRefundAmount "50.00" and fee "5.00" give
                    // "不可修改，最多可退¥50.00（含运费5.00）". Any other status starts the hint with "可修改".
                    var hint = "" + (if (entity.orderStatus == "20") "不可修改，最多可退¥" else "可修改，最多可退¥") +
                            entity.canRefundAmount
                    if (entity.canRefundShippingFeeStr.isNotEmpty()) {
                        hint = hint + "（含运费" + entity.canRefundShippingFeeStr + "）"
                    }
                    goodsNum.postValue(hint)
                    setReasonList(entity.reasonList)
                    refundQuantity.postValue(entity.goodsNum)
                    setRefundQuantity(entity.goodsNum.parseIntOr())
                    // The quantity starts at the full goods count. Increase is therefore disabled,
                    // and decrease is allowed only when the count is above one, so "1" disables
                    // both buttons.
                    canIncrease.postValue(false)
                    canDecrease.postValue(entity.goodsNum.parseIntOr() > 1)
                }
            }

            // 新申请无需加载上一次申请的信息
            if (getRefundSn().isNullOrEmpty()) {
                // On a new application the load result reflects only the first request's status.
                validateResult.postValue(result.copyUiModelWithData(Any()))
                return@launchInViewModelScope
            }

            val prevRequest = ApiClient.service.initRefundUpdate(
                mapOf("refundSn" to getRefundSn(), "orderGoodsId" to getOrderGoodsId())
            )
            val prevResult = safeRequest(prevRequest)
            if (prevResult.isSuccess()) {
                val entity: PrevRefundEntity? = prevResult.data
                if (entity != null) {
                    // A matching refund type restores the earlier form. A different type keeps the
                    // values just loaded and only resets the amount to this application's
                    // refundable maximum.
                    if (getPrevRefundType() == getRefundType()) {
                        refundQuantity.postValue(entity.refundGoodsNum)
                        refundAmount.postValue(entity.refundAmount)
                        refundReason.postValue(entity.refundReason)
                        refundExplain.postValue(entity.refundExplain)
                        setGoodsStatus(entity.goodsStatus)
                        certificationImages.clear()
                        certificationImages.addAll(entity.certifications)
                        // For example, two restored certifications become [a, b, "add"], while
                        // three stay as they are and no further image can be added.
                        if (certificationImages.size < 3) {
                            certificationImages.add("add")
                        }
                        canIncrease.postValue(
                            entity.refundGoodsNum.parseIntOr() < maxQuantity.value.parseIntOr()
                        )
                        canDecrease.postValue(entity.refundGoodsNum.parseIntOr() > 1)
                    } else {
                        refundAmount.postValue(entity.canRefundAmount)
                    }
                    setRefundQuantity(entity.canRefundGoodsNum.parseIntOr())
                    // The cap and the hint are refreshed from this application whether or not the
                    // form was restored.
                    setMaxRefundAmount(entity.canRefundAmount)

                    // Uses the orderStatus loaded by the first request, with the same meaning as
                    // the earlier hint.
                    var hint = "" + (if (orderStatus.value != "20") "可修改，最多可退¥" else "不可修改，最多可退¥") +
                            entity.canRefundAmount
                    if (entity.canRefundShippingFeeStr.isNotEmpty()) {
                        hint = hint + "（含运费" + entity.canRefundShippingFeeStr + "）"
                    }
                    goodsNum.postValue(hint)
                }
            }

            // Both requests must succeed for SUCCESS. A failure in either posts FAILED with an
            // empty message.
            if (result.isSuccess() && prevResult.isSuccess()) {
                validateResult.postValue(UiModel(UiStatus.SUCCESS, "", Any()))
            } else {
                validateResult.postValue(UiModel(UiStatus.FAILED, "", Any()))
            }
        }
    }

    // 减少商品数量
    fun decreaseQuantity() {
        // For example, quantity "2" with max "3" gives target 1, which is in range. "1" is posted
        // and the amount recomputed, then decrease is disabled (1 is not above 1) and increase is
        // enabled.
        val quantityStr = refundQuantity.value
        val quantity = quantityStr.parseIntOr()

        val targetQuantity = quantity - 1
        // A target outside the range changes neither quantity nor amount. The button states below
        // are still derived from the target.
        if (targetQuantity in 0..maxQuantity.value.parseIntOr()) {
            refundQuantity.postValue(targetQuantity.toString())
            updateRefundAmount(targetQuantity)
        }

        // 更新按钮状态
        canDecrease.postValue(targetQuantity > 1)
        canIncrease.postValue(targetQuantity < maxQuantity.value.parseIntOr())
    }

    // 添加商品数量
    fun increaseQuantity() {
        val quantityStr = refundQuantity.value
        val quantity = quantityStr.parseIntOr()

        // Mirrors decreaseQuantity. For example, quantity 2 of max 3 posts 3, which sets the
        // amount to the full cap and disables increase.
        val targetQuantity = quantity + 1
        if (targetQuantity in 0..maxQuantity.value.parseIntOr()) {
            refundQuantity.postValue(targetQuantity.toString())
            updateRefundAmount(targetQuantity)
        }

        // 更新按钮状态
        canDecrease.postValue(targetQuantity > 1)
        canIncrease.postValue(targetQuantity < maxQuantity.value.parseIntOr())
    }

    // 更新退款金额 = 商品数量 * 商品单价
    fun updateRefundAmount(i: Int) {
        // 大于等于上限 则总额度 退款上限
        if (i >= maxQuantity.value.parseIntOr()) {
            this.refundAmount.postValue(maxRefundAmount)
        } else {
            // Below the maximum quantity the amount is quantity times unit price. For example, 2 ×
            // 10 gives 20, which is kept when not above maxRefundAmount. A product above the cap
            // is replaced by the cap passed through MoneyUtils.multiply with "1".
            val targetRefundAmount = MoneyUtils.multiply(i.toString(), unitPrice)

            // 不能超过最大额度
            val result =
                if (targetRefundAmount.parseDoubleOr() > maxRefundAmount.parseDoubleOr(
                    )
                ) {
                    MoneyUtils.multiply(maxRefundAmount, "1")
                } else {
                    targetRefundAmount
                }

            this.refundAmount.postValue(result)
        }
    }

    // 提交退款
    fun submitRefund(imageList: List<String>) {
        // 验证金额
        val refundAmountValue = refundAmount.value
        // The three checks run in order and stop at the first failure with a toast. This happens
        // before loading is shown or any image is uploaded.
        if (refundAmountValue.trim().isEmpty()) {
            ToastUtils.show("请输入正确的金额")
            return
        }
        val targetRefundAmount = refundAmountValue.parseDoubleOr()
        val maxAmount = maxRefundAmount.parseDoubleOr()
        // 验证最大退款金额
        if (targetRefundAmount > maxAmount) {
            ToastUtils.show("退款金额不能大于最多可退金额")
            return
        }

        if (refundReason.value.isEmpty()) {
            ToastUtils.show("请选择退款原因")
            return
        }

        launchInViewModelScope {
            showLoading("正在申请")
            // 准备上传图片
            val targetList = imageList.filter { it != "add" }
            val uploadImageList = mutableListOf<String>()
            for (item in targetList) {
                if (!item.startsWith("http")) {
                    val uri = item.toUri()

                    // 上传到服务器
                    val result = uploadImageByType("1", uri)

                    // An empty upload result aborts the whole submission with FAILED, and no
                    // refund request is sent.
                    if (result.isEmpty()) {
                        hideLoading()
                        submitResult.postValue(UiModel(UiStatus.FAILED, "", ""))
                        return@launchInViewModelScope
                    }

                    uploadImageList.add(result)
                } else {
                    uploadImageList.add(item)
                }
            }

            val map = mutableMapOf<String, Any?>()
            map["orderSn"] = getOrderSn()
            map["orderGoodsId"] = getOrderGoodsId()
            map["refundAmount"] = getRefundAmount().value
            map["refundReason"] = getRefundReason().value
            map["refundExplain"] = getRefundExplain().value
            map["newRequest"] = getRefundSn().isNullOrEmpty()
            // Every image, whether newly uploaded or existing, is reduced by extractPath before
            // sending.
            map["certifications"] = uploadImageList.map {
                extractPath(it)
            }

            if (!getRefundSn().isNullOrEmpty()) {
                map["refundSn"] = getRefundSn()
            }
            /**
             * 订单状态为 20 时只能仅退款
             */
            if (getOrderStatus().value == "20") {
                // Status 20 forces a refund-only request with goodsStatus "1" and the full goods
                // count. The form's type, goods status and stepper quantity are ignored.
                map["refundType"] = "1"

                map["goodsStatus"] = "1"
                map["refundGoodsNum"] = getMaxQuantity().value
            } else {
                map["refundType"] = getRefundType()

                // Refund-only sends the chosen goods status with the full count. Return-and-refund
                // sends the stepper quantity with goodsStatus "4". Any other type adds neither
                // key.
                when (getRefundType()) {
                    "1" -> {
                        map["goodsStatus"] = getGoodsStatus()
                        map["refundGoodsNum"] = getMaxQuantity().value
                    }

                    "2" -> {
                        map["refundGoodsNum"] = getRefundQuantity().value
                        map["goodsStatus"] = "4"
                    }
                }
            }

            val request = ApiClient.service.applyRefund(map)

            val result = safeRequest(request)
            // Loading is hidden before any result is handled. The success toast appears only on
            // success, while every result, failed or not, is posted to submitResult.
            hideLoading()
            if (result.isSuccess()) {
                ToastUtils.show("退款申请提交成功")
            }

            submitResult.postValue(result)
        }
    }
}
