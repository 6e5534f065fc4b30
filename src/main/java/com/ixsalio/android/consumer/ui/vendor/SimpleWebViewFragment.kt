/*
 * Opens a fixed web page inside a WebView, with a toolbar. The companion chooses the page address
 * by the current environment, a debug page or the release page, and passes the business type and
 * page title as navigation arguments. onCreate copies those two arguments into the fields that the
 * page tracking reads. restoreState binds the WebView to the fragment lifecycle and loads the URL.
 * When the page finishes, its document title replaces the toolbar title.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.AppConfig
import app.AppEnvironment
import app.base.ErrorViewModel
import app.base.PageTrackingFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.solbebex.baselib.Environment
import com.ixsalio.android.consumer.R
import app.databinding.WebToolbarBinding
import app.navigation.NavGraphActions
import app.util.navigateSafe
import app.goods.detail.SimpleWebViewFragmentArgs

class SimpleWebViewFragment : PageTrackingFragment<WebToolbarBinding, ErrorViewModel>() {

    companion object {

        /**
         * 跳转 webview
         * @param controller 导航控制器
         * @param businessType 业务名称
         * @param pageTitle 页面标题
         */
        fun navigate(
            controller: NavController?,
            businessType: String?,
            pageTitle: String
        ) {
            // Only the DEBUG environment gets the test page; every other environment gets the
            // release page. A null controller makes either branch a no-op.
            if (AppEnvironment.currentEnvironment == Environment.DEBUG) {
                controller?.navigateSafe(
                    NavGraphActions.factory.simpleWebView(
                        "https://test1-buyer.shop.example/static/webSinglePageDebug/groupIntro.html",
                        businessType,
                        pageTitle
                    )
                )
            } else {
                controller?.navigateSafe(
                    NavGraphActions.factory.simpleWebView(
                        "https://m.shop.example/webSinglePage/groupIntro.html",
                        businessType,
                        pageTitle
                    )
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.app_fragment_simple_web_view
    /**
     * This is filled from the navigation arguments in onCreate. It is null until then, and
     * businessName reads it as empty text.
     */
    private var title: String? = null

    /**
     * Stays empty until onCreate sets it from the page-title argument.
     */
    private var subtitle: String = ""
    override val businessName: CharSequence
        get() = title ?: ""

    override val pageType: CharSequence
        get() = subtitle

    override val viewModel: ErrorViewModel by viewModels()

    val navArgs: SimpleWebViewFragmentArgs by navArgs()

    /**
     * Forces the navigation bar to the white colour resource for this page.
     */
    override val navBarColor: Int
        get() = ContextCompat.getColor(AppConfig.appContext, R.color.color_FFFFFF)

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().webView.observeLifecycle(this@SimpleWebViewFragment)
        // Uses the loaded page's title, falling back to empty text when the page has none.
        requireBinding().webView.onPageFinished = { view, _ ->
            requireBinding().toolbar.title = view.title ?: ""
        }
        val url = navArgs.url
        requireBinding().webView.loadUrl(url)
        // The same view and URL also go to the Sensors Data helper, right after the WebView load.
        SensorsDataAutoTrackHelper.loadUrl2(requireBinding().webView, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The business type argument can be null, and businessName then reports empty text.
        title = navArgs.pageBusinessType
        subtitle = navArgs.pageTitle
    }
}
