package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * 退款详情
 */
data class RefundDetailEntity(
    val refundSn: String = "",
    val orderSn: String = "",
    val orderStatus: String = "",
    val orderGoodsId: String = "",
    val status: String = "",
    val statusStr: String = "",
    val subStatusStr: String = "",
    val createTime: String = "",
    val refundAmountStr: String = "",

    val goodsRefundTypeStr: String = "",
    val goodsName: String = "",
    val goodsImageUrl: String = "",
    val goodsSpecDesc: String = "",
    val goodsNum: String = "",
    val goodsPriceStr: String = "",

    val vendorName: String = "",
    val vendorId: String = "",

    val refundType: String = "",
    val refundTypeStr: String = "",
    val refundGoodsNum: String = "",
    val goodsStatusStr: String = "",
    val refundReason: String = "",
    val refundExplain: String = "",
    val certifications: List<String> = emptyList(),

    val returnAddress: String = "", // 退货地址
    val returnMobile: String = "", // 退货手机号
    val returnReceiver: String = "", // 退货收件人
    val refuseReason: String = "", // 拒绝原因
    val afterSaleTimes: String = "",
    val negotiateExist: String = "",
    val orderGoodsStatus: String = "",
    @SerializedName("productType")
    val goodsLabel: String = "",
    val refundShippingFeeStr: String = ""
)
