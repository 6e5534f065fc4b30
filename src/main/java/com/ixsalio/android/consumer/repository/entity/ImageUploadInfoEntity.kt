package com.ixsalio.android.consumer.repository.entity

/**
 * With every parameter defaulted, keys absent from the JSON stay empty strings.
 */
data class ImageUploadInfoEntity(
    val bucketName: String = "", //桶名称
    val domain: String = "", //cdn 域名
    val objectName: String = "", //object 名称
    val watermarkExt: String = "" //水印扩展名
)
