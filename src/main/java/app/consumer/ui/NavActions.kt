/*
 * Builds argument-free navigation directions for the action_first and action_second ids, which can
 * be passed to a NavController's navigate call.
 */
package app.consumer.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class NavActions {

    companion object {

        fun actionFirst(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_first)
        }

        fun actionSecond(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_second)
        }
    }
}
