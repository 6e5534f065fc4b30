/*
 * Describes a live broadcast and the goods attached to it, with a default for every field. Gson's
 * SerializedName maps the JSON keys id and goods onto liveId and goodsList.
 */
package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equality is by reference. goodsNum is a separate
 * string and is not derived from goodsList.
 */
class LiveEntity(

    @SerializedName("id")
    val liveId: String = "",
    val name: String = "", //	显示名称
    val relVendorId: String = "", //	关联的租户id
    val relVendorName: String = "", //	关联的租户名称
    val shortIntroduction: String = "", //	简短说明
    val startTime: Long = 0L,//开始时间
    val endTime: Long = 0L,//结束时间
    val status: String = "", //	直播状态
    val coverUrl: String = "",
    val liverId: String = "",
    val liverName: String = "",
    @SerializedName("goods")
    val goodsList: List<GoodsEntity> = ArrayList(),
    val goodsNum: String = "0",

    val remind: Boolean = false,//是否已设置提醒
) {
    /**
     * A shorter goods shape than ListGoodsEntity, with activityPriceStr but no raw activityPrice.
     */
    data class GoodsEntity(
        val vendorSpuId: String = "",
        val name: String = "",
        val imageUrl: String = "",
        val salePrice: String = "",
        val salePriceStr: String = "",
        val activityPriceStr: String = "",
        val storeCount: String = "",
    )
}
