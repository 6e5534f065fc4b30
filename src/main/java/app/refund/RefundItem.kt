/*
 * Turns one refund detail entity into list rows for RefundAdapter. Every row copies the order sn,
 * refund sn and status, and each subclass takes the fields its own row shows.
 */
package app.refund

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity

sealed class RefundItem(entity: RefundDetailEntity) : MultiItemEntity {

    companion object {
        const val REFUND_HEADER: Int = 1
        const val REFUND_GOODS: Int = 2
        /**
         * These values are the adapter's view types, so each row type needs its own value here and
         * a layout registered in the adapter.
         */
        const val REFUND_AMOUNT: Int = 4
    }

    class RefundHeaderItem(e: RefundDetailEntity) : RefundItem(e) {
        val vendorId: String = e.vendorId
        val vendorName: String = e.vendorName
        /**
         * With goodsRefundTypeStr "A" and statusStr "B" this gives "【A】 B".
         */
        val statusText =
            "【${e.goodsRefundTypeStr}】 ${e.statusStr}"
        val createTime = e.createTime

        init {
            itemType = REFUND_HEADER
        }
    }

    class RefundGoodsItem(e: RefundDetailEntity) : RefundItem(e) {
        val imageUrl: String = e.goodsImageUrl
        var priceText: String = e.goodsPriceStr
        var goodsName: String = e.goodsName
        var goodsNum: String = e.goodsNum
        val specDesc: String = e.goodsSpecDesc

        init {
            itemType = REFUND_GOODS
        }
    }

    class RefundAmountItem(e: RefundDetailEntity) : RefundItem(e) {
        val amountText: String = e.refundAmountStr

        init {
            itemType = REFUND_AMOUNT
        }
    }

    val orderSn = entity.orderSn
    val refundSn: String = entity.refundSn
    val status = entity.status
    /**
     * Set to 1 first while the base class initializes; each subclass init then overwrites it with
     * its own type.
     */
    override var itemType: Int = 1
    var refundIndex: Int = 0

}
