/*
 * Navigation arguments for the add-real-name screen, rebuilt from a Bundle by fromBundle. addNew,
 * needPhoto and name are required, and a missing key throws IllegalArgumentException. name also
 * throws when it is present but null. realNameEntity and orderSn are optional and become null when
 * absent.
 */
package app.realname

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import java.io.Serializable

data class AddRealNameVerifyFragmentArgs(
    val addNew: Boolean,
    val needPhoto: Boolean,
    val name: String,
    val realNameEntity: RealNameEntity?,
    val orderSn: String?,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddRealNameVerifyFragmentArgs {
            // The class loader is set so that Parcelable or Serializable values such as
            // realNameEntity can be unpacked with this app's classes.
            bundle.setClassLoader(AddRealNameVerifyFragmentArgs::class.java.classLoader)
            val __addNew: Boolean
            if (bundle.containsKey("addNew")) {
                __addNew = bundle.getBoolean("addNew")
            } else {
                throw IllegalArgumentException("Required argument \"addNew\" is missing and does not have an android:defaultValue")
            }
            val __needPhoto: Boolean
            if (bundle.containsKey("needPhoto")) {
                __needPhoto = bundle.getBoolean("needPhoto")
            } else {
                throw IllegalArgumentException("Required argument \"needPhoto\" is missing and does not have an android:defaultValue")
            }
            val __name: String?
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name")
                if (__name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            val __realNameEntity: RealNameEntity?
            if (bundle.containsKey("realNameEntity")) {
                // This checks the declared class, not the stored value. If RealNameEntity were
                // neither Parcelable nor Serializable, any bundle with this key would throw.
                if (Parcelable::class.java.isAssignableFrom(RealNameEntity::class.java) || Serializable::class.java.isAssignableFrom(RealNameEntity::class.java)) {
                    // The nullable cast accepts a stored null, unlike name, which rejects it.
                    __realNameEntity = bundle.get("realNameEntity") as RealNameEntity?
                } else {
                    throw UnsupportedOperationException(RealNameEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __realNameEntity = null
            }
            val __orderSn: String?
            if (bundle.containsKey("orderSn")) {
                // A key present with a null value gives null, the same result as a missing key.
                __orderSn = bundle.getString("orderSn")
            } else {
                __orderSn = null
            }
            return AddRealNameVerifyFragmentArgs(addNew = __addNew, needPhoto = __needPhoto, name
            = __name, realNameEntity = __realNameEntity, orderSn = __orderSn)
        }
    }
}
