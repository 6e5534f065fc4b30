/*
 * Holds team-purchase share data and converts it to a GoodsShareEntity; the mini-program id, path
 * and type also go to the ShareEntity base, and the remaining goods fields are copied across on
 * conversion.
 */
package com.ixsalio.android.consumer.repository.entity

class TeamShareEntity(
    val userName: String = "",
    val path: String = "",
    miniProgramType: Int = 0,
    val goodsQrcImage: String = "",
    val url: String = "https://www.shop.example",
    val goodsName: String = "",
    val currentPrice: String = "",
    val originalPrice: String = "",
    val teamMemberCountStr: String = "",
    val goodsImageUrl: String = "",
    var shareType: Int = -1,
) : ShareEntity(userName, path, miniProgramType) {

    fun transferToGoodsShareEntity(): GoodsShareEntity {
        return GoodsShareEntity().apply {
            miniProgramId = this@TeamShareEntity.userName
            miniProgramPath = this@TeamShareEntity.path
            // miniProgramType is only a constructor parameter here, so this reads the property
            // inherited from ShareEntity.
            miniProgramType = this@TeamShareEntity.miniProgramType
            miniProgramQrCode = this@TeamShareEntity.goodsQrcImage
            wapUrl = this@TeamShareEntity.url
            this.goodsName = this@TeamShareEntity.goodsName
            this.goodsImageUrl = this@TeamShareEntity.goodsImageUrl
            // The original price becomes the minimum sale price, and the current price becomes the
            // minimum activity price.
            this.minSalePriceStr = this@TeamShareEntity.originalPrice
            this.minActivityPriceStr = this@TeamShareEntity.currentPrice
            // The member count string ends with a two-character suffix that is dropped here
            this.groupMemberCount = this@TeamShareEntity.teamMemberCountStr.dropLast(2)
            promotionType = "1"
        }
    }
}
