/*
 * Carries the three navigation arguments of a vendor goods screen and rebuilds them from a Bundle.
 * fromBundle reads each key in turn and throws IllegalArgumentException if any key is missing or a
 * string is null, so the sender must supply all three. equals and hashCode compare all three
 * fields, so two instances with equal fields are interchangeable.
 */
package promotion

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

class VendorGoodsFragmentArgs(
  val vendorId: String,
  val initialTabIndex: Int,
  val orderBy: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VendorGoodsFragmentArgs) return false
    if (this.vendorId != other.vendorId) return false
    if (this.initialTabIndex != other.initialTabIndex) return false
    if (this.orderBy != other.orderBy) return false
    return true
  }

  override fun hashCode(): Int {
    var result = vendorId.hashCode()
    // Each step multiplies the running hash by 31 before adding the next field, so the field order
    // matters; for example, vendorId hash h and tab 2 give 31*h+2 before orderBy is mixed in, and
    // overflow simply wraps.
    result = 31 * result + initialTabIndex
    result = 31 * result + orderBy.hashCode()
    return result
  }

  override fun toString(): String {
    return "VendorGoodsFragmentArgs(vendorId=$vendorId, initialTabIndex=$initialTabIndex, orderBy=$orderBy)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VendorGoodsFragmentArgs {
      // The class loader is set before any read, so that stored values unparcel with this class's
      // loader.
      bundle.setClassLoader(VendorGoodsFragmentArgs::class.java.getClassLoader())
      val __vendorId : String?
      if (bundle.containsKey("vendorId")) {
        __vendorId = bundle.getString("vendorId")
        if (__vendorId == null) {
          throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
      }
      val __initialTabIndex : Int
      // Presence is checked first because getInt returns 0 for an absent key, which would hide a
      // missing argument.
      if (bundle.containsKey("initialTabIndex")) {
        __initialTabIndex = bundle.getInt("initialTabIndex")
      } else {
        throw IllegalArgumentException("Required argument \"initialTabIndex\" is missing and does not have an android:defaultValue")
      }
      val __orderBy : String?
      if (bundle.containsKey("orderBy")) {
        __orderBy = bundle.getString("orderBy")
        if (__orderBy == null) {
          throw IllegalArgumentException("Argument \"orderBy\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderBy\" is missing and does not have an android:defaultValue")
      }
      // Reaching here means every argument was present, and each string is known to be non-null.
      return VendorGoodsFragmentArgs(__vendorId, __initialTabIndex, __orderBy)
    }
  }
}
