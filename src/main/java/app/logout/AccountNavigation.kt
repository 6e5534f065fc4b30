/*
 * Exposes companion factory methods that each wrap a fixed navigation action id in an
 * ActionOnlyNavDirections, so callers can reach account-related screens without passing any
 * arguments.
 */
package app.logout

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class AccountNavigation {

    companion object {
        fun toMessageSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_to_message_settings)
        fun toProfileEdit(): NavDirections = ActionOnlyNavDirections(R.id.action_to_profile)
        fun toBindAccount(): NavDirections = ActionOnlyNavDirections(R.id.to_bind_account)
        fun aboutAction(): NavDirections = ActionOnlyNavDirections(R.id.action_to_about)
    }
}
