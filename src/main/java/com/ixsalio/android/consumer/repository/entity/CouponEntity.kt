/*
 * Holds one coupon's vendor and display fields and lets it move between Android components as a
 * Parcelable. writeToParcel flattens the ten fields in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order. Any field that is added, removed or
 * reordered must be changed in both places together.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class CouponEntity(
    var vendorId: String = "",
    var vendorName: String = "",
    val id: String = "",
    val conditionStr: String = "",
    val discountStr: String = "",
    val rangeStr: String = "",
    val timeStr: String = "",
    var receivable: Boolean = true,
    val code: String = "",
    val originalPriceOnly: Boolean = false,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CouponEntity> {
        override fun createFromParcel(parcel: Parcel): CouponEntity {
            // Each read takes the next value in the parcel, so the argument order mirrors
            // writeToParcel. A null string in the parcel makes the !! throw.
            return CouponEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CouponEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendorId)
        parcel.writeString(vendorName)
        parcel.writeString(id)
        parcel.writeString(conditionStr)
        parcel.writeString(discountStr)
        parcel.writeString(rangeStr)
        parcel.writeString(timeStr)
        // Booleans travel as ints, 1 for true and 0 for false; when reading, any nonzero value
        // counts as true.
        parcel.writeInt(if (receivable) 1 else 0)
        parcel.writeString(code)
        parcel.writeInt(if (originalPriceOnly) 1 else 0)
    }
}
