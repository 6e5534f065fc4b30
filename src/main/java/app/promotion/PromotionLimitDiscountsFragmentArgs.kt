/*
 * Reads the required vendorId navigation argument out of a Bundle. It throws
 * IllegalArgumentException when the key is absent or holds null, so a built instance always
 * carries a non-null vendorId.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavArgs

data class PromotionLimitDiscountsFragmentArgs(
	val vendorId: String
) : NavArgs {
    companion object {
	    @JvmStatic
	    fun fromBundle(bundle: Bundle): PromotionLimitDiscountsFragmentArgs {
	        // Uses this class's class loader, so any parcelled values in the bundle are read with
	        // the app's classes.
	        bundle.classLoader = PromotionLimitDiscountsFragmentArgs::class.java.classLoader
	        val __vendorId : String?
	        if (bundle.containsKey("vendorId")) {
	            __vendorId = bundle.getString("vendorId")
	            // A key that is present with a null value counts as a failure, just like a missing
	            // key.
	            if (__vendorId == null) {
	                throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
	            }
	        } else {
	            throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
	        }

	        return PromotionLimitDiscountsFragmentArgs(__vendorId)
	    }
    }
}
