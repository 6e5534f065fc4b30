/*
 * Carries the single vendorId navigation argument and rebuilds it from a Bundle.
 */
package app.goods

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClassifyListFragmentArgs(
    val vendorId: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClassifyListFragmentArgs {
            bundle.classLoader = ClassifyListFragmentArgs::class.java.classLoader
            // Both a missing key and a key mapped to null end in IllegalArgumentException, so any
            // args built here hold a non-null vendorId.
            val __vendorId: String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
                requireNotNull(__vendorId) { "Argument \"vendorId\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            return ClassifyListFragmentArgs(__vendorId)
        }
    }
}
