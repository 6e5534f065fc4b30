/*
 * Carries update-check results: whether an update is needed or forced, plus its version, download
 * details and notes.
 */
package com.ixsalio.android.consumer.repository.entity

data class AppUpdateEntity(
    val needUpdate: Boolean = false,
    val needForceUpdate: Boolean = false,
    val versionName: String = "",
    val apkUrl: String = "",
    val apkCode: String = "",
    val instruction: String = ""
)
