/*
 * Holds a user's profile and login fields, each defaulting to an empty string or empty list so an
 * instance can be built with no arguments.
 */
package com.ixsalio.android.consumer.repository.entity

data class UserEntity(
    val avatar: String = "",
    val email: String = "",
    val fenQiLeOpenId: String = "",
    val fenQiLeUid: String = "",
    val id: String = "",
    val loginNum: String = "",
    val loginTime: String = "",
    val mobile: String = "",
    val nickname: String = "",
    val realName: String = "",
    val state: String = "",
    val userName: String = "",
    val vendors: List<String> = emptyList(),
    val weiXinOpenId: String = "",
    val weiXinUnionId: String = "",
)
