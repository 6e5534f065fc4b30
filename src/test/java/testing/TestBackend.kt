package testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.LiveData
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import backend.ShopBackend
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import wechat.WeChatOAuth

/** The shop backend stand-in for tests, one per sandbox; TestApp points the app at it. */
object TestBackend {

    val server: ShopBackend by lazy {
        ShopBackend.start().also {
            // The run trusts the object store stand-in's certificate, as a phone trusts the real store's.
            System.setProperty("javax.net.ssl.trustStore", it.trustStore.path)
            System.setProperty("javax.net.ssl.trustStorePassword", ShopBackend.STORE_PASS)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }

    /** WeChat's OAuth host stand-in; TestApp sends the app's calls to api.weixin.qq.com to it. */
    val wechat: WeChatOAuth by lazy { WeChatOAuth.start() }

    /** Fresh seed and the seeded user logged in the way the app stores a login, no home list cached by an earlier test; returns the token. */
    fun loggedIn(): String {
        online()
        server.reset()
        AppCachePrefs.cacheHome = ""
        val token = server.login()
        UserSessionPrefs.token = token
        UserSessionPrefs.mobile = ShopBackend.TEST_MOBILE
        return token
    }

    /** Fresh seed and nobody logged in, the session cleared as the app's own logout clears it. */
    fun loggedOut() {
        online()
        server.reset()
        UserSessionPrefs.logout()
    }

    /** The emulated device reports a network with internet access, as a phone online does. */
    fun online() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Runs the main looper until [live] holds a value that [done] accepts (the network answers on its own threads). */
    fun <T> await(live: LiveData<T>, done: (T) -> Boolean): T {
        awaitUntil({ "no answer in time; last value ${live.value}" }) { live.value?.let(done) == true }
        return live.value!!
    }

    /** Runs the main looper until [done] holds, failing with [message] after ten seconds. */
    fun awaitUntil(message: () -> String = { "condition not reached in time" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        error(message())
    }
}
