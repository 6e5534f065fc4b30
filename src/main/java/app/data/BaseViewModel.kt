/*
 * Base ViewModel that exposes a loading flag and text, launches coroutines in viewModelScope, and
 * wraps Retrofit calls that return BaseEntity. requestEntity awaits a call and tracks it in a set
 * shared by every instance. It throws for force-logout codes, and on "9001" it stores the new
 * token and repeats the request. safeRequest builds on it: it checks the network, treats any code
 * other than "0000" as an error, and turns every failure into a FAILED UiModel. For errors other
 * than cancellation or I/O, it also calls onError2 on the main thread and reports HTTP failures
 * with their URL and body. cancelAll cancels every tracked call across all instances.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.net.ApiConfig
import app.util.CrashReporter
import app.util.putUserValue
import app.util.ToastUtils

import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.ui.UiStatus
import com.solbebex.baselib.utils.loggger.LogKit

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.Request

import retrofit2.HttpException

import okio.Buffer

import retrofit2.await
import retrofit2.Call

abstract class BaseViewModel(state: SavedStateHandle) : ViewModel() {

    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Set by showLoading just before the flag is posted, so an observer that reacts to true can
     * read the matching text.
     */
    var loadingString = "加载中"
        private set

    val loadingController = BooleanLiveData(true)

    open val loadingState: LiveData<Boolean>
        get() = loadingLiveData

    init {
        BooleanLiveData()
    }

    /**
     * 在主线程回调取消与IO异常以外的请求错误
     */
    abstract fun onError2(e: Throwable)

    fun showLoading(loadingString: String = "加载中") {
        this.loadingString = loadingString
        // postValue lets showLoading and hideLoading run from any thread, but the value arrives
        // later on the main thread, and quick successive posts may collapse into the last one.
        loadingLiveData.postValue(true)
    }

    fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    fun launchInViewModelScope(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // The returned Job is cancelled automatically when the ViewModel is cleared, because it
        // runs in viewModelScope.
        return viewModelScope.launch(context, start, block)
    }

    suspend fun <T> requestEntity(apiCall: Call<BaseEntity<T>>): BaseEntity<T> {
        // The call is added before awaiting and removed in finally, whether the await returns or
        // throws, so the set holds only in-flight calls for cancelAll.
        activeCalls.add(apiCall)
        val entity = try {
            apiCall.await()
        } finally {
            activeCalls.remove(apiCall)
        }
        // Codes listed by ApiConfig.FORCE_LOGOUT_CODES become an ApiException before any other check,
        // including 9001.
        if (ApiConfig.FORCE_LOGOUT_CODES.contains(entity.code)) {
            throw ApiException(
                entity.code,
                entity.msg
            )
        }
        if (entity.code == "9001") {
            //token过期,重新获取,再重复请求
            putUserValue("sp_key_token", entity.token)
            // A Retrofit Call can run only once, so the retry uses a clone, and the recursive call
            // tracks the clone in activeCalls.
            return requestEntity(apiCall.clone())
        }
        return entity
    }

    suspend fun <T> safeRequest(apiCall: Call<BaseEntity<T>>): UiModel<T> {
        try {
            if (!ToastUtils.isNetworkAvailable()) {
                // Being offline is raised as an ApiException, so it goes through the catch below
                // and yields a FAILED model with code "85797".
                throw ApiException("85797", "貌似网络不太稳定，请稍后重试")
            }
            val httpResult = requestEntity(apiCall)
            // Any code other than "0000" is thrown with its data, so the caller still gets that
            // data and code inside the FAILED model.
            if (httpResult.code != "0000") {
                throw ApiException(
                    httpResult.code,
                    httpResult.msg,
                    httpResult.data
                )
            }
            return UiModel(
                UiStatus.SUCCESS, httpResult.msg,
                httpResult.data,
                httpResult.code
            )
        } catch (e: Throwable) {
            hideLoading()
            e.printStackTrace()
            LogKit.log("网络请求出错：${e.message}")
            // These errors return only FAILED and the message, with no onError2 call and no crash
            // report.
            if (e is CancellationException || e is SSLPeerUnverifiedException || e is IOException) {
                if (e is CancellationException) {
                    // A cancelled call is also dropped from activeCalls here.
                    activeCalls.remove(apiCall)
                }
                return UiModel(UiStatus.FAILED, e.message)
            }
            // onError2 is called on the main thread, as its contract requires.
            withContext(Dispatchers.Main) {
                onError2(e)
                if (e is HttpException) {
                    // Writing the request body into a buffer happens off the main thread.
                    withContext(Dispatchers.Default) {
                        var requestBody = ""
                        val request: Request = apiCall.request()
                        try {
                            val body = request.body()
                            requestBody = if (body != null) {
                                val buffers = Buffer()
                                body.writeTo(buffers)
                                var charset: Charset = StandardCharsets.UTF_8
                                val contentType: MediaType? = body.contentType()
                                if (contentType != null) {
                                    // The charset is UTF-8 unless the content type names another.
                                    charset = contentType.charset(StandardCharsets.UTF_8)!!
                                }
                                buffers.readString(charset)
                            } else {
                                ""
                            }
                        } catch (exception: Exception) {
                            // If reading the body fails, requestBody stays "" and the report is
                            // still sent.
                            exception.printStackTrace()
                        }
                        val url = request.url() //访问路径
                        CrashReporter.reportException("网络请求错误:url:$url;RequestBody:$requestBody", e)
                    }
                }
            }
            // An ApiException carries its code and data into the model, with data cast unchecked
            // to T?; other errors keep only the message.
            return if (e is ApiException) {
                UiModel(
                    UiStatus.FAILED, e.message,
                    e.data as T?,
                    e.code
                )
            } else {
                UiModel(UiStatus.FAILED, e.message)
            }
        }
    }


    companion object {
        /**
         * 缓存正在请求的接口
         */
        private val activeCalls: MutableSet<Call<*>> = mutableSetOf()

        /**
         * 释放所有活动链接
         */
        fun cancelAll() {
            // Calls from every view model are cancelled, because the set lives in the companion
            // object, and the set is then emptied.
            activeCalls.forEach {
                it.cancel()
            }
            activeCalls.clear()
        }
    }
}
