/*
 * Turns a Bundle into a typed holder of eight navigation arguments and gives the holder its own
 * equality and hashing. fromBundle checks each key in the order the fields are declared and throws
 * IllegalArgumentException at the first key that is missing. It also throws when parentSnList,
 * orderSnList, from or payAmount is present but null. activityId, teamId and deliveryType must be
 * present, but their values may be null.
 */
package app.order.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class PayFragmentArgs(
  val parentSnList: Array<String>,
  val orderSnList: Array<String>,
  val from: String,
  val activityId: String?,
  val teamId: String?,
  val teamOrder: Boolean,
  val deliveryType: String?,
  val payAmount: String
) : NavArgs {
  companion object {
    @JvmStatic
    @JvmName("fromBundle")
    fun fromBundle(bundle: Bundle): PayFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read from it.
      bundle.setClassLoader(PayFragmentArgs::class.java.classLoader)
      val __parentSnList : Array<String>?
      if (bundle.containsKey("parentSnList")) {
        // A key that is present can still hold null, so presence and non-null are checked
        // separately.
        __parentSnList = bundle.getStringArray("parentSnList")
        if (__parentSnList == null) {
          throw IllegalArgumentException("Argument \"parentSnList\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No argument has a fallback default, so an absent key always ends the parse here.
        throw IllegalArgumentException("Required argument \"parentSnList\" is missing and does not have an android:defaultValue")
      }
      val __orderSnList : Array<String>?
      if (bundle.containsKey("orderSnList")) {
        __orderSnList = bundle.getStringArray("orderSnList")
        if (__orderSnList == null) {
          throw IllegalArgumentException("Argument \"orderSnList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderSnList\" is missing and does not have an android:defaultValue")
      }
      val __from : String?
      if (bundle.containsKey("from")) {
        __from = bundle.getString("from")
        if (__from == null) {
          throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      val __activityId : String?
      if (bundle.containsKey("activityId")) {
        // A null value is kept for this key, but the key itself must exist: a bundle mapping
        // "activityId" to null yields activityId == null, while a bundle without the key throws
        // below.
        __activityId = bundle.getString("activityId")
      } else {
        throw IllegalArgumentException("Required argument \"activityId\" is missing and does not have an android:defaultValue")
      }
      val __teamId : String?
      if (bundle.containsKey("teamId")) {
        __teamId = bundle.getString("teamId")
      } else {
        throw IllegalArgumentException("Required argument \"teamId\" is missing and does not have an android:defaultValue")
      }
      val __teamOrder : Boolean
      if (bundle.containsKey("teamOrder")) {
        // Bundle.getBoolean returns false when the value under this key is not a Boolean, so a
        // wrongly typed entry reads as false instead of failing.
        __teamOrder = bundle.getBoolean("teamOrder")
      } else {
        throw IllegalArgumentException("Required argument \"teamOrder\" is missing and does not have an android:defaultValue")
      }
      val __deliveryType : String?
      if (bundle.containsKey("deliveryType")) {
        __deliveryType = bundle.getString("deliveryType")
      } else {
        throw IllegalArgumentException("Required argument \"deliveryType\" is missing and does not have an android:defaultValue")
      }
      val __payAmount : String?
      if (bundle.containsKey("payAmount")) {
        __payAmount = bundle.getString("payAmount")
        if (__payAmount == null) {
          throw IllegalArgumentException("Argument \"payAmount\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"payAmount\" is missing and does not have an android:defaultValue")
      }
      // The values are passed positionally, so this order must match the constructor's parameter
      // order.
      return PayFragmentArgs(__parentSnList, __orderSnList, __from, __activityId, __teamId, __teamOrder, __deliveryType, __payAmount)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    // The class check above guarantees this cast succeeds.
    other as PayFragmentArgs

    // Arrays are compared by reference here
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
    // Each field is folded in as result = 31 * result + fieldHash, with the arrays hashed by their
    // contents.
    var result = parentSnList.contentHashCode()
    result = 31 * result + orderSnList.contentHashCode()
    result = 31 * result + from.hashCode()
    // For a nullable String, Kotlin's hashCode extension gives 0 on null, so a missing activityId
    // adds nothing beyond the multiply.
    result = 31 * result + activityId.hashCode()
    result = 31 * result + teamId.hashCode()
    // True contributes 1 and false contributes 0.
    result = 31 * result + (if (teamOrder) 1 else 0)
    result = 31 * result + deliveryType.hashCode()
    result = 31 * result + payAmount.hashCode()
    return result
  }
}
