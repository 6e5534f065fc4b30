/*
 * Holds a vendor's display and status fields with empty defaults, so any field can be omitted when
 * building an instance.
 */
package com.ixsalio.android.consumer.repository.entity

data class VendorEntity(
    val id: String = "",
    val logo: String = "",
    val name: String = "",
    val banner: String = "",
    val clerkIdList: List<String> = emptyList(),
    val status: String = "",
    val businessStatusTitle: String = "",
    val businessStatusDesc: String = "",
    val notice: String = "",
)
