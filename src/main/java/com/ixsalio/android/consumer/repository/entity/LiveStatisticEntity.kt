package com.ixsalio.android.consumer.repository.entity

/**
 * 直播的统计模块
 * 分别为：评论数、转发数、观看人数、点赞数
 * **/
data class LiveStatisticEntity(
    val msgSize: String = "0",
    val shareSize: String = "0",
    val watchSize: String = "0",
    val praiseSize: String = "0"
)
