/*
 * Rebuilds the add-vendor screen's single required boolean argument, fromLogin, from a navigation
 * Bundle, and rejects a bundle that lacks it.
 */
package app.login

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class AddVendorFragmentArgs(
    val fromLogin: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddVendorFragmentArgs {
            bundle.classLoader = AddVendorFragmentArgs::class.java.classLoader
            val __fromLogin : Boolean
            // The key check is needed because getBoolean returns false for a missing key instead
            // of failing.
            if (bundle.containsKey("fromLogin")) {
                __fromLogin = bundle.getBoolean("fromLogin")
            } else {
              throw IllegalArgumentException("Required argument \"fromLogin\" is missing and does not have an android:defaultValue")
            }
            return AddVendorFragmentArgs(__fromLogin)
        }
    }
}
