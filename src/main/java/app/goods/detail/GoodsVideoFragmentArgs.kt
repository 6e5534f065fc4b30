/*
 * Rebuilds the video screen's single required argument from a Bundle. The key must exist and hold
 * a non-null string.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class GoodsVideoFragmentArgs(
    val videoUrl: String,
) : NavArgs{

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): GoodsVideoFragmentArgs {
            bundle.classLoader = GoodsVideoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("videoUrl")) {
                throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
            }
            // A present key mapped to null is rejected here as well. So every instance holds a
            // non-null URL.
            val videoUrl = bundle.getString("videoUrl") ?: throw IllegalArgumentException(
                "Argument \"videoUrl\" is marked as non-null but was passed a null value.")
            return GoodsVideoFragmentArgs(videoUrl)
        }
    }
}
