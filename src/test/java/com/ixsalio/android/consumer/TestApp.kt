package com.ixsalio.android.consumer

/**
 * The application under Robolectric (found by its name next to App): the app's own start, with
 * the JVM's uncaught-exception handler put back afterwards, since the crash-report SDK's handler
 * would end the test JVM on the first uncaught exception instead of letting the test fail.
 */
class TestApp : App() {
    override fun onCreate() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
}
