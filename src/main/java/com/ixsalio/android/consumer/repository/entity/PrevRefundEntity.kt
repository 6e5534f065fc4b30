/*
 * Read-only holder of refund details and limits, with amounts and counts kept as strings; every
 * field has a default, so it can be built from partial data.
 */
package com.ixsalio.android.consumer.repository.entity

data class PrevRefundEntity(
    val orderGoodsId: String = "",
    val refundAmount: String = "",
    val refundReason: String = "",
    val refundExplain: String = "",
    val certifications: List<String> = listOf(),
    val goodsStatus: String = "",
    val refundGoodsNum: String = "",
    val refundType: String = "",
    val refundTypeStr: String = "",
    val canRefundGoodsNum: String = "",
    val canRefundAmount: String = "",
    val canRefundShippingFeeStr: String = ""
)
