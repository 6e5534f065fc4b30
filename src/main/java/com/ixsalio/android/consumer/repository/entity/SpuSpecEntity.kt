/*
 * Holds a product's SKUs, specs, price range strings and promotion fields, and adds up the stock
 * of every SKU into one total.
 */
package com.ixsalio.android.consumer.repository.entity

import app.util.parseIntOr

/**
 * 商品规格
 */
data class SpuSpecEntity(
    val skuList: List<SkuEntity> = emptyList(),
    val specList: List<SpecEntity> = emptyList(),
    var promotionType: String = "",
    var promotionStatus: String = "",
    val minPriceStr: String = "",
    val maxPriceStr: String = "",
    val minActivityPriceStr: String = "",
    val maxActivityPriceStr: String = "",
    val firstImageUrl: String = "",
    val limitCount: String = "",
    val reminderSet: Boolean = false,
    val label: String = "",
    val promotionIdList: List<String> = emptyList(),
    val leaveMessageList: List<LeaveMsgEntity> = emptyList()
) {

    /**
     * 获取商品全部库存
     */
    fun getWholeStoreCount(): Int {
        // The total starts at zero, so an empty skuList returns 0.
        var totalStoreCount = 0
        skuList.forEach {
            // Each SKU's storeCount string is turned into an Int by parseIntOr before it is added,
            // so two SKUs whose counts parse to 3 and 5 give 8.
            totalStoreCount += it.storeCount.parseIntOr()
        }
        return totalStoreCount
    }
}
