/*
 * Registers the app's Glide module, whose only option sets Glide's log level to error, so Glide
 * does not log lower-severity messages.
 */
package com.ixsalio.android.consumer.utils.image

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }
}
