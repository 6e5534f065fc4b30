/*
 * Holds one pickup person's details; only checked can change after creation.
 */
package com.ixsalio.android.consumer.repository.entity

data class PickupPersonEntity(
    val id: String = "",
    val name: String = "",
    val mobile: String = "",
    val defaulted: Boolean = false,
    var checked: Boolean = false
)
