/*
 * Builds navigation actions from the refund screen to the consult history and fill-express
 * destinations, bundling refundSn and, for fill-express, the add flag. The action classes and
 * constructor are private, so callers get these actions only through the companion factories.
 */
package app.refund

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class RefundFragmentDirections private constructor() {
  private data class ActionToConsultHistoryFragment(
    val refundSn: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_consultHistoryFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("refundSn", this.refundSn)
        return result
      }
  }

  private data class ActionToFillExpressFragment(
    val refundSn: String,
    val add: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_fillExpressFragment

    /**
     * These bundle keys must match the destination's argument names; a fresh Bundle is built on
     * every call.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("refundSn", this.refundSn)
        result.putBoolean("add", this.add)
        return result
      }
  }

  companion object {
    fun actionToConsultHistory(refundSn: String): NavDirections =
        ActionToConsultHistoryFragment(refundSn)

    fun actionToFillExpress(refundSn: String, add: Boolean): NavDirections =
        ActionToFillExpressFragment(refundSn, add)
  }
}
