/*
 * Rebuilds the goods detail screen's arguments from a navigation Bundle. Every key must be
 * present. The three string values may be null.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class GoodsDetailFragmentArgs(
    val spuId: String?,
    val skuId: String?,
    val showTeams: Boolean,
    val liveId: String?,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): GoodsDetailFragmentArgs {
            // The Bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = GoodsDetailFragmentArgs::class.java.classLoader
            // Presence is checked by key, not by value. A Bundle holding spuId mapped to null
            // passes this check and yields a null spuId. A Bundle with no spuId key throws.
            if (!bundle.containsKey("spuId")) {
                throw IllegalArgumentException("Required argument \"spuId\" is missing and does not have an android:defaultValue")
            }
            val spuId = bundle.getString("spuId")
            if (!bundle.containsKey("skuId")) {
                throw IllegalArgumentException("Required argument \"skuId\" is missing and does not have an android:defaultValue")
            }
            val skuId = bundle.getString("skuId")
            if (!bundle.containsKey("showTeams")) {
                throw IllegalArgumentException("Required argument \"showTeams\" is missing and does not have an android:defaultValue")
            }
            // Only the key's presence is checked first. The flag itself then comes from
            // getBoolean.
            val showTeams = bundle.getBoolean("showTeams")
            if (!bundle.containsKey("liveId")) {
                throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
            }
            val liveId = bundle.getString("liveId")
            // Keys are checked in order. With spuId "1" present but skuId absent, this throws at
            // the skuId check and liveId is never read.
            return GoodsDetailFragmentArgs(spuId, skuId, showTeams, liveId)
        }
    }
}
