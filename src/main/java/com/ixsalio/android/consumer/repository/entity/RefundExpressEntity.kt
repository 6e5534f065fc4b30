package com.ixsalio.android.consumer.repository.entity

/**
 * 快递物流信息
 */
data class RefundExpressEntity(
    /**
     * 物流名称字符串
     */
    val expressName: String = "",
    /**
     * 物流单号字符串
     */
    val trackNo: String = "",
    /**
     * 留言信息字符串
     */
    val memo: String = "",
    /**
     * 退货凭证图片集合字符串列表
     */
    val certifications: List<String> = emptyList(),
    /**
     * 用于修改物流状态使用的唯一id
     */
    val expressId: String = ""
)
