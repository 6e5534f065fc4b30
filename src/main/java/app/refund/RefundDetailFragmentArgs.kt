/*
 * Reads the refund screen's navigation argument out of a Bundle into a NavArgs data class and
 * fails fast when the required refundSn cannot be supplied.
 */
package app.refund

import android.os.Bundle
import androidx.navigation.NavArgs

data class RefundDetailFragmentArgs(
    val refundSn: String
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("unused")
        fun fromBundle(bundle: Bundle): RefundDetailFragmentArgs {
            bundle.setClassLoader(RefundDetailFragmentArgs::class.java.classLoader)
            val __refundSn : String?
            if (bundle.containsKey("refundSn")) {
                __refundSn = bundle.getString("refundSn")
                if (__refundSn == null) {
                    throw IllegalArgumentException("Argument \"refundSn\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"refundSn\" is missing and does not have an android:defaultValue")
            }
            return RefundDetailFragmentArgs(__refundSn)
        }
    }
}
