/*
 * Holds one goods item as plain read-only fields, each with a default so an instance can be built
 * with no arguments; prices and counts are kept as strings.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * As a data class, two items with equal fields compare equal and can be cloned with changes
 * through copy.
 */
data class ListGoodsEntity(

    val activityPrice: String = "",

    val activityPriceStr: String = "",

    val firstImageUrl: String = "",

    val hasSpec: Boolean = false,

    val hasVideo: Boolean = false,

    val imageUrls: List<String> = emptyList(),

    val lastId: String = "",

    val name: String = "",

    val promotionTypes: List<String> = emptyList(),

    val salePrice: String = "",

    val salePriceStr: String = "",

    val status: String = "",

    val storeCount: String = "",

    val tags: List<String> = emptyList(),

    val type: String = "",

    val vendorId: String = "",

    val vendorName: String = "",

    val vendorSkuId: String = "",

    val vendorSpuId: String = "",
)
