/*
 * Describes one product, filled from JSON whose key names differ between payloads, which is why
 * the ids, name, image and store id accept alternate keys. As a BaseObservable it lets layouts
 * bind the checked flag, while getGoodsExist and valid derive availability from string status
 * fields.
 */
package com.ixsalio.android.consumer.repository.entity

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName
import app.util.parseIntOr

class GoodEntity : BaseObservable() {

    @SerializedName("goodsCommonId", alternate = ["goodsCommonid", "commonId"])
    var spuId: String = ""

    @SerializedName("gid")
    val skuId: String = ""

    @SerializedName("name", alternate = ["goodsName"])
    var goodName: String = ""

    @SerializedName("image", alternate = ["imageUrl", "goodsImage", "currentGoodsImage"])
    var goodImgUrl: String = ""

    @SerializedName("goodsImages")
    val goodImgList: List<GoodImageEntity> = emptyList()

    @SerializedName("price", alternate = ["goodsPrice"])
    var goodPrice: String = "0.00"

    @SerializedName("goodsMarketprice")
    var goodOriginPrice: String = "0.00"

    val priceReadable = ""

    /**
     * goodStock stays a string, and valid parses it as an integer before comparing it with zero.
     * For example, "5" counts as in stock and "0" does not.
     */
    @SerializedName("goodsStorage")
    var goodStock: String = "0"

    @SerializedName(value = "promotionFlag", alternate = ["hasPromotion"])
    var discounting: Boolean = false

    @SerializedName("promotionLastTime")
    var discountTimeUntilFinish: Long = 0

    @SerializedName("goodsState")
    val salesStatus: String = ""

    @SerializedName("goodsVerify")
    val approvalStatus: String = ""

    @SerializedName("promotionRate")
    val discountLevel: String = ""

    @SerializedName("promotionStr")
    val discountLevelString: String = ""

    @SerializedName("promotionTitle")
    val discountSlogan: String = ""

    @SerializedName("hasSpec")
    var hasStandard: Boolean = false

    @SerializedName("goodsSpec")
    val skuString: String = ""

    @SerializedName("goodsWeight")
    val weight: String = ""

    @SerializedName("goodsWeightUnit")
    val weightUnit: String = ""

    @SerializedName("goodsWeightStr")
    val weightString: String = ""

    @SerializedName("goodsSalenum")
    val saleCount: String = ""

    val remark: String = ""

    @SerializedName("goodsBody")
    val content: String = ""

    /**
     * storeId also accepts a plain id key, so an object carrying only id still fills this field.
     */
    @SerializedName("vid", alternate = ["id"])
    val storeId: String = ""

    val storeName: String = ""

    val conversationId: String = ""

    @SerializedName("storeAvatar")
    val storeLogoUrl: String = ""

    @SerializedName("storeOnSaleCount")
    val storeGoodStock: String = "0"

    val deliverMessage: String = ""

    @SerializedName("isFavorite")
    var collected: Boolean = false

    val deleteFlag: String = "0"

    /**
     * True only when the product is undeleted and approved. deleteFlag "0" with approvalStatus "1"
     * gives true, while the default empty approvalStatus gives false.
     */
    fun getGoodsExist() = deleteFlag == "0" && approvalStatus == "1"

    /**
     * 有货
     */
    val valid: Boolean
        get() = salesStatus == "1" && goodStock.parseIntOr() > 0

    /**
     * checked is a client-side selection flag whose custom setter notifies bound views on every
     * assignment, even when the value is unchanged.
     */
    @get:Bindable
    var checked: Boolean = false
        set(value) {
            field = value
            // data binding id of the checked property
            notifyPropertyChanged(1)
        }
}
