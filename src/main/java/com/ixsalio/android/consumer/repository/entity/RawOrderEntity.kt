/*
 * Holds one order record as plain immutable values, with a nested type for each goods line in it.
 * Every field in both classes has a default (empty text, false or an empty list), so an instance
 * can be built with no arguments or with only some fields set. No parsing, checks or conversion
 * happen here. The generated data-class equality compares every field, lists included.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * Amounts such as payAmount and shippingFee, times and status codes are all kept as strings, so
 * any numeric or date handling falls to the caller. remainingTime is the only string defaulting to
 * "0" rather than empty text, so reading it as a number still gives zero when no value was set.
 */
data class RawOrderEntity(
    val createTime: String = "",
    val statusExplain: String = "",
    val closeReason: String = "",
    val finishTime: String = "",
    val goodsAmount: String = "",
    val lastTracking: String = "",
    val lastTrackingTime: String = "",
    val payAmount: String = "",
    val discountAmountStr: String = "",
    val fullReductionDiscountStr: String = "",
    val couponDiscountStr: String = "",
    val buyerMemo: String = "",
    val payIdCardNum: String = "",
    val payName: String = "",
    val receiverAddress: String = "",
    val receiverName: String = "",
    val receiverMobile: String = "",
    val shippingTime: String = "",
    val pickupAddressName: String = "",
    val pickupAddressInfo: String = "",
    val pickupAddressTel: String = "",
    val orderGoodsList: List<OrderGoodEntity> = arrayListOf(),
    val orderSn: String = "",
    val parentSn: String = "",
    val status: String = "",
    val statusStr: String = "",
    val paymentCode: String = "", // 支付类型
    val payWay: String = "",//支付方式
    val payTime: String = "",//支付时间
    val refundStatus: String = "",//退款状态
    val refundSn: String = "",//退款编号
    val needUploadIdCardImg: String = "",//是否需要上传身份证照片
    val shippingFee: String = "", // 快递费
    val vendorName: String = "", // 供应商名称
    val vendorId: String = "", // 供应商id
    val pickupCode: String = "", // 自提码
    val pickupQrCode: String = "", // 自提码二维码
    val pickupTimeStr: String = "", // 自提时间
    val pickupPersonName: String = "", // 自提人姓名
    val pickupPersonMobile: String = "", // 自提人手机号
    val supportCodeUsed: Boolean = false, //是否支持购物券抵扣
    val type: String = "",//订单类型
    val groupType: String = "",//拼团类型
    val groupActivityId: String = "",//拼团活动Id
    val groupStatus: String = "",//拼团状态
    val groupId: String = "",//拼团id
    val remainingTime: String = "0", // 剩余时间
    val remainingMemberCount: String = "", // 剩余多少人拼团
    val teamMembers: List<TeamMemberEntity> = emptyList(), // 拼团成员
    val teamProcessImage: String = "", // 拼团进度图
    val goodsType: String = "", // 商品类型
    val deliveryType: String = "", // 配送类型
) {
    // One entry of orderGoodsList. Its refundSn and statusStr belong to the single goods line and
    // are separate from the order-level fields of the same names. canRefund and showRefund are
    // independent flags, both false by default.
    data class OrderGoodEntity(
        val id: String = "",
        val vendorSkuId: String = "",
        val image: String = "",
        val name: String = "",
        val num: String = "",
        val price: String = "",
        val specs: List<SpecEntity.SpecValueEntity> = listOf(),
        val refundSn: String = "",
        val statusStr: String = "",
        val canRefund: Boolean = false,
        val showRefund: Boolean = false,
        val goodsLabel: String = "", // 商品标签
        val virtualAfterSaleType: String = "",
        val hasSend: Boolean = false,
        val sendStatusStr: String = "",
        val leaveMessageList: List<LeaveMsgEntity> = listOf(),
        val gift: Boolean = false,
        val orderGoodsType: String = "", //订单商品类型
        val validTimeStr: String = "", //有效期
    )
}
