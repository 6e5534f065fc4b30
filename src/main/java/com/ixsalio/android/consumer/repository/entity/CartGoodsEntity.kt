package com.ixsalio.android.consumer.repository.entity

/**
 * Prices and stock are kept as strings. Only the two price fields are var, and changing them
 * changes equals and hashCode, so don't change an instance held in a hash set or map.
 */
data class CartGoodsEntity(
    //商品购物车 id
    val cartId: String = "",
    //商品 spu id
    val vendorSpuId: String = "",
    //商品规格 id
    val vendorSkuId: String = "",
    //商品图片
    val firstImageUrl: String = "",
    //商品价格
    var activityPriceStr: String = "",
    //促销价
    var salePriceStr: String = "",
    //商品名称
    val goodsName: String = "",
    //购买数量
    val goodsNum: Int = 0,
    //商品规格
    val specValues: List<SpecEntity.SpecValueEntity> = emptyList(),
    //库存
    val storeCount: String = "",
    //商品促销标签
    val promotionTypes: List<String> = emptyList(),
    //商品名称前置标签
    val goodsNameLeadingTag: String = "",
    //促销文案
    val teamPromotionText: String = "",
    //店铺名称
    val vendorName: String = "",
    // 商户id
    val vendorId: String = "",
    // 限时购 id
    val limitTimeId: String = "",
    //商品状态
    val statusStr: String = "",
    // 规格
    val specCount: String = "",
    //是否选中
    val checked: Boolean = false
)
