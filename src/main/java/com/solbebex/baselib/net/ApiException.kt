package com.solbebex.baselib.net

/**
 * 接口返回非成功 code 时抛出，保留服务端的 code 和 data
 */
class ApiException(
    val code: String,
    message: String?,
    val data: Any? = null
) : Exception(message)
