/*
 * Holds the process-wide Application, which must be assigned before context or getApp is read.
 */
package com.solbebex.baselib

import android.app.Application
import android.content.Context

/**
 * 全局 Application 持有者，App.onCreate 中赋值
 */
object BaseLib {

    lateinit var application: Application

    val context: Context get() = application

    fun getApp(): Application = application
}
