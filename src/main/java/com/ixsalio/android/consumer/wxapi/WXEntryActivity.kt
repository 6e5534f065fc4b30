/*
 * Receives login and share results returned through the WeChat SDK, turns them into toasts or app
 * events, then closes itself. onCreate and onNewIntent both hand the current intent to the SDK,
 * which calls back onResp. A successful auth forwards the returned code through NavigationHelper
 * under the bus_wx_auth_code tag. A successful share whose transaction marks a live broadcast also
 * reports that share to the server.
 */
package com.ixsalio.android.consumer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.api.ApiClient
import app.storage.UserSessionPrefs
import app.util.NavigationHelper
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.await

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The API object must exist before handleIntent; onNewIntent reuses this same instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery before it is handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {

        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.show("微信认证取消")
                }
                BaseResp.ErrCode.ERR_OK -> {
                    NavigationHelper.post("bus_wx_auth_code", resp.code)
                }
                else -> {
                    ToastUtils.show("微信认证失败")
                }
            }
        } else if (resp is SendMessageToWX.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_UNSUPPORT,
                BaseResp.ErrCode.ERR_AUTH_DENIED-> {
                    ToastUtils.show("分享失败")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.show("取消分享")
                }
                BaseResp.ErrCode.ERR_OK -> {
                    ToastUtils.show("分享成功")

                    val transaction = resp.transaction
                    // Only transactions beginning with transaction_share_live trigger the server
                    // report; other successful shares just show the toast.
                    if (transaction.startsWith("transaction_share_live")) {
                        // 分享的是直播
                        MainScope().launch {
                            // For example, transaction_share_live#42 yields id 42; if the #
                            // separator is absent, removePrefix leaves the whole string unchanged.
                            val id = resp.transaction.removePrefix("transaction_share_live#")
                            // runCatching discards any network or server failure, so a failed
                            // report stays silent.
                            runCatching { ApiClient.service.shareBroadcast(
                                mapOf(
                                    "id" to id,
                                    "userId" to UserSessionPrefs.userId
                                )
                            ).await() }
                        }

                    }
                }
                else -> {
                    ToastUtils.show("分享失败")
                }
            }
        }

        // Runs for every response, including types matched by neither branch.
        finish()
    }

    companion object

}
