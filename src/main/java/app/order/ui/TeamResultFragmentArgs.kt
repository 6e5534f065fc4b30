/*
 * Holds the three navigation arguments for the team result screen and rebuilds them from a Bundle.
 * fromBundle requires each key to be present and non-null, throwing IllegalArgumentException
 * otherwise, and checks them in the order orderSn, activityId, teamId.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class TeamResultFragmentArgs(
    val orderSn: String,
    val activityId: String,
    val teamId: String
) : NavArgs {

    override fun toString(): String =
        "PromotionTeamResultFragmentArgs(orderSn=$orderSn, activityId=$activityId, teamId=$teamId)"

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TeamResultFragmentArgs {
            // Sets the class loader before reading so the bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = TeamResultFragmentArgs::class.java.classLoader

            // A key present with a null value passes this check but fails on the next line, which
            // gives a distinct message.
            if (!bundle.containsKey("orderSn")) {
                throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
            }
            val orderSn = bundle.getString("orderSn") ?: throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("activityId")) {
                throw IllegalArgumentException("Required argument \"activityId\" is missing and does not have an android:defaultValue")
            }
            val activityId = bundle.getString("activityId") ?: throw IllegalArgumentException("Argument \"activityId\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("teamId")) {
                throw IllegalArgumentException("Required argument \"teamId\" is missing and does not have an android:defaultValue")
            }
            val teamId = bundle.getString("teamId") ?: throw IllegalArgumentException("Argument \"teamId\" is marked as non-null but was passed a null value.")

            return TeamResultFragmentArgs(orderSn, activityId, teamId)
        }
    }
}
