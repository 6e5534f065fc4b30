/*
 * Each function builds a new Regex on every call, for whole-string or per-character matching.
 */
package app.util

/**
 * 身份证号码相关的正则，TextUtils2 的校验函数用它们匹配整个字符串
 */
object IdCardValidator {

    /** 出生日期 yyyyMMdd */
    fun idNumberPattern() = Regex("(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])")

    /**
     * A local part, "@", then at least one dot-separated domain label.
     */
    fun emailPattern() = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")

    /** 大陆手机号 */
    fun phonePattern() = Regex("1\\d{10}")

    /** 全为数字 */
    fun postalCodePattern() = Regex("\\d+")

    /** 身份证号允许输入的字符 */
    fun getDefault() = Regex("[0-9Xx]")
}
