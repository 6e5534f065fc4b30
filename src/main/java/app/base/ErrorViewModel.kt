/*
 * Base view model that reacts the same way to every failed request. Force-logout codes post a
 * logout event, silent codes do nothing, and other API errors or any non-cancellation error show a
 * toast.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.data.BaseViewModel
import app.net.ApiConfig
import app.util.NavigationHelper
import app.util.ToastUtils
import com.solbebex.baselib.net.ApiException
import java.util.concurrent.CancellationException

/**
 * 统一处理请求异常的 ViewModel
 */
open class ErrorViewModel(state: SavedStateHandle) : BaseViewModel(state) {

    override fun onError2(throwable: Throwable) {
        if (throwable is ApiException) {
            // 进行一些统一的异常通用处理
            when {
                // This is checked before the silent list, so a code listed in both still forces
                // logout.
                throwable.code in ApiConfig.FORCE_LOGOUT_CODES -> {
                    NavigationHelper.post("bus_force_logout", throwable.message)
                }
                throwable.code !in ApiClient.silentCodes -> {
                    ToastUtils.showToast(throwable.message)
                }
                else -> {}
            }
        } else {
            // Cancelled coroutine work ends in this exception type, so cancellations stay quiet.
            if (throwable !is CancellationException) {
                ToastUtils.showToast(throwable.message)
            }
        }
    }
}
