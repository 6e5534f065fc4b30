/*
 * Rebuilds the four navigation arguments of the full-reduction and coupon goods list screen from a
 * Bundle. It checks each key in turn and throws IllegalArgumentException at the first one that is
 * missing or, for the three strings, holds null. The data class then keeps them as non-null
 * values, so callers can read its fields without further checks.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavArgs

data class FullReductionAndCouponGoodsListFragmentArgs(
    val vendorId: String,
    val promotionType: String,
    val promotionId: String,
    val fromHomePage: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullReductionAndCouponGoodsListFragmentArgs {
            // Sets the bundle's class loader before any value is read, so stored contents are
            // unpacked with a loader that can see this app's classes.
            bundle.setClassLoader(FullReductionAndCouponGoodsListFragmentArgs::class.java.classLoader)
            val __vendorId : String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
                // A key stored with a null string passes containsKey, so the value from getString
                // is checked as well; for example, putString("vendorId", null) ends here.
                if (__vendorId == null) {
                    throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            val __promotionType : String?
            if (bundle.containsKey("promotionType")) {
                __promotionType = bundle.getString("promotionType")
                if (__promotionType == null) {
                    throw IllegalArgumentException("Argument \"promotionType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"promotionType\" is missing and does not have an android:defaultValue")
            }
            val __promotionId : String?
            if (bundle.containsKey("promotionId")) {
                __promotionId = bundle.getString("promotionId")
                if (__promotionId == null) {
                    throw IllegalArgumentException("Argument \"promotionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"promotionId\" is missing and does not have an android:defaultValue")
            }
            val __fromHomePage : Boolean
            // getBoolean returns false for an absent key, so presence is checked first; without
            // this, a stored false and a missing key would look the same.
            if (bundle.containsKey("fromHomePage")) {
                __fromHomePage = bundle.getBoolean("fromHomePage")
            } else {
                throw IllegalArgumentException("Required argument \"fromHomePage\" is missing and does not have an android:defaultValue")
            }
            // Reached only after all four checks pass, so the nullable String locals are
            // smart-cast to non-null for the constructor.
            return FullReductionAndCouponGoodsListFragmentArgs(__vendorId, __promotionType, __promotionId,
                    __fromHomePage)
        }
    }
}
