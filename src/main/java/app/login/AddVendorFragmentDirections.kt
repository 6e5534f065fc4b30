/*
 * Builds the navigation action that opens the add-vendor screen, carrying a single fromLogin flag
 * as a bundle argument for the destination to read.
 */
package app.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class AddVendorFragmentDirections {
  data class ActionToAddVendorFragment(
    public val fromLogin: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_addVendorFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "fromLogin" must match the destination's argument name.
      result.putBoolean("fromLogin", this.fromLogin)
      return result
    }
  }

  public companion object {
    public fun actionToAddVendorFragment(fromLogin: Boolean): NavDirections =
        ActionToAddVendorFragment(fromLogin)
  }
}
