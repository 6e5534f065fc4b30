/*
 * Data node for a nested category tree, where children holds the sub-nodes in a mutable list.
 */
package com.ixsalio.android.consumer.repository.entity

data class ClassifyEntity(
    val id: String = "",
    val code: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val children: MutableList<ClassifyEntity> = mutableListOf()
)
