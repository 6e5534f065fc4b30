/*
 * Holds one product's detail data as constructor fields with defaults, together with nested
 * group-buy team entries. Two helpers turn the price strings into display text. Both switch on
 * hasSpec: when it is true, a min–max range is shown; otherwise only the minimum value is shown.
 * One helper formats through formatToRMB with the caller's text sizes, and the other joins the raw
 * strings.
 */
package com.ixsalio.android.consumer.repository.entity

import android.text.SpannableStringBuilder
import app.util.formatToRMB

/**
 * Every parameter has a default, so an instance can be built from any subset of fields. Only
 * deleted is a var; all other fields are read-only after construction.
 */
class GoodsEntity(
    /**
     * 是否已加入收藏 true 收藏 false 没收藏
     */
    val collection: Boolean = false,
    val conversationId: String = "",
    val couponStrArray: List<String> = listOf(),
    /**
     * 商品是否被删除
     */
    var deleted: Boolean = false,
    /**
     *  产品.物流说明
     */
    val deliverDetail: String = "",
    /**
     * 商品运费
     */
    val shippingFeeStr: String = "",
    /**
     * 物流配送方式显示
     */
    val deliveryTypesStr: String = "",

    val deliveryTypes: List<String> = listOf(),
    /**
     * 物流投诉
     */
    val deliverMessage: String = "",
    /**
     * 满减ID
     */
    val fullReductionId: String = "",
    val fullReductionStrArray: List<String> = listOf(),
    val goodsDetails: String = "",
    /** 是否允许参与团购  true -- 允许 false-- 不允许 */
    val groupAllowJoin: Boolean = false,

    val groupId: String = "",
    val groupItems: List<Teams> = listOf(),
    val groupLimitBuySize: String = "",
    /** 参团人数*/
    val groupMemberCount: String = "",
    val groupName: String = "",
    val groupPrice: String = "",
    val groupPriceStr: String = "",
    val groupRestTime: String = "",
    /**
     * 团购规则图片
     */
    val groupRuleImage: String = "",
    val groupRuleImg: String = "",
    val groupStatus: String = "",
    /**
     * 是否有规格 true 价格按范围显示
     */
    val hasSpec: Boolean = false,
    val firstImageUrl: String = "",
    val imageUrls: List<String> = listOf(),
    val label: String = "",

    val limeTimeStatus: String = "",
    /**
     * 限购量
     */
    val limitCount: String = "",
    val limitTimeId: String = "",
    val limitTimeLimitBuySize: String = "",
    val limitTimeName: String = "",
    val limitTimeLevelStr: String = "",
    val limitTimePrice: String = "",
    val limitTimePriceStr: String = "",
    val limitTimeRestTime: String = "",
    val name: String = "",
    val promotionType: String = "",
    /**
     * 活动状态
     */
    val promotionStatus: String = "",

    val promotionTypes: List<String> = listOf(),
    val promotionTypesStr: List<String> = listOf(),

    val remark: String = "",
    val salePrice: String = "",
    val salePriceStr: String = "",

    val status: String = "",
    val type: String = "",
    /** 供应商商家头像*/
    val vendorAvatar: String = "",

    val vendorId: String = "",
    /** 供应商企业名称*/
    val vendorName: String = "",
    /** SkuId*/
    val vendorSkuId: String = "",
    /** 供应商SPUid*/
    val vendorSpuId: String = "",
    /** 供应商商品数量*/
    val vendorSpuCount: String = "",
    val videoUrl: String = "",
    /** 视频封面图*/
    val videoCoverUrl: String = "",

    val weight: String = "",

    val weightStr: String = "",

    val activityPrice: String = "",
    val activityPriceStr: String = "",
    /**
     * 标签
     */
    val tags: List<String> = listOf(),
    val virtualAfterSaleType: String = "",
    val storeCount: String = "",

    /** 售价范围 - 最小分段*/
    val minSalePriceStr: String = "",
    /** 售价范围 - 最大分段*/
    val maxSalePriceStr: String = "",
    /** 活动价范围 - 最小分段*/
    val minActivityPriceStr: String = "",
    /** 活动价范围 - 最大分段*/
    val maxActivityPriceStr: String = "",
    /**
     * 秒杀提醒 false -- 关闭 true -- 开启
     */
    val seckillReminderSet: Boolean = false,
    /**
     * 秒杀 id
     */
    val seckillId: String = "",
    /**
     * 秒杀 标签
     */
    val seckillTag: String = "",
    /**
     * 秒杀 剩余时间
     */
    val remainingTime: String = "",

    /**
     * 包邮文本
     */
    val freeShippingStr: String = "",
    val lastId: String = ""
) {

    // The element type of groupItems. All five fields are strings that default when absent.
    class Teams(
        val avatar: String = "",
        val name: String = "",
        val id: String = "",
        val missCount: String = "",
        val restTime: String = ""
    )

    /** 活动价*/
    fun getActivityPriceStr(symbolSize: Int, digitalSize: Int, decimalSize: Int): CharSequence {
        /**
         * The activity-price display reads only minActivityPriceStr and maxActivityPriceStr. The
         * activityPrice and activityPriceStr fields are not used here.
         */
        return if (hasSpec) {
            // The builder appends each formatToRMB result as a CharSequence, so any spans on those
            // results are kept. The separator is a full-width minus. For example, min "10" and max
            // "20" give formatted "10", then "－", then formatted "20".
            SpannableStringBuilder()
                .append(minActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize))
                .append("－")
                .append(maxActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize))
        } else {
            // Without specs, only the minimum value is formatted, and maxActivityPriceStr is
            // ignored.
            minActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
        }
    }

    /** 售价范围*/
    fun getSalePriceStr_2(): CharSequence {
        // Unlike getActivityPriceStr, this joins the raw strings with no RMB formatting or sizing.
        // For example, min "9.90" and max "19.90" give "9.90－19.90".
        return if (hasSpec) {
            "$minSalePriceStr－$maxSalePriceStr"
        } else {
            // Returns minSalePriceStr unchanged. The salePriceStr field is not read here.
            minSalePriceStr
        }
    }
}
