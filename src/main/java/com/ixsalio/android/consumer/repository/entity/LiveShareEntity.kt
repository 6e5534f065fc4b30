/*
 * Live-broadcast share data extending ShareEntity; every field defaults to an empty string.
 */
package com.ixsalio.android.consumer.repository.entity

class LiveShareEntity(
    val liveName: String = "",
    val coverUrl: String = "",
    val title: String = "",
    val tag: String = "",
    val subTag: String = "",
    val status: String = ""
) : ShareEntity() {

}
