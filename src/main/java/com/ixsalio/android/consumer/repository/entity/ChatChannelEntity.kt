package com.ixsalio.android.consumer.repository.entity

/**
 * 聊天渠道
 */
data class ChatChannelEntity(
    val appKey: String? = "",
    val whost: String? = "",
    val channel: String? = "",
    val chatServerDomain: String? = ""
)
