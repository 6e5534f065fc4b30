/*
 * Carries one self-pickup point (id, name, address, phone) through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the four strings in the same order, and
 * CREATOR sends unparceling back to that constructor.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * **文件描述：** 门店自提收获点地址实体
 */
class SelfPickupAddressEntity(
    val pickupAddressId: String,
    val pickupName: String,
    val pickupAddress: String,
    val pickupTel: String
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them. A null string becomes empty, so no
     * property is null after unparceling.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pickupAddressId)
        writeString(pickupName)
        writeString(pickupAddress)
        writeString(pickupTel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfPickupAddressEntity> = object : Parcelable.Creator<SelfPickupAddressEntity> {
            override fun createFromParcel(source: Parcel): SelfPickupAddressEntity = SelfPickupAddressEntity(source)
            override fun newArray(size: Int): Array<SelfPickupAddressEntity?> = arrayOfNulls(size)
        }
    }
}
