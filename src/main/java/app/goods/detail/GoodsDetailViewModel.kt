/*
 * Backs the goods detail screen: applyGoodsDetail fetches the goods and then its specs, and
 * spreads the results over many LiveData fields that the screen observes, covering price, stock,
 * delivery, vendor, banner and promotion state. It then starts follow-up requests for vendor
 * status and browse history, hands each promotion to applyPromotion, and restarts a one-second
 * countdown that reloads the details once the active promotion's remaining time runs out. applySku
 * redraws price, stock and spec text for the chosen SKU, or for the whole goods when passed null,
 * so it needs goodsEntity to be loaded first. The other methods each send one request, for
 * coupons, share info, collection, seckill reminders, group joining and the cart, and report
 * through LiveData, toasts or a Boolean result.
 */
package app.goods.detail

import android.graphics.Typeface
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiClient
import app.base.ErrorViewModel
import app.data.BooleanLiveData
import app.data.IntLiveData
import app.data.LongLiveData
import app.data.StringLiveData
import app.data.UiModel
import app.data.copyUiModelWithData
import app.util.ToastUtils
import app.util.applySpanToCopy
import app.util.formatPriceText
import app.util.parseIntOr
import app.util.parseLongOr
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity
import com.ixsalio.android.consumer.repository.entity.LeaveMsgEntity
import com.ixsalio.android.consumer.repository.entity.NewGoodsEntity
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.repository.entity.SpuSpecEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 商品详情视图模型
 */
class GoodsDetailViewModel(state: SavedStateHandle) : ErrorViewModel(state) {
    // 标记商品信息是否获取成功
    var goodsLoaded = false


    /**
     * 需要购买的规格Id
     */
    var selectedSkuId: String? = null
    var sourceId: String? = null
    /**
     * Assigned only after a detail response with data, so applySku and anything else that reads it
     * throws until applyGoodsDetail has succeeded once.
     */
    lateinit var goodsEntity: NewGoodsEntity
    var pendingSkuId: String? = null

    /**
     * True when the goods label is "2"; set on every detail load.
     */
    var isPublicSale = false

    // 单次操作进行中
    private var busy = false
    /**
     * The running periodic countdown task, or null when the active promotion has no countdown.
     */
    var refreshTimer: ScheduledFuture<*>? = null
        private set

    /**
     * One background thread runs refreshCountdown, so ticks never overlap each other, but they do
     * run off the main thread, which is why the tick uses postValue.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    private fun refreshCountdown() {
        // Each tick adds one second to the elapsed count; the first tick fires at once with zero
        // delay, so elapsed is already 1000 after the first run.
        val elapsed = countdownState.value + 1000L
        countdownState.postValue(elapsed)

        // Reloads exactly once, on the first tick at which elapsed reaches or passes the remaining
        // time. For example, with 2500 ms remaining, the ticks give 1500, then 500, then -500, and
        // the reload happens on that third tick.
        val endCountdown = countdownRemaining.value - elapsed
        if (endCountdown <= 0 && endCountdown > -1000) {
            applyGoodsDetail()
        }
    }

    private fun restartCountdownTimer() {
        // Cancels any earlier task before deciding whether a new one is needed, so a reload never
        // leaves two timers running.
        refreshTimer?.cancel(true)
        refreshTimer = null

        // Only promotion types "1", "4" and "6" count down, and only while their remaining time is
        // positive; countdownRemaining must already have been set by applyPromotion.
        if ((promotionTypeState.value == "1" || promotionTypeState.value == "6" || promotionTypeState.value == "4")
            && countdownRemaining.value > 0
        ) {
            // Replaces the elapsed holder with a fresh one starting at zero, so the new countdown
            // is measured from this restart.
            countdownState = LongLiveData(0)
            refreshTimer = scheduler.scheduleAtFixedRate({ refreshCountdown() }, 0, 1000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * 商品 SPU ID
     */
    var vendorSpuId: String? = ""

    /**
     * 门店 ID
     */
    var vendorId = ""

    /**
     * 主图 URL
     */
    var mainImageUrl = ""
        /**
         * Set by applySku, to the SKU's image or, when no SKU is chosen, to the first goods image.
         */
        private set

    /**
     * 配送类型
     */
    val deliveryTypesText = StringLiveData()

    /**
     * 配送方式是否包含类型 2
     */
    val deliveryHomeEnabled = BooleanLiveData()

    /**
     * 配送费
     */
    val shippingFeeText = StringLiveData()

    /**
     * 是否有规格
     */
    val hasSpec = BooleanLiveData()

    /**
     * 规格信息
     */
    val specVisible = BooleanLiveData()

    /**
     * 已选择规格
     */
    val selectedSpecText = StringLiveData()

    /**
     * 商品是否下架
     */
    val soldOut = BooleanLiveData()

    /**
     * 商品库存：0代表没有库存
     */
    val stockCount = IntLiveData()

    /**
     * 库存状态提示文案
     */
    val stockLabel = StringLiveData()

    /**
     * 是否对公
     */
    val publicSale = BooleanLiveData()

    /**
     * 商品首张图片
     */
    var firstImageUrl = ""

    /**
     * 最低价格
     */
    var minPriceText = ""

    /**
     * 最低活动价格
     */
    var minActivityPriceText = ""

    /**
     * 商品价格
     */
    val priceDisplay = MutableLiveData<CharSequence?>()
    /**
     * The struck-through sale price, shown only when an activity price exists; otherwise it is an
     * empty string.
     */
    val strikePriceDisplay = MutableLiveData<CharSequence?>()

    /**
     * 商品促销标签
     */
    val tagText = StringLiveData()

    /**
     * 已选 SKU 或活动的首条说明文字
     */
    val collected = StringLiveData()
    /**
     * First description of a type "4" promotion, kept so that applySku(null) can restore it into
     * collected.
     */
    private var defaultSpecText = ""

    /**
     * 已选择的商品名称
     */
    val skuNameText = StringLiveData()

    /**
     * 已选择的商品库存
     */
    val storeCountState = IntLiveData()

    var minPurchaseQuantity = 1

    /**
     * 商品备注
     */
    val remarkText = StringLiveData()

    // 拼团活动 ID
    var groupActivityId = ""

    // 提醒活动 ID
    var reminderPromotionId = ""

    /**
     * 活动限购数量
     */
    val limitCountText = StringLiveData()

    /**
     * 活动状态
     */
    val promotionStatus = StringLiveData()

    /**
     * 商品视频链接
     */
    var videoUrl = ""

    /**
     * 拼团玩法图片
     */
    val groupRuleImage = StringLiveData()

    /**
     * 当前参与拼团列表项
     */
    var groupItems: List<NewGoodsEntity.Promotion.Teams> = listOf()

    /**
     * 是否允许参团
     */
    var isGroupAllowJoin = false
        /**
         * Written only by applyPromotion for a type "1" promotion.
         */
        private set

    /**
     * 拼团人数文案
     */
    val groupMemberText = StringLiveData()

    /**
     * 门店头像
     */
    val vendorAvatar = StringLiveData()

    /**
     * 门店名称
     */
    val vendorName = StringLiveData()

    /**
     * 门店商品数量
     */
    val vendorSpuCountText = StringLiveData()


    /*倒计时*/
    /**
     * 倒计时剩余时间
     */
    val countdownRemaining = LongLiveData()

    var quantity = 1

    /**
     * 商品是否收藏
     */
    val collectionEnabled = BooleanLiveData()

    /**
     * 商品详细参数
     */
    var goodsDetails = ""

    // 促销类型 2 的活动 ID
    var bulkPromotionId = ""


    /**
     * 优惠文本数据
     */
    var promoTexts: List<String> = listOf()
        set(value) {
            field = value
            // Posts the first two texts joined by four spaces; for example, ["A","B","C"] becomes
            // "A    B".
            promoTag1.postValue(value.take(2).joinToString("    "))
        }

    /**
     * 优惠文本前两条
     */
    val promoTag1 = StringLiveData()

    /**
     * 优惠首位
     */
    val promoTag2 = StringLiveData()

    /**
     * 优惠次位
     */
    val promoTag3 = StringLiveData()

    /**
     * 促销类型 3 的文案
     */
    var imageUrls: List<String> = listOf()
        set(value) {
            field = value
            // Posts only the entries that exist, so a list with one entry leaves promoBadge2
            // holding its earlier value.
            if (value.isNotEmpty()) {
                promoBadge1.postValue(imageUrls[0])
            }
            if (imageUrls.size > 1) {
                promoBadge2.postValue(imageUrls[1])
            }
        }

    /**
     * 促销类型 3 的标签
     */
    val promoBadge3 = StringLiveData()

    /**
     * 促销类型 3 的第一条文案
     */
    val promoBadge1 = StringLiveData()

    /**
     * 促销类型 3 的第二条文案
     */
    val promoBadge2 = StringLiveData()

    /**
     * 促销类型 7 的标签
     */
    val promoBadge5 = StringLiveData()

    /**
     * 促销类型 7 的首条文案
     */
    val promoBadge4 = StringLiveData()

    /**
     * 非标签 2 商品或虚拟售后类型为 1
     */
    val soldOutState = BooleanLiveData(true)

    /**
     * 购物车商品数量
     */
    val stockCountdown = IntLiveData()


    /**
     * 轮播图数据
     */
    var imageItems = mutableListOf<BannerEntity>()

    /**
     * 商品规格集合
     */
    var spuSpec = SpuSpecEntity()

    /**
     * 门店优惠券
     */
    var couponList: List<CouponEntity> = listOf()

    var buyNow = false

    /**
     * 是否已设置秒杀提醒
     */
    var reminderSet: Boolean = false


    /**
     * The second value of each pair is what applySku joins into the "已选择" text.
     */
    var selectedSpecs: List<Pair<String, String>> = listOf()
    var specOptions: List<Pair<String, String>> = listOf()


    /**
     * 商品促销类型
     */
    val promotionTypeState = StringLiveData("")

    /**
     * 门店营业状态标题与说明均为空
     */
    val promotionTypeEnabled = BooleanLiveData(true)

    /**
     * 门店营业状态标题
     */
    val vendorStatusTitle = StringLiveData()

    /**
     * 门店状态说明
     */
    val vendorStatusDesc = StringLiveData()


    // 倒计时已走过的毫秒数
    var countdownState = LongLiveData(0)

    /**
     * 提醒文本
     */
    val reminderText = StringLiveData()

    /**
     * 购买按钮
     */
    val buyButtonEnabled = BooleanLiveData(false)

    /**
     * 设置提醒按钮
     */
    val reminderOn = BooleanLiveData(false)

    /**
     * 设置提醒按钮文字
     */
    val reminderTextState = StringLiveData()


    // 商品详情加载结果
    private val _goodsResultLiveData = MutableLiveData<UiModel<Any>>()
    /**
     * Read-only view of the detail load result: SUCCESS with a placeholder payload, or FAILED
     * after any exception.
     */
    val goodsResultLiveData: LiveData<UiModel<Any>>
        get() = _goodsResultLiveData


    // 分享信息
    private val _goodsResult = MutableLiveData<UiModel<GoodsShareEntity>>()
    /**
     * Posted by loadGoodsShare with the share data, stamped with the current promotion type.
     */
    val goodsResult: LiveData<UiModel<GoodsShareEntity>>
        get() = _goodsResult
    private val _couponLiveData = MutableLiveData<UiModel<Any>>()
    /**
     * Posted by loadCouponsForVendor; the payload is a placeholder, and the coupons themselves
     * live in couponList.
     */
    val couponLiveData: LiveData<UiModel<Any>>
        get() = _couponLiveData

    val isReminderAllowed: Boolean
        get() = stockCount.value > 0 && !(soldOut.value != false)

    /**
     * 上报浏览记录
     */
    private fun loadGoodsDetail() {
        launchInViewModelScope {
            // Uses the vendor and SPU ids that applyGoodsDetail has just overwritten from the
            // response. The result is ignored.
            val json = mapOf(
                "vendorId" to vendorId,
                "vendorSpuId" to vendorSpuId,
            )

            safeRequest(ApiClient.service.insertBrowseHistory(json))
        }
    }

    fun loadGoodsDetailAndSpecs() {
        launchInViewModelScope {
            // Fetches the cart goods count into stockCountdown and leaves it unchanged on failure
            // or when there is no data.
            val resMap = safeRequest(ApiClient.service.getCartGoodsCount())
            if (resMap.isSuccess()) {
                resMap.data?.let {
                    stockCountdown.value = it.parseIntOr()
                }
            }
        }
    }

    fun loadCouponsForVendor() {
        // Coupons are fetched once per view model; later calls skip the request and post a success
        // with code "0000".
        if (couponList.isNotEmpty()) {
            _couponLiveData.postValue(UiModel(UiStatus.SUCCESS, "", Any(), "0000"))
            return
        }

        launchInViewModelScope {
            val json = mapOf(
                "vendorId" to vendorId,
                "spuIds" to listOf(vendorSpuId)
            )

            val res = safeRequest(ApiClient.service.listVendorCoupons(json))
            if (res.isSuccess()) {
                res.data?.let { data ->
                    data.forEach { it.vendorId = vendorId }
                    couponList = data
                }
            }

            // Posted whether or not the request succeeded, so observers get the status and code of
            // a failed call too.
            _couponLiveData.postValue(res.copyUiModelWithData(Any()))
        }
    }

    /**
     * 加载商品详情
     */
    fun applyGoodsDetail() {
        launchInViewModelScope {
            try {
                val json = mapOf(
                    "vendorSpuId" to vendorSpuId,
                    "vendorSkuId" to selectedSkuId,
                )

                // A response without data makes the !! below throw, which sends control to the
                // catch block and its FAILED result.
                val res = safeRequest(ApiClient.service.getGoodsDetails(json))
                val goodsEntity = res.data
                this@GoodsDetailViewModel.goodsEntity = goodsEntity!!
                goodsLoaded = true
                this@GoodsDetailViewModel.promotionTypeState.value = goodsEntity.promotionType

                // Id of the promotion whose type matches the goods' current promotion type, or
                // null when none matches; it is passed on to the spec request.
                val promotionId =
                    goodsEntity.promotionList.firstOrNull { it.type == goodsEntity.promotionType }?.id

                val specRes = safeRequest(
                    ApiClient.service.getGoodsSpecs(
                        mapOf(
                            "vendorSpuId" to goodsEntity.vendorSpuId,
                            "promotionType" to goodsEntity.promotionType,
                            "promotionId" to promotionId
                        )
                    )
                )
                val spuSpec = specRes.data ?: SpuSpecEntity()
                this@GoodsDetailViewModel.spuSpec = spuSpec

                // Total stock counts only SKUs with status "0"; for example, "0"/3, "0"/5 and
                // "1"/10 give 8.
                stockCount.value = spuSpec.skuList
                    .filter { it.status == "0" }
                    .sumOf { it.storeCount.parseIntOr() }

                // Overwrites the caller-supplied ids with the ones from the response; the vendor
                // status, browse history, share and cart calls use these values.
                vendorSpuId = goodsEntity.vendorSpuId
                vendorId = goodsEntity.vendorId
                firstImageUrl = goodsEntity.imageUrls.firstOrNull() ?: ""
                minPriceText = goodsEntity.minPriceStr
                minActivityPriceText = goodsEntity.minActivityPriceStr
                isPublicSale = goodsEntity.label == "2"
                soldOut.value = goodsEntity.status != "0"

                deliveryHomeEnabled.value = goodsEntity.deliveryTypes.contains("2")
                deliveryTypesText.value = goodsEntity.deliveryTypesStr
                shippingFeeText.value = goodsEntity.shippingFeeStr

                hasSpec.value = goodsEntity.hasSpec
                // True unless the label is "2", but also true for label "2" when the virtual
                // after-sale type is "1".
                soldOutState.postValue(goodsEntity.label != "2" || goodsEntity.virtualAfterSaleType == "1")

                specVisible.value = goodsEntity.hasSpec

                // 初始化规格与默认 SKU 信息
                val defaultSku =
                    spuSpec.skuList.firstOrNull { it.vendorSkuId == selectedSkuId && it.storeCount.parseIntOr() > 0 }
                applySku(defaultSku)

                // Both of these launch their own coroutines and are not awaited, so their results
                // may arrive after this load has posted SUCCESS.
                fetchVendorBusinessStatus()
                loadGoodsDetail()

                remarkText.value = goodsEntity.remark
                vendorAvatar.value = goodsEntity.vendorAvatar
                vendorName.value = goodsEntity.vendorName
                vendorSpuCountText.value = goodsEntity.vendorSpuCount
                collectionEnabled.value = goodsEntity.collection
                videoUrl = goodsEntity.videoUrl

                // 初始化轮播图
                imageItems = goodsEntity.imageUrls.map { BannerEntity(it) }.toMutableList()
                // A video, when present, becomes the first banner item, ahead of the images.
                if (videoUrl.length > 0) {
                    imageItems.add(0, BannerEntity(goodsEntity.videoCoverUrl, goodsEntity.videoUrl))
                }

                goodsDetails = goodsEntity.goodsDetails

                // 活动文案
                goodsEntity.promotionList.forEach { promo ->
                    if (goodsEntity.promotionType == promo.type) {
                        // Status is taken only from the promotion that matches the current
                        // promotion type, but every promotion still fills its own labels below.
                        promotionStatus.value = promo.status
                    }
                    applyPromotion(promo)
                }
                // Must run after the loop, because applyPromotion sets countdownRemaining, which
                // decides whether the timer starts.
                restartCountdownTimer()

                // Type "6" always enables buying; any other type needs soldOut to be exactly false
                // and positive stock.
                buyButtonEnabled.value =
                    !(promotionTypeState.value != "6" && (soldOut.value != false || stockCount.value <= 0))

                publicSale.value = goodsEntity.publicSale

                // 更新库存状态
                stockLabel.postValue(
                    when {
                        promotionTypeState.value == "6" -> ""
                        !goodsEntity.publicSale -> "该商品暂不支持购买"
                        soldOut.value != false -> "商品已下架"
                        stockCount.value <= 0 -> "商品已售罄"
                        else -> ""
                    }
                )

                // 提醒按钮状态
                reminderOn.value =
                    !(promotionTypeState.value != "6" || !(promotionStatus.value == "1" && (soldOut.value != false || stockCount.value <= 0)) && promotionStatus.value != "0")
                hideLoading()
                _goodsResultLiveData.postValue(UiModel(UiStatus.SUCCESS, data = Any()))
            } catch (e: Exception) {
                // 统一错误处理
                onError2(e)
                // Any exception, including a null detail payload, is reported through onError2 and
                // then as a FAILED result.
                _goodsResultLiveData.postValue(UiModel(UiStatus.FAILED))
            }
        }
    }

    /**
     * Runs on the Default dispatcher; it shows the server message only on success and returns
     * whether the coupon was received.
     */
    suspend fun receiveCoupon(couponId: String): Boolean = withContext(Dispatchers.Default) {
        val json = mapOf(
            "id" to couponId
        )
        val res = safeRequest(ApiClient.service.receiveCoupon(json))
        if (res.isSuccess()) {
            ToastUtils.show(res.message)
        }

        res.isSuccess()
    }

    fun loadGoodsShare() {
        // vendorId is filled by applyGoodsDetail, so before a load this does nothing unless a
        // caller has set it.
        if (vendorId.isEmpty()) return
        launchInViewModelScope {
            val json = mapOf(
                "vendorSpuId" to vendorSpuId,
                "vendorSkuId" to selectedSkuId,
                "promotionType" to promotionTypeState.value,
                "vendorId" to vendorId
            )

            val res = safeRequest(ApiClient.service.getGoodsShareInfo(json))
            // Adds the current promotion type to the share data, when there is any, before posting
            // the whole response.
            res.data?.promotionType = promotionTypeState.value
            _goodsResult.postValue(res)
        }
    }

    /**
     * 加载门店营业状态
     */
    private fun fetchVendorBusinessStatus() {
        launchInViewModelScope {
            val response = safeRequest(ApiClient.service.getVendorById(mapOf("id" to vendorId)))
            if (response.isSuccess()) {
                response.data?.let {
                    vendorStatusTitle.value = it.businessStatusTitle
                    vendorStatusDesc.value = it.businessStatusDesc
                    // True only when the vendor has neither a status title nor a description.
                    promotionTypeEnabled.value = it.businessStatusTitle.isEmpty() && it.businessStatusDesc.isEmpty()
                }
            }
        }
    }

    /**
     * 收藏或取消收藏
     */
    fun toggleCollection() {
        launchInViewModelScope {
            // The busy flag is checked inside the coroutine, and a second tap while a request is
            // pending returns without doing anything.
            if (busy) return@launchInViewModelScope
            busy = true
            // The current collection flag picks the request: add when not collected, remove by SPU
            // id when collected.
            if (!collectionEnabled.value) {
                val json = mapOf<String, Any>("goods" to listOf(mapOf("vendorId" to vendorId, "vendorSpuId" to vendorSpuId)))

                val res = safeRequest(ApiClient.service.addToCollection(json))
                if (res.isSuccess()) {
                    collectionEnabled.value = true
                    ToastUtils.show("收藏成功")
                }
                // Cleared whatever the result, so a failed request still allows a retry.
                busy = false
            } else {
                val json = mapOf("id" to vendorSpuId)
                val res = safeRequest(ApiClient.service.removeFromCollection(json))
                if (res.isSuccess()) {
                    collectionEnabled.value = false
                    ToastUtils.show("取消收藏成功")
                }
                busy = false
            }
        }
    }

    /**
     * 设置或取消秒杀提醒
     */
    suspend fun toggleReminder(): Boolean {
        val json = mapOf(
            "promotionId" to reminderPromotionId,
            "remindSet" to !reminderSet
        )

        val res = safeRequest(ApiClient.service.remindSeckill(json))
        if (res.isSuccess()) {
            reminderSet = !reminderSet
            ToastUtils.show(
                if (reminderSet) "设置成功，将在活动开始前3分钟提醒"
                else "秒杀提醒已取消，您可能会抢不到哦"
            )
            return true
        }

        return false
    }

    /**
     * 加入拼团
     */
    suspend fun joinTeam(teamId: String): Boolean {
        val json = mapOf(
            "teamId" to teamId,
            "activityId" to groupActivityId
        )

        // Only checks whether the team can be joined with the current group activity id; the
        // Boolean result is left for the caller to act on.
        val resMap = safeRequest(ApiClient.service.checkGroupActivity(json))
        return resMap.isSuccess()
    }


    /**
     * 选择规格后应用 SKU 信息到界面
     */
    fun applySku(sku: SkuEntity?) {
        // No SKU chosen: price, image, stock and the description text fall back to goods-level
        // values.
        if (sku == null) {
            selectedSkuId = null

            skuNameText.value = goodsEntity.name

            // An empty activity price means no activity, so the sale price is shown in full and no
            // struck-through price is shown.
            val priceStr = goodsEntity.getActivityPriceStr(14, 20, 14, true)
            if (priceStr.isEmpty()) {
                // 显示原价
                priceDisplay.value = goodsEntity.getSalePriceStr(14, 20, 14, true)
                strikePriceDisplay.value = ""
            } else {
                priceDisplay.value = priceStr
                strikePriceDisplay.value = goodsEntity.getSalePriceStr(12, 12, 12, false)
                    .applySpanToCopy(StrikethroughSpan())
            }

            mainImageUrl = goodsEntity.imageUrls.firstOrNull() ?: ""

            // Shows the total stock of SKUs with status "0", the same sum used for stockCount.
            storeCountState.value = spuSpec.skuList
                .filter { it.status == "0" }
                .sumOf { it.storeCount.parseIntOr() }

            // For example, choices ("颜色","红"),("尺码","L") give "已选择红；L", and with no choices each
            // spec name is listed after "请选择".
            selectedSpecText.value = if (selectedSpecs.isNotEmpty()) {
                "已选择" + selectedSpecs.joinToString(separator = "；") { it.second }
            } else {
                "请选择" + spuSpec.specList.joinToString(separator = "；") { it.specName }
            }

            // Restores the type "4" promotion text, which stays empty when there is no such
            // promotion.
            collected.value = defaultSpecText

        } else {
            selectedSkuId = sku.vendorSkuId

            skuNameText.value = sku.name

            // Same activity versus sale rule as above, but built from the SKU's own price strings.
            if (sku.activityPriceStr.isEmpty()) {
                // 显示原价
                priceDisplay.value =
                    formatPriceText(sku.salePriceStr, 14, 20, 14)
                        .applySpanToCopy(StyleSpan(Typeface.BOLD))
                strikePriceDisplay.value = ""
            } else {
                priceDisplay.value = formatPriceText(sku.activityPriceStr, 14, 20, 14)
                    .applySpanToCopy(StyleSpan(Typeface.BOLD))

                strikePriceDisplay.value =
                    sku.salePriceStr.applySpanToCopy(StrikethroughSpan())
            }

            mainImageUrl = sku.imageUrl
            selectedSpecText.value = "已选择" + sku.specStr
            // Stock shown is this SKU's own count.
            storeCountState.value = sku.storeCount.parseIntOr()
            collected.value = sku.strArray.firstOrNull() ?: ""
        }
    }

    /**
     * 根据促销类型处理标签文案
     */
    private fun applyPromotion(p: NewGoodsEntity.Promotion) {
        when (p.type) {
            "1" -> {
                groupActivityId = p.id
                countdownRemaining.value = p.remainingTime.parseLongOr()
                groupItems = p.groupItems
                groupRuleImage.value = p.groupRuleImage
                limitCountText.value = if (p.limitCount.isNotEmpty()) {
                    p.limitCount
                } else {
                    p.limitCount
                }
                p.groupMemberCount
                isGroupAllowJoin = p.groupAllowJoin
                groupMemberText.value = when (p.status) {
                    "0" -> "${p.groupMemberCount}人拼团  距开始还有"
                    "1" -> "${p.groupMemberCount}人拼团  距结束还剩"
                    else -> "${p.groupMemberCount}人拼团"
                }
            }

            "2" -> {
                // Keeps the id of the type "2" promotion; assigning promoTexts also posts
                // promoTag1 through its setter.
                bulkPromotionId = p.id
                promoTexts = p.strArray
                if (p.tagNameArray.isNotEmpty()) {
                    promoTag2.postValue(p.tagNameArray[0])
                }
                if (p.tagNameArray.size > 1) {
                    promoTag3.postValue(p.tagNameArray[1])
                }
            }
            
            "3" -> {
                if (p.tagNameArray.isNotEmpty()) {
                    promoBadge3.postValue(p.tagNameArray[0])
                }
                // The setter posts the first two entries to promoBadge1 and promoBadge2.
                imageUrls = p.strArray
            }
            
            "4" -> {
                p.id
                // The countdown tag is set only while the promotion is running.
                if (p.status == "1") {
                    tagText.value = "${p.tag}  距结束还剩"
                }
                defaultSpecText = p.strArray.firstOrNull() ?: ""
                // Sets collected directly, because applySku ran before this promotion text was
                // known.
                collected.value = defaultSpecText
                countdownRemaining.value = p.remainingTime.parseLongOr()
                limitCountText.value = if (p.limitCount.isNotEmpty()) {
                    p.limitCount
                } else {
                    p.limitCount
                }
            }
            
            "6" -> {
                // Seckill: the id and reminder flag feed toggleReminder. Once status "1" has no
                // stock, the countdown suffix is dropped.
                reminderPromotionId = p.id
                reminderText.value = when (p.status) {
                    "0" -> "${p.tag}  距开始还有"
                    "1" -> if (stockCount.value <= 0) p.tag else "${p.tag}  距结束还剩"
                    else -> p.tag
                }
                limitCountText.value = if (p.limitCount.isNotEmpty()) {
                    p.limitCount
                } else {
                    p.limitCount
                }
                countdownRemaining.value = p.remainingTime.parseLongOr()
                reminderSet = p.reminderSet
            }
            
            "7" -> {
                // Only the first tag and the first text of a type "7" promotion are shown.
                if (p.tagNameArray.isNotEmpty()) {
                    promoBadge5.postValue(p.tagNameArray[0])
                }
                promoBadge4.value = p.strArray.firstOrNull() ?: ""
            }
        }
    }

    /**
     * 加入购物车
     */
    fun addToCart(skuId: String, skuQuantity: Int, leaveMsgList: List<LeaveMsgEntity>, dialog: DialogFragment) {
        // Every message must pass its own check, or nothing is sent.
        if (!leaveMsgList.all { it.verifyContent() }) return

        launchInViewModelScope {
            val json = mapOf(
                "vendorId" to vendorId,
                "vendorSkuId" to skuId,
                "goodsNum" to skuQuantity,
                "sourceType" to if (sourceId.isNullOrEmpty()) null else 1,
                "sourceId" to sourceId,
                "check" to true,
                "updateSort" to true,
                "leaveMessageList" to leaveMsgList
                    .filter { it.content.isNotEmpty() }
                    .map { it.transferToNetEntity() }
            )

            val res = safeRequest(ApiClient.service.addToCart(json))
            if (res.isSuccess()) {
                ToastUtils.show("加入购物车成功")
                // On success, refetches the cart count and closes the dialog, using the
                // state-loss-tolerant dismiss. A failure leaves the dialog open.
                loadGoodsDetailAndSpecs()
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown thread. By default, periodic tasks do not run again after shutdown.
        scheduler.shutdown()
    }

}
