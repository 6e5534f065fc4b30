/*
 * Models each row of the cart list as a sealed CartItem subclass, built from repository entities
 * and exposed through observable fields for data-bound layouts. Every row carries vendor id and
 * name fields plus expanded and checked flags. Its itemType is the number its init block passes to
 * setItemType, which CartAdapter uses to pick the layout and binding. Display text such as
 * formatted prices, struck-through sale prices, tag spans and spec strings is built once at
 * construction, so later changes to an entity don't reach the item.
 */
package app.cart

import android.text.style.StrikethroughSpan
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.util.applySpanToCopy
import app.util.formatPriceText
import app.util.parseIntOr
import app.widget.RoundedBackgroundSpan
import com.ixsalio.android.consumer.repository.entity.CartGoodsEntity
import com.ixsalio.android.consumer.repository.entity.CartGoodsGroupEntity
import com.ixsalio.android.consumer.repository.entity.CartStoreEntity
import com.ixsalio.android.consumer.repository.entity.DiscountContentEntity
import com.ixsalio.android.consumer.repository.entity.GiftEntity

sealed class CartItem(val vendorIdField: ObservableField<String>, val vendorNameField: ObservableField<String>) :
    MultiItemEntity {
    /**
     * Defaults to 1, the vendor header type, and every subclass overwrites it in init. The private
     * setter leaves setItemType as the only way to change it.
     */
    var typeValue = 1
        private set
    val expandedFlag = ObservableBoolean()
    val checkedFlag = ObservableBoolean()

    fun setItemType(value: Int) {
        typeValue = value
    }

    override val itemType: Int get() {
        return typeValue
    }

    /**
     * 商铺摘要信息，优惠活动内容
     */
    class StoreSummaryItem(
        entity: CartStoreEntity, val totalGoodCount: ObservableField<String>
    ) : CartItem(ObservableField(entity.vendorId), ObservableField(entity.vendorName)) {
        init {
            setItemType(5)
        }

        val amountStr = entity.amountStr

        /**
         * 优惠金额
         */
        val amountDiscountStr = entity.amountDiscountStr

        /**
         * 实付金额
         */
        val actualAmountStr = entity.actualAmountStr

        /**
         * The entity's discounts are copied into a new observable list at construction, so later
         * changes to entity.discountContentList are not seen here.
         */
        val discountList: ObservableList<DiscountContentEntity> = ObservableArrayList<DiscountContentEntity>().also {
            it.addAll(entity.discountContentList)
        }
    }

    /**
     * This is the only open row class. hasCoupon is passed in rather than created, so a caller can
     * share one flag between items.
     */
    open class VendorHeaderItem(val hasCoupon: ObservableBoolean, vendorId: String, vendorName: String) :
        CartItem(ObservableField(vendorId), ObservableField(vendorName)) {
        init {
            setItemType(1)
        }

        /**
         * 当前店是否有选择的商品
         */
        val hasSelectedGoods = ObservableBoolean()

        var goodsList: List<GoodsItem> = emptyList()

            set(value) {
                field = value

                // This is true when the goods' quantities add up to more than zero: quantities 0
                // and 2 give 2, so true, and an empty list gives 0, so false. It is only
                // recomputed when the list is assigned, so a later goodsNum change needs the list
                // set again before the flag updates.
                hasSelectedGoods.set(value.sumOf { it.goodsNum.get() } > 0)
            }
    }

    /**
     * 商品信息
     */
    class GoodsItem(
        entity: CartGoodsEntity, val fullReductionId: String,
    ) : CartItem(ObservableField(entity.vendorId), ObservableField(entity.vendorName)) {
        var cartId = entity.cartId

        /**
         * 店铺SPU ID
         */
        val vendorSpuId = entity.vendorSpuId

        /**
         * 店铺SKU ID
         */
        val vendorSkuId = entity.vendorSkuId

        /**
         * 商品主图
         */
        val imageUrl = ObservableField(entity.firstImageUrl)

        /**
         * 活动价
         */
        val activityPriceText = ObservableField<CharSequence>()

        /**
         * 销售价
         */
        val salePriceText = ObservableField<CharSequence>()

        val goodsNameText = ObservableField<CharSequence>()

        val goodsNum = ObservableInt(entity.goodsNum)

        /**
         * 可用库存
         */
        val storeCountInt = ObservableInt(entity.storeCount.parseIntOr())

        /**
         * 已选规格
         */
        val specText = ObservableField<String>()

        val hasSpec = ObservableBoolean(entity.specCount.parseIntOr() > 0)

        /**
         * 拼团促销
         */
        val teamPromotionText = ObservableField(entity.teamPromotionText)

        /**
         * 限时购
         */
        val limitTimeId = entity.limitTimeId

        val hasStock = ObservableBoolean(entity.storeCount.parseIntOr() > 0)

        init {
            setItemType(2)
            checkedFlag.set(entity.checked)

            // With no activity price, the sale price becomes the main price and salePriceText
            // stays null. Otherwise the activity price is the main price and the sale price is
            // shown as a struck-through copy.
            if (entity.activityPriceStr.isEmpty()) {
                activityPriceText.set(formatPriceText(entity.salePriceStr, 12, 16, 12))
            } else {
                activityPriceText.set(formatPriceText(entity.activityPriceStr, 12, 16, 12))

                salePriceText.set(entity.salePriceStr.applySpanToCopy(StrikethroughSpan()))
            }

            // A non-empty leading tag is placed before the name and passed with priceStyle to
            // applySpanToCopy. Without a tag, the plain goods name is used.
            goodsNameText.set(if (entity.goodsNameLeadingTag.isNotEmpty()) {
                "${entity.goodsNameLeadingTag}${entity.goodsName}".applySpanToCopy(
                    priceStyle,
                    entity.goodsNameLeadingTag
                )
            } else {
                entity.goodsName
            })

            // Spec text applies only to goods with at least one spec. When in stock, it joins the
            // chosen spec values with ';', so values Red and L give "Red;L". When out of stock, it
            // asks the user to reselect the spec. Goods without specs get an empty string.
            specText.set(
                if (hasSpec.get()) {
                    if (entity.storeCount.parseIntOr() > 0) {
                        entity.specValues.joinToString(";") { it.specValue }
                    } else {
                        "请重选商品规格"
                    }
                } else {
                    ""
                }
            )
        }

        companion object {
            /**
             * A single span instance is kept in the companion and reused by every GoodsItem that
             * has a leading tag.
             */
            val priceStyle = RoundedBackgroundSpan(
                verticalPadding = 2f,
                horizontalPadding = 5f,
                textSize = 10f,
                outerMargin = 5f,
                endMargin = 0f,
                backgroundColor = 0xFF523C1B.toInt(),
                gradientStart = 0xFFFFF8D9.toInt(),
                gradientEnd = 0xFFFFF8D9.toInt(),
                cornerRadius = 2f
            )

            private val strikethroughSpan = StrikethroughSpan()
        }
    }

    /**
     * 满减信息
     */
    class FullReductionItem(
        entity: CartGoodsGroupEntity, vendorId: String, vendorName: String
    ) : CartItem(ObservableField(vendorId), ObservableField(vendorName)) {
        val fullReductionId = entity.fullReductionId

        val sloganText = ObservableField(entity.fullReductionSlogan)

        val pointText = ObservableField(entity.fullReductionPoint)

        val tag1 = ObservableField("")

        val tag2 = ObservableField("")

        init {
            setItemType(6)

            // Only the first two tags are used: a single tag leaves tag2 empty, and any tags after
            // the second are dropped.
            if (entity.fullReductionTags.isNotEmpty()) {
                tag1.set(entity.fullReductionTags[0])
            }
            if (entity.fullReductionTags.size > 1) {
                tag2.set(entity.fullReductionTags[1])
            }
        }
    }

    class GoodsStatusItem(entity: CartGoodsEntity) : CartItem(ObservableField(entity.vendorId), ObservableField(entity.vendorName)) {
        init {
            setItemType(3)
        }

        var cartId = entity.cartId

        /**
         * 店铺SPU ID
         */
        val vendorSpuId = entity.vendorSpuId

        /**
         * 店铺SKU ID
         */
        val vendorSkuId = entity.vendorSkuId

        /**
         * 商品主图
         */
        val imageUrl = ObservableField(entity.firstImageUrl)

        val goodsName = ObservableField(entity.goodsName)

        private val specText = ObservableField(entity.specValues.joinToString(";") { it.specValue })

        val statusText = ObservableField(entity.statusStr)
    }

    /**
     * Uses "-1" as both vendor id and vendor name. Its type 4 has a layout registered in
     * CartAdapter, but no item is bound to it there.
     */
    class PlaceholderItem : CartItem(ObservableField("-1"), ObservableField("-1")) {
        init {
            setItemType(4)
        }
    }

    // 赠品
    class GiftItem(entity: GiftEntity, vendorId: String, vendorName: String) :
        CartItem(ObservableField(vendorId), ObservableField(vendorName)) {
        init {
            setItemType(8)
        }

        /**
         * 店铺SPU ID
         */
        val vendorSpuId = entity.vendorSpuId

        /**
         * 店铺SKU ID
         */
        val vendorSkuId = entity.vendorSkuId

        /**
         * 商品主图
         */
        val imageUrl = ObservableField(entity.imageUrl)

        val priceText = ObservableField<CharSequence>(entity.priceStr)

        /**
         * The name is prefixed with the 赠品 label, and that label is passed with giftStyle to
         * applySpanToCopy.
         */
        val giftNameText =
            ObservableField<CharSequence>("赠品${entity.goodsName}".applySpanToCopy(giftStyle, "赠品"))

        val numField = ObservableInt(entity.num.parseIntOr())

        val specDesc = ObservableField(entity.specDesc)

        /**
         * This is valid exactly when the entity gives an empty invalid reason.
         */
        val validFlag = ObservableBoolean(entity.invalidReason.isEmpty())

        val invalidReason = ObservableField(entity.invalidReason)

        companion object {
            val giftStyle = RoundedBackgroundSpan(
                verticalPadding = 1f,
                horizontalPadding = 2f,
                textSize = 10f,
                outerMargin = 0f,
                endMargin = 6f,
                backgroundColor = 0xFFF04848.toInt(),
                gradientStart = 0xFFF04848.toInt(),
                gradientEnd = 0xFFF04848.toInt(),
                cornerRadius = 2f,
                stroke = true,
                strokeWidth = 0.5f
            )
        }
    }

    class SpacerItem : CartItem(ObservableField(), ObservableField()) {
        init {
            setItemType(7)
        }
    }
}
