/*
 * Reads the navigation argument refundSn from a Bundle. fromBundle throws IllegalArgumentException
 * when the key is missing or its value is null, so the result always holds a non-null String.
 */
package app.refund

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConsultHistoryFragmentArgs(
    val refundSn: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConsultHistoryFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = ConsultHistoryFragmentArgs::class.java.classLoader
            val refundSn:String 
            if (bundle.containsKey("refundSn")) {
                refundSn = bundle.getString("refundSn") ?: throw IllegalArgumentException("Argument \"refundSn\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"refundSn\" is missing and does not have an android:defaultValue")
            }
            return ConsultHistoryFragmentArgs(refundSn)
        }
    }
}
