/*
 * Push-notification type setting; only pushStatus is mutable, so it can be toggled in place.
 */
package com.ixsalio.android.consumer.repository.entity

class MsgNotifyTypeEntity(
    //推送通知类型
    val type: String?,

    //类型名称
    val typeName: String?,

    //类型描述
    val typeDescription: String?,

    //推送状态
    var pushStatus: Int
) {


}
