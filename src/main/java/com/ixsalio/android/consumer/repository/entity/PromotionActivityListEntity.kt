/*
 * Models the rows of a promotion activity list as one sealed hierarchy: a header, a footer and
 * four kinds of goods. Each kind reports a fixed itemType taken from the companion constants,
 * which MultiItemEntity lets a multi-type list adapter use to pick a layout per row. The goods
 * classes take no constructor parameters, so their fields hold their defaults unless they are set
 * some other way.
 */
package com.ixsalio.android.consumer.repository.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Because the class is sealed, every row is one of the six subclasses below, so a when over the
 * subtypes needs no else branch.
 */
sealed class PromotionActivityListEntity : MultiItemEntity {

    /**
     * Each code is returned by exactly one subclass, so the codes must stay distinct for each row
     * kind to keep its own type.
     */
    companion object {
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_FOOTER = 1
        const val ITEM_TYPE_TEAM_GOODS = 2
        const val ITEM_TYPE_DISCOUNT_GOODS = 3
        const val ITEM_TYPE_SECKILL_GOODS = 4
        const val ITEM_TYPE_REDUCTION_GOODS = 5
    }

    /**
     * Open with empty defaults; no subclass here overrides them.
     */
    open val vendorName: String = ""
    open val vendorId: String = ""

    class Header(val headerTitle: String = "") : PromotionActivityListEntity() {

        override val itemType: Int get() = ITEM_TYPE_HEADER

    }

    /**
     * The promotionType string is the footer's only data.
     */
    class Footer(val promotionType: String) : PromotionActivityListEntity() {

        override val itemType: Int get() = ITEM_TYPE_FOOTER

    }

    //团购活动商品对象
    class TeamGoods : PromotionActivityListEntity() {
        val remainingTime: Long = 0L
        /**
         * Unlike remainingTime, this is a var, so a computed countdown can be stored without
         * changing the received value; it starts at 0, not at remainingTime.
         */
        var remainingTimeAfterCompute: Long = 0L
        val vendorSpuId: String = ""
        val name: String = ""
        val groupPrice: String = ""
        val groupPriceStr: String = ""
        val salePrice: String = ""
        val salePriceStr: String = ""
        val firstImageUrl: String = ""
        val groupSize: String = ""
        val groupSizeStr: String = ""
        val promotionStatus: String = ""

        override val itemType: Int get() = ITEM_TYPE_TEAM_GOODS
    }

    //限时折扣商品对象
    class DiscountGoods : PromotionActivityListEntity() {
        val remainingTime: Long = 0L
        var remainingTimeAfterCompute: Long = 0L
        val vendorSpuId: String = ""
        val name: String = ""
        val salePrice: String = ""
        val salePriceStr: String = ""
        val firstImageUrl: String = ""
        val timeLimitPrice: String = ""
        val timeLimitPriceStr: String = ""
        val promotionTypes: List<String> = listOf()
        val limitTimeLevelStr: String = ""

        override val itemType: Int get() = ITEM_TYPE_DISCOUNT_GOODS
    }

    //秒杀商品
    class SeckillGoods : PromotionActivityListEntity() {
        val remainingTime: Long = 0L
        var remainingTimeAfterCompute: Long = 0L
        val vendorSpuId: String = ""
        val name: String = ""
        val seckillPrice: String = ""
        val seckillPriceStr: String = ""
        val salePrice: String = ""
        val salePriceStr: String = ""
        val firstImageUrl: String = ""
        val progress: String = ""
        val promotionStatus: String = ""

        override val itemType: Int get() = ITEM_TYPE_SECKILL_GOODS
    }

    /**
     * Unlike the other goods kinds, every field here is a var and there is no remaining time.
     */
    class FullReductionGoods : PromotionActivityListEntity() {
        var vendorSpuId: String = ""
        var name: String = ""
        var activityPriceStr: String = ""
        var salePriceStr: String = ""
        var tags: List<String> = listOf()
        var storeCount: String = ""//库存
        var firstImageUrl: String = ""

        override val itemType: Int get() = ITEM_TYPE_REDUCTION_GOODS
    }

}
