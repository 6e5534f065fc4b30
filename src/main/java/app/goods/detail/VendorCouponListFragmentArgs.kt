/*
 * Rebuilds the vendor coupon list screen's argument from a Bundle. It requires a vendorId key with
 * a non-null string value, and throws otherwise.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class VendorCouponListFragmentArgs(
    val vendorId: String,
) : NavArgs{

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VendorCouponListFragmentArgs {
            bundle.classLoader = VendorCouponListFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("vendorId")) {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            // A key present with a null value throws, so vendorId is never null here.
            val vendorId = bundle.getString("vendorId") ?: throw IllegalArgumentException(
                "Argument \"vendorId\" is marked as non-null but was passed a null value.")
            return VendorCouponListFragmentArgs(vendorId)
        }
    }
}
