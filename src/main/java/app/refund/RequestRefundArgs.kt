/*
 * Rebuilds the refund-request screen's five navigation arguments from a Bundle, checking each key
 * in turn and throwing IllegalArgumentException on the first one missing.
 */
package app.refund

import android.os.Bundle

import androidx.navigation.NavArgs

data class RequestRefundArgs(
  val orderSn: String,
  val orderGoodsId: String,
  val refundSn: String?,
  val prevRefundType: String?,
  val refundType: String
) : NavArgs {
  /**
   * The text names RequestRefundFragmentArgs rather than this class, so logs show that label.
   */
  override fun toString(): String = "RequestRefundFragmentArgs(" +
      "orderSn=" + (orderSn) + ", " +
      "orderGoodsId=" + (orderGoodsId) + ", " +
      "refundSn=" + (refundSn) + ", " +
      "prevRefundType=" + (prevRefundType) + ", " +
      "refundType=" + (refundType) +
      ")"

  companion object {
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    @JvmStatic
    fun fromBundle(bundle: Bundle): RequestRefundArgs {
      bundle.classLoader = RequestRefundArgs::class.java.classLoader
      // Keys are checked in the order orderSn, orderGoodsId, refundSn, prevRefundType, refundType,
      // so only the first absent one is named in the exception.
      if (bundle.containsKey("orderSn")) {
        val orderSn: String = bundle.getString("orderSn") ?:
            throw IllegalArgumentException("Argument \"orderSn\" is marked as non-null but was passed a null value.")
        if (bundle.containsKey("orderGoodsId")) {
          val orderGoodsId: String = bundle.getString("orderGoodsId") ?:
              throw IllegalArgumentException("Argument \"orderGoodsId\" is marked as non-null but was passed a null value.")
          // refundSn and prevRefundType are nullable yet still required: the key must be present,
          // though its value may be null. A Bundle holding refundSn = null passes, and one without
          // the key throws.
          if (bundle.containsKey("refundSn")) {
            val refundSn: String? = bundle.getString("refundSn")
            if (bundle.containsKey("prevRefundType")) {
              val prevRefundType: String? = bundle.getString("prevRefundType")
              if (bundle.containsKey("refundType")) {
                // refundType, like orderSn and orderGoodsId, must be both present and non-null.
                val refundType: String = bundle.getString("refundType") ?:
                    throw IllegalArgumentException("Argument \"refundType\" is marked as non-null but was passed a null value.")
                return RequestRefundArgs(orderSn, orderGoodsId, refundSn, prevRefundType,
                    refundType)
              } else {
                throw IllegalArgumentException("Required argument \"refundType\" is missing and does not have an android:defaultValue")
              }
            } else {
              throw IllegalArgumentException("Required argument \"prevRefundType\" is missing and does not have an android:defaultValue")
            }
          } else {
            throw IllegalArgumentException("Required argument \"refundSn\" is missing and does not have an android:defaultValue")
          }
        } else {
          throw IllegalArgumentException("Required argument \"orderGoodsId\" is missing and does not have an android:defaultValue")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderSn\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
