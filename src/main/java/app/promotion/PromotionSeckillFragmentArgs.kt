/*
 * Reads the single required vendorId string from a navigation Bundle. An absent key and a null
 * value each throw IllegalArgumentException, with different messages.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavArgs

data class PromotionSeckillFragmentArgs(
    val vendorId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromotionSeckillFragmentArgs {
            bundle.classLoader = PromotionSeckillFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("vendorId")) {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle holding vendorId = null passes containsKey and then throws
            // here.
            val vendorId = bundle.getString("vendorId")
                ?: throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
            return PromotionSeckillFragmentArgs(vendorId)
        }
    }
}
