/*
 * Holds an order's self-pickup details as strings, each defaulting to empty so a no-argument
 * instance can be built.
 */
package com.ixsalio.android.consumer.repository.entity

data class OrderPickupInfoEntity(
    val pickupQrCode: String = "",        //自提二维码
    val pickupAddressInfo: String = "",   //自提点详细地址,
    val pickupTimeStr: String = "",       //自提开始时间
    val pickupCode: String = "",          //提货码
    val pickupBarCode: String = "",        //提货条形码
    val pickupAddressName: String = ""    //自提点地址名称
)
