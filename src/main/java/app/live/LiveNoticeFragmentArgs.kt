/*
 * Holds the three required string arguments that a navigation destination receives, and rebuilds
 * them from a Bundle. fromBundle reads liveId, vendorId and vendorName in that order and throws
 * IllegalArgumentException at the first key that is absent or holds null, so an instance only
 * exists with all three set. equals, hashCode and toString each use the same three fields.
 */
package app.live

import android.os.Bundle
import androidx.navigation.NavArgs

class LiveNoticeFragmentArgs(
  public val liveId: String,
  public val vendorId: String,
  public val vendorName: String,
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as LiveNoticeFragmentArgs

    if (liveId != other.liveId) return false
    if (vendorId != other.vendorId) return false
    if (vendorName != other.vendorName) return false

    return true
  }

  override fun hashCode(): Int {
    // Combines the fields with the multiplier 31, so two instances that are equal under equals
    // give the same hash.
    var result = liveId.hashCode()
    result = 31 * result + vendorId.hashCode()
    result = 31 * result + vendorName.hashCode()
    return result
  }

  override fun toString(): String {
    return "LiveNoticeFragmentArgs(liveId=$liveId, vendorId=$vendorId, vendorName=$vendorName)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LiveNoticeFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = LiveNoticeFragmentArgs::class.java.classLoader
      val __liveId : String?
      if (bundle.containsKey("liveId")) {
        __liveId = bundle.getString("liveId")
        if (__liveId == null) {
          throw IllegalArgumentException("Argument \"liveId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
      }
      val __vendorId : String?
      if (bundle.containsKey("vendorId")) {
        __vendorId = bundle.getString("vendorId")
        if (__vendorId == null) {
          throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
      }
      val __vendorName : String?
      if (bundle.containsKey("vendorName")) {
        __vendorName = bundle.getString("vendorName")
        if (__vendorName == null) {
          throw IllegalArgumentException("Argument \"vendorName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vendorName\" is missing and does not have an android:defaultValue")
      }
      // Each value here has passed its null check, so it can go into the non-null constructor
      // parameters.
      return LiveNoticeFragmentArgs(__liveId, __vendorId, __vendorName)
    }
  }
}
