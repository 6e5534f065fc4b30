/*
 * Adds common headers to each outgoing OkHttp request: platform, app version, device id, session
 * token, channel, supported ABIs and a signature. For POST requests the body is first read as text
 * so it can be part of the signature. Any exception here, including one from chain.proceed, is
 * reported and turned into a synthetic response.
 */
package app.interceptor

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.channel.ChannelHelper
import okio.Buffer
import app.storage.UserSessionPrefs
import app.util.CrashReporter
import app.util.md5
import com.ixsalio.android.consumer.App
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class AddParametersInterceptor : Interceptor {
    val charset: Charset = Charset.forName("UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val original = chain.request()
            val timestamp = System.currentTimeMillis()
            var postParams = ""
            // Only POST bodies are read; for a GET, postParams stays empty and the sign covers
            // key, timestamp and path alone.
            if ("POST" == original.method()) {
                val requestBuffer = Buffer()
                val requestBody = original.body()
                if (requestBody != null) {
                    requestBody.writeTo(requestBuffer)
                    var cs = charset
                    val contentType = requestBody.contentType()
                    if (contentType != null) {
                        // charset(default) returns UTF-8 when the Content-Type names no charset,
                        // so the non-null assertion holds.
                        cs = contentType.charset(charset)!!
                    }
                    postParams = requestBuffer.readString(cs) ?: ""
                }
            }
            // The sign is the MD5 of key, body text, timestamp and url().encodedPath(), in that order. The
            // server must build it the same way.
            val headerKey = "YOUR_SIGN_KEY"
            // addHeader appends rather than replaces, so a header of the same name already on the
            // request stays alongside these.
            val request = original.newBuilder()
                    .addHeader("os", "Android")
                    .addHeader("systemId", "xg_buyer")
                    .addHeader("requestTime", timestamp.toString())
                    .addHeader("deviceId", deviceId ?: "")
                    .addHeader("versionCode", "10903")
                    .addHeader("versionName", "1.9.3")
                    .addHeader("Authorization", UserSessionPrefs.token)
                    .addHeader("channel", ChannelHelper.getChannel(App.context) ?: "")
                    .addHeader("sign", "$headerKey$postParams$timestamp${original.url().encodedPath()}".md5())
                    .addHeader("abi", supportedAbis)
                    .build()
            return chain.proceed(request)
        } catch (e: Exception) {
            // Network errors thrown by chain.proceed also land here, so a timeout also yields the
            // response built below.
            CrashReporter.reportException("AddParametersInterceptor 拦截器错误", e)
        }
        // On any failure a fake JSON error response is returned instead of throwing
        val response = Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .code(200)
                .body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"),"{\"code\":\"0001\",\"message\":\"貌似网络不太稳定，请稍后重试\"}"))
                .build()
        return response
    }

    /**
     * Both values are computed once, when the companion is first used, so App.context must be
     * ready by then; supportedAbis joins entries with a bar, such as arm64-v8a|armeabi-v7a.
     */
    companion object {
        @SuppressLint("HardwareIds")
        val deviceId: String? = Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID)

        /**
         * supported abis in device
         */
        val supportedAbis: String = Build.SUPPORTED_ABIS.joinToString(separator = "|")
    }
}
