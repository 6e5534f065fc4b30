package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

//消费者服务的entity
class MineServiceEntity(
    @SerializedName("num")
    var unreadMsgCount: Int,

    @SerializedName("name")
    val title: String,

    val icon: String? = "",
    val id: String = ""
)
