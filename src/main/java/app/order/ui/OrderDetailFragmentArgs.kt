/*
 * Rebuilds the order-detail screen's one required argument from a navigation Bundle, and throws
 * IllegalArgumentException when the "orderSn" key is missing or holds null.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrderDetailFragmentArgs(
    val orderSn: String
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
            // The class loader is set before any read so that values stored in the bundle unparcel
            // with this app's classes.
            bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
            return OrderDetailFragmentArgs(
                if (bundle.containsKey("orderSn")) {
                    bundle.getString("orderSn") ?: throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")
                } else throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
            )
        }
    }
}
