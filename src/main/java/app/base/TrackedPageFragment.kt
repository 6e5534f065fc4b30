/*
 * Adds analytics to a loading data-binding fragment. Each resume sends a screen event when
 * pageType is non-empty, and a PageStay timer starts on resume and ends on pause with business and
 * page type attached. The timer token is kept in stayToken between the two callbacks.
 */
package app.base

import androidx.databinding.ViewDataBinding
import app.analytics.startTimer
import app.analytics.trackScreen
import app.analytics.trackTimerEnd
import app.data.BaseViewModel
import app.data.LoadingDataBindingFragment

/**
 * 带埋点的基础Fragment
 */
abstract class TrackedPageFragment<D : ViewDataBinding, VM : BaseViewModel> : LoadingDataBindingFragment<D, VM>() {

    /**
     * 标识开启时返回的 eventId
     */
    private var stayToken: String = ""

    /**
     * 是否开启页面访问时长统计，默认开启
     */
    open val trackStayEnabled: Boolean = true

    /**
     * 业务名称
     */
    abstract val businessName: CharSequence

    /**
     * 页面类型
     */
    abstract val pageType: CharSequence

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
        // An empty pageType suppresses only the screen event. Stay timing still follows
        // trackStayEnabled.
        if (pageType.isNotEmpty()) {
            // The qualified class name is used as both screen name and url. A class without a
            // qualified name sends an empty string.
            trackScreen(
                screenName = this::class.qualifiedName ?: "",
                title = pageType,
                url = this::class.qualifiedName ?: "",
                pageType = pageType
            )
        }
        if (trackStayEnabled) {
            stayToken = startTimer("PageStay")
        }
    }
}
