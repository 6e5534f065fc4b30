package app.net

import app.config.NetworkConfig
import app.converter.GsonConverter
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 网络请求配置类
 */
object ApiConfig {

    lateinit var baseUrl: String

    val PORTS = arrayOf("9002", "9003", "9005")

    private val retrofitLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverter.create(GsonProvider.create()))
            .client(okHttpClient)
            .build()
    }

    private val okHttpClientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = OkHttpClient.Builder()
            .e(10000L, TimeUnit.MILLISECONDS)
            .l(20000L, TimeUnit.MILLISECONDS)
            .m(true)
        if (NetworkConfig.interceptors.isNotEmpty()) NetworkConfig.interceptors.forEach {
            builder.b(it)
        }
        if (NetworkConfig.loggingInterceptors.isNotEmpty()) NetworkConfig.loggingInterceptors.forEach {
            builder.a(it)
        }
        builder.build()
    }

    val instance: Retrofit by retrofitLazy
    val okHttpClient: OkHttpClient by okHttpClientLazy

}
