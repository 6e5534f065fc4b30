/*
 * Holds mutable, subclassable share settings: mini-program id, path, type and QR code, plus a
 * preset web URL.
 */
package com.ixsalio.android.consumer.repository.entity

open class ShareEntity(
    var miniProgramId: String = "",
    var miniProgramPath: String = "",
    var miniProgramType: Int = 0,
    var miniProgramQrCode: String = "",
    var wapUrl: String = "https://www.shop.example"
)
