/*
 * Rebuilds the bind-phone screen's four required arguments, three non-null strings and an int,
 * from a navigation Bundle. Keys are read in declaration order. The first missing key or null
 * string stops the read with an IllegalArgumentException, so no partly filled object is returned.
 */
package app.login

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class BindPhoneFragmentArgs(
    val wxUnicode: String,
    val wxNickname: String,
    val wxAvatar: String,
    val wxSex: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindPhoneFragmentArgs {
            // Setting the class loader before any read lets the bundle unparcel its contents with
            // this app's classes.
            bundle.classLoader = BindPhoneFragmentArgs::class.java.classLoader
            val __wxUnicode : String?
            if (bundle.containsKey("wxUnicode")) {
                __wxUnicode = bundle.getString("wxUnicode")
                // A present key can still hold null, so presence alone does not satisfy the
                // non-null field. The same check repeats for wxNickname and wxAvatar.
                if (__wxUnicode == null) {
                    throw IllegalArgumentException("Argument \"wxUnicode\" is marked as non-null but was passed a null value.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"wxUnicode\" is missing and does not have an android:defaultValue")
            }
            val __wxNickname : String?
            if (bundle.containsKey("wxNickname")) {
                __wxNickname = bundle.getString("wxNickname")
                if (__wxNickname == null) {
                    throw IllegalArgumentException("Argument \"wxNickname\" is marked as non-null but was passed a null value.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"wxNickname\" is missing and does not have an android:defaultValue")
            }
            val __wxAvatar : String?
            if (bundle.containsKey("wxAvatar")) {
                __wxAvatar = bundle.getString("wxAvatar")
                if (__wxAvatar == null) {
                    throw IllegalArgumentException("Argument \"wxAvatar\" is marked as non-null but was passed a null value.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"wxAvatar\" is missing and does not have an android:defaultValue")
            }
            val __wxSex : Int
            // As with the strings, the containsKey check is needed because getInt returns 0 for an
            // absent key rather than failing.
            if (bundle.containsKey("wxSex")) {
                __wxSex = bundle.getInt("wxSex")
            } else {
              throw IllegalArgumentException("Required argument \"wxSex\" is missing and does not have an android:defaultValue")
            }
            return BindPhoneFragmentArgs(__wxUnicode, __wxNickname, __wxAvatar, __wxSex)
        }
    }
}
