/*
 * Builds a NavDirections for the action_order_dest_to_partner_dest action, which carries no
 * arguments.
 */
package app.order

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

public class OrderFragmentDirections private constructor() {
  public companion object {
    public fun actionOnly(): NavDirections = ActionOnlyNavDirections(R.id.action_order_dest_to_partner_dest)
  }
}
