/*
 * Reads the address-list screen's arguments from a navigation Bundle: a Boolean showCheckbox and a
 * nullable initialCheckedId. Both keys are required, and a missing key throws
 * IllegalArgumentException. A key that is present but holds null gives a null id.
 */
package shipping

import android.os.Bundle
import androidx.navigation.NavArgs

data class ShippingAddressFragmentArgs(
    val showCheckbox: Boolean,
    val initialCheckedId: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShippingAddressFragmentArgs {
            // The Bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = ShippingAddressFragmentArgs::class.java.classLoader
            val __showCheckbox : Boolean
            if (bundle.containsKey("showCheckbox")) {
                __showCheckbox = bundle.getBoolean("showCheckbox")
            } else {
                throw IllegalArgumentException("Required argument \"showCheckbox\" is missing and does not have an android:defaultValue")
            }
            val __initialCheckedId : String?
            if (bundle.containsKey("initialCheckedId")) {
                __initialCheckedId = bundle.getString("initialCheckedId")
            } else {
                throw IllegalArgumentException("Required argument \"initialCheckedId\" is missing and does not have an android:defaultValue")
            }
            return ShippingAddressFragmentArgs(__showCheckbox, __initialCheckedId)
        }
    }
}
