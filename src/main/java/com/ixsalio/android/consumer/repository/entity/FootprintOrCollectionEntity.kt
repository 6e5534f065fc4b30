package com.ixsalio.android.consumer.repository.entity

/**
 * 足迹 、 收藏
 */
data class FootprintOrCollectionEntity(
    //列表中Item的id
    val id: String = "",
    //商品spu id
    val vendorSpuId: String = "",
    //商品sku id
    val vendorSkuId: String = "",
    //企业id
    val vendorId: String = "",
    //企业名称
    val vendorName: String = "",
    //时间
    val browseTime: String = "",
    //海报名称
    val goodsName: String = "",
    //海报图
    val firstImageUrl: String = "",
    //当前展示价格
    val salePriceStr: String = "",
    //是否有规格
    val hasSpec: Boolean = false,
    //商品状态
    val goodsStatus: String = ""
)
