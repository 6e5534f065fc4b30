/*
 * Lets a store category's name, image URL and code be passed between Android components by writing
 * the three strings to a Parcel and reading them back through the CREATOR companion.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 店铺分类商品
 */
class StoreGoodClassEntity(
    val name: String = "",
    val imageUrl: String = "",
    val code: String = ""
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreGoodClassEntity> {
        override fun createFromParcel(parcel: Parcel): StoreGoodClassEntity {
            return StoreGoodClassEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StoreGoodClassEntity?> {
            return arrayOfNulls(size)
        }
    }
}
