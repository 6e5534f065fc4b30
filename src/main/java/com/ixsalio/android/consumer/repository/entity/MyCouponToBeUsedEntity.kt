/*
 * Models one flat list of coupon rows for a multi-type adapter: each row is a vendor header, a
 * coupon, or an expander, and every row carries the owning vendor's id, name, avatar and bind
 * flag. Because the parent is sealed, these three subclasses are the only row kinds, and each
 * fixes itemType to one companion constant so the adapter can choose a layout. The shared expanded
 * flag and the coupon's descExpanded are mutable, so view state can change without rebuilding
 * rows.
 */
package com.ixsalio.android.consumer.repository.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 代金券实体：商家-代金券名称-代金券的列表
 * 用密封类来组合这三个类型：
 *    1. Item1：Vendor的布局
 *    2. Item2：Coupon的布局
 *    3. Item3： 一个展开item的布局
 * **/
sealed class MyCouponToBeUsedEntity(
    // 商家id
    val vendorId: String = "",

    // 商家名称
    val vendorName: String = "",

    // 商家头像
    val vendorAvatar: String = "",

    // 是否绑定
    var vendorBind: Boolean = false
) : MultiItemEntity {

    /**
     * Values returned by itemType; each subclass maps to exactly one.
     */
    companion object {
        const val TYPE_VENDOR = 1
        const val TYPE_COUPON = 2
        const val TYPE_EXPANDER = 3
    }

    //是否展开
    var expanded = false

    /**
     * Abstract, so every subclass must supply its own layout type.
     */
    abstract override val itemType: Int

    //1. Vendor商家布局
    class VendorEntity(
        vendorId: String = "",
        vendorName: String = "",
        vendorAvatar: String = "",
        vendorBind: Boolean = false,
    ) : MyCouponToBeUsedEntity(vendorId, vendorName, vendorAvatar, vendorBind) {

        override val itemType: Int = TYPE_VENDOR;

    }

    //2. Coupon代金券布局
    class CouponEntity(
        vendorId: String,
        vendorName: String,
        vendorAvatar: String,
        vendorBind: Boolean,
        val id: String = "",
        val conditionStr: String = "",
        val discountStr: String = "",
        val rangeStr: String = "",
        val timeStr: String = "",
        val code: String = "",
        val desc: String = "",
        var descExpanded: Boolean = false,
        val originalPriceOnly: Boolean = false,
        val sourceStr: String = ""
    ) : MyCouponToBeUsedEntity(vendorId, vendorName, vendorAvatar, vendorBind) {

        override val itemType: Int = TYPE_COUPON;

    }


    //3. Expander布局：用于展开收起，remainingCount为剩余数量
    class ExpanderEntity(
        vendorId: String = "",
        vendorName: String = "",
        vendorAvatar: String = "",
        vendorBind: Boolean = false,

        val remainingCount: Int = 0
    ) : MyCouponToBeUsedEntity(vendorId, vendorName, vendorAvatar, vendorBind) {

        override val itemType: Int = TYPE_EXPANDER;

    }

}
