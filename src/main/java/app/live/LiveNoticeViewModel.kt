/*
 * Backs a live-room screen by sending requests through launchInViewModelScope and safeRequest and
 * posting each result to LiveData that the UI observes. The caller must assign liveId and vendorId
 * first, because every request reads them when it is sent and they start as "". loadLiveInfo also
 * fills liverId, liverName and status from the detail response, so those fields keep their ""
 * defaults until it succeeds. The audience count comes from the IM SDK, with liveId used as the
 * group id.
 */
package app.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.trackProductClick
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.IntLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.storage.UserSessionPrefs
import com.solbebex.baselib.ui.UiStatus
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.ixsalio.android.consumer.repository.entity.LiveEntity.GoodsEntity
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity

class LiveNoticeViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    var liveId = ""
    var vendorId = ""

    val userId = UserSessionPrefs.userId
    /**
     * take(15) keeps at most the first 15 characters: a 20-character nickname is cut to 15, and
     * shorter names are unchanged.
     */
    val displayName = UserSessionPrefs.nickName.take(15)

    var vendorName = ""
    var liverId = ""
    var liverName = ""
    var status = ""

    /**
     * loadGoodsCount and loadLiveInfo both post here, so whichever finishes last sets the value.
     */
    val goodsCount = IntLiveData()

    /** Viewers in the room now: the online members of the room's IM group. */
    val audienceTotal = IntLiveData()

    val loadingFlag = BooleanLiveData(false)
    val submittingFlag = BooleanLiveData(false)
    val enabledFlag = BooleanLiveData(true)

    /** Posted true once the status says the live has ended ("5" or "6"). */
    val liveEnd = BooleanLiveData()

    /** Posted true when the room needs a signed-in viewer. */
    val needLogin = BooleanLiveData()

    private val _noticeResult = MutableLiveData<UiModel<String>>()
    val noticeResult: LiveData<UiModel<String>> get() = _noticeResult

    private val _statusResult = MutableLiveData<UiModel<String>>()
    val statusResult: LiveData<UiModel<String>> get() = _statusResult

    private val _submitResult = MutableLiveData<UiModel<String>>()
    val submitResult: LiveData<UiModel<String>> get() = _submitResult

    private val _goodsList = MutableLiveData<UiModel<List<GoodsEntity>>>()
    val goodsList: LiveData<UiModel<List<GoodsEntity>>> get() = _goodsList

    private val _shareInfo = MutableLiveData<UiModel<LiveShareEntity>>()
    val shareInfo: LiveData<UiModel<LiveShareEntity>> get() = _shareInfo

    fun loadGoodsCount() {
        launchInViewModelScope {
            val uiModel = safeRequest(ApiClient.service.listBroadcastGoods(
                mapOf("id" to liveId, "vendorId" to vendorId)
            ))
            if (uiModel.isSuccess()) {
                // A failed request leaves the count unchanged, while a success with null data
                // posts 0.
                goodsCount.postValue(uiModel.data?.size ?: 0)
            }
            // Posted whatever the outcome, with null data replaced by an empty list, so observers
            // always get a list along with the request's status.
            _goodsList.postValue(uiModel.copyUiModelWithData(uiModel.data ?: emptyList()))
        }
    }

    fun loadAudienceTotal() {
        // The count is posted from the SDK callback, with postValue, instead of through a
        // coroutine.
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(liveId, object : V2TIMValueCallback<Int> {
            override fun onSuccess(count: Int) {
                audienceTotal.postValue(count)
            }

            // Errors are ignored, so audienceTotal keeps its previous value.
            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun praiseLive() {
        launchInViewModelScope {
            // The result is discarded, so a failed praise is never reported.
            safeRequest(ApiClient.service.praiseBroadcast(
                mapOf("liveBroadcastId" to liveId, "userId" to userId)
            ))
        }
    }

    fun loadLiveStatus() {
        launchInViewModelScope {
            _statusResult.postValue(safeRequest(ApiClient.service.getBroadcastStatus(
                mapOf("id" to liveId, "vendorId" to vendorId)
            )))
        }
    }

    fun submitGoodsRecord(goods: GoodsEntity, position: Int, pageName: CharSequence, pageTitle: CharSequence) {
        launchInViewModelScope {
            // Sends the goods' vendorSpuId as otherVendorSpuId and gets back an id that is passed
            // to trackProductClick.
            val uiModel = safeRequest(ApiClient.service.getVendorSpuId(
                mapOf("vendorId" to vendorId, "otherVendorSpuId" to goods.vendorSpuId)
            ))
            if (uiModel.isSuccess()) trackProductClick(
                pageName, pageTitle, uiModel.data, goods.name,
                vendorId, vendorName, position + 1
            )
            // On failure the data becomes "", but the status from uiModel is kept for observers.
            _submitResult.postValue(uiModel.copyUiModelWithData(uiModel.data ?: ""))
        }
    }

    /**
     * 加载分享信息
     */
    fun loadShareInfo() {
        launchInViewModelScope {
            _shareInfo.postValue(
                safeRequest(ApiClient.service.getBroadcastShareInfo(
                    mapOf("vendorId" to vendorId, "id" to liveId)
                ))
            )
        }
    }

    /**
     * 加载直播间信息
     */
    fun loadLiveInfo() {
        // Posted false before the requests start.
        loadingFlag.postValue(false)
        launchInViewModelScope {
            // Both requests run one after the other in a single coroutine, so the detail request
            // waits for the watch URLs.
            val noticeResult = safeRequest(ApiClient.service.getBroadcastWatchUrls(
                mapOf("id" to liveId)
            ))
            val liveResult = safeRequest(ApiClient.service.getBroadcastDetails(
                mapOf("id" to liveId, "vendorId" to vendorId)
            ))
            if (liveResult.isSuccess()) {
                val entity = liveResult.data
                if (entity != null) {
                    liverId = entity.liverId
                    liverName = entity.liverName
                    goodsCount.postValue(entity.goodsList.size)
                    status = entity.status
                }
            }
            // The notice counts as successful only if both requests succeeded. It carries the
            // first watch URL: ["a", "b"] gives "a", and an empty or null list gives "".
            if (noticeResult.isSuccess() && liveResult.isSuccess()) {
                val notice = noticeResult.data?.firstOrNull()
                _noticeResult.postValue(noticeResult.copyUiModelWithData(notice ?: ""))
            } else {
                // This failure model carries no data and none of the error details from either
                // request.
                _noticeResult.postValue(UiModel(UiStatus.FAILED))
            }
        }
    }
}
