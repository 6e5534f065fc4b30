/*
 * Splits the cart into per-store entries and a separate invalid-goods list.
 */
package com.ixsalio.android.consumer.repository.entity

data class CartListEntity(
    val vendorList: List<CartStoreEntity> = ArrayList(),
    val invalidCartList: List<CartGoodsEntity> = ArrayList()
)
