/*
 * Message-group summary; nullable strings default to empty and both flags default to false.
 */
package com.ixsalio.android.consumer.repository.entity

data class MsgEntity(
    val title: String? = "",
    val latestMsgTime: String? = "",
    val msgGroup: String? = "",
    val latestMsgContent: String? = "",
    val hasUnReadMsg: Boolean = false,
    val hasNewMsg: Boolean = false
) {

}
