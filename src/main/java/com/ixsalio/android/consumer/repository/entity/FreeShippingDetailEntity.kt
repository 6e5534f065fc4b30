package com.ixsalio.android.consumer.repository.entity

/**
 * 自定义包邮子item
 */
data class FreeShippingDetailEntity(
    //区域
    val area: String = "",
    //配送方式
    val deliveryType: String = "",
    //规则
    val rule: String = ""
)
