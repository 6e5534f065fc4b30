/*
 * Shows the user agreement as a web page inside a toolbar screen. start() opens it from any
 * context and ignores a null one. initView puts a loading view over the WebView and loads a fixed
 * address. On page finish the loading view is removed and the page title becomes the toolbar
 * title. The loaded address is also reported to the analytics helper.
 */
package com.ixsalio.android.consumer.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.base.ErrorViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.databinding.ToolbarWebBinding
import app.util.NavigationHelper
import app.util.removeLoadingViews
import app.util.showLoadingView

/**
 * 用户协议
 */
class UserAgreementActivity : BaseActivity<ToolbarWebBinding, ErrorViewModel>() {

    companion object {

        fun start(context: Context?) {
            if (context == null) return
            context.startActivity(
                NavigationHelper.putExtras(Intent(context, UserAgreementActivity::class.java))
            )
        }
    }

    override fun getBusinessName() = DataBusinessType.MINE.value
    override fun getPageType() = "用户协议"
    override val layoutId = R.layout.app_activity_web
    override val viewModel by viewModels<ErrorViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.webView.apply {
            // The WebView is bound to this activity's lifecycle.
            observeLifecycle(this@UserAgreementActivity)
            showLoadingView(-1)
            // A null page title becomes an empty toolbar title.
            onPageFinished = { view, _ ->
                removeLoadingViews()
                binding.toolbar.title = view.title.orEmpty()
            }
            val url =
                "https://mgr.portal.example/appvendor/index.php?app=appwebview&mod=article_detail&id=115&hid_title=yes"
            loadUrl(url)
            // Reporting uses the same url string, so the analytics record matches the loaded page.
            SensorsDataAutoTrackHelper.loadUrl2(this, url)
        }
    }
}
