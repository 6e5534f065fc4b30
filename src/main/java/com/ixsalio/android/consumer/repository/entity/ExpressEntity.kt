package com.ixsalio.android.consumer.repository.entity

//快递bean
data class ExpressEntity(
    val id: String = "",            //快递编码
    val name: String = "",          //快递名称
    var checked: Boolean = false    //是否被选中
)
