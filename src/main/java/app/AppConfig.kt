/*
 * Holds the app-wide address, key and id strings and performs one-time startup of logging, MMKV,
 * LiveEventBus and Bugly. The request address comes from baseUrl. In DEBUG it returns
 * resolvedBaseUrl, which prefers a value stored under "BASELIB_BASE_URL_STRING" and falls back to
 * debugBaseUrl. In every other environment it returns releaseBaseUrl. init must run before
 * appContext or initBugly is used. Outside RELEASE, init adds a body-level HTTP logging
 * interceptor to loggingInterceptors.
 */
package app

import android.app.Application
import android.os.Looper
import android.os.Process
import app.channel.ChannelHelper
import app.util.getCommonValue
import app.util.putCommonValue
import app.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.Environment
import okhttp3.logging.HttpLoggingInterceptor
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor

object AppConfig {

    /**
     * 应用 Application，在 init() 中赋值
     */
    lateinit var appContext: Application

    var appId : String = ""
    var appSecret : String = ""

    /**
     * 网络地址，DEBUG 模式
     * */
    var debugBaseUrl : String = ""

    /**
     * 网络地址，RELEASE 模式
     * */
    var releaseBaseUrl : String = ""

    /**
     * api 前缀
     * */
    var apiPrefix : String = ""

    /**
     * cdn 地址
     **/
    var cdnUrl : String = ""

    /**
     * h5地址
     * */
    var h5Url : String = ""

    /**
     * web 地址
     * */
    var webUrl : String = ""

    /**
     * 网络签名使用
     * */
    var signKey : String = ""

    /**
     * BuglyAppId
     * */
    var buglyAppId : String = ""

    /**
     * 基础域名地址，提供接口请求
     * */
    var baseUrl : String
        get() = if (AppEnvironment.currentEnvironment == Environment.DEBUG){
            // Only in DEBUG can a stored override replace debugBaseUrl; other environments return
            // releaseBaseUrl and ignore what the setter wrote.
            resolvedBaseUrl
        }else{
            releaseBaseUrl
        }
        set(value) {
            // The setter only stores the override; the value read back still depends on the
            // environment check in the getter.
            putCommonValue("BASELIB_BASE_URL_STRING",value)
        }

    val resolvedBaseUrl : String
        get() {
            val baseUrl = when(AppEnvironment.currentEnvironment){
                Environment.DEBUG ->{
                    debugBaseUrl
                }
                else -> releaseBaseUrl
            }
            // Returns the stored value if one exists, otherwise the environment default; e.g. in
            // DEBUG with nothing stored this yields debugBaseUrl.
            return getCommonValue("BASELIB_BASE_URL_STRING",baseUrl)
        }

    val interceptors : MutableList<Interceptor> = mutableListOf<Interceptor>()

    /**
     * Each call to init outside RELEASE appends one more logging interceptor here.
     */
    val loggingInterceptors : MutableList<Interceptor> = mutableListOf<Interceptor>()

    /**
     * 初始化公共配置
     * */
    fun init(context: Application){
        // Assigned first because initBugly reads appContext; reading it before init throws
        // UninitializedPropertyAccessException.
        appContext = context

        LogKit.setLogLevel(if(AppEnvironment.currentEnvironment != Environment.RELEASE) LogKit.LogLevel.DEBUG else LogKit.LogLevel.NONE)

        MMKV.initialize(context)

        if (AppEnvironment.currentEnvironment != Environment.RELEASE) {
            loggingInterceptors.add(HttpLoggingInterceptor(LogListener()).setLevel(HttpLoggingInterceptor.Level.BODY))
        }

        // LiveEventBus and Bugly are set up only when init runs on the main thread; from any other
        // thread both are skipped.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            //liveEventBus
            initLiveEventBus()
            //bugly
            initBugly()
        }
    }

    fun initBugly() {
        val strategy = CrashReport.UserStrategy(appContext)
        val processName = ToastUtils.getProcessName(Process.myPid())
        // Crash reports are uploaded only from the process named like the package, and a null
        // process name counts as that process.
        strategy.isUploadProcess =
            processName == null || processName == appContext.packageName // 多进程情况
        strategy.appChannel = ChannelHelper.getChannel(appContext, "debug") //渠道
        strategy.appReportDelay = 10000 //上报延迟 毫秒
        // Outside RELEASE, the development-device flag and the debug argument of initCrashReport
        // are both true.
        CrashReport.setIsDevelopmentDevice(appContext, AppEnvironment.currentEnvironment != Environment.RELEASE)
        //初始化Bugly
        CrashReport.initCrashReport(appContext, buglyAppId, AppEnvironment.currentEnvironment != Environment.RELEASE, strategy)
    }

    fun initLiveEventBus() {
        LiveEventBus.config().lifecycleObserverAlwaysActive(true)
    }

    class LogListener : HttpLoggingInterceptor.Logger {

        override fun log(message: String) {
        }
    }
}
