/*
 * Holds one shopping-cart line read from JSON. @SerializedName maps server keys such as gid and
 * goodsNum onto readable property names, and goodPrice accepts either price or goodsPrice. Prices
 * and stock stay strings, and only the count is an Int.
 */
package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

data class CartEntity(
    val cartId: String? = "",
    @SerializedName("goodsCommonId")
    val spuId: String? = "",
    @SerializedName("gid")
    val skuId: String? = "",
    @SerializedName("goodsImage")
    val goodImgUrl: String?,
    @SerializedName("price", alternate = ["goodsPrice"])
    var goodPrice: String? = "0.00",
    @SerializedName("goodsMarketprice")
    var goodOriginPrice: String? = "0.00",
    @SerializedName("goodsName")
    val goodName: String? = "",
    @SerializedName("goodsNum")
    val goodCount: Int = 0,
    @SerializedName("goodsStorage")
    val goodStock: String? = "",
    @SerializedName("hasPromotion")
    val discounting: Boolean = false,
    @SerializedName("promotionString")
    val discountLevelString: String? = "",
    @SerializedName("specName")
    val defaultStandard: String? = "",
    val storeName: String? = "",
    @SerializedName("vid")
    val storeId: String? = ""
)
