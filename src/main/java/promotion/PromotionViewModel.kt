/*
 * Backs a promotion screen that gathers discount, team, seckill and full-reduction activity for
 * one vendor and publishes pages of list items through resultLiveData. On page 1, loadData awaits
 * four requests one after another and fails as a whole if any of them fails. From what came back
 * it picks a stage and builds either sectioned previews or one activity's full list. Later pages
 * use stage to repeat only that activity's request, and selectFullReductionRule restarts paging on
 * another rule. Within this class currentPage is advanced only by nextPage after a success and
 * reset to 1 by selectFullReductionRule.
 */
package promotion

import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.AppConfig
import app.api.ApiClient
import app.base.BaseListViewModel
import app.data.BooleanLiveData
import app.data.IntLiveData
import app.data.ListModel
import app.data.UiModel
import app.data.copyListWithData
import app.data.copyUiModelWithData
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.net.entity.BaseListEntity
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.FullReductionClassEntity
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import retrofit2.Call as ApiCall

class PromotionViewModel(state: SavedStateHandle) : BaseListViewModel(state) {
    /**
     * True only when page 1 found exactly one full-reduction rule and every other activity list
     * null or empty.
     */
    var singleRuleApplied = false
    var savedScrollPosition = 0
    var savedScrollOffset = 0
    var pendingScrollDy = 0
    /**
     * Written only by loadData's page-1 branch (the setter is private); it decides which single
     * request later pages repeat: 1 team, 2 discount, 5 seckill, 4 full reduction, while 3 and 6
     * get an empty default model.
     */
    var stage = 0
        private set
    var savedTabScrollX = -1

    /**
     * Screen width minus 40dp converted to pixels, halved; e.g. a 1080px screen at density 3 gives
     * (1080 - 120) / 2 = 480.
     */
    val itemWidth: Int = (ToastUtils.getScreenWidth() - TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        40f,
        AppConfig.appContext.resources.displayMetrics
    ).toInt()) / 2


    /**
     * Sent as the vendorId parameter of every request below.
     */
    var vendorId = ""

    var fullReductionRules = listOf<FullReductionClassEntity>()

    /**
     * Its id is sent as promotionId; set to the first rule when page 1 finds rules, or by
     * selectFullReductionRule.
     */
    var selectedRule = FullReductionClassEntity()

    /**
     * Set by selectFullReductionRule when the user switches rule.
     */
    var loading = false

    /**
     * Written with postValue because results are posted from coroutine code that need not run on
     * the main thread.
     */
    private val _resultLiveData = MutableLiveData<UiModel<out ListModel<out PromotionActivityListEntity>>>()

    val resultLiveData: LiveData<UiModel<out ListModel<out PromotionActivityListEntity>>>
        get() = _resultLiveData

    /**
     * In stage 4 holds the preview sections, since the posted result then carries full-reduction
     * goods instead.
     */
    var activityList: List<PromotionActivityListEntity> = arrayListOf()

    val loadingFlag = BooleanLiveData()

    companion object

    /**
     * Counts elapsed milliseconds; loadData resets it to 0 after a successful page-1 load, and the
     * init ticker adds to it.
     */
    val countdownLiveData = IntLiveData()
    /**
     * One thread is enough for the single periodic tick; it is shut down in onCleared.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Lets the ticker set countdownLiveData on the main thread rather than on the scheduler
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fires first after one second, then every second, adding 1000 so the value reads as elapsed
     * milliseconds since the last reset. The tick runs off the main thread, so the increment is
     * handed to the main thread, where it reads the current value.
     */
    init {
        // 启动定时器
        scheduler.scheduleAtFixedRate({
            // 计时
            mainHandler.post { countdownLiveData.value = countdownLiveData.value + 1000 }
        }, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Declared inside the ViewModel so it can read currentPage and call safeRequest. The page is
     * captured before the request suspends, so the model carries the page actually asked for. Null
     * data becomes an empty page with hasNext false.
     */
    suspend fun <T> ApiCall<BaseEntity<BaseListEntity<T>>>.awaitPagedResult(): UiModel<ListModel<T>> {
        val cp = currentPage
        val uiModel = safeRequest(this)
        val data = uiModel.data?.let {
            ListModel(cp, it.hasNext, it.list)
        } ?: ListModel(cp, false, arrayListOf())
        // Keeps the original status, message and code so failures pass through unchanged.
        return UiModel(uiModel.status, uiModel.message, data, uiModel.code)
    }

    override fun loadData() {
        launchInViewModelScope {
            // Page 1 decides the layout from all activities; later pages only continue the list
            // chosen then.
            val result = if (currentPage == 1) {
                // 初次加载 并且确定最终样式
                val discountGoodsResult = requestDiscountGoods()
                val teamGoodsResult = requestTeamGoods()
                val seckillGoodsResult = requestSeckillGoods()
                val fullReductionRuleResult = requestFullReductionRules()
                // One failed request fails the whole first load with an empty list and code
                // "1000", and stage is left unchanged.
                if (!discountGoodsResult.isSuccess()
                    || !teamGoodsResult.isSuccess()
                    || !seckillGoodsResult.isSuccess()
                    || !fullReductionRuleResult.isSuccess()
                ) {
                    UiModel(UiStatus.FAILED, "", ListModel(currentPage, false, arrayListOf()), "1000")
                } else {
                    // Restarts the elapsed counter only once all four requests succeeded.
                    countdownLiveData.value = 0
                    // Lists may be null when a response had no data; every check below uses
                    // isNullOrEmpty, so null and empty are treated alike.
                    val teamList = teamGoodsResult.data?.list
                    val discountList = discountGoodsResult.data?.list
                    val seckillList = seckillGoodsResult.data?.list
                    // A missing rules payload is treated as no rules.
                    fullReductionRules = fullReductionRuleResult.data ?: listOf()
                    // 仅有一个满减专区且没有其他活动
                    singleRuleApplied = seckillList.isNullOrEmpty()
                            && teamList.isNullOrEmpty()
                            && discountList.isNullOrEmpty()
                            && fullReductionRules.size == 1
                    val resultLists = arrayListOf<PromotionActivityListEntity>()
                    // Nothing in any activity: stage 6 and an empty successful page with no next
                    // page.
                    if (fullReductionRules.isEmpty()
                        && teamList.isNullOrEmpty()
                        && discountList.isNullOrEmpty()
                        && seckillList.isNullOrEmpty()
                    ) {
                        // stage最终状态 6 没有满减 没有拼团 没有限时折扣 没有秒杀
                        stage = 6
                        UiModel(
                            UiStatus.SUCCESS,
                            "",
                            ListModel(currentPage, false, resultLists),
                            "0000"
                        )
                    } else if (fullReductionRules.isEmpty()) {
                        // 没有满减专区
                        val count = listOf(
                            !teamList.isNullOrEmpty(),
                            !discountList.isNullOrEmpty(),
                            !seckillList.isNullOrEmpty()
                        ).count { it == true }
                        // Counts the non-empty lists; e.g. team and seckill present, discount
                        // empty gives 2 and takes this branch.
                        if (count > 1) {
                            // stage最终状态 3 没有满减 拼团 限时折扣 秒杀(存在两种或两种以上)
                            stage = 3
                            // 存在2种活动以上(分别取前两个)
                            if (!seckillList.isNullOrEmpty()) {
                                // Sections follow a fixed order of seckill, team, then discount,
                                // each with its header and at most two items.
                                resultLists.add(PromotionActivityListEntity.Header("秒杀"))
                                resultLists.addAll(seckillList.take(2))
                                // A footer is added only when the list holds more than the two
                                // items shown, e.g. three seckill items give header, two items,
                                // footer.
                                if (seckillList.size > 2) {
                                    resultLists.add(
                                        PromotionActivityListEntity.Footer(
                                            "6"
                                        )
                                    )
                                }
                            }
                            if (!teamList.isNullOrEmpty()) {
                                resultLists.add(PromotionActivityListEntity.Header("拼团"))
                                resultLists.addAll(teamList.take(2))
                                if (teamList.size > 2) {
                                    resultLists.add(
                                        PromotionActivityListEntity.Footer(
                                            "1"
                                        )
                                    )
                                }
                            }
                            if (!discountList.isNullOrEmpty()) {
                                resultLists.add(PromotionActivityListEntity.Header("限时折扣"))
                                resultLists.addAll(discountList.take(2))
                                if (discountList.size > 2) {
                                    resultLists.add(
                                        PromotionActivityListEntity.Footer(
                                            "4"
                                        )
                                    )
                                }
                            }
                            // The sectioned preview is one fixed page, so hasNext is false.
                            UiModel(
                                UiStatus.SUCCESS,
                                "",
                                ListModel(currentPage, false, resultLists),
                                "0000"
                            )
                        } else {
                            // stage最终状态 5 没有满减，没有拼团 没有限时折限 只存在秒杀
                            if (!seckillList.isNullOrEmpty()) {
                                // Exactly one list is non-empty here; the checks run in seckill,
                                // team, discount order and the full list is shown with that
                                // request's own next-page flag.
                                stage = 5
                                resultLists.add(PromotionActivityListEntity.Header("秒杀"))
                                resultLists.addAll(seckillList)
                                UiModel(
                                    UiStatus.SUCCESS,
                                    "",
                                    ListModel(
                                        currentPage,
                                        seckillGoodsResult.data?.hasNextPage == true,
                                        resultLists
                                    ),
                                    "0000"
                                )
                            } else if (!teamList.isNullOrEmpty()) {
                                // stage最终状态 1 没有满减，没有限时折限 没有秒杀 只存在拼团
                                stage = 1
                                resultLists.add(PromotionActivityListEntity.Header("拼团"))
                                resultLists.addAll(teamList)
                                UiModel(
                                    UiStatus.SUCCESS,
                                    "",
                                    ListModel(
                                        currentPage,
                                        teamGoodsResult.data?.hasNextPage == true,
                                        resultLists
                                    ),
                                    "0000"
                                )
                            } else if (!discountList.isNullOrEmpty()) {
                                // stage最终状态 2 没有满减，没有拼团 没有秒杀 只存在限时折扣
                                stage = 2
                                resultLists.add(PromotionActivityListEntity.Header("限时折扣"))
                                resultLists.addAll(discountList)
                                UiModel(
                                    UiStatus.SUCCESS,
                                    "",
                                    ListModel(
                                        currentPage,
                                        discountGoodsResult.data?.hasNextPage == true,
                                        resultLists
                                    ),
                                    "0000"
                                )
                            } else {
                                // 不会走到这里
                                UiModel(
                                    UiStatus.SUCCESS,
                                    "",
                                    ListModel(
                                        currentPage,
                                        false,
                                        resultLists
                                    ),
                                    "0000"
                                )
                            }
                        }
                    } else {
                        // 有满减专区

                        // 其他活动各取前两条
                        selectedRule = fullReductionRules.first()
                        // stage最终状态 4 有满减
                        stage = 4
                        // With rules present the previews are built the same way as stage 3, but
                        // they go into activityList, not the result.
                        if (!seckillList.isNullOrEmpty()) {
                            resultLists.add(PromotionActivityListEntity.Header("秒杀"))
                            resultLists.addAll(seckillList.take(2))
                            if (seckillList.size > 2) {
                                resultLists.add(
                                    PromotionActivityListEntity.Footer(
                                        "6"
                                    )
                                )
                            }
                        }
                        if (!teamList.isNullOrEmpty()) {
                            resultLists.add(PromotionActivityListEntity.Header("拼团"))
                            resultLists.addAll(teamList.take(2))
                            if (teamList.size > 2) {
                                resultLists.add(
                                    PromotionActivityListEntity.Footer(
                                        "1"
                                    )
                                )
                            }
                        }
                        if (!discountList.isNullOrEmpty()) {
                            resultLists.add(PromotionActivityListEntity.Header("限时折扣"))
                            resultLists.addAll(discountList.take(2))
                            if (discountList.size > 2) {
                                resultLists.add(
                                    PromotionActivityListEntity.Footer(
                                        "4"
                                    )
                                )
                            }
                        }
                        activityList = resultLists
                        // The value of this branch is the first page of goods for the first rule,
                        // so paging continues on full-reduction goods.
                        requestFullReductionGoods()
                    }
                }
            } else {
                // A later page asks again with currentPage, which nextPage advanced after the
                // previous success.
                when (stage) {
                    1 -> {
                        // 拼团
                        requestTeamGoods()
                    }

                    2 -> {
                        // 限时折扣
                        requestDiscountGoods()
                    }

                    5 -> {
                        // 秒杀
                        requestSeckillGoods()
                    }

                    4 -> {
                        // 满减
                        requestFullReductionGoods()
                    }

                    else -> UiModel<ListModel<PromotionActivityListEntity>>()
                }
            }
            // Runs after every load, whatever its status, clearing the loading indicator; only a
            // successful load moves to the next page.
            if (result.isSuccess()) nextPage() else loadingController.postValue(false)
            // Posted after nextPage so currentPage is already set for the next call when observers
            // react.
            _resultLiveData.postValue(result)
        }
    }

    /**
     * Precondition: position must index into fullReductionRules, or the lookup throws. Resets to
     * page 1 and leaves stage as it is, so later loadData pages follow the newly chosen rule only
     * while stage is 4.
     */
    fun selectFullReductionRule(position: Int) {
        loadingController.postValue(true)
        loading = true
        currentPage = 1
        selectedRule = fullReductionRules[position]
        launchInViewModelScope {
            val result = requestFullReductionGoods()
            // Same success handling as loadData: advance the page on success, otherwise just clear
            // the loading indicator.
            if (result.isSuccess()) nextPage() else loadingController.postValue(false)
            _resultLiveData.postValue(result)
        }
    }

    /**
     * Called only after a successful result, so a failed page is requested again with the same
     * number.
     */
    fun nextPage() {
        currentPage++
        loadingController.postValue(false)
    }

    suspend fun requestDiscountGoods(): UiModel<ListModel<PromotionActivityListEntity.DiscountGoods>> {
        // Runs on the Default dispatcher; unlike requestFullReductionGoods, the parameters come
        // from buildParams rather than an explicit pageNum.
        return withContext(Dispatchers.Default) {
            ApiClient.service.listTimeLimitGoods(buildParams("vendorId" to vendorId)).awaitPagedResult()
        }
    }

    //  满减专区列表
    suspend fun requestFullReductionRules(): UiModel<List<FullReductionClassEntity>> =
        withContext(Dispatchers.Default) {
            // Not paged: the rule list comes back whole through safeRequest.
            safeRequest(ApiClient.service.listFullReductionTabs(mapOf("vendorId" to vendorId)))
        }

    // 满减
    suspend fun requestFullReductionGoods(): UiModel<ListModel<PromotionActivityListEntity.FullReductionGoods>> {
        // Runs in the caller's context without withContext, and passes currentPage and the
        // selected rule's id explicitly along with a fixed promotionType.
        return ApiClient.service.listPromotionGoods(
            mapOf(
                "vendorId" to vendorId,
                "pageNum" to currentPage,
                "promotionType" to "2",
                "promotionId" to selectedRule.id
            )
        ).awaitPagedResult().let { uiModel ->
            val goodsEntities = uiModel.data?.list?.map {
                // Copies each returned item's fields into a FullReductionGoods so the list holds
                // the entity type the screen's list expects.
                PromotionActivityListEntity.FullReductionGoods().apply {
                    vendorSpuId = it.vendorSpuId
                    name = it.name
                    activityPriceStr = it.activityPriceStr
                    salePriceStr = it.salePriceStr
                    tags = it.tags
                    storeCount = it.storeCount
                    firstImageUrl = it.firstImageUrl
                }
            } ?: listOf()
            // The mapped list is passed to copyListWithData on the original page model, which
            // copyUiModelWithData then wraps on the original result.
            uiModel.copyUiModelWithData(uiModel.data.copyListWithData(goodsEntities.toMutableList()))
        }
    }

    // 秒杀专区列表
    suspend fun requestSeckillGoods(): UiModel<ListModel<PromotionActivityListEntity.SeckillGoods>> {
        return withContext(Dispatchers.Default) {
            // Same pattern as requestDiscountGoods, against the seckill endpoint.
            ApiClient.service.listSeckillGoods(buildParams("vendorId" to vendorId)).awaitPagedResult()
        }
    }

    //  拼团列表
    suspend fun requestTeamGoods(): UiModel<ListModel<PromotionActivityListEntity.TeamGoods>> {
        return withContext(Dispatchers.Default) {
            // Same pattern as requestDiscountGoods, against the group endpoint.
            ApiClient.service.listGroupGoods(buildParams("vendorId" to vendorId)).awaitPagedResult()
        }
    }

    fun onStoreClassChanged(entity: StoreGoodClassEntity?) {
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the periodic tick so it does not outlive the ViewModel; ticks already posted to
        // mainHandler are not removed.
        scheduler.shutdown()
    }
}
