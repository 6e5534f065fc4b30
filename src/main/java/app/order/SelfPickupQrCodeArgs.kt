/*
 * Carries the required orderSn navigation argument, reads it from a Bundle, and compares and
 * hashes instances by orderSn alone.
 */
package app.order

import android.os.Bundle
import androidx.navigation.NavArgs

public class SelfPickupQrCodeArgs(
  public val orderSn: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelfPickupQrCodeArgs) return false
    if (orderSn != other.orderSn) return false
    return true
  }

  override fun hashCode(): Int {
    var result = orderSn.hashCode()
    return result
  }

  override fun toString(): String {
    return "SelfPickupQrCodeFragmentArgs(" +
        "orderSn=$orderSn" +
        ")"
  }

  public companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelfPickupQrCodeArgs {
      bundle.setClassLoader(SelfPickupQrCodeArgs::class.java.classLoader)
      val __orderSn : String?
      if (bundle.containsKey("orderSn")) {
        __orderSn = bundle.getString("orderSn")
        if (__orderSn == null) {
          throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
      }
      return SelfPickupQrCodeArgs(__orderSn)
    }
  }
}
