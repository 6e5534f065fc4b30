/*
 * Models an order's delivery details: a list of packages, each with its carrier, tracking number,
 * links and timestamped tracking messages, plus a list of the goods shipped. Every property has an
 * empty default, so an instance can be built from partial data without nulls. Flags such as the
 * delivery type are kept as strings, and the companion holds their allowed values.
 */
package com.ixsalio.android.consumer.repository.entity

//物流相关的bean
class DeliveryEntity(
    val trackingInfoList: List<PackageEntity> = emptyList(),          //包裹物流信息
    val goodsList: List<GoodsEntity> = emptyList()                    //商品信息
){

    /**
     * As a data class, equals and copy cover all eight properties, including the nested message
     * list.
     */
    data class PackageEntity(
        val companyName: String = "",        //物流名称
        val endFlg: String = "",             //是否已签收
        val idCardUploadUrl: String = "",    //申报身份证号流程URL
        val trackingMessages: List<TrackingMessageEntity> = emptyList(),//物流信息
        val trackingNumber: String = "",     //快递单号
        val trackingUrl: String = "",        //物流详情查看URL
        val deliveryType: String = "",      //发运类型
        val deliveryTypeStr: String = "",

    )

    data class TrackingMessageEntity(
        val context: String = "",    //物流描述
        val time: String = ""        //时间
    )

    data class GoodsEntity(
        val name: String = "",        //商品名称
        val imageUrl: String = "",    //商品图片url
        val num: String = "",         //商品数量
        val specDesc: String = "",    //商品规格
        val priceStr: String = ""     //商品价格
    )

    /**
     * These are strings so that they can be compared directly with PackageEntity.deliveryType.
     */
    companion object{

        //发运类型：0未发运；1已发运
        const val DELIVERY_TYPE_NONE = "0"
        const val DELIVERY_TYPE_SHIPPING = "1"

    }

}
