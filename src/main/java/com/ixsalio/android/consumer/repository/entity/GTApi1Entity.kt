/*
 * Holds a nullable success code plus challenge, gt and server-status strings; any field may be
 * absent.
 */
package com.ixsalio.android.consumer.repository.entity

data class GTApi1Entity(
    val success: Int?,
    val challenge: String?,
    val gt: String?,
    val gtServerStatus: String?
)
