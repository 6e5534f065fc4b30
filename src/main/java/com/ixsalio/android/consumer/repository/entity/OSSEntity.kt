package com.ixsalio.android.consumer.repository.entity

/*
* 阿里云oss上传的实体
* */
data class OSSEntity(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val securityToken: String
)
