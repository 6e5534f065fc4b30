/*
 * Shipping address as parsed by Gson: the default flag accepts either the defaultStatus or the
 * default JSON key. Parcelable is written by hand, so the object can go into a Bundle.
 * writeToParcel and createFromParcel must agree on the field order.
 */
package com.ixsalio.android.consumer.repository.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 收货地址
 */
data class ShippingAddressEntity(
    val id: String = "",
    val name: String = "",              // 收货人
    val mobile: String = "",            // 收货人手机号
    val provinceId: String = "",
    val cityId: String = "",
    val areaId: String = "",
    val areaInfo: String = "",          // 省 市 区，以空格分隔
    val address: String = "",           // 详细地址
    @SerializedName("defaultStatus", alternate = ["default"])
    val default: Int = 0                // 0:非默认，1：默认
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eight strings in constructor order and then the int. A new field must be added at the
     * same position here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(mobile)
            writeString(provinceId)
            writeString(cityId)
            writeString(areaId)
            writeString(areaInfo)
            writeString(address)
            writeInt(default)
        }
    }

    /**
     * Because the companion is named CREATOR, it compiles to the static CREATOR field that the
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<ShippingAddressEntity> {

        /**
         * readString() is declared nullable. Every field was written as a non-null String, so the
         * fallback to an empty string only satisfies the type.
         */
        override fun createFromParcel(parcel: Parcel): ShippingAddressEntity {
            // Reads follow the order of writeToParcel.
            return ShippingAddressEntity(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ShippingAddressEntity?> {
            return arrayOfNulls(size)
        }
    }
}
