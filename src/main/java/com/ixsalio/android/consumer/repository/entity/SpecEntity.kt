package com.ixsalio.android.consumer.repository.entity

/**
 * 商品规格信息
 */
data class SpecEntity(
    /**
     * 规格名称
     */
    val specName: String = "",

    /**
     * 商品规格明细列表
     */
    val goodsSpecItems: List<SpecValueEntity> = emptyList()
) {
    /**
     * 规格值信息
     */
    data class SpecValueEntity(
        /**
         * 规格名称
         */
        val specName: String = "",

        /**
         * 规格值
         */
        val specValue: String = "",

        /**
         * 规格值Id
         */
        var specValueId: String = ""
    )
}
