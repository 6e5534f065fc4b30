package com.ixsalio.android.consumer.repository.entity

/**
 * 购物车中单个活动的优惠计算结果：已选商品金额与优惠文案（HTML）
 */
data class SingleDiscountComputeAmountEntity(
    val amountStr: String = "",
    val discountStr: String = ""
)
