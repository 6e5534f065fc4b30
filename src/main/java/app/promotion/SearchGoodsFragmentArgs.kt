/*
 * Reads the search screen's vendorId from a Bundle. The key must be present, but unlike the
 * promotion arguments its value may be null, and a null is passed through unchanged.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchGoodsFragmentArgs(
    val vendorId: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchGoodsFragmentArgs {
            bundle.setClassLoader(SearchGoodsFragmentArgs::class.java.classLoader)
            val __vendorId : String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            return SearchGoodsFragmentArgs(__vendorId)
        }
    }
}
