package app.util

/**
 * 上报给崩溃统计的已捕获异常，带上描述
 */
class ReportedException(desc: String, cause: Throwable) : RuntimeException(desc, cause)
