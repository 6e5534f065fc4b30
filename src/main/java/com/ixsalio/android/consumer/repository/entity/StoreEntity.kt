/*
 * Store fields with empty-string defaults, so none of them is ever null.
 */
package com.ixsalio.android.consumer.repository.entity

data class StoreEntity(
    val id: String = "",
    val logo: String = "",
    val name: String = "",
    val banner: String = ""
)
