/*
 * Renders HTML strings in a transparent WebView and rewrites matching image links before loading.
 * It also ties the view's resume, pause and teardown to a lifecycle owner. The init block
 * configures the settings and installs a client that lifts image blocking when a page finishes,
 * then forwards finish and error events to the two nullable callback properties. loadHtml runs
 * replaceImageUrls on the markup and passes the result to both the WebView and the analytics
 * helper. onStateChanged only receives events after observeLifecycle has registered the view.
 */
package com.ixsalio.android.consumer.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.AppEnvironment
import app.image.buildImageUrl
import app.util.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.solbebex.baselib.Environment
import com.solbebex.baselib.utils.loggger.LogKit

class SimpleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), LifecycleEventObserver {

    /**
     * Matches a whole double-quoted string that starts with http and contains a fixed host
     * fragment followed later by "images", with no quote inside; the lazy quantifiers keep each
     * match within a single attribute value.
     */
    private val imageUrlPattern = Regex("""\"http[^\"]*?acmecorp[^\"]*?images[^\"]*?\"""")

    init {
        // This is a static WebView switch, so it affects every WebView in the process; content
        // debugging is on in every environment except RELEASE.
        setWebContentsDebuggingEnabled(AppEnvironment.currentEnvironment != Environment.RELEASE)
        setBackgroundColor(Color.TRANSPARENT)
        settings.apply {
            loadWithOverviewMode = false
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false
            javaScriptEnabled = true
            // Network images stay blocked during the first load so the text lays out before images
            // are fetched; onPageFinished clears this flag.
            blockNetworkImage = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Clearing the flag makes the WebView fetch the images it skipped, so images only
                // appear after the first page-finished event.
                settings.blockNetworkImage = false
                this@SimpleWebView.onPageFinished?.invoke(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The errorCode and description getters of WebResourceError exist only from API
                // 23, so older devices forward the error without logging it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogKit.log("web加载错误：${error?.errorCode}${error?.description}")
                }
                this@SimpleWebView.onReceivedError?.invoke(view, request, error)
            }
        }
    }

    var onPageFinished: ((webView: WebView, url: String?) -> Unit)? = null
    var onReceivedError: ((view: WebView?, request: WebResourceRequest?, error: WebResourceError?) -> Unit)? =
        null

    fun loadHtml(htmlString: String) {
        val parsedHtmlString = replaceImageUrls(htmlString)
        loadDataWithBaseURL(null, parsedHtmlString, "text/html", "UTF-8", null)
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(
            this,
            null,
            parsedHtmlString,
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * 替换html字符串中的图片url地址
     */
    fun replaceImageUrls(htmlString: String): String {
        return imageUrlPattern.replace(htmlString) {
            // groups[0] is the whole match including its quotes; removeSurrounding strips them,
            // and if buildImageUrl returns null the original URL is quoted back unchanged.
            val url = it.groups[0]?.value?.removeSurrounding("\"")
            val newUrl = buildImageUrl(url, ToastUtils.screenWidth().toFloat())
            "\"${newUrl ?: url}\""
        }
    }

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        // Removing before adding means repeated calls with the same owner register this view only
        // once.
        lifecycleOwner.lifecycle.removeObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            // destroy() comes last because the WebView cannot be used after it; loading is stopped
            // and children are removed first.
            Lifecycle.Event.ON_DESTROY -> {
                stopLoading()
                removeAllViews()
                destroy()
            }
            else -> {
            }
        }
    }
}
