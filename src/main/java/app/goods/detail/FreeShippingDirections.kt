/*
 * Builds the navigation action to the free-shipping detail screen. The companion factory returns a
 * NavDirections that carries the destination's action id and a Bundle with the vendor and product
 * ids.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

/**
 * The constructor is private, so the companion factory is the only way in.
 */
class FreeShippingDirections private constructor() {

    data class ActionToFreeShippingDetailFragment(
        val vendorId: String,
        val vendorSpuId: String,
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.action_to_free_shipping_detail_fragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // These key strings must match the argument names the destination reads. A mismatch
            // leaves the argument missing there.
            result.putString("vendorId", vendorId)
            result.putString("vendorSpuId", vendorSpuId)
            return result
        }
    }

    companion object {

        fun toFreeShippingDetail(vendorId: String, vendorSpuId: String) : NavDirections {
            return ActionToFreeShippingDetailFragment(vendorId, vendorSpuId)
        }
    }
}
