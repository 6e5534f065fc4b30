/*
 * Carries one required vendorId string for navigation and rebuilds it from a Bundle. fromBundle
 * throws IllegalArgumentException when the key is missing or holds null, so every instance it
 * builds has a non-null vendorId. Equality and hashCode depend only on vendorId.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

class PromotionTeamArgs(
  val vendorId: String,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PromotionTeamArgs {
      bundle.classLoader = PromotionTeamArgs::class.java.getClassLoader()
      val __vendorId : String?
      if (bundle.containsKey("vendorId")) {
        __vendorId = bundle.getString("vendorId")
        // A key that is present but holds null is rejected like a missing key, with its own
        // message.
        if (__vendorId == null) {
          throw IllegalArgumentException("Argument \"vendorId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vendorId\" is missing and does not have an android:defaultValue")
      }
      return app.promotion.PromotionTeamArgs(__vendorId)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is app.promotion.PromotionTeamArgs) {
      return false
    }
    if (this.vendorId != other.vendorId) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return vendorId.hashCode()
  }

  override fun toString(): String {
    return "PromotionTeamFragmentArgs(vendorId=$vendorId)"
  }
}
