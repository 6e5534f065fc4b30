/*
 * Gson-mapped goods image URL, settable only inside the class.
 */
package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

class GoodImageEntity {
    @SerializedName("goodsImage")
    var goodImgUrl: String? = null
        private set
}
