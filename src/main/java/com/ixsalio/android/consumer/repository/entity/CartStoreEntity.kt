package com.ixsalio.android.consumer.repository.entity

/**
 * 购物车-店铺
 */
data class CartStoreEntity(
    //分组
    val goodsGroup: List<CartGoodsGroupEntity> = arrayListOf(),
    //店铺名称
    val vendorName: String = "",
    //店铺Id
    val vendorId: String = "",
    //实需金额
    val actualAmountStr: String = "",
    //商品优惠
    val amountDiscountStr: String = "",
    //商品金额
    val amountStr: String = "",
    //优惠内容集合
    val discountContentList: List<DiscountContentEntity> = emptyList(),
    //是否有优惠券
    val hasCoupon: Boolean = false
)
