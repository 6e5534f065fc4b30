/*
 * Holds one real-name identity record and lets it pass between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel handle the six fields in one fixed order, so any
 * added or moved field must change both. The JSON key defaultStatus fills the default property.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 实名信息
 */
class RealNameEntity(
    val id: String? = null,
    val idCard: String? = null,
    val name: String? = null,
    val photoObverse: String? = null,
    val photoBack: String? = null,
    @SerializedName("defaultStatus")
    val default: String = "0" // 0:非默认，1：默认
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(idCard)
            writeString(name)
            writeString(photoObverse)
            writeString(photoBack)
            writeString(default)
        }
    }

    companion object CREATOR : Parcelable.Creator<RealNameEntity> {

        override fun createFromParcel(parcel: Parcel): RealNameEntity {
            // The constructor arguments are positional and follow the write order. The sixth read
            // uses !! because default cannot be null, and writeToParcel always writes a String in
            // that slot.
            return RealNameEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RealNameEntity?> {
            return arrayOfNulls(size)
        }
    }
}
