/*
 * Carries the two required string arguments, vendorId and vendorSpuId, for a navigation
 * destination and rebuilds them from a Bundle. Equality and hash code both use the two ids, so
 * instances with equal ids behave as the same key. fromBundle rejects a missing key or a null
 * value with IllegalArgumentException, so a built instance always holds two non-null strings.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavArgs

class FreeShippingDetailArgs(
  public val vendorId: String,
  public val vendorSpuId: String,
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares exact classes, so an instance of a subclass is never equal to this one.
    if (other == null || other::class.java != javaClass) return false

    other as FreeShippingDetailArgs

    if (vendorId != other.vendorId) return false
    if (vendorSpuId != other.vendorSpuId) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = vendorId.hashCode()
    // Combines both hashes with the multiplier 31, so the field order matters and swapping the two
    // ids generally changes the result.
    result = 31 * result + vendorSpuId.hashCode()
    return result
  }

  public override fun toString(): String =
      "FreeShippingDetailFragmentArgs(vendorId=$vendorId, vendorSpuId=$vendorSpuId)"

  public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): FreeShippingDetailArgs {
            // Sets this class's loader before reading so any unparceling of the bundle uses it.
            bundle.setClassLoader(FreeShippingDetailArgs::class.java.classLoader)
            val __vendorId : String?
            if (bundle.containsKey("vendorId")) {
                __vendorId = bundle.getString("vendorId")
                if (__vendorId == null) {
                    throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
            }
            val __vendorSpuId : String?
            if (bundle.containsKey("vendorSpuId")) {
                __vendorSpuId = bundle.getString("vendorSpuId")
                if (__vendorSpuId == null) {
                    throw IllegalArgumentException("Argument \"vendorSpuId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vendorSpuId\" is missing and does not have an android:defaultValue")
            }
            return FreeShippingDetailArgs(__vendorId, __vendorSpuId)
        }
  }
}
