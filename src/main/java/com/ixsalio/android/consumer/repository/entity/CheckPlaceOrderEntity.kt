/*
 * Holds a list of SKU errors, each with name, quantity and specs, empty by default.
 */
package com.ixsalio.android.consumer.repository.entity

data class CheckPlaceOrderEntity(
    val errorList: List<CheckPlaceOrderErrorEntity> = emptyList()
) {
    data class CheckPlaceOrderErrorEntity(
        val skuName: String?,
        val num: String?,
        val specs: List<SpecEntity.SpecValueEntity>?
    )
}
