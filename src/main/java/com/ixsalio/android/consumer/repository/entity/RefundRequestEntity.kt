/*
 * Carries a refund request's order and goods fields as strings that default to empty, plus a list
 * of reason choices; Gson fills goodsLabel from the JSON key productType.
 */
package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

data class RefundRequestEntity(
    val orderStatus: String = "",
    val orderGoodsId: String = "",
    val canRefundAmount: String = "",
    val goodsName: String = "",
    val goodsImageUrl: String = "",
    val goodsSpecDesc: String = "",
    val goodsNum: String = "",
    val goodsPrice: String = "",
    val goodsPriceStr: String = "",
    @SerializedName("productType")
    val goodsLabel: String = "",
    val reasonList: List<ReasonEntity> = listOf(),
    val afterSaleType: String = "",
    val canRefundShippingFeeStr: String = ""
) {
    /**
     * Each reason pairs a code with its content, and both default to empty.
     */
    data class ReasonEntity(
        val code: String = "",
        val content: String = ""
    )
}
