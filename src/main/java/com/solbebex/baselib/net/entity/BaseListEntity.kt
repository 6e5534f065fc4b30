package com.solbebex.baselib.net.entity

/**
 * 分页数据
 */
data class BaseListEntity<T>(
    val list: List<T> = emptyList(),
    val total: Int = 0,
    val hasNext: Boolean = false
)
