/*
 * Receives payment results returned through the WeChat SDK and passes them on to the rest of the
 * app. Each intent arriving in onCreate or onNewIntent goes to the SDK, which calls onResp. Pay
 * responses are posted whole through NavigationHelper under bus_tag_wx_pay_result, so listeners
 * read errCode and other fields themselves.
 */
package com.ixsalio.android.consumer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.NavigationHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixsalio.android.consumer.R

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val logTag = "WXPayEntryActivity"

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_entry)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        val result = "onPayFinish, errCode = ${resp.errCode}"
        // Only pay responses are forwarded and close the activity; any other response type leaves
        // it open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            NavigationHelper.post("bus_tag_wx_pay_result", resp)
            finish()
        }
    }
}
