/*
 * Holds one vendor's checkout result as plain values: shipping or pickup details, valid, invalid
 * and gift goods, fee and discount texts, and usable and unusable coupons. Every property has a
 * default, so an instance can be built with no arguments. Amounts and counts are strings and must
 * be parsed before arithmetic.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * currentActivityIdList is the only var here and feeds the generated equals and hashCode, so
 * reassigning it changes equality. supportPickup is a String here but a Boolean in GoodsEntity.
 */
data class CheckoutResultEntity(
    val address: ShippingAddressEntity = ShippingAddressEntity(),//收货地址
    val vendorId: String = "",  //供应商ID
    val vendorName: String = "",  //供应商名称
    val checkoutGoodsDetailList: List<GoodsEntity> = emptyList(),  //结算商品详情列表
    val giftList: List<GiftEntity> = emptyList(), //赠品列表
    val invalidCheckoutGoodsDetailList: List<GoodsEntity> = emptyList(),  //无效的结算商品详情列表
    val shippingType: String = "",  //运费类型
    val shippingFee: String = "",  //运费
    val shippingFeeStr: String = "", //运费文案信息
    val orderAmount: String = "",  //订单金额
    val supportPickup: String = "",  //自提
    val pickupAddress: List<PickupAddressEntity> = emptyList(),  //自提的地址列表
    val storeDiscountStr: String = "",  //门店优惠
    val couponDiscountStr: String = "",  //优惠券优惠
    val currentCouponCode: String = "",  //当前选择的优惠券编码
    val amountDiscountStr: String = "",  //当前优惠券带来的优惠信息，如果未选中，则为空字符串""
    val teamFlowRuleImg: String = "",//团队订货规则图片
    var currentActivityIdList: List<String> = emptyList(),  //本次结算所包含的活动ID列表
    val availableCouponList: List<CouponEntity> = emptyList(),  //可使用的优惠券列表
    val unavailableCouponList: List<CouponEntity> = emptyList(),  //不可使用的优惠券列表
    val errorList: List<ErrorEntity> = emptyList(),  //异常数据
    val addressOutOfRange: Boolean = false,  //是否超过配送半径
    val invalidTips: String = "",  //无效商品提示
    val pickupPerson: PickupPersonEntity = PickupPersonEntity(),  //自提联系人
    val pickupTimeStr: String = ""  //自提时间
) {
    /**
     * The var fields can be set after construction and also feed equals and hashCode; num and
     * goodsCount are separate strings that nothing here keeps in sync.
     */
    data class GoodsEntity(
        val cartId: String = "",  //cartId
        val goodsName: String = "",  //商品名称
        val vendorSpuId: String = "",  //供应商spuID
        val vendorSkuId: String = "",  //供应商skuID
        val imageUrl: String = "",  //图片地址
        val num: String = "",  //商品数量
        val sellPrice: String = "",  //销售价格
        val goodsSpecInfo: List<SpecEntity.SpecValueEntity> = emptyList(),  //商品规格
        val goodsCount: String = "",  //商品数量
        var errorContent: String = "",  //错误信息
        var showErrorView: Boolean = false,  //是否显示异常面板，默认为false
        var supportPickup: Boolean = false,  //是否支持门店自提
        val fullReductionId: String = "",  //满减活动ID
        val fullReductionTag: String = "",  //满减标签
        val invalidReason: String = "",  //无效原因
        val deliveryTypes: List<String> = emptyList(),  //可选的配送方式
        var leaveMessageList: List<LeaveMsgEntity> = emptyList(),  //留言
        var gift: Boolean = false,  //标记是否属于赠品
        var giftInvalidReason: String = "",  //赠品失效理由
    )
    /**
     * A gift line: a title and a quantity kept as text.
     */
    data class GiftEntity(
        val title: String = "",
        val num :String = ""
    )
    /**
     * One error row made of four display strings.
     */
    data class ErrorEntity(
        val name: String = "",
        val specInfo: String = "",
        val count: String = "",
        val message: String = ""
    )
}
