/*
 * Builds an argument-free navigation direction that triggers the action_only action for any
 * caller.
 */
package app.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixsalio.android.consumer.R

class ActionOnlyFragmentDirections {

    companion object {
        fun actionOnly(): NavDirections = ActionOnlyNavDirections(R.id.action_only)
    }
}
