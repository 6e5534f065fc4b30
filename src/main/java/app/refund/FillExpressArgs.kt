/*
 * Rebuilds the fill-express screen's arguments from a navigation Bundle; refundSn and add are both
 * required, and refundSn may not be null.
 */
package app.refund

import android.os.Bundle

import androidx.navigation.NavArgs

data class FillExpressArgs(
  val refundSn: String,
  val add: Boolean
) : NavArgs {
  override fun toString(): String = "FillExpressFragmentArgs(" +
      "refundSn=" + (refundSn) + ", " +
      "add=" + (add) +
      ")"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FillExpressArgs {
      bundle.classLoader = FillExpressArgs::class.java.classLoader
      if (bundle.containsKey("refundSn")) {
        val refundSn: String = bundle.getString("refundSn") ?:
            throw IllegalArgumentException("Argument \"refundSn\" is marked as non-null but was passed a null value.")
        // add is read only after containsKey because getBoolean returns false for a missing key,
        // which would not tell an absent key from false.
        if (bundle.containsKey("add")) {
          val add: Boolean = bundle.getBoolean("add")
          return FillExpressArgs(refundSn, add)
        } else {
          throw IllegalArgumentException("Required argument \"add\" is missing and does not have an android:defaultValue")
        }
      } else {
        throw IllegalArgumentException("Required argument \"refundSn\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
