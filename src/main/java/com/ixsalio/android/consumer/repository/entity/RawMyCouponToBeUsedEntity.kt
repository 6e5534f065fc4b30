/*
 * Describes one vendor and the coupons a user can spend at that vendor. Every field has a default,
 * so an object can be built even when input leaves values out. Each coupon in couponList has its
 * own vendor id, name and avatar, separate from the outer vendor fields.
 */
package com.ixsalio.android.consumer.repository.entity

/**
 * 原始的代金券
 */
data class RawMyCouponToBeUsedEntity(
    /**
     * 商铺id
     */
    val vendorId: String = "",
    /**
     * 商铺名称
     */
    val vendorName: String = "",
    /**
     * 商铺图标
     */
    val vendorAvatar: String = "",
    // 商铺是否已绑定买手
    val buyerVendorBind: Boolean = true,
    /**
     * 代金券列表
     */
    val couponList: List<RawCouponEntity> = emptyList()
) {
    /**
     * The three vendor fields and descExpanded are var, so they can change after the coupon is
     * built; the other fields are fixed. Condition, discount, range, time and source are kept as
     * ready-made strings, not parsed numbers or dates.
     */
    data class RawCouponEntity(
        var vendorId: String = "",
        var vendorName: String = "",
        var vendorAvatar: String = "",
        /**
         * id
         */
        val id: String = "",
        /**
         * 总共可以抵消的商铺商品金额。
         */
        val conditionStr: String = "",
        /**
         * 优惠金额
         */
        val discountStr: String = "",
        /**
         * 使用范围
         */
        val rangeStr: String = "",
        /**
         * 有效时间
         */
        val timeStr: String = "",
        /**
         * 代金券code
         */
        val code: String = "",
        /**
         * 描述
         */
        val desc: String = "",
        /**
         * 描述是否展开
         */
        var descExpanded: Boolean = false,
        /**
         * 是否只能在原价的情况下使用
         */
        val originalPriceOnly: Boolean = false,
        /**
         * 券来源
         */
        val sourceStr: String = ""
    )
}
