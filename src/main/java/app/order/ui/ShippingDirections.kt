/*
 * Builds the navigation actions that lead from the shipping screen. Each factory method in
 * DirectionsFactory wraps its values in an action object. That object's getArguments packs the
 * values into a new Bundle under fixed keys, and its getActionId names the navigation action to
 * run. The keys written here must match the names the receiving screen reads.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.PickupAddressEntity

class ShippingDirections {

    companion object DirectionsFactory {
        fun actionToSelfPickupAddressList(selfDeliveryAddressList: Array<PickupAddressEntity>): NavDirections {
            return SelfPickupAddressListAction(selfDeliveryAddressList)
        }

        /**
         * initialCheckedId may be null and is passed on unchanged.
         */
        fun actionToShippingAddress(showCheckbox: Boolean, initialCheckedId: String?): NavDirections {
            return ShippingAddressAction(showCheckbox, initialCheckedId)
        }
    }

    data class ShippingAddressAction(val showCheckbox: Boolean, val initialCheckedId: String?) :
        NavDirections {

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("showCheckbox", this.showCheckbox)
            // A null id is still stored, so the key is present with a null value.
            bundle.putString("initialCheckedId", this.initialCheckedId)
            return bundle
        }

        override fun getActionId(): Int = R.id.actionToShippingAddress

        override fun toString(): String =
            "ActionToShippingAddressFragment(showCheckbox=$showCheckbox, initialCheckedId=$initialCheckedId)"
    }

    data class SelfPickupAddressListAction(val selfDeliveryAddressList: Array<PickupAddressEntity>) :
        NavDirections {

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            // The array is stored as a parcelable array under the key "selfDeliveryAddressList".
            bundle.putParcelableArray("selfDeliveryAddressList", this.selfDeliveryAddressList)
            return bundle
        }

        override fun getActionId(): Int = R.id.actionToSelfPickupAddressList

        override fun toString(): String =
            "ActionToSelfPickupAddressListFragment(selfDeliveryAddressList=${selfDeliveryAddressList.contentToString()})"
    }
}
