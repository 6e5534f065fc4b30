/*
 * Describes a pickup point that can be passed through an Android Parcel, with a mutable checked
 * flag for selection. writeToParcel and CREATOR must keep the same field order: seven strings,
 * then the flag as an int.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable

data class PickupAddressEntity(
    val id: String = "",
    val name: String = "",
    val areaInfo: String = "",
    val address: String = "",
    val mobile: String = "",
    val weekStr: String = "",
    val timeRange: String = "",
    var checked: Boolean = false
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(areaInfo)
        out.writeString(address)
        out.writeString(mobile)
        out.writeString(weekStr)
        out.writeString(timeRange)
        // The flag is stored as 1 or 0, and CREATOR reads it back with != 0.
        out.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickupAddressEntity?> =
            object : Parcelable.Creator<PickupAddressEntity?> {
                // Reads fields in the order writeToParcel wrote them; each string property is
                // non-null, so the !! reads should not throw.
                override fun createFromParcel(parcel: Parcel): PickupAddressEntity? {
                    return PickupAddressEntity(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                // Returns an array of nulls for the framework to fill.
                override fun newArray(size: Int): Array<PickupAddressEntity?>? {
                    return arrayOfNulls(size)
                }
            }
    }
}
