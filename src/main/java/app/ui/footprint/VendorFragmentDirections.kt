/*
 * Navigation directions to the add-vendor destination: the companion factory builds an
 * ActionToAddVendorFragment, which reports R.id.action_to_add_vendor_fragment and a fresh bundle
 * holding fromLogin under the key "fromLogin".
 */
package app.ui.footprint

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class VendorFragmentDirections {
  data class ActionToAddVendorFragment(
    val fromLogin: Boolean
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.action_to_add_vendor_fragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("fromLogin", this.fromLogin)
        return result
      }
  }

  companion object {
    public fun actionToAddVendorFragment(fromLogin: Boolean): NavDirections =
        ActionToAddVendorFragment(fromLogin)
  }
}
