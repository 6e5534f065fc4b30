package com.ixsalio.android.consumer.repository.entity

/**
 * 活动模板
 */
data class FullReductionClassEntity(
    val id: String = "",
    //模板名称
    val name: String = "",
    //规则简述
    val ruleSimple: String = "",
    //规则详述
    val ruleDetail: String = "",
    //投放时间
    val timeRangeStr: String = "",
    //用户顶栏信息
    val overlayStr: String = "",
    //赠品列表
    val giftList: List<GiftEntity> = emptyList(),
)
