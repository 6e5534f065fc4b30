/*
 * Builds the navigation requests that lead from the vendor promotion screen to four destinations.
 * Each request pairs its own action id from R with a Bundle that carries the vendor id under the
 * "vendorId" key. Code outside this class obtains them through the companion factories, because
 * the private constructor prevents instances of the outer class.
 */
package promotion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

class VendorPromotionFragmentDirections private constructor() {
  /**
   * As a data class, two requests with the same vendorId are equal.
   */
  data class ActionToVendorCouponListFragment(
    val vendorId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_vendorCouponListFragment

    override fun getArguments(): Bundle {
      // A new Bundle is built on each call, so changing one result does not affect later calls.
      val result = Bundle()
      result.putString("vendorId", this.vendorId)
      return result
    }
  }

  data class ActionToPromotionTeamFragment(
    val vendorId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_promotionTeamFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vendorId", this.vendorId)
      return result
    }
  }

  data class ActionToPromotionLimitDiscountsFragment(
    val vendorId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_promotionLimitDiscountsFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vendorId", this.vendorId)
      return result
    }
  }

  data class ActionToPromotionSeckillFragment(
    val vendorId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_promotionSeckillFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vendorId", this.vendorId)
      return result
    }
  }

  companion object {
    /**
     * Each factory returns the NavDirections supertype, so callers depend only on the action id
     * and the arguments.
     */
    fun actionToVendorCouponListFragment(vendorId: String): NavDirections =
        ActionToVendorCouponListFragment(vendorId)

    fun actionToPromotionTeamFragment(vendorId: String): NavDirections =
        ActionToPromotionTeamFragment(vendorId)

    fun actionToPromotionLimitDiscountsFragment(vendorId: String): NavDirections =
        ActionToPromotionLimitDiscountsFragment(vendorId)

    fun actionToPromotionSeckillFragment(vendorId: String): NavDirections =
        ActionToPromotionSeckillFragment(vendorId)
  }
}
