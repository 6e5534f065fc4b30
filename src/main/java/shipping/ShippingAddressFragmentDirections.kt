/*
 * Builds the navigation action from the address list to the add-address screen.
 * actionToAddShippingAddressFragment wraps the entity and flag in a private NavDirections. Its
 * getArguments writes exactly the keys that AddShippingAddressFragmentArgs.fromBundle requires.
 */
package shipping

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import java.io.Serializable

/**
 * The constructor is private, so the class is used only through its companion factory.
 */
class ShippingAddressFragmentDirections private constructor() {
    /**
     * Being a data class, two actions with equal entity and flag compare equal.
     */
    private data class ActionToAddShippingAddressFragment(
        val addressEntity: ShippingAddressEntity?,
        val addressNotEmpty: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_addShippingAddressFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is tried before Serializable, and the choice depends on the class,
                // not the value. A null entity is therefore still written under the key, which
                // keeps fromBundle from throwing.
                if (Parcelable::class.java.isAssignableFrom(ShippingAddressEntity::class.java)) {
                    result.putParcelable("addressEntity", this.addressEntity)
                } else if (Serializable::class.java.isAssignableFrom(ShippingAddressEntity::class.java)) {
                    result.putSerializable("addressEntity", this.addressEntity as Serializable?)
                } else {
                    throw UnsupportedOperationException(ShippingAddressEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("addressNotEmpty", this.addressNotEmpty)
                return result
            }
    }

    companion object {
        fun actionToAddShippingAddressFragment(
            addressEntity: ShippingAddressEntity?,
            addressNotEmpty: Boolean
        ): NavDirections = ActionToAddShippingAddressFragment(addressEntity, addressNotEmpty)
    }
}
