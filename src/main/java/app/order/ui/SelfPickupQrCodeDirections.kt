/*
 * Builds the navigation action to the self-pickup QR code screen, putting the order serial into
 * the argument Bundle under "orderSn".
 */
package app.order.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

/**
 * The constructor is private, so callers get directions only through the companion factory.
 */
class SelfPickupQrCodeDirections private constructor() {
    data class ActionToSelfPickupQrCodeFragment(
        val orderSn: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_selfPickupQrCodeFragment

        override fun getArguments(): Bundle =
            bundleOf("orderSn" to orderSn)
    }

    companion object {
        fun actionToSelfPickupQrCodeFragment(
            orderSn: String
        ): NavDirections = ActionToSelfPickupQrCodeFragment(orderSn)

    }
}
