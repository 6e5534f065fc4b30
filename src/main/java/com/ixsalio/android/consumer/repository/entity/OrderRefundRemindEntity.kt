/*
 * Carries one refund reminder: read flag plus text fields, each nullable.
 */
package com.ixsalio.android.consumer.repository.entity

data class OrderRefundRemindEntity(
    val isRead: Boolean,
    val content: String?,
    val sendTime: String?,
    val title: String?,
    val orderSn: String?,
    val refundSn: String?
)
