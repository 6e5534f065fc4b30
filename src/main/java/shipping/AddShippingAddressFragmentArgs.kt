/*
 * Rebuilds the add-address screen's arguments from a navigation Bundle. It reads the same two keys
 * that ShippingAddressFragmentDirections writes. Both "addressEntity" and "addressNotEmpty" are
 * required. A missing key throws IllegalArgumentException, so a caller must put the entity key
 * even when the entity is null.
 */
package shipping

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import java.io.Serializable

data class AddShippingAddressFragmentArgs(
    val addressEntity: ShippingAddressEntity?,
    val addressNotEmpty: Boolean
) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddShippingAddressFragmentArgs {
            // The class loader is set first so the Bundle can unparcel ShippingAddressEntity;
            // without it, reading a custom Parcelable can fail with ClassNotFoundException.
            bundle.classLoader = AddShippingAddressFragmentArgs::class.java.classLoader
            val __addressEntity : ShippingAddressEntity?
            if (bundle.containsKey("addressEntity")) {
                // This checks the class, not the stored value, so a present key that holds null
                // yields a null entity rather than an error.
                if (Parcelable::class.java.isAssignableFrom(ShippingAddressEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(ShippingAddressEntity::class.java)) {
                    __addressEntity = bundle.get("addressEntity") as ShippingAddressEntity?
                } else {
                    throw UnsupportedOperationException(ShippingAddressEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"addressEntity\" is missing and does not have an android:defaultValue")
            }
            val __addressNotEmpty : Boolean
            if (bundle.containsKey("addressNotEmpty")) {
                __addressNotEmpty = bundle.getBoolean("addressNotEmpty")
            } else {
                throw IllegalArgumentException("Required argument \"addressNotEmpty\" is missing and does not have an android:defaultValue")
            }
            return AddShippingAddressFragmentArgs(__addressEntity, __addressNotEmpty)
        }
    }
}
