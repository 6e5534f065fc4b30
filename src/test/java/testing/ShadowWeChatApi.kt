package testing

import com.tencent.mm.opensdk.modelbase.BaseReq
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The WeChat app as these test machines lack it: the SDK reports it installed and keeps each request handed to
 * sendReq, where a run on a phone would leave the app for WeChat.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
class ShadowWeChatApi {

    @Implementation
    fun isWXAppInstalled(): Boolean = true

    @Implementation
    fun sendReq(req: BaseReq): Boolean {
        sent.add(req)
        return true
    }

    companion object {
        val sent = mutableListOf<BaseReq>()
    }
}
