/*
 * Builds the navigation argument holder from a Bundle and requires a non-null orderSn string. A
 * missing key and a null value each throw IllegalArgumentException.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeliveryFragmentArgs(val orderSn: String) : NavArgs {
    companion object {
        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeliveryFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = DeliveryFragmentArgs::class.java.classLoader
            if (bundle.containsKey("orderSn")) {
                return DeliveryFragmentArgs(
                    bundle.getString("orderSn")
                        ?: throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")
                )
            } else {
                throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
