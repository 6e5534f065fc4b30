/*
 * Rebuilds the conversation screen's navigation arguments from a Bundle. fromGoodsDetail and
 * vendorId are required, and a missing one throws IllegalArgumentException. The five goods fields
 * are optional and become null when their keys are absent.
 */
package app.consumer.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConversationFragmentArgs(
    val fromGoodsDetail: Boolean,
    val vendorId: String,
    val spuId: String?,
    val skuId: String?,
    val goodsName: String?,
    val goodsImgUrl: String?,
    val goodsPrice: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): ConversationFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = ConversationFragmentArgs::class.java.classLoader
            val __fromGoodsDetail : Boolean
            if (bundle.containsKey("fromGoodsDetail")) {
                __fromGoodsDetail = bundle.getBoolean("fromGoodsDetail")
            } else {
                throw IllegalArgumentException("Required argument \"fromGoodsDetail\" is missing and does not have an android:defaultValue")
            }
            val __vendorId : String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
                // getString can return null even when the key exists, so a stored null is rejected
                // separately from a missing key.
                if (__vendorId == null) {
                    throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            // Optional keys are read only when present, so a missing goods key and a stored null
            // both end up as null.
            return ConversationFragmentArgs(__fromGoodsDetail, __vendorId, if (bundle.containsKey("spuId")) bundle.getString("spuId") else null, if (bundle.containsKey("skuId")) bundle.getString("skuId") else null, if (bundle.containsKey("goodsName")) bundle.getString("goodsName") else null, if (bundle.containsKey("goodsImgUrl")) bundle.getString("goodsImgUrl") else null, if (bundle.containsKey("goodsPrice")) bundle.getString("goodsPrice") else null)
        }
    }
}
