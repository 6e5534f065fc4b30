package com.ixsalio.android.consumer

import app.AppConfig
import app.net.ApiConfig
import testing.TestBackend

/**
 * The application under Robolectric (found by its name next to App): the app's own start, with
 * the JVM's uncaught-exception handler put back afterwards, since the crash-report SDK's handler
 * would end the test JVM on the first uncaught exception instead of letting the test fail. Every
 * request goes to the backend stand-in: the Retrofit instance is built once per sandbox, so the
 * base URL is set before any test's first call, and the calls to WeChat's OAuth host go to its
 * stand-in through the client's interceptor list.
 */
class TestApp : App() {
    override fun onCreate() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        super.onCreate()
        ApiConfig.baseUrl = TestBackend.server.baseUrl
        if (TestBackend.wechat.redirect !in AppConfig.loggingInterceptors) AppConfig.loggingInterceptors.add(TestBackend.wechat.redirect)
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
}
