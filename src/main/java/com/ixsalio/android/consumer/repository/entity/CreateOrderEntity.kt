/*
 * Groups the parent and order number lists, the total amount as text, any error entries and an
 * optional certification; every field has an empty default.
 */
package com.ixsalio.android.consumer.repository.entity

data class CreateOrderEntity(
    /** 父订单的集合 */
    val parentSnList: List<String> = emptyList(),
    val orderSnList: List<String> = emptyList(),
    /** 订单总金额 */
    val orderTotalAmount: String = "",
    /** 错误信息 */
    val errorList: List<CheckoutResultEntity.ErrorEntity> = emptyList(),
    val certification: RealNameEntity? = null,
)
