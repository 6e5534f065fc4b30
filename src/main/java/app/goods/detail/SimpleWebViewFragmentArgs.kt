/*
 * Rebuilds the web page screen's arguments from a Bundle. All three keys must be present. The URL
 * and page title must also be non-null, while the business type may be null.
 */
package app.goods.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class SimpleWebViewFragmentArgs(
    val url: String,
    val pageBusinessType: String?,
    val pageTitle: String,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleWebViewFragmentArgs {
            bundle.classLoader = SimpleWebViewFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("url")) {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            // A null URL fails right away, before any other key is checked.
            val url = bundle.getString("url") ?: throw IllegalArgumentException(
                "Argument \"url\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("pageBusinessType")) {
                throw IllegalArgumentException("Required argument \"pageBusinessType\" is missing and does not have an android:defaultValue")
            }
            // Unlike the URL and title, this value is kept as is when null. The key must still
            // exist, though.
            val pageBusinessType = bundle.getString("pageBusinessType")
            if (!bundle.containsKey("pageTitle")) {
                throw IllegalArgumentException("Required argument \"pageTitle\" is missing and does not have an android:defaultValue")
            }
            // A present but null title throws here, even when the URL and business type are both
            // valid.
            val pageTitle = bundle.getString("pageTitle") ?: throw IllegalArgumentException(
                "Argument \"pageTitle\" is marked as non-null but was passed a null value.")
            return SimpleWebViewFragmentArgs(url, pageBusinessType, pageTitle)
        }
    }
}
