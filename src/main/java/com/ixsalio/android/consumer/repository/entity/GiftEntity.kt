package com.ixsalio.android.consumer.repository.entity

/**
 * @Description: 赠品实体
 */
data class GiftEntity(
    val invalidReason: String = "",
    val vendorSpuId: String = "",
    val vendorSkuId: String = "",
    val goodsName: String = "",
    val imageUrl: String = "",
    val num: String = "",
    val priceStr: String = "",
    val specDesc: String = ""
)
