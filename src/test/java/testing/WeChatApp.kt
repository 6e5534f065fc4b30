package testing

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.ixsalio.android.consumer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the WeChat app, which this machine lacks: the answer it sends the app's
 * WXEntryActivity after a login or share request (or WXPayEntryActivity after a payment), built and
 * sent through the SDK's own channel (the SDK's extras, checksum and WeChat's token key).
 */
object WeChatApp {

    fun authAnswer(code: String, errCode: Int = BaseResp.ErrCode.ERR_OK): Intent = send(SendAuth.Resp().also {
        it.code = code
        it.errCode = errCode
        it.state = "none"
    })

    fun send(resp: BaseResp, to: Class<*> = WXEntryActivity::class.java): Intent {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().also {
            it.targetPkgName = app.packageName
            it.targetClassName = to.name
            it.content = "weixin://sendresp"
            it.bundle = bundle
            it.launchMode = 0
        })
        return shadowOf(app).nextStartedActivity
    }
}
