/*
 * Sets up the whole process when it starts. It stores itself as the shared instance, hands itself
 * to BaseLib, and builds the network configuration from a string resource plus a parameter
 * interceptor. It then creates the notification channels and starts analytics with collection
 * switched off. A lifecycle callback keeps a list of the activities that are alive. Push is not
 * started in onCreate: it waits until initPush is called.
 */
package com.ixsalio.android.consumer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.AppConfig
import app.AppEnvironment
import app.channel.ChannelHelper
import app.common.NotificationHelper
import app.interceptor.AddParametersInterceptor
import app.net.ApiConfig
import app.push.PushHelper
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.Environment
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 应用入口：初始化公共配置、接口地址和通知渠道，并记录当前存活的页面
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // The instance is assigned before any other setup, so App.instance and App.context can be
        // read by everything that runs later in this method.
        instance = this
        BaseLib.application = this
        // The release URL and the interceptor must be in place before AppConfig.init.
        // ApiConfig.baseUrl then copies AppConfig.baseUrl as it stands after init, and later
        // changes to it are not carried over.
        AppConfig.releaseBaseUrl = getString(R.string.api_base_url)
        AppConfig.interceptors.add(AddParametersInterceptor())
        AppConfig.init(this)
        ApiConfig.baseUrl = AppConfig.baseUrl
        NotificationHelper.createNotificationChannels()
        // Analytics collects only after the privacy consent (SensorsTracker.enableCollection); no server is set here.
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions("").disableDataCollect())
        // Only creation and destruction change the list. An activity recreated after a
        // configuration change is removed and then appended again, so it moves to the end.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * 用户同意隐私政策后初始化推送
     */
    fun initPush() {
        // The debug flag is true in every environment except RELEASE. The channel falls back to an
        // empty string when ChannelHelper finds none.
        PushHelper.initPush(
            this,
            R.mipmap.app_ic_notification,
            AppEnvironment.currentEnvironment != Environment.RELEASE,
            ChannelHelper.getChannel(this, "debug") ?: "",
            ""
        ) {}
        NotificationHelper.initPush()
    }

    companion object {
        /**
         * This is lateinit, so reading instance or context before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App

        val context: Context get() = instance

        /** 当前存活的页面，按创建顺序 */
        val activityStack = mutableListOf<Activity>()
    }
}
