package com.solbebex.baselib.net.entity

/**
 * 接口返回的外层结构，code 为 "0000" 时成功；token 仅在登录和 9001 时返回
 */
data class BaseEntity<T>(
    val code: String = "",
    val msg: String? = null,
    val message: String? = null,
    val data: T? = null,
    val token: String? = null
)
