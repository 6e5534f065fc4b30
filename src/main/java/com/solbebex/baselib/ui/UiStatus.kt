/*
 * The two outcomes of a request, success or failure.
 */
package com.solbebex.baselib.ui

/**
 * 请求结果状态
 */
enum class UiStatus {
    SUCCESS,
    FAILED
}
