/*
 * Ties each payment method to the string code stored in value.
 */
package com.ixsalio.android.consumer.repository

enum class PayWay(val value: String) {
    ALI("alipay"),
    WX("wxpay"),
    WX_MINI("wxpay_jsapi"),
    FQL("lxpay"),
    NULL("")
}
