/*
 * Gives paged list view models shared handling of failed requests and a helper that builds request
 * parameters carrying the current page.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.data.BasePagedViewModel
import app.net.ApiConfig
import app.util.NavigationHelper
import app.util.ToastUtils
import com.solbebex.baselib.net.ApiException
import java.util.concurrent.CancellationException

/**
 * 带分页参数构建的 ViewModel，统一处理请求异常
 */
abstract class BaseListViewModel(state: SavedStateHandle) : BasePagedViewModel(state) {

    /**
     * API errors whose code is a force-logout code post a logout event, and other codes show a
     * toast unless listed as silent. Non-API errors show a toast unless they are cancellations.
     */
    override fun onError2(throwable: Throwable) {
        if (throwable is ApiException) {
            // 进行一些统一的异常通用处理
            if (throwable.code in ApiConfig.FORCE_LOGOUT_CODES) {
                NavigationHelper.post("bus_force_logout", throwable.message)
            } else if (throwable.code !in ApiClient.silentCodes) {
                ToastUtils.showToast(throwable.message)
            }
        } else {
            if (throwable !is CancellationException) {
                ToastUtils.showToast(throwable.message)
            }
        }
    }

    /**
     * pageNum is put in first and the caller's pairs are added after it, so a pair keyed "pageNum"
     * replaces the current page. Among duplicate keys, the later pair wins.
     */
    fun buildParams(vararg pair: Pair<String, Any?>): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["pageNum"] = currentPage
        map.putAll(mapOf(*pair))
        return map
    }
}
