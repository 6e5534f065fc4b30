/*
 * Describes navigation from the login screen to the add-vendor screen, packing fromLogin into the
 * Bundle that AddVendorFragmentArgs.fromBundle reads back.
 */
package app.login

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ixsalio.android.consumer.R

class LoginFragmentDirections {
    data class ActionToAddVendorFragment(
        val fromLogin: Boolean
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_addVendorFragment
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle =
            run {
                val result = Bundle()
                // This key must match the one fromBundle checks, or the destination throws for a
                // missing argument.
                result.putBoolean("fromLogin", this.fromLogin)
                return result
            }
    }

    companion object {
        fun toAddVendor(fromLogin: Boolean): NavDirections = ActionToAddVendorFragment(fromLogin)
    }
}
