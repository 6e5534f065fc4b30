package com.ixsalio.android.consumer.repository.entity

//保价
data class DiscountContentEntity(
    val title: String = "",    //标题
    val content: String = "",  //内容
)
