/*
 * Holds one product's listing data and turns its price strings into styled display text. The
 * class-level price helpers pick the active promotion by matching a Promotion's type against the
 * mutable promotionType, taking the first match in promotionList. The two price builders share one
 * layout: a min–max range when the product has specs and the two strings differ, otherwise the min
 * price alone. Each price piece is made with formatToRMB and can be wrapped in a bold span.
 */
package com.ixsalio.android.consumer.repository.entity

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.util.applySpan
import app.util.formatToRMB

data class NewGoodsEntity(
    val vendorSpuId: String = "",
    val vendorSkuId: String = "",
    val name: String = "",
    val status: String = "",
    val type: String = "",
    val label: String = "",
    val deliveryTypes: List<String> = emptyList(),
    val deliveryTypesStr: String = "",
    var promotionType: String = "",
    val goodsDetails: String = "",
    val imageUrls: List<String> = emptyList(),
    val hasSpec: Boolean = false,
    val deleted: Boolean = false,
    val vendorId: String = "",
    val vendorName: String = "",
    val vendorAvatar: String = "",
    val videoCoverUrl: String = "",
    val videoUrl: String = "",
    val remark: String = "",
    val collection: Boolean = false,
    val vendorSpuCount: String = "",
    val virtualAfterSaleType: String = "",
    val minPriceStr: String = "",
    val maxPriceStr: String = "",
    val shippingFeeStr: String = "",
    val promotionList: List<Promotion> = arrayListOf(),
    val tags: List<String> = emptyList(),
    val publicSale: Boolean = false,
) {

    /**
     * Yields an empty string rather than null when imageUrls is empty.
     */
    val firstImageUrl: String
        get() = imageUrls.firstOrNull() ?: ""

    /**
     * Uses the same first-match lookup as getActivityPriceStr, so changing promotionType changes
     * which promotion's price is read.
     */
    val minActivityPriceStr: String
        get() = promotionList.firstOrNull { it.type == promotionType }?.minActivityPriceStr ?: ""

    /**
     * Returns an empty CharSequence when no promotion's type equals promotionType, or when that
     * promotion has neither a min nor a max activity price.
     */
    fun getActivityPriceStr(symbolSize: Int, digitalSize: Int, decimalSize: Int, bold: Boolean): CharSequence {
        val promotionEntity = promotionList.firstOrNull { it.type == promotionType } ?: return ""
        val minActivityPriceStr = promotionEntity.minActivityPriceStr
        val maxActivityPriceStr = promotionEntity.maxActivityPriceStr
        if (minActivityPriceStr.isEmpty() && maxActivityPriceStr.isEmpty()) {
            return ""
        }
        // The strings are compared as text, not as numbers. With hasSpec true, min "9.9" and max
        // "19.9" give the formatted min, a full-width hyphen-minus (U+FF0D), then the formatted
        // max.
        if (hasSpec && minActivityPriceStr != maxActivityPriceStr) {
            val minPrice = minActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
            val maxPrice = maxActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
            return SpannableStringBuilder()
                .append(if (bold) minPrice.applySpan(StyleSpan(Typeface.BOLD)) else minPrice)
                .append("\uff0d")
                .append(if (bold) maxPrice.applySpan(StyleSpan(Typeface.BOLD)) else maxPrice)
        }
        // Without specs, or with equal bounds, only the min string is formatted, even if it is
        // empty and the max is not.
        val price = minActivityPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
        return if (bold) price.applySpan(StyleSpan(Typeface.BOLD)) else price
    }

    /**
     * Follows the same range-or-single layout as getActivityPriceStr, but has no empty check, so
     * empty price strings are still passed to formatToRMB.
     */
    fun getSalePriceStr(symbolSize: Int, digitalSize: Int, decimalSize: Int, bold: Boolean): CharSequence {
        if (hasSpec && minPriceStr != maxPriceStr) {
            val minPrice = minPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
            val maxPrice = maxPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
            return SpannableStringBuilder()
                .append(if (bold) minPrice.applySpan(StyleSpan(Typeface.BOLD)) else minPrice)
                .append("\uff0d")
                .append(if (bold) maxPrice.applySpan(StyleSpan(Typeface.BOLD)) else maxPrice)
        }
        val price = minPriceStr.formatToRMB(symbolSize, digitalSize, decimalSize)
        return if (bold) price.applySpan(StyleSpan(Typeface.BOLD)) else price
    }

    /**
     * One promotion on the product; its type is the key that promotionType is matched against.
     */
    data class Promotion(
        val id: String = "",
        val type: String = "",
        val status: String = "",
        val name: String = "",
        val reminderSet: Boolean = false,
        val tag: String = "",
        val limitTimeLevelStr: String = "",
        val groupMemberCount: String = "",
        val groupRuleImage: String = "",
        val remainingTime: String = "",
        val limitCount: String = "",
        val groupAllowJoin: Boolean = false,
        val minActivityPriceStr: String = "",
        val maxActivityPriceStr: String = "",
        val strArray: List<String> = emptyList(),
        val groupItems: List<Teams> = emptyList(),
        val tagNameArray: List<String> = emptyList(),
    ) {

        data class Teams(
            val avatar: String = "",
            val name: String = "",
            val id: String = "",
            val missCount: String = "",
            val restTime: String = "",
        )
    }

}
