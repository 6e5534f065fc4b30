/*
 * Turns one raw order entity into rows for a multi-type list: a header row, one row per goods
 * entry, and a footer row. The base constructor copies the shared order-level fields, and each
 * subclass then sets its row type (1, 2 or 4) in an init block. The header and footer build their
 * display text from the order and group status codes, and position stays 0 until the row builder
 * sets it.
 */
package app.order

import app.util.parseIntOr
import com.ixsalio.android.consumer.repository.entity.RawOrderEntity
import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class OrderItem(
    e: RawOrderEntity
) : MultiItemEntity {

    /**
     * Row type read by the multi-type adapter; subclass init blocks run after this initializer, so
     * their values replace this default.
     */
    override var itemType = 1
    /**
     * Index of the order this row belongs to; every row built from one order gets the same value.
     */
    var position = 0

    val parentSn = e.parentSn
    val orderSn = e.orderSn
    var refundSn = e.refundSn
    val vendorId = e.vendorId
    val vendorName = e.vendorName
    val vendorSkuIds = e.orderGoodsList.map { it.vendorSkuId }.toTypedArray()
    val goodsNames = e.orderGoodsList.map { it.name }.toTypedArray()
    val status = e.status
    val refundStatus = e.refundStatus
    val paymentCode = e.paymentCode
    val payAmount = e.payAmount
    val discountAmountStr = e.discountAmountStr
    val payName = e.payName
    val payIdCardNum = e.payIdCardNum
    val isGroup = e.groupType == "1"
    val groupId = e.groupId
    val groupActivityId = e.groupActivityId
    val groupStatus = e.groupStatus
    val isVirtualGoods = e.goodsType == "2"
    /**
     * Only the first goods entry is checked, so an order with an empty goods list gives false.
     */
    val isNormalGoods =
        e.orderGoodsList.firstOrNull()?.orderGoodsType == "1"
    /**
     * A null gift flag counts as not a gift, so a first entry of type "1" with gift null gives
     * true.
     */
    val hasNonGiftNormal = e.orderGoodsList.firstOrNull()?.orderGoodsType == "1"
        && e.orderGoodsList.firstOrNull()?.gift != true
    val deliveryType = e.deliveryType

    class OrderHeaderItem(
        e: RawOrderEntity,
    ) : OrderItem(e) {

        init {
            itemType = 1
        }

        val statusText: String
            get() = when (status) {
                "0" -> "已关闭"
                "10" -> "待付款"
                "20" -> {
                    // For group orders the paid status "20" is split by groupStatus; non-group
                    // orders always show awaiting shipment.
                    if (isGroup) {
                        when (groupStatus) {
                            "1" -> "待成团"
                            "2" -> "已成团，待发货"
                            "-1" -> "待发货"
                            else -> "未知"
                        }
                    } else {
                        "待发货"
                    }
                }

                "30" -> "待收货"
                "40" -> "已完成"
                else -> ""
            }
    }


    class OrderGoodItem(
        e: RawOrderEntity,
        goodEntity: RawOrderEntity.OrderGoodEntity
    ) : OrderItem(e) {

        init {
            itemType = 2
        }

        val goodId = goodEntity.id
        val vendorSkuId = goodEntity.vendorSkuId
        val image = goodEntity.image
        val price = goodEntity.price
        val name = goodEntity.name
        val quantity = goodEntity.num.parseIntOr()
        /**
         * Type "1" joins the spec values with ";", e.g. specs Red and XL give "Red;XL"; type "2"
         * shows the validity text; any other type gives an empty string.
         */
        val specsText = when (goodEntity.orderGoodsType) {
            "1" -> goodEntity.specs.joinToString(";") { it.specValue }
            "2" -> goodEntity.validTimeStr
            else -> ""
        }

        val canRefund = goodEntity.canRefund
        val showRefund = goodEntity.showRefund
        val statusStr = goodEntity.statusStr
        val goodsLabel = goodEntity.goodsLabel
        val virtualAfterSaleType = goodEntity.virtualAfterSaleType
        val hasSend = goodEntity.hasSend
        val sendStatusStr = goodEntity.sendStatusStr
        val leaveMessages2 = goodEntity.leaveMessageList
        val gift = goodEntity.gift
        val normalGoods = goodEntity.orderGoodsType == "1"

        init {
            // Runs after the base class initializers, so it replaces the order-level refundSn with
            // this goods entry's own refundSn.
            refundSn = goodEntity.refundSn
        }
    }

    class OrderFooterItem(
        private val e: RawOrderEntity,
    ) : OrderItem(e) {

        val payAmount2 = e.payAmount
        val shippingFee = e.shippingFee

        init {
            itemType = 4
        }

        val refundStatusText: String
            get() = when {
                // Only status "20" with refundStatus "4" produces text; within that case, a group
                // order whose groupStatus is "1" still gets an empty string.
                status == "20" && refundStatus == "4" -> {
                    when {
                        !isGroup -> "退款中"
                        groupStatus == "-1" -> "成团失败，退款中"
                        groupStatus == "2" -> "退款中"
                        else -> ""
                    }
                }

                else -> ""
            }

    }
}
