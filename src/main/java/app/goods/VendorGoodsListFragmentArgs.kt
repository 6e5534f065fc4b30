/*
 * Rebuilds the vendor goods list arguments from a navigation Bundle. fromBundle reads four
 * required string keys in a fixed order: vendorId, classifyCode, classifyName, groupId. It throws
 * IllegalArgumentException at the first key that is absent or holds null. None of the keys has a
 * default value.
 */
package app.goods

import android.os.Bundle
import androidx.navigation.NavArgs

data class VendorGoodsListFragmentArgs(
    val vendorId: String,
    val classifyCode: String,
    val classifyName: String,
    val groupId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VendorGoodsListFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels with this class's
            // loader.
            bundle.classLoader = VendorGoodsListFragmentArgs::class.java.classLoader
            // containsKey separates an absent key from a key that holds null. A bundle with
            // vendorId mapped to null passes this check, getString then returns null, and the
            // "non-null" message is thrown instead of the "missing" one.
            if (!bundle.containsKey("vendorId")) {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            val vendorId = bundle.getString("vendorId")
                ?: throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("classifyCode")) {
                throw IllegalArgumentException("Required argument \"classifyCode\" is missing and does not have an android:defaultValue")
            }
            val classifyCode = bundle.getString("classifyCode")
                ?: throw IllegalArgumentException("Argument \"classifyCode\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("classifyName")) {
                throw IllegalArgumentException("Required argument \"classifyName\" is missing and does not have an android:defaultValue")
            }
            val classifyName = bundle.getString("classifyName")
                ?: throw IllegalArgumentException("Argument \"classifyName\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("groupId")) {
                throw IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue")
            }
            val groupId = bundle.getString("groupId")
                ?: throw IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.")
            // The arguments go into the constructor in property order.
            return VendorGoodsListFragmentArgs(vendorId, classifyCode, classifyName, groupId)
        }
    }
}
