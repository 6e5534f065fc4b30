package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * JSON keys id and name map to vendorId and vendorName. Every parameter has a default, so keys
 * absent from the JSON keep these values.
 */
data class HomeStoreEntity(
    val logo: String = "", //图标
    val banner: String = "", //背景图片
    val goods: List<GoodsEntity> = listOf(), //商品列表
    @SerializedName("id") val vendorId: String = "", //店铺 ID
    @SerializedName("name") val vendorName: String = "", //店铺名称
    val promotionTypes: List<String> = listOf(), //商户优惠类型
    val vendorStatus: String = "", //商户状态
){
    /**
     * Prices and stock count are kept as strings, so parse them before comparing or calculating.
     */
    data class GoodsEntity(
        val vendorId: String = "", //店铺 ID
        val vendorName: String = "", //店铺名称
        val vendorSpuId: String = "", //商品 ID
        val name: String = "", //商品名称
        val firstImageUrl: String = "", //商品图片
        val salePrice: String = "", //销售价格
        val activityPrice: String = "", //当前活动价
        val storeCount: String = "", //库存数量
        val type: String = "", //商品类型
        val tags: List<String> = listOf() //标签
    )
}
