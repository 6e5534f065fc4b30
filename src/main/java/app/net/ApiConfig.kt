/*
 * Lazily builds one shared OkHttpClient and one Retrofit instance, each created at most once under
 * a lock on first access. The Retrofit build reads okHttpClient, so the client is built first.
 * baseUrl must be assigned before instance is first read, or the lateinit access throws.
 */
package app.net

import app.AppConfig
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 网络请求配置类
 */
object ApiConfig {

    lateinit var baseUrl: String

    val FORCE_LOGOUT_CODES = arrayOf("9002", "9003", "9005")

    private val retrofitLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.create()))
            .client(okHttpClient)
            .build()
    }

    private val okHttpClientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
        // Entries from AppConfig.interceptors are added as network interceptors and
        // loggingInterceptors as application interceptors, each in list order.
        if (AppConfig.interceptors.isNotEmpty()) AppConfig.interceptors.forEach {
            builder.addNetworkInterceptor(it)
        }
        if (AppConfig.loggingInterceptors.isNotEmpty()) AppConfig.loggingInterceptors.forEach {
            builder.addInterceptor(it)
        }
        builder.build()
    }

    val instance: Retrofit by retrofitLazy
    val okHttpClient: OkHttpClient by okHttpClientLazy

}
