package com.ixsalio.android.consumer.repository.entity

/**
 * 店铺信息
 * @property [name] 店铺名称
 * @property [logo] 店铺Logo地址
 * @property [clerkIdList] 店员ID列表
 */
data class VendorInfoEntity(
        val clerkIdList: List<String> = emptyList(),
        val logo: String = "",
        val name: String = ""
)
