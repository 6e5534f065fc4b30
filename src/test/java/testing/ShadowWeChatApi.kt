package testing

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.tencent.mm.opensdk.modelbase.BaseReq
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The WeChat app as these test machines lack it: the SDK reports it installed when a test has installed its
 * package ([install]) and keeps each request handed to sendReq, where a run on a phone would leave the app for WeChat.
 */
@Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
class ShadowWeChatApi {

    @Implementation
    fun isWXAppInstalled(): Boolean = try {
        RuntimeEnvironment.getApplication().packageManager.getPackageInfo(PACKAGE, 0); true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @Implementation
    fun sendReq(req: BaseReq): Boolean {
        sent.add(req)
        return true
    }

    companion object {
        private const val PACKAGE = "com.tencent.mm"
        val sent = mutableListOf<BaseReq>()

        /** This phone has WeChat. */
        fun install() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = PACKAGE; signatures = arrayOf(Signature("00")) })
    }
}
