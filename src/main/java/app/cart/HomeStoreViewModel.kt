/*
 * Backs the home screen with two LiveData streams, a top image string and the bound store list.
 * Both are seeded at construction from AppCachePrefs, so observers get the last saved values
 * before any request, and the store list is empty when no user is logged in. loadText and
 * loadStoreList fetch fresh data, write successful results back to the cache for the next
 * construction, and post them.
 */
package app.cart

import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.AppConfig
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.UiModel
import app.storage.AppCachePrefs
import app.storage.UserSessionPrefs
import app.util.ToastUtils
import com.google.gson.Gson
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.HomeStoreEntity

class HomeStoreViewModel(state: SavedStateHandle) :
    ErrorViewModel(state) {
    /**
     * Screen width minus 20dp in pixels: for a 1080px screen at density 3 this is 1080 - 60 =
     * 1020, giving itemHeight 1020 / 355 * 80 = 229 after truncation.
     */
    val contentWidth = (ToastUtils.getScreenWidth() - TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        20f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt())

    // Item height scaled from the 355 x 80 design size
    val itemHeight = ((contentWidth.toFloat()) / 355 * 80).toInt()
    private val textLiveData: MutableLiveData<UiModel<String>> =
        MutableLiveData(UiModel(UiStatus.SUCCESS, "", AppCachePrefs.cacheHomeTopImage, ""))

    /**
     * Chosen once at construction, so logging in later does not reload the cache here;
     * loadStoreList must be called.
     */
    private val storeListLiveData: MutableLiveData<UiModel<List<HomeStoreEntity>>> = if (UserSessionPrefs.isLoggedIn.not()) {
        MutableLiveData(UiModel(UiStatus.SUCCESS, "", arrayListOf(), ""))
    } else {
        val data: List<HomeStoreEntity>? = try {
            Gson().fromJson(
                AppCachePrefs.cacheHome,
                HomeStoreListType().type
            )
        } catch (e: Exception) {
            // A malformed cache falls back to an empty list rather than failing construction.
            e.printStackTrace()
            ArrayList<HomeStoreEntity>()
        }
        MutableLiveData(UiModel(UiStatus.SUCCESS, "", data, ""))
    }

    val storeList: LiveData<UiModel<List<HomeStoreEntity>>>
        get() = storeListLiveData

    val text: LiveData<UiModel<String>>
        get() = textLiveData

    fun loadText() {
        launchInViewModelScope {
            if (UserSessionPrefs.isLoggedIn.not()) {
                return@launchInViewModelScope
            }
            val textResult = safeRequest(ApiClient.service.getHomePlaceholderImage())
            if (textResult.isSuccess()) {
                AppCachePrefs.cacheHomeTopImage = textResult.data ?: ""
            }
            // Posted even on failure so observers see the error status; only a success overwrites
            // the cached image.
            textLiveData.postValue(textResult)
        }
    }

    fun loadStoreList() {
        launchInViewModelScope {
            if (UserSessionPrefs.isLoggedIn.not()) {
                loadingController.postValue(false)
                return@launchInViewModelScope
            }
            val storeListResult = safeRequest(ApiClient.service.getBoundVendorStores())
            if (storeListResult.isSuccess() && storeListResult.data != null) {
                AppCachePrefs.cacheHome = Gson().toJson(storeListResult.data?: emptyList<HomeStoreEntity>())
                // A failed or null result is not posted, so the previously shown list stays.
                storeListLiveData.postValue(storeListResult)
            }
            loadingController.postValue(false)
        }
    }
}
