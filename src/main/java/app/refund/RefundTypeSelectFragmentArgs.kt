/*
 * Carries the six navigation arguments for the refund type selection screen and rebuilds them from
 * a Bundle through fromBundle. fromBundle requires every key to be present and rejects a null
 * value only for the two order identifiers, while equals and hashCode cover all six fields, so two
 * argument sets match only when each value agrees.
 */
package app.refund

import android.os.Bundle
import androidx.navigation.NavArgs

class RefundTypeSelectFragmentArgs(
    val orderSn: String,
    val orderGoodsId: String,
    val refundSn: String?,
    val prevRefundType: String?,
    val virtualGoods: Boolean,
    val canRefund: Boolean
) : NavArgs {

    /**
     * Compares field by field; nullable fields match when both are null, so two sets of args with
     * no refund number can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefundTypeSelectFragmentArgs) return false
        if (orderSn != other.orderSn) return false
        if (orderGoodsId != other.orderGoodsId) return false
        if (refundSn != other.refundSn) return false
        if (prevRefundType != other.prevRefundType) return false
        if (virtualGoods != other.virtualGoods) return false
        if (canRefund != other.canRefund) return false
        return true
    }

    /**
     * Folds each field into the running value with the multiply-by-31 step, using 0 for a null
     * string and 1 or 0 for a boolean; two sets of args that differ only in canRefund therefore
     * hash exactly 1 apart.
     */
    override fun hashCode(): Int {
        var result = orderSn.hashCode()
        result = 31 * result + orderGoodsId.hashCode()
        result = 31 * result + (refundSn?.hashCode() ?: 0)
        result = 31 * result + (prevRefundType?.hashCode() ?: 0)
        result = 31 * result + (if (virtualGoods) 1 else 0)
        result = 31 * result + (if (canRefund) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RequestRefundTypeSelectFragmentArgs(orderSn=$orderSn, orderGoodsId=$orderGoodsId, refundSn=$refundSn, prevRefundType=$prevRefundType, virtualGoods=$virtualGoods, canRefund=$canRefund)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RefundTypeSelectFragmentArgs {
            // Set before any read so that values the Bundle unparcels resolve through the loader
            // that loaded this class.
            bundle.classLoader = RefundTypeSelectFragmentArgs::class.java.classLoader
            val __orderSn : String?
            if (bundle.containsKey("orderSn")) {
                __orderSn = bundle.getString("orderSn")
                if (__orderSn == null) {
                    throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
            }
            val __orderGoodsId : String?
            if (bundle.containsKey("orderGoodsId")) {
                __orderGoodsId = bundle.getString("orderGoodsId")
                if (__orderGoodsId == null) {
                    throw IllegalArgumentException("Argument \"orderGoodsId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderGoodsId\" is missing and does not have an android:defaultValue")
            }
            // Unlike the order identifiers, refundSn and prevRefundType must be present as keys
            // but may hold null, which is passed through unchanged.
            val __refundSn : String?
            if (bundle.containsKey("refundSn")) {
                __refundSn = bundle.getString("refundSn")
            } else {
                throw IllegalArgumentException("Required argument \"refundSn\" is missing and does not have an android:defaultValue")
            }
            val __prevRefundType : String?
            if (bundle.containsKey("prevRefundType")) {
                __prevRefundType = bundle.getString("prevRefundType")
            } else {
                throw IllegalArgumentException("Required argument \"prevRefundType\" is missing and does not have an android:defaultValue")
            }
            // A missing key throws, but a present key holding a non-boolean value makes getBoolean
            // fall back to false instead of failing.
            val __virtualGoods : Boolean
            if (bundle.containsKey("virtualGoods")) {
                __virtualGoods = bundle.getBoolean("virtualGoods")
            } else {
                throw IllegalArgumentException("Required argument \"virtualGoods\" is missing and does not have an android:defaultValue")
            }
            val __canRefund : Boolean
            if (bundle.containsKey("canRefund")) {
                __canRefund = bundle.getBoolean("canRefund")
            } else {
                throw IllegalArgumentException("Required argument \"canRefund\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all six keys were found, since any missing key aborts with
            // IllegalArgumentException before construction.
            return RefundTypeSelectFragmentArgs(__orderSn, __orderGoodsId, __refundSn, __prevRefundType, __virtualGoods, __canRefund)
        }
    }
}
