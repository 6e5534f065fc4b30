/*
 * Holds one purchasable variant of a product: vendor and product ids, prices kept as strings,
 * stock, image, name and the spec values that pick out this variant. The derived properties read
 * these fields on each access, so changes to the mutable storeCount show up in valid at once. Spec
 * values come from SpecEntity.SpecValueEntity and are joined with a full-width semicolon for
 * display.
 */
package com.ixsalio.android.consumer.repository.entity

import app.util.parseIntOr

/**
 * 商品SKU信息
 */
data class SkuEntity(
    /**
     * 供应商Id
     */
    val vendorId: String = "",

    /**
     * 供应商名称
     */
    val vendorName: String = "",

    /**
     * 商品Id
     */
    val vendorSpuId: String = "",

    /**
     * SKU Id
     */
    val vendorSkuId: String = "",

    /**
     * 销售价
     */
    val salePrice: String = "",

    /**
     * 销售价格（字符串）
     */
    val salePriceStr: String = "",

    /**
     * 活动价格
     */
    val activityPrice: String = "",

    /**
     * 活动价格（字符串）
     */
    val activityPriceStr: String = "",

    /**
     * 优惠类型
     */
    val promotionTypes: List<String> = emptyList(),

    /**
     * 状态（"0" 且有库存时有效）
     */
    val status: String = "",

    /**
     * 库存
     */
    var storeCount: String = "",

    /**
     * 规格列表
     */
    val specs: List<SpecEntity.SpecValueEntity> = emptyList(),

    /**
     * 图片
     */
    val imageUrl: String = "",

    /**
     * 名称
     */
    val name: String = "",

    /**
     * 限时价
     */
    val limitTimePriceStr: String = "",

    /**
     * 拼团价
     */
    val groupPriceStr: String = "",

    /**
     * 重量
     */
    val weightStr: String = "",

    val strArray: List<String> = emptyList(),

    var specValueIdList: List<String> = emptyList(),

    var specCombinationName: String = "",

) {
    // 规格集合字符串
    val specStr get() = specs.joinToString("；") { it.specValue }

    /**
     * A SKU counts as sellable only when status is exactly "0" and the stock parsed by parseIntOr
     * is above zero. For example, status "0" with storeCount parsed as 3 gives true, while a count
     * of 0 gives false.
     */
    val valid get() = status == "0" && 0 < storeCount.parseIntOr()
}
