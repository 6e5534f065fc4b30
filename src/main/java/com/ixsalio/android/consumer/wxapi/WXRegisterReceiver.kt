/*
 * Registers the app id with the WeChat SDK whenever any broadcast reaches this receiver, creating
 * a fresh IWXAPI each time and ignoring the intent's contents.
 */
package com.ixsalio.android.consumer.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 代码注册应用到微信
 */
class WXRegisterReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        wxapi.registerApp("YOUR_WX_APP_ID")
    }
}
