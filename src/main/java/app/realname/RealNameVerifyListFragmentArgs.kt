/*
 * Navigation arguments for the real-name list screen, rebuilt from a Bundle by fromBundle. Both
 * arguments are optional: orderSn defaults to null and payWay defaults to PayWay.NULL.
 */
package app.realname

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixsalio.android.consumer.repository.PayWay
import java.io.Serializable

data class RealNameVerifyListFragmentArgs(
    val orderSn: String? = null,
    val payWay: PayWay = PayWay.NULL,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RealNameVerifyListFragmentArgs {
            bundle.setClassLoader(RealNameVerifyListFragmentArgs::class.java.classLoader)
            val __orderSn: String?
            if (bundle.containsKey("orderSn")) {
                __orderSn = bundle.getString("orderSn")
            } else {
                __orderSn = null
            }
            val __payWay: PayWay?
            if (bundle.containsKey("payWay")) {
                if (Parcelable::class.java.isAssignableFrom(PayWay::class.java) || Serializable::class.java.isAssignableFrom(PayWay::class.java)) {
                    __payWay = bundle.get("payWay") as PayWay?
                } else {
                    throw UnsupportedOperationException(PayWay::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // payWay is non-null, so a key holding null throws. A missing key instead falls
                // back to PayWay.NULL.
                if (__payWay == null) {
                    throw IllegalArgumentException("Argument \"payWay\" is marked as non-null but was passed a null value.")
                }
            } else {
                __payWay = PayWay.NULL
            }
            return RealNameVerifyListFragmentArgs(orderSn = __orderSn, payWay = __payWay)
        }
    }
}
