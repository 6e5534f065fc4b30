/*
 * Shows a permission explanation screen that the user can leave only by tapping its title text,
 * since back presses are swallowed. A debounced tap clears the first-open flag, starts push and
 * requests READ_PHONE_STATE; when the request's callback runs, it tracks install, opens
 * MainActivity with extras added by NavigationHelper and finishes this screen.
 */
package com.ixsalio.android.consumer.ui.main

import app.analytics.trackInstall
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.base.ErrorViewModel
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import app.databinding.HeaderTextBinding
import app.storage.AppCachePrefs
import app.util.NavigationHelper
import app.util.PermissionRequester

/** 权限通知页 */
class PermissionNotifyActivity : BaseActivity<HeaderTextBinding, ErrorViewModel>() {

    override val layoutId: Int = R.layout.app_activity_permission_notify

    override val statusBarColor: Int = R.color.white

    override val viewModel: ErrorViewModel by viewModels()

    override fun getBusinessName(): CharSequence? = null

    override fun getPageType(): CharSequence = "权限说明"

    /**
     * Not calling super means back does nothing, so the screen stays until the title is tapped.
     */
    override fun onBackPressed() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.titleText.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                // 500ms 内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Taps within 500 ms of the previous accepted one are dropped, so the permission
                // request is not started twice.
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    AppCachePrefs.isFirstOpen = false
                    AppCachePrefs.shouldRequestPermission()
                    App.instance.initPush()

                    // The lambda never reads the grant result, so tracking and the move to
                    // MainActivity follow whenever PermissionRequester invokes it.
                    PermissionRequester.requestFromActivity(
                        this@PermissionNotifyActivity,
                        Manifest.permission.READ_PHONE_STATE
                    ) {
                        trackInstall()

                        this@PermissionNotifyActivity.startActivity(
                            NavigationHelper.putExtras(
                                Intent(this@PermissionNotifyActivity, MainActivity::class.java)
                            )
                        )
                        // Finishing keeps this screen from remaining beneath MainActivity.
                        finish()
                    }
                }
            }
        })
    }

}
