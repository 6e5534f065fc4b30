/*
 * Carries the arguments for the place-order screen and rebuilds them from a Bundle. fromBundle
 * checks each key in turn and throws IllegalArgumentException at the first absent one, so every
 * key must be present even where its value may be null. It then reads each value with the getter
 * for its type and passes all ten to the constructor in order. toString prints the arrays by their
 * elements.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity

data class PlaceOrderArgs(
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
) : NavArgs {

    /**
     * contentToString lists the array elements instead of the array identity, and prints "null"
     * for a null cartIdList or activityIdList.
     */
    override fun toString(): String =
        "PlaceOrderFragmentArgs(cartIdList=${cartIdList.contentToString()}, activityIdList=${activityIdList.contentToString()}" +
            ", skuId=$skuId, num=$num, teamOrder=$teamOrder, teamId=$teamId, liveId=$liveId, virtual=$virtual" +
            ", seckill=$seckill, leaveMsgList=${leaveMsgList.contentToString()})"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaceOrderArgs {
            // The Bundle needs the app's class loader to unparcel the LeaveMsgEntity values read
            // below.
            bundle.classLoader = PlaceOrderArgs::class.java.classLoader
            // containsKey tells an absent key from a key stored with a null value, so cartIdList
            // must be present but may hold null.
            if (!bundle.containsKey("cartIdList")) {
                throw IllegalArgumentException("Required argument \"cartIdList\" is missing and does not have an android:defaultValue")
            }
            val cartIdList = bundle.getStringArray("cartIdList")
            if (!bundle.containsKey("activityIdList")) {
                throw IllegalArgumentException("Required argument \"activityIdList\" is missing and does not have an android:defaultValue")
            }
            val activityIdList = bundle.getStringArray("activityIdList")
            if (!bundle.containsKey("skuId")) {
                throw IllegalArgumentException("Required argument \"skuId\" is missing and does not have an android:defaultValue")
            }
            val skuId = bundle.getString("skuId")
            if (!bundle.containsKey("num")) {
                throw IllegalArgumentException("Required argument \"num\" is missing and does not have an android:defaultValue")
            }
            val num = bundle.getString("num")
            if (!bundle.containsKey("teamOrder")) {
                throw IllegalArgumentException("Required argument \"teamOrder\" is missing and does not have an android:defaultValue")
            }
            // getBoolean gives false when the value stored under the key is not a boolean, so a
            // wrongly typed teamOrder reads as false rather than failing.
            val teamOrder = bundle.getBoolean("teamOrder")
            if (!bundle.containsKey("teamId")) {
                throw IllegalArgumentException("Required argument \"teamId\" is missing and does not have an android:defaultValue")
            }
            val teamId = bundle.getString("teamId")
            if (!bundle.containsKey("liveId")) {
                throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
            }
            val liveId = bundle.getString("liveId")
            if (!bundle.containsKey("virtual")) {
                throw IllegalArgumentException("Required argument \"virtual\" is missing and does not have an android:defaultValue")
            }
            val virtual = bundle.getBoolean("virtual")
            if (!bundle.containsKey("seckill")) {
                throw IllegalArgumentException("Required argument \"seckill\" is missing and does not have an android:defaultValue")
            }
            val seckill = bundle.getBoolean("seckill")
            if (!bundle.containsKey("leaveMsgList")) {
                throw IllegalArgumentException("Required argument \"leaveMsgList\" is missing and does not have an android:defaultValue")
            }
            // getParcelableArray returns a Parcelable array, so each element is cast into a typed
            // Array of the same size, for example two elements give a two-element Array. An
            // element of another type throws ClassCastException. Unlike the nullable fields, a
            // stored null throws.
            val leaveMsgList = bundle.getParcelableArray("leaveMsgList")?.let { parcelableArray ->
                Array(parcelableArray.size) { parcelableArray[it] as LeaveMsgEntity }
            }
                ?: throw IllegalArgumentException("Argument \"leaveMsgList\" is marked as non-null but was passed a null value.")
            // Arguments are positional and must follow the constructor's field order.
            return PlaceOrderArgs(
                cartIdList,
                activityIdList,
                skuId,
                num,
                teamOrder,
                teamId,
                liveId,
                virtual,
                seckill,
                leaveMsgList
            )
        }
    }
}
