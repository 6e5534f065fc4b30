/*
 * Base data-binding fragment that reports screen views and time on page to analytics. Each resume
 * records a screen event when pageType is non-empty, then starts a PageStay timer and keeps the
 * returned token. Each pause ends that timer with the business and page type attached. A resume
 * must therefore come before the pause for the token to be set.
 */
package app.base

import androidx.databinding.ViewDataBinding
import app.analytics.startTimer
import app.analytics.trackScreen
import app.analytics.trackTimerEnd
import app.data.BaseViewModel
import app.data.DataBindingFragment

abstract class PageTrackingFragment<D : ViewDataBinding, VM : BaseViewModel> : DataBindingFragment<D, VM>() {

    /**
     * 设置是否开启该fragment的缓存,默认开启
     *
     * 注：使用时在子类中override该变量即可
     */
    override val keepAliveEnabled = true

    /**
     * 设置是否开启懒加载机制，默认开启
     *
     * 注：使用时在子类中override该变量即可
     */
    override val lazyLoadEnabled = true

    /**
     * 设置是否开启空状态控件，默认开启
     *
     * 注：使用时在子类中override该变量即可
     */
    override val emptyViewEnabled = true

    /**
     * 标识开启时返回的 eventId
     */
    private var stayToken: String = ""

    /**
     * 业务名称
     */
    abstract val businessName: CharSequence

    /**
     * 页面类型
     */
    abstract val pageType: CharSequence

    /**
     * 是否开启页面访问时长统计，默认开启
     */
    open val trackStayEnabled: Boolean = true

    override fun onPause() {
        super.onPause()
        if (trackStayEnabled) {
            trackTimerEnd(
                stayToken,
                "business" to businessName,
                "page_type" to pageType
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty pageType turns off only the screen event. Stay timing depends on
        // trackStayEnabled alone.
        if (pageType.isNotEmpty()) {
            trackScreen(
                screenName = this::class.qualifiedName ?: "",
                title = pageType,
                url = this::class.qualifiedName ?: "",
                pageType = pageType
            )
        }
        if (trackStayEnabled) {
            // The token is replaced on every resume, so each resume–pause pair is timed
            // separately.
            stayToken = startTimer("PageStay")
        }
    }
}
