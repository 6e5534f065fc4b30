/*
 * Holds a total amount and the list of payment methods offered, each described by a nested
 * PayWayEntity.
 */
package com.ixsalio.android.consumer.repository.entity

data class PayListEntity(
    val totalAmount: String?,
    val paymentList: List<PayWayEntity>
) {
    data class PayWayEntity(
        val code: String?,
        val data: String?,
        val id: Int,
        val name: String?,
        val status: Int,
        val type: String?
    )
}
