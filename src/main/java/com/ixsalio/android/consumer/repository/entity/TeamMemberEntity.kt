package com.ixsalio.android.consumer.repository.entity

/**
 * 团队成员
 */
data class TeamMemberEntity(
    val name: String = "",          // 成员名称
    val avatar: String = "",        // 成员头像
    val joinTime: String = ""       // 成员加入时间
)
