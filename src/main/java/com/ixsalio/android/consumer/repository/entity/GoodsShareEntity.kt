/*
 * Carries the fields shown when sharing a group-buy item, on top of ShareEntity, with prices kept
 * as ready-made strings.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * 分享面板-分享拼团详情Entity
 */
class GoodsShareEntity(
    var goodsName: String = "",
    var goodsImageUrl: String = "",
    var minSalePriceStr: String = "",
    var maxSalePriceStr: String = "",
    var minActivityPriceStr: String = "",
    var maxActivityPriceStr: String = "",
    var groupMemberCount: String = "",
    var promotionType: String = "",
    var fullReductionStrArray: List<String> = listOf(),
    var discountLevelStr: String = "",
    var shareType: Int = -1
) : ShareEntity() {
    /**
     * Appends 人团 to the raw count, so "3" gives "3人团" and an empty count gives only "人团".
     */
    fun getGroupMemberCountStr(): String {
        return "${groupMemberCount}人团"
    }
}
