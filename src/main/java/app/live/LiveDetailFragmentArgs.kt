/*
 * Holds the three string arguments for the live detail screen and rebuilds them from a navigation
 * Bundle.
 */
package app.live

import android.os.Bundle
import androidx.navigation.NavArgs

data class LiveDetailFragmentArgs(
  val liveId: String,
  val vendorId: String,
  val vendorName: String,
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LiveDetailFragmentArgs {
      // Setting the class loader first lets the bundle unparcel its contents with this app's
      // classes.
      bundle.classLoader = LiveDetailFragmentArgs::class.java.classLoader
      // Keys are checked in turn: liveId, then vendorId, then vendorName. The first one that is
      // absent or null throws IllegalArgumentException, so a bundle missing all three reports only
      // liveId.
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
      // Reached only when all three values are non-null, which lets them pass as non-null Strings.
      return LiveDetailFragmentArgs(__liveId, __vendorId, __vendorName)
    }
  }
}
