/*
 * Gson-mapped chat list row for one store; JSON key "vid" fills storeId, and only unreadCount can
 * be reassigned.
 */
package com.ixsalio.android.consumer.repository.entity

import com.google.gson.annotations.SerializedName

data class MyChatListEntity(
    val storeLogo: String?,
    val content: String?,
    val storeName: String?,
    val timestamp: String?,
    var unreadCount: Int,
    @SerializedName("vid")
    val storeId: String?
)
