/*
 * Groups cart goods under one full-reduction promotion, pairing its CartGoodsEntity items and a
 * gift list with the promotion's id, slogan, guide text and tag texts; every field defaults to
 * empty.
 */
package com.ixsalio.android.consumer.repository.entity

data class CartGoodsGroupEntity(
    val giftList: List<GiftEntity> = ArrayList(),
    val goodsList: List<CartGoodsEntity> = ArrayList(),
    val fullReductionId: String = "",                                                                          //满减优惠Id
    val fullReductionSlogan: String = "",                                                                   //满减优惠文案标语
    val fullReductionPoint: String = "",                                                                     //满减优惠文案引导语
    val fullReductionTags: List<String> = emptyList(),                                       //促销标签文案
)
