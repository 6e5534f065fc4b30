/*
 * Makes IDs from epoch milliseconds plus the last four hex characters of a random UUID, joined by
 * a hyphen.
 */
package app.common

import java.io.File
import java.util.UUID

private val separator = File.separator

fun createUniqueId(): String {
    // 使用时间戳（毫秒）
    val timestamp = System.currentTimeMillis()
    val random = UUID.randomUUID().toString().takeLast(4) // 取UUID后4位
    // 组合生成 ID
    return "${timestamp}-${random}"
}
