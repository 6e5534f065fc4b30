// Money arithmetic on decimal strings, exact to the cent.
package app.util

import java.math.BigDecimal
import java.math.RoundingMode

object MoneyUtils {

    /**
     * The product of two amounts as a string with two decimals, e.g. "3" × "12.50" = "37.50". A
     * text that is not a number counts as 0.
     */
    fun multiply(a: String?, b: String?): String =
        toDecimal(a).multiply(toDecimal(b)).setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun toDecimal(value: String?): BigDecimal =
        value?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}
