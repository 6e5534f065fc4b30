/*
 * Rebuilds the self-pickup address list argument from a navigation Bundle, and throws
 * IllegalArgumentException when the key is missing or the stored array is null.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixsalio.android.consumer.repository.entity.PickupAddressEntity

data class SelfPickupAddressListFragmentArgs(
    val selfDeliveryAddressList: Array<PickupAddressEntity>
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelfPickupAddressListFragmentArgs {
            // The class loader is set first so that PickupAddressEntity parcelables can be created
            // when the array is read.
            bundle.classLoader = SelfPickupAddressListFragmentArgs::class.java.classLoader
            return SelfPickupAddressListFragmentArgs(
                if (bundle.containsKey("selfDeliveryAddressList")) {
                    // getParcelableArray gives an Array<Parcelable>, so each element is cast into
                    // a new typed array of the same size. For example, three stored entries give a
                    // three-element Array<PickupAddressEntity>, and an element of another type
                    // throws ClassCastException.
                    bundle.getParcelableArray("selfDeliveryAddressList")?.let {
                        Array(it.size) { index -> it[index] as PickupAddressEntity }
                    }?.let {
                        it
                    } ?: throw IllegalArgumentException("Argument \"selfDeliveryAddressList\" is marked as non-null but was passed a null value.")
                } else throw IllegalArgumentException("Required argument \"selfDeliveryAddressList\" is missing and does not have an android:defaultValue")
            )
        }
    }
}
