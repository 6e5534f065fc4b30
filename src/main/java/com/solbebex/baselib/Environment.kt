/*
 * The two run modes, debug and release.
 */
package com.solbebex.baselib

/**
 * 运行环境
 */
enum class Environment {
    DEBUG,
    RELEASE
}
