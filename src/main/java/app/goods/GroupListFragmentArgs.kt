/*
 * Carries the single vendorId navigation argument for the group list and rebuilds it from a
 * Bundle.
 */
package app.goods

import android.os.Bundle
import androidx.navigation.NavArgs

data class GroupListFragmentArgs(
    val vendorId: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupListFragmentArgs {
            bundle.classLoader = GroupListFragmentArgs::class.java.classLoader
            // A missing key or a key mapped to null both throw IllegalArgumentException, so the
            // returned args never hold a null vendorId.
            val __vendorId: String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
                requireNotNull(__vendorId) { "Argument \"vendorId\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            return GroupListFragmentArgs(__vendorId)
        }
    }
}
