/*
 * Share payload for a discounted product. The three mini-program arguments are only passed up to
 * ShareEntity and do not become properties here. The product fields are read-only, while shareType
 * starts at -1 and can be reassigned later.
 */
package com.ixsalio.android.consumer.repository.entity

class DiscountShareEntity(
    miniProgramId: String = "",
    miniProgramPath: String = "",
    miniProgramType: Int = 0,
    val goodsQrcImage: String = "",            //商品二维码图片
    val url: String = "https://www.storefront.example",    //Web分享地址
    val goodsName: String = "",                //商品名称
    val currentPrice: String = "",             //现在的价格
    val originalPrice: String = "",            //原价
    val discount: String = "",                 //优惠
    val goodsImageUrl: String = "",            //商品的图片
    var shareType: Int = -1,    //分享的平台
) : ShareEntity(miniProgramId, miniProgramPath, miniProgramType)
