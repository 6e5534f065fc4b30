package com.ixsalio.android.consumer.repository.entity

/**
 * 欢迎语和常见问题
 * @property [welcomeContent] 欢迎语
 * @property [questionList] 常见问题
 */
data class WelcomeAndQuestionEntity(
        val welcomeContent: String = "",
        val questionList: List<UsualQuestionEntity> = emptyList()
) {

    /**
     * 常见问题
     * @property [id] 常见问题ID
     * @property [question] 常见问题内容
     */
    data class UsualQuestionEntity(
            val id: String,
            val question: String
    )
}
