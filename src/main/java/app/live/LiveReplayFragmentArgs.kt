/*
 * Carries two required string arguments, liveId and vendorId, for a navigation destination and
 * rebuilds them from a Bundle. fromBundle reads liveId first, then vendorId, and throws
 * IllegalArgumentException as soon as either is absent or holds null, so any instance it returns
 * has both values. equals and hashCode use both fields, so two instances with the same pair
 * compare equal and hash alike.
 */
package app.live

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

class LiveReplayFragmentArgs(
        val liveId: String,
        val vendorId: String,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun toString(): String {
        return "LiveReplayFragmentArgs(" +
                "liveId=$liveId, " +
                "vendorId=$vendorId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveReplayFragmentArgs) return false
        if (liveId != other.liveId) return false
        if (vendorId != other.vendorId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = liveId.hashCode()
        result = 31 * result + vendorId.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveReplayFragmentArgs {
            // Points the bundle at this class's loader before any value is read, so unparcelling
            // resolves classes from the app's loader.
            bundle.classLoader = LiveReplayFragmentArgs::class.java.classLoader
            val __liveId : String?
            if (bundle.containsKey("liveId")) {
                __liveId = bundle.getString("liveId")
                // A key that is present but holds an explicit null gets its own message, separate
                // from the missing-key case below.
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
            return LiveReplayFragmentArgs(__liveId, __vendorId)
        }
    }
}
