/*
 * Builds a one-field argument holder from a Bundle. It requires the "teamId" key to be present and
 * its value to be non-null, and throws IllegalArgumentException otherwise.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PromotionTeamMemberListFragmentArgs(
  val teamId: String
) : NavArgs {
  companion object {
    @JvmStatic
    @JvmName("fromBundle")
    fun fromBundle(bundle: Bundle): PromotionTeamMemberListFragmentArgs {
      bundle.setClassLoader(PromotionTeamMemberListFragmentArgs::class.java.classLoader)
      val __teamId : String?
      if (bundle.containsKey("teamId")) {
        // getString returns null for a key that is present but holds null, and that case is
        // rejected just below.
        __teamId = bundle.getString("teamId")
        if (__teamId == null) {
          throw IllegalArgumentException("Argument \"teamId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"teamId\" is missing and does not have an android:defaultValue")
      }
      return PromotionTeamMemberListFragmentArgs(__teamId)
    }
  }
}
