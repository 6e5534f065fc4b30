/*
 * Builds the navigation requests for the app's global actions. Each nested Directions class pairs
 * one fixed action id with a set of typed, read-only fields, and writes them into a new Bundle
 * under string keys when getArguments is called. Callers go through the shared factory in the
 * companion object. Its methods forward their parameters, in order, to the matching constructor,
 * or return ActionOnlyNavDirections for the three actions that take no arguments. Every Directions
 * class writes its own equals, hashCode and toString by hand, folding its fields in declaration
 * order with the 31 multiplier.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.PayWay
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.ixsalio.android.consumer.repository.entity.RealNameEntity

/**
 * 全局导航action定义
 */
class NavGraphActions {
    // 构造各类action的工厂
    class ActionFactory {
        /**
         * realNameEntity and orderSn may be null; name may not.
         */
        fun addRealNameVerify(
            addNew: Boolean,
            needPhoto: Boolean,
            name: String,
            realNameEntity: RealNameEntity?,
            orderSn: String?
        ): NavDirections = AddRealNameVerifyDirections(addNew, needPhoto, name, realNameEntity, orderSn)

        /**
         * Returns a new ClassifyListDirections on each call. Its one vendorId is written under the
         * "vendorId" key, which most vendor-scoped directions in this file also use.
         */
        fun classifyList(vendorId: String): NavDirections = ClassifyListDirections(vendorId)

        /**
         * The seven parameters are passed to the constructor in the same order. Swapping two of
         * the String arguments would still compile, but it would put values under the wrong Bundle
         * keys. Only fromGoodsDetail and vendorId are required; spuId through goodsPrice may be
         * null and are then stored as null values.
         */
        fun conversation(
            fromGoodsDetail: Boolean,
            vendorId: String,
            spuId: String?,
            skuId: String?,
            goodsName: String?,
            goodsImgUrl: String?,
            goodsPrice: String?
        ): NavDirections =
            ConversationDirections(fromGoodsDetail, vendorId, spuId, skuId, goodsName, goodsImgUrl, goodsPrice)

        /**
         * orderSn is required here. It is written under "orderSn", the same key name
         * OrderDetailDirections and the refund directions use in their own Bundles.
         */
        fun delivery(orderSn: String): NavDirections = DeliveryDirections(orderSn)

        /**
         * All three ids are non-null Strings with no check on their contents. fromHomePage is the
         * only flag and is stored as a Boolean under its own name.
         */
        fun fullReductionAndCouponGoodsList(
            vendorId: String,
            promotionType: String,
            promotionId: String,
            fromHomePage: Boolean
        ): NavDirections =
            FullReductionAndCouponGoodsListDirections(vendorId, promotionType, promotionId, fromHomePage)

        /**
         * Nothing here requires either id to be set. With spuId and skuId both null, the Bundle
         * still holds both keys, each with a null value.
         */
        fun goodsDetail(
            spuId: String?,
            skuId: String?,
            showTeams: Boolean,
            liveId: String?
        ): NavDirections = GoodsDetailDirections(spuId, skuId, showTeams, liveId)

        /**
         * Same single-argument shape as classifyList. Only the action id differs, so the two reach
         * different destinations with the same vendorId key.
         */
        fun groupList(vendorId: String): NavDirections = GroupListDirections(vendorId)

        /**
         * Wraps the single Boolean. For example, individualCart(true) yields a Bundle with
         * "individual" set to true.
         */
        fun individualCart(individual: Boolean): NavDirections = IndividualCartDirections(individual)

        /**
         * All three strings are required and are written in the order liveId, vendorId,
         * vendorName.
         */
        fun liveDetail(liveId: String, vendorId: String, vendorName: String): NavDirections =
            LiveDetailDirections(liveId, vendorId, vendorName)

        /**
         * Unlike liveDetail, this takes no vendor name, so its Bundle has only the liveId and
         * vendorId keys.
         */
        fun liveReplay(liveId: String, vendorId: String): NavDirections = LiveReplayDirections(liveId, vendorId)

        /**
         * tabIndex is stored as an Int under "tabIndex". No range check is made here, so any Int,
         * including a negative one, reaches the destination unchanged.
         */
        fun myOrder(tabIndex: Int): NavDirections = MyOrderDirections(tabIndex)

        /**
         * Returns the library's argument-free directions rather than a class from this file, so
         * the destination finds no arguments from this call.
         */
        fun myCoupon(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_myCouponFragment)

        /**
         * orderSn is required here, whereas realNameVerifyList and addRealNameVerify accept a null
         * one.
         */
        fun orderDetail(orderSn: String): NavDirections = OrderDetailDirections(orderSn)

        /**
         * isTeamOrder is stored under the "teamOrder" key.
         */
        fun pay(
            parentSnList: Array<String>,
            orderSnList: Array<String>,
            from: String,
            activityId: String?,
            teamId: String?,
            isTeamOrder: Boolean,
            deliveryType: String?,
            payAmount: String
        ): NavDirections = PayDirections(
            parentSnList,
            orderSnList,
            from,
            activityId,
            teamId,
            isTeamOrder,
            deliveryType,
            payAmount
        )

        /**
         * The parameter names differ from the stored keys: activityId is stored as
         * "activityIdList", amount as "num", and virtualGoods as "virtual".
         */
        fun placeOrder(
            cartIdList: Array<String>?,
            activityId: Array<String>?,
            skuId: String?,
            amount: String?,
            teamOrder: Boolean,
            teamId: String?,
            liveId: String?,
            virtualGoods: Boolean,
            seckill: Boolean,
            leaveMsgList: Array<LeaveMsgEntity>
        ): NavDirections = PlaceOrderDirections(
            cartIdList,
            activityId,
            skuId,
            amount,
            teamOrder,
            teamId,
            liveId,
            virtualGoods,
            seckill,
            leaveMsgList
        )

        /**
         * All three ids are non-null. The parameter order orderSn, activityId, teamId matches the
         * constructor and the stored keys one for one.
         */
        fun promotionTeamResult(orderSn: String, activityId: String, teamId: String): NavDirections =
            PromotionTeamResultDirections(orderSn, activityId, teamId)

        /**
         * teamId is the only argument, so the resulting directions hash to teamId's String hash.
         */
        fun promotionTeamMemberList(teamId: String): NavDirections = PromotionTeamMemberListDirections(teamId)

        /**
         * payWay is non-null, so the "payWay" key is written whenever PayWay is Parcelable or
         * Serializable.
         */
        fun realNameVerifyList(orderSn: String?, payWay: PayWay): NavDirections =
            RealNameVerifyListDirections(orderSn, payWay)

        /**
         * Takes only the refund serial; no order serial is passed to this destination.
         */
        fun refundDetail(refundSn: String): NavDirections = RefundDetailDirections(refundSn)

        /**
         * orderSn, orderGoodsId and refundType are required, while refundSn and prevRefundType may
         * be null. All five are written with putString, so a null one is stored as a null value
         * under its key.
         */
        fun requestRefund(
            orderSn: String,
            orderGoodsId: String,
            refundSn: String?,
            prevRefundType: String?,
            refundType: String
        ): NavDirections =
            RequestRefundDirections(orderSn, orderGoodsId, refundSn, prevRefundType, refundType)

        /**
         * Takes the same four leading strings as requestRefund. In place of the required
         * refundType it adds two flags, virtualGoods and canRefund, both written as Booleans.
         */
        fun requestRefundTypeSelect(
            orderSn: String,
            orderGoodsId: String,
            refundSn: String?,
            prevRefundType: String?,
            virtualGoods: Boolean,
            canRefund: Boolean
        ): NavDirections =
            RequestRefundTypeSelectDirections(orderSn, orderGoodsId, refundSn, prevRefundType, virtualGoods, canRefund)

        /**
         * vendorId may be null here, unlike in classifyList and groupList. A null is written under
         * "vendorId" and hashes to 0.
         */
        fun searchGoods(vendorId: String?): NavDirections = SearchGoodsDirections(vendorId)

        /**
         * url and pageTitle are required; pageBusinessType may be null and is then stored as a
         * null value.
         */
        fun simpleWebView(url: String, pageBusinessType: String?, pageTitle: String): NavDirections =
            SimpleWebViewDirections(url, pageBusinessType, pageTitle)

        /**
         * initialTabIndex is written with putInt and orderBy as a String. Neither is validated
         * here.
         */
        fun vendorGoods(vendorId: String, initialTabIndex: Int, orderBy: String): NavDirections =
            VendorGoodsDirections(vendorId, initialTabIndex, orderBy)

        /**
         * All four arguments are required non-null Strings, groupId included.
         */
        fun vendorGoodsList(
            vendorId: String,
            classifyCode: String,
            classifyName: String,
            groupId: String
        ): NavDirections = VendorGoodsListDirections(vendorId, classifyCode, classifyName, groupId)

        /**
         * Action-only directions carry no arguments, so the destination gets an empty Bundle.
         */
        fun toSplashPage(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_splash)

        /**
         * Like toSplashPage and myCoupon, this builds new argument-free directions on each call.
         */
        fun toHomePage(): NavDirections = ActionOnlyNavDirections(R.id.action_global_to_home)
    }

    /**
     * The companion holds nothing but the factory. It is created once, when NavGraphActions is
     * first loaded, and every later access returns that same instance.
     */
    companion object {
        /**
         * JvmField exposes the single shared factory to Java as a static field,
         * NavGraphActions.factory, with no getter. ActionFactory holds no state, so one instance
         * serves every caller.
         */
        @JvmField
        val factory = ActionFactory()
    }

    // 定义所有action及参数
    class AddRealNameVerifyDirections(
        val addNew: Boolean,
        val needPhoto: Boolean,
        val name: String,
        val realNameEntity: RealNameEntity?,
        val orderSn: String?
    ) : NavDirections {
        /**
         * getActionId returns one fixed id per class. Navigating with these directions uses this
         * id to pick the action and takes the destination's arguments from getArguments.
         */
        override fun getActionId() = R.id.action_global_to_addRealNameVerifyFragment

        /**
         * The keys are the names the destination reads back. Renaming a property does not rename
         * its key, so a key change has to be made on both sides.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            // Both flags are always written, so the destination never falls back to a missing-key
            // default for them.
            putBoolean("addNew", addNew)
            putBoolean("needPhoto", needPhoto)
            // name is non-null, so this key always holds a real String, possibly an empty one.
            putString("name", name)
            // The branch is picked at run time from the declared class, not from the value, so a
            // null realNameEntity takes the same branch as a non-null one. Parcelable wins when
            // the class is both Parcelable and Serializable.
            if (Parcelable::class.java.isAssignableFrom(RealNameEntity::class.java)) {
                // The nullable cast lets a null entity be stored under the key; a non-null cast
                // would throw on null.
                putParcelable("realNameEntity", realNameEntity as Parcelable?)
            } else if (java.io.Serializable::class.java.isAssignableFrom(RealNameEntity::class.java)) {
                // When RealNameEntity is neither Parcelable nor Serializable, no "realNameEntity"
                // key is written at all.
                putSerializable("realNameEntity", realNameEntity as java.io.Serializable?)
            }
            // A null orderSn is stored as a null String under the key rather than being left out.
            putString("orderSn", orderSn)
        }

        /**
         * Equality checks identity first. It then compares each field in declaration order and
         * returns false at the first mismatch.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Kotlin classes are final by default, so this check only matches this exact class,
            // never a subclass.
            if (other !is AddRealNameVerifyDirections) return false

            if (addNew != other.addNew) return false
            if (needPhoto != other.needPhoto) return false
            if (name != other.name) return false
            if (realNameEntity != other.realNameEntity) return false
            if (orderSn != other.orderSn) return false

            return true
        }

        override fun hashCode(): Int {
            // This is the 31-multiplier hash, taken in field order. For addNew=true and
            // needPhoto=false it goes 1, then 31*1+0 = 31, then 31*31 + name.hashCode(). Int
            // overflow wraps silently.
            var result = if (addNew) 1 else 0
            result = 31 * result + (if (needPhoto) 1 else 0)
            // name is non-null, so its String hash is folded in with no null check.
            result = 31 * result + name.hashCode()
            // realNameEntity is nullable, and Kotlin's Any?.hashCode() returns 0 for null. That
            // matches the ?: 0 used for the other nullable fields.
            result = 31 * result + realNameEntity.hashCode()
            // orderSn is the last field, so its hash, or 0 when null, is added with no further
            // multiply.
            result = 31 * result + (orderSn?.hashCode() ?: 0)
            return result
        }

        /**
         * The text names the action rather than this class, so log output reads by action.
         */
        override fun toString(): String =
            "ActionGlobalToAddRealNameVerifyFragment(addNew=$addNew, needPhoto=$needPhoto, name=$name, " +
                "realNameEntity=$realNameEntity, orderSn=$orderSn)"
    }

    /**
     * Carries one required vendorId. Its equals, hashCode and toString all reduce to that single
     * field.
     */
    class ClassifyListDirections(val vendorId: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_classifyListFragment

        /**
         * A new Bundle is built on every call, so changing one returned Bundle does not affect the
         * next call's result.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
        }

        /**
         * Two ClassifyListDirections are equal exactly when their vendor ids are equal Strings.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClassifyListDirections) return false

            if (vendorId != other.vendorId) return false

            return true
        }

        override fun hashCode(): Int {
            // With a single field, the hash is vendorId's String hash with no 31 multiplier.
            return vendorId.hashCode()
        }

        override fun toString(): String = "ActionGlobalToClassifyListFragment(vendorId=$vendorId)"
    }

    /**
     * Holds a conversation request. fromGoodsDetail is a flag, vendorId is required, and the five
     * goods fields are nullable Strings.
     */
    class ConversationDirections(
        val fromGoodsDetail: Boolean,
        val vendorId: String,
        val spuId: String?,
        val skuId: String?,
        val goodsName: String?,
        val goodsImgUrl: String?,
        val goodsPrice: String?
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_conversationFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // Every field is written, null goods fields included, so the Bundle always holds all
            // seven keys.
            putBoolean("fromGoodsDetail", fromGoodsDetail)
            putString("vendorId", vendorId)
            putString("spuId", spuId)
            putString("skuId", skuId)
            putString("goodsName", goodsName)
            putString("goodsImgUrl", goodsImgUrl)
            putString("goodsPrice", goodsPrice)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConversationDirections) return false

            if (fromGoodsDetail != other.fromGoodsDetail) return false
            if (vendorId != other.vendorId) return false
            if (spuId != other.spuId) return false
            if (skuId != other.skuId) return false
            if (goodsName != other.goodsName) return false
            if (goodsImgUrl != other.goodsImgUrl) return false
            if (goodsPrice != other.goodsPrice) return false

            return true
        }

        /**
         * Starts from the flag as 0 or 1 and folds in each field with the 31 multiplier. A null
         * goods field adds 0. So with fromGoodsDetail false and all five goods fields null, the
         * result is vendorId's hash times 31 to the fifth power, wrapping on overflow.
         */
        override fun hashCode(): Int {
            var result = if (fromGoodsDetail) 1 else 0
            result = 31 * result + vendorId.hashCode()
            result = 31 * result + (spuId?.hashCode() ?: 0)
            result = 31 * result + (skuId?.hashCode() ?: 0)
            result = 31 * result + (goodsName?.hashCode() ?: 0)
            result = 31 * result + (goodsImgUrl?.hashCode() ?: 0)
            result = 31 * result + (goodsPrice?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ActionGlobalToConversationFragment(fromGoodsDetail=$fromGoodsDetail, vendorId=$vendorId, " +
                "spuId=$spuId, skuId=$skuId, goodsName=$goodsName, goodsImgUrl=$goodsImgUrl, goodsPrice=$goodsPrice)"
    }

    /**
     * Holds only the order serial for the delivery destination.
     */
    class DeliveryDirections(val orderSn: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_deliveryFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("orderSn", orderSn)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeliveryDirections) return false

            if (orderSn != other.orderSn) return false

            return true
        }

        override fun hashCode(): Int {
            return orderSn.hashCode()
        }

        override fun toString(): String = "ActionGlobalToDeliveryFragment(orderSn=$orderSn)"
    }

    /**
     * Promotion list request. promotionType and promotionId are plain Strings with no check on
     * their values.
     */
    class FullReductionAndCouponGoodsListDirections(
        val vendorId: String,
        val promotionType: String,
        val promotionId: String,
        val fromHomePage: Boolean
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_fullReductionAndCouponGoodsListFragment

        /**
         * The keys here match the property names one for one.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
            putString("promotionType", promotionType)
            putString("promotionId", promotionId)
            putBoolean("fromHomePage", fromHomePage)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FullReductionAndCouponGoodsListDirections) return false

            if (vendorId != other.vendorId) return false
            if (promotionType != other.promotionType) return false
            if (promotionId != other.promotionId) return false
            if (fromHomePage != other.fromHomePage) return false

            return true
        }

        /**
         * Here the Strings come first and the flag last. fromHomePage=true therefore adds 1 only
         * after the three String hashes have been folded in.
         */
        override fun hashCode(): Int {
            var result = vendorId.hashCode()
            result = 31 * result + promotionType.hashCode()
            result = 31 * result + promotionId.hashCode()
            result = 31 * result + (if (fromHomePage) 1 else 0)
            return result
        }

        override fun toString(): String =
            "ActionGlobalToFullReductionAndCouponGoodsListFragment(vendorId=$vendorId, " +
                "promotionType=$promotionType, promotionId=$promotionId, fromHomePage=$fromHomePage)"
    }

    /**
     * Goods detail request holding two nullable ids, a showTeams flag and an optional liveId.
     */
    class GoodsDetailDirections(
        val spuId: String?,
        val skuId: String?,
        val showTeams: Boolean,
        val liveId: String?
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_goodsDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // Null ids are stored as null values under their keys, not left out, so the key is
            // always present.
            putString("spuId", spuId)
            putString("skuId", skuId)
            putBoolean("showTeams", showTeams)
            putString("liveId", liveId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoodsDetailDirections) return false

            if (spuId != other.spuId) return false
            if (skuId != other.skuId) return false
            if (showTeams != other.showTeams) return false
            if (liveId != other.liveId) return false

            return true
        }

        /**
         * Null ids hash to 0. With both ids and liveId null and showTeams=true, the steps are 0,
         * 0, 31*0+1 = 1, then 31*1+0 = 31.
         */
        override fun hashCode(): Int {
            var result = spuId?.hashCode() ?: 0
            result = 31 * result + (skuId?.hashCode() ?: 0)
            result = 31 * result + (if (showTeams) 1 else 0)
            result = 31 * result + (liveId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ActionGlobalToGoodsDetailFragment(spuId=$spuId, skuId=$skuId, showTeams=$showTeams, liveId=$liveId)"
    }

    /**
     * Same single-field shape as ClassifyListDirections. The type check in equals keeps the two
     * from ever comparing equal, even with the same vendorId.
     */
    class GroupListDirections(val vendorId: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_groupListFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GroupListDirections) return false

            if (vendorId != other.vendorId) return false

            return true
        }

        override fun hashCode(): Int {
            return vendorId.hashCode()
        }

        override fun toString(): String = "ActionGlobalToGroupListFragment(vendorId=$vendorId)"
    }

    /**
     * The default only applies to direct construction; individualCart always passes the flag.
     */
    class IndividualCartDirections(val individual: Boolean = false) : NavDirections {
        /**
         * The action id is fixed; the flag only changes what the Bundle holds.
         */
        override fun getActionId() = R.id.action_global_to_individualCartFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putBoolean("individual", individual)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndividualCartDirections) return false

            if (individual != other.individual) return false

            return true
        }

        override fun hashCode(): Int {
            // true hashes to 1 and false to 0, the same encoding used for every Boolean field in
            // this file.
            return if (individual) 1 else 0
        }

        override fun toString(): String = "ActionGlobalToIndividualCartFragment(individual=$individual)"
    }

    /**
     * Live page request with three required Strings. The vendor name travels in the Bundle
     * alongside the two ids.
     */
    class LiveDetailDirections(
        val liveId: String,
        val vendorId: String,
        val vendorName: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_liveDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("liveId", liveId)
            putString("vendorId", vendorId)
            putString("vendorName", vendorName)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LiveDetailDirections) return false

            if (liveId != other.liveId) return false
            if (vendorId != other.vendorId) return false
            if (vendorName != other.vendorName) return false

            return true
        }

        override fun hashCode(): Int {
            // For liveId hash a, vendorId hash b and vendorName hash c, this gives 31*(31*a+b)+c,
            // wrapping on overflow.
            var result = liveId.hashCode()
            result = 31 * result + vendorId.hashCode()
            result = 31 * result + vendorName.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToLiveDetailFragment(liveId=$liveId, vendorId=$vendorId, vendorName=$vendorName)"
    }

    /**
     * Replay request using the same liveId and vendorId keys as LiveDetailDirections, but with no
     * name.
     */
    class LiveReplayDirections(
        val liveId: String,
        val vendorId: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_liveReplayFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("liveId", liveId)
            putString("vendorId", vendorId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LiveReplayDirections) return false

            if (liveId != other.liveId) return false
            if (vendorId != other.vendorId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = liveId.hashCode()
            result = 31 * result + vendorId.hashCode()
            return result
        }

        override fun toString(): String = "ActionGlobalToLiveReplayFragment(liveId=$liveId, vendorId=$vendorId)"
    }

    /**
     * The default only applies when this class is constructed directly; myOrder in the factory
     * always passes tabIndex.
     */
    class MyOrderDirections(val tabIndex: Int = 0) : NavDirections {
        override fun getActionId() = R.id.action_global_to_myOrderFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // tabIndex is written as an Int, so the destination has to read it back as an Int
            // under the same key.
            putInt("tabIndex", tabIndex)
        }

        /**
         * Equal when the tab indexes match; equal objects then also hash alike, since the hash is
         * the index.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MyOrderDirections) return false

            if (tabIndex != other.tabIndex) return false

            return true
        }

        /**
         * The hash is the tab index itself, so tabIndex 2 gives 2.
         */
        override fun hashCode(): Int {
            return tabIndex
        }

        override fun toString(): String = "ActionGlobalToMyOrderFragment(tabIndex=$tabIndex)"
    }

    /**
     * Holds only the order serial, under the "orderSn" key that several other classes also write
     * into their own Bundles.
     */
    class OrderDetailDirections(val orderSn: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_orderDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("orderSn", orderSn)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderDetailDirections) return false

            if (orderSn != other.orderSn) return false

            return true
        }

        override fun hashCode(): Int {
            return orderSn.hashCode()
        }

        override fun toString(): String = "ActionGlobalToOrderDetailFragment(orderSn=$orderSn)"
    }


    /**
     * This holds the pay destination's eight arguments. Both arrays are written as string arrays,
     * and the remaining fields are written as strings plus one Boolean.
     */
    class PayDirections(
        val parentSnList: Array<String>,
        val orderSnList: Array<String>,
        val from: String,
        val activityId: String?,
        val teamId: String?,
        val teamOrder: Boolean,
        val deliveryType: String?,
        val payAmount: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_payFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // Both serial arrays are required non-null but may be empty. An empty array is still
            // written under its key.
            putStringArray("parentSnList", parentSnList)
            putStringArray("orderSnList", orderSnList)
            putString("from", from)
            putString("activityId", activityId)
            putString("teamId", teamId)
            // The flag is stored under "teamOrder", the same key PlaceOrderDirections uses for its
            // own team flag.
            putBoolean("teamOrder", teamOrder)
            putString("deliveryType", deliveryType)
            putString("payAmount", payAmount)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PayDirections) return false

            if (parentSnList != other.parentSnList) return false
            if (orderSnList != other.orderSnList) return false
            if (from != other.from) return false
            if (activityId != other.activityId) return false
            if (teamId != other.teamId) return false
            if (teamOrder != other.teamOrder) return false
            if (deliveryType != other.deliveryType) return false
            if (payAmount != other.payAmount) return false

            return true
        }

        override fun hashCode(): Int {
            // contentHashCode hashes the elements, so two arrays holding the same strings in the
            // same order give the same value.
            var result = parentSnList.contentHashCode()
            result = 31 * result + orderSnList.contentHashCode()
            // from and payAmount are non-null, so they hash directly. activityId, teamId and
            // deliveryType add 0 when null.
            result = 31 * result + from.hashCode()
            result = 31 * result + (activityId?.hashCode() ?: 0)
            result = 31 * result + (teamId?.hashCode() ?: 0)
            result = 31 * result + (if (teamOrder) 1 else 0)
            result = 31 * result + (deliveryType?.hashCode() ?: 0)
            result = 31 * result + payAmount.hashCode()
            return result
        }

        /**
         * The arrays are printed element by element; a plain template would show only the array
         * type and identity hash.
         */
        override fun toString(): String =
            "ActionGlobalToPayFragment(parentSnList=${parentSnList.contentToString()}, " +
                "orderSnList=${orderSnList.contentToString()}, from=$from, activityId=$activityId, " +
                "teamId=$teamId, teamOrder=$teamOrder, deliveryType=$deliveryType, payAmount=$payAmount)"
    }

    /**
     * This holds the place-order arguments. The two id arrays may be null, but leaveMsgList may
     * not.
     */
    class PlaceOrderDirections(
        val cartIdList: Array<String>?,
        val activityIdList: Array<String>?,
        val skuId: String?,
        val num: String?,
        val teamOrder: Boolean,
        val teamId: String?,
        val liveId: String?,
        val virtual: Boolean,
        val seckill: Boolean,
        val leaveMsgList: Array<LeaveMsgEntity>
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_placeOrderFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // A null array is stored as a null value, so the key is still present in the Bundle.
            putStringArray("cartIdList", cartIdList)
            putStringArray("activityIdList", activityIdList)
            // skuId and num are nullable Strings. Because num is a String, any quantity is passed
            // as text, not as an Int.
            putString("skuId", skuId)
            putString("num", num)
            // teamOrder, virtual and seckill are each written under their own Boolean key.
            putBoolean("teamOrder", teamOrder)
            putString("teamId", teamId)
            putString("liveId", liveId)
            putBoolean("virtual", virtual)
            putBoolean("seckill", seckill)
            // This compiles only if LeaveMsgEntity is Parcelable. An empty array is still written
            // under the key.
            putParcelableArray("leaveMsgList", leaveMsgList)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlaceOrderDirections) return false

            if (cartIdList != other.cartIdList) return false
            if (activityIdList != other.activityIdList) return false
            if (skuId != other.skuId) return false
            if (num != other.num) return false
            if (teamOrder != other.teamOrder) return false
            if (teamId != other.teamId) return false
            if (liveId != other.liveId) return false
            if (virtual != other.virtual) return false
            if (seckill != other.seckill) return false
            if (leaveMsgList != other.leaveMsgList) return false

            return true
        }

        override fun hashCode(): Int {
            // A null cart list hashes to 0, like the other nullable fields.
            var result = cartIdList?.contentHashCode() ?: 0
            result = 31 * result + (activityIdList?.contentHashCode() ?: 0)
            result = 31 * result + (skuId?.hashCode() ?: 0)
            result = 31 * result + (num?.hashCode() ?: 0)
            result = 31 * result + (if (teamOrder) 1 else 0)
            result = 31 * result + (teamId?.hashCode() ?: 0)
            result = 31 * result + (liveId?.hashCode() ?: 0)
            result = 31 * result + (if (virtual) 1 else 0)
            result = 31 * result + (if (seckill) 1 else 0)
            // leaveMsgList is non-null, so its content hash is added directly. An empty array has
            // a content hash of 1, so it still adds 1 at this step.
            result = 31 * result + leaveMsgList.contentHashCode()
            return result
        }

        /**
         * contentToString prints array elements. For a null cartIdList or activityIdList it prints
         * "null" instead of throwing.
         */
        override fun toString(): String =
            "ActionGlobalToPlaceOrderFragment(cartIdList=${cartIdList.contentToString()}, " +
                "activityIdList=${activityIdList.contentToString()}, skuId=$skuId, num=$num, " +
                "teamOrder=$teamOrder, teamId=$teamId, liveId=$liveId, virtual=$virtual, seckill=$seckill, " +
                "leaveMsgList=${leaveMsgList.contentToString()})"
    }

    /**
     * Holds the team id for the member list. The "teamId" key also appears in the team result, pay
     * and place-order Bundles.
     */
    class PromotionTeamMemberListDirections(val teamId: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_promotionTeamMemberListFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("teamId", teamId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PromotionTeamMemberListDirections) return false

            if (teamId != other.teamId) return false

            return true
        }

        override fun hashCode(): Int {
            return teamId.hashCode()
        }

        override fun toString(): String = "ActionGlobalToPromotionTeamMemberListFragment(teamId=$teamId)"
    }

    /**
     * Result request needing an order serial, an activity id and a team id, none of them nullable.
     */
    class PromotionTeamResultDirections(
        val orderSn: String,
        val activityId: String,
        val teamId: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_promotionTeamResultFragment

        /**
         * All three are written with putString in constructor order.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("orderSn", orderSn)
            putString("activityId", activityId)
            putString("teamId", teamId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PromotionTeamResultDirections) return false

            if (orderSn != other.orderSn) return false
            if (activityId != other.activityId) return false
            if (teamId != other.teamId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = orderSn.hashCode()
            result = 31 * result + activityId.hashCode()
            result = 31 * result + teamId.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToPromotionTeamResultFragment(orderSn=$orderSn, activityId=$activityId, teamId=$teamId)"
    }

    /**
     * Both defaults only apply to direct construction; realNameVerifyList always passes orderSn
     * and payWay.
     */
    class RealNameVerifyListDirections(
        val orderSn: String? = null,
        val payWay: PayWay = PayWay.NULL
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_realNameVerifyListFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // orderSn may be null and is then kept as a null entry under "orderSn".
            putString("orderSn", orderSn)
            // This uses the same class-level check as realNameEntity. payWay cannot be null here,
            // so the cast has no nullable form.
            if (Parcelable::class.java.isAssignableFrom(PayWay::class.java)) {
                putParcelable("payWay", payWay as Parcelable)
            } else if (java.io.Serializable::class.java.isAssignableFrom(PayWay::class.java)) {
                // Passing payWay without a cast only compiles because PayWay is statically
                // Serializable. So this branch is reached whenever PayWay is not also Parcelable.
                putSerializable("payWay", payWay)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RealNameVerifyListDirections) return false

            if (orderSn != other.orderSn) return false
            if (payWay != other.payWay) return false

            return true
        }

        override fun hashCode(): Int {
            var result = orderSn?.hashCode() ?: 0
            // payWay is non-null, so it is hashed without a null check.
            result = 31 * result + payWay.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToRealNameVerifyListFragment(orderSn=$orderSn, payWay=$payWay)"
    }

    /**
     * The refund detail destination needs only the refund serial.
     */
    class RefundDetailDirections(val refundSn: String) : NavDirections {
        override fun getActionId() = R.id.action_global_to_refundDetailFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("refundSn", refundSn)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefundDetailDirections) return false

            if (refundSn != other.refundSn) return false

            return true
        }

        override fun hashCode(): Int {
            return refundSn.hashCode()
        }

        override fun toString(): String = "ActionGlobalToRefundDetailFragment(refundSn=$refundSn)"
    }

    /**
     * Refund request. orderSn, orderGoodsId and refundType are required; refundSn and
     * prevRefundType may be null.
     */
    class RequestRefundDirections(
        val orderSn: String,
        val orderGoodsId: String,
        val refundSn: String?,
        val prevRefundType: String?,
        val refundType: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_requestRefundFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("orderSn", orderSn)
            putString("orderGoodsId", orderGoodsId)
            putString("refundSn", refundSn)
            putString("prevRefundType", prevRefundType)
            putString("refundType", refundType)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestRefundDirections) return false

            if (orderSn != other.orderSn) return false
            if (orderGoodsId != other.orderGoodsId) return false
            if (refundSn != other.refundSn) return false
            if (prevRefundType != other.prevRefundType) return false
            if (refundType != other.refundType) return false

            return true
        }

        override fun hashCode(): Int {
            // The nullable fields sit in the middle of the fold. A null one contributes 0 but
            // still takes its multiply by 31, so the later fields keep their weight.
            var result = orderSn.hashCode()
            result = 31 * result + orderGoodsId.hashCode()
            result = 31 * result + (refundSn?.hashCode() ?: 0)
            result = 31 * result + (prevRefundType?.hashCode() ?: 0)
            result = 31 * result + refundType.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToRequestRefundFragment(orderSn=$orderSn, orderGoodsId=$orderGoodsId, " +
                "refundSn=$refundSn, prevRefundType=$prevRefundType, refundType=$refundType)"
    }

    /**
     * Type-selection request. It shares its first four fields and their keys with
     * RequestRefundDirections, then adds two flags.
     */
    class RequestRefundTypeSelectDirections(
        val orderSn: String,
        val orderGoodsId: String,
        val refundSn: String?,
        val prevRefundType: String?,
        val virtualGoods: Boolean,
        val canRefund: Boolean
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_requestRefundTypeSelectFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("orderSn", orderSn)
            putString("orderGoodsId", orderGoodsId)
            putString("refundSn", refundSn)
            putString("prevRefundType", prevRefundType)
            putBoolean("virtualGoods", virtualGoods)
            putBoolean("canRefund", canRefund)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestRefundTypeSelectDirections) return false

            if (orderSn != other.orderSn) return false
            if (orderGoodsId != other.orderGoodsId) return false
            if (refundSn != other.refundSn) return false
            if (prevRefundType != other.prevRefundType) return false
            if (virtualGoods != other.virtualGoods) return false
            if (canRefund != other.canRefund) return false

            return true
        }

        override fun hashCode(): Int {
            var result = orderSn.hashCode()
            result = 31 * result + orderGoodsId.hashCode()
            result = 31 * result + (refundSn?.hashCode() ?: 0)
            result = 31 * result + (prevRefundType?.hashCode() ?: 0)
            // Given the value r before these two steps, both flags false gives 961*r, while both
            // true gives 961*r + 32, since 31*1 + 1 = 32.
            result = 31 * result + (if (virtualGoods) 1 else 0)
            result = 31 * result + (if (canRefund) 1 else 0)
            return result
        }

        override fun toString(): String =
            "ActionGlobalToRequestRefundTypeSelectFragment(orderSn=$orderSn, orderGoodsId=$orderGoodsId, " +
                "refundSn=$refundSn, prevRefundType=$prevRefundType, virtualGoods=$virtualGoods, " +
                "canRefund=$canRefund)"
    }

    /**
     * Search request whose only field, vendorId, may be null.
     */
    class SearchGoodsDirections(val vendorId: String?) : NavDirections {
        override fun getActionId() = R.id.action_global_to_searchGoodsFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SearchGoodsDirections) return false

            if (vendorId != other.vendorId) return false

            return true
        }

        /**
         * A null vendorId hashes to 0, the same as an empty String, whose String hash is also 0.
         */
        override fun hashCode(): Int {
            return vendorId?.hashCode() ?: 0
        }

        override fun toString(): String = "ActionGlobalToSearchGoodsFragment(vendorId=$vendorId)"
    }

    /**
     * Web page request. url and pageTitle are required; pageBusinessType is optional.
     */
    class SimpleWebViewDirections(
        val url: String,
        val pageBusinessType: String?,
        val pageTitle: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_simpleWebViewFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // The url is stored as given; nothing here parses or checks it.
            putString("url", url)
            putString("pageBusinessType", pageBusinessType)
            putString("pageTitle", pageTitle)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimpleWebViewDirections) return false

            if (url != other.url) return false
            if (pageBusinessType != other.pageBusinessType) return false
            if (pageTitle != other.pageTitle) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (pageBusinessType?.hashCode() ?: 0)
            result = 31 * result + pageTitle.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToSimpleWebViewFragment(url=$url, pageBusinessType=$pageBusinessType, pageTitle=$pageTitle)"
    }

    /**
     * Vendor goods request carrying the starting tab as an Int and a sort key as a String.
     */
    class VendorGoodsDirections(
        val vendorId: String,
        val initialTabIndex: Int,
        val orderBy: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_vendorGoodsFragment

        /**
         * initialTabIndex is written with putInt, while the other two keys hold Strings.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
            putInt("initialTabIndex", initialTabIndex)
            putString("orderBy", orderBy)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VendorGoodsDirections) return false

            if (vendorId != other.vendorId) return false
            if (initialTabIndex != other.initialTabIndex) return false
            if (orderBy != other.orderBy) return false

            return true
        }

        override fun hashCode(): Int {
            var result = vendorId.hashCode()
            // For an Int, hashCode() is the value itself, so initialTabIndex 3 contributes 3
            // before the next multiply.
            result = 31 * result + initialTabIndex.hashCode()
            result = 31 * result + orderBy.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToVendorGoodsFragment(vendorId=$vendorId, initialTabIndex=$initialTabIndex, orderBy=$orderBy)"
    }

    /**
     * Goods list request scoped by vendor, classification code, classification name and group id,
     * all non-null.
     */
    class VendorGoodsListDirections(
        val vendorId: String,
        val classifyCode: String,
        val classifyName: String,
        val groupId: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_global_to_vendorGoodsListFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("vendorId", vendorId)
            putString("classifyCode", classifyCode)
            putString("classifyName", classifyName)
            putString("groupId", groupId)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VendorGoodsListDirections) return false

            if (vendorId != other.vendorId) return false
            if (classifyCode != other.classifyCode) return false
            if (classifyName != other.classifyName) return false
            if (groupId != other.groupId) return false

            return true
        }

        override fun hashCode(): Int {
            // Four String hashes are folded in declaration order. For hashes a to d the result is
            // 31*(31*(31*a+b)+c)+d, wrapping on overflow.
            var result = vendorId.hashCode()
            result = 31 * result + classifyCode.hashCode()
            result = 31 * result + classifyName.hashCode()
            result = 31 * result + groupId.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGlobalToVendorGoodsListFragment(vendorId=$vendorId, classifyCode=$classifyCode, " +
                "classifyName=$classifyName, groupId=$groupId)"
    }
}
