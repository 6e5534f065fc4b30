/*
 * Builds the navigation action that opens the full-reduction and coupon goods list.
 * actionToSearchGoodsList wraps the four values in a private NavDirections whose action id and
 * Bundle keys are fixed. The keys written in getArguments match the ones
 * FullReductionAndCouponGoodsListFragmentArgs.fromBundle requires, so renaming a key on one side
 * breaks the other.
 */
package app.promotion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R

/**
 * The private constructor leaves the companion factory as the only way in.
 */
class PromotionDirections private constructor() {
    private data class ActionToSearchFullReductionAndCouponGoodsListFragment(
        val vendorId: String,
        val promotionType: String,
        val promotionId: String,
        val fromHomePage: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_searchFullReductionAndCouponGoodsListFragment

        override fun getArguments(): Bundle {
            val __result = Bundle()
            __result.putString("vendorId", this.vendorId)
            __result.putString("promotionType", this.promotionType)
            __result.putString("promotionId", this.promotionId)
            __result.putBoolean("fromHomePage", this.fromHomePage)
            return __result
        }
    }

    companion object {
        fun actionToSearchGoodsList(
            vendorId: String,
            promotionType: String,
            promotionId: String,
            fromHomePage: Boolean
        ): NavDirections = ActionToSearchFullReductionAndCouponGoodsListFragment(vendorId, promotionType, promotionId,
                fromHomePage)
    }
}
