package com.ixsalio.android.consumer.repository.entity

/**
 * **文件描述：** 常见问题实体
 */
data class UsualQuestionEntity(
    val id: String,
    val question: String
)
