/*
 * Holds one refund request as plain values: the amount, the reason, the goods state, the return
 * address and shipment, and two lists of image strings.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * Status, refundType and goodsStatus each sit beside a matching Str field, and every field has a
 * default, so the class can be built with no arguments.
 */
data class ConsultEntity(
    val status: String = "",
    val statusStr: String = "",
    val createTime: String = "",
    val refundAmountStr: String = "",
    val refundReason: String = "",
    val refundExplain: String = "",
    val buyerMobile: String = "",
    val refundType: String = "",
    val refundTypeStr: String = "",
    val refundGoodsNum: String = "",
    val goodsStatus: String = "",
    val goodsStatusStr: String = "",
    val from: String = "",
    val successDesc: String = "",
    val refuseReason: String = "",

    // 退货地址
    val returnAddress: String = "",
    val returnMobile: String = "",
    val returnReceiver: String = "",

    val returnExpressName: String = "",
    val returnTrackNo: String = "",
    val returnMemo: String = "",
    val certifications: List<String> = emptyList(),
    val ownerAvatar: String = "",
    val ownerName: String = "",
    val expressCertifications: List<String> = emptyList(),
)
