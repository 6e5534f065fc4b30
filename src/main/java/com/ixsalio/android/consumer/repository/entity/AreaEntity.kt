/*
 * Holds one area in a tree whose nested children use the same type. Its mutable fields carry
 * checked, expanded, level and parent state.
 */
package com.ixsalio.android.consumer.repository.entity

data class AreaEntity(
    val id: String = "",
    val name: String = "",
    val children: List<AreaEntity> = emptyList(),
    var checked: Boolean = false,
    var level: Int = 0,
    var expanded: Boolean = false,
    var parentId: String = ""
)
