/*
 * Declares the buyer-side HTTP API as a Retrofit interface, with one method per endpoint. Retrofit
 * generates the implementation at runtime from the annotations. Most endpoints are POSTs whose
 * body map is serialized by the configured converter, and most wrap their payload in BaseEntity:
 * BaseListEntity for paged lists, Any? where only the envelope matters. Each method returns an
 * unstarted Call, so nothing is sent until the caller executes or enqueues it, and a Call can run
 * only once. The two methods that take their URL from the caller return a bare map instead of the
 * envelope.
 */
package app.api

import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.net.entity.BaseListEntity
import com.ixsalio.android.consumer.repository.entity.AppUpdateEntity
import com.ixsalio.android.consumer.repository.entity.AreaEntity
import com.ixsalio.android.consumer.repository.entity.CartListEntity
import com.ixsalio.android.consumer.repository.entity.CheckPlaceOrderEntity
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import com.ixsalio.android.consumer.repository.entity.ClassifyEntity
import com.ixsalio.android.consumer.repository.entity.ConsultEntity
import com.ixsalio.android.consumer.repository.entity.CouponEntity
import com.ixsalio.android.consumer.repository.entity.CreateOrderEntity
import com.ixsalio.android.consumer.repository.entity.CreateOrderForSeckillEntity
import com.ixsalio.android.consumer.repository.entity.DeliveryEntity
import com.ixsalio.android.consumer.repository.entity.ExpressEntity
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.repository.entity.FreeShippingDetailEntity
import com.ixsalio.android.consumer.repository.entity.FullReductionClassEntity
import com.ixsalio.android.consumer.repository.entity.GTApi1Entity
import com.ixsalio.android.consumer.repository.entity.GoodsEntity
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity
import com.ixsalio.android.consumer.repository.entity.HomeStoreEntity
import com.ixsalio.android.consumer.repository.entity.ImageUploadInfoEntity
import com.ixsalio.android.consumer.repository.entity.ListGoodsEntity
import com.ixsalio.android.consumer.repository.entity.LiveEntity
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity
import com.ixsalio.android.consumer.repository.entity.MineServiceEntity
import com.ixsalio.android.consumer.repository.entity.MsgEntity
import com.ixsalio.android.consumer.repository.entity.MsgNotifyTypeEntity
import com.ixsalio.android.consumer.repository.entity.NewGoodsEntity
import com.ixsalio.android.consumer.repository.entity.OSSEntity
import com.ixsalio.android.consumer.repository.entity.OrderPickupInfoEntity
import com.ixsalio.android.consumer.repository.entity.OrderRefundRemindEntity
import com.ixsalio.android.consumer.repository.entity.PayListEntity
import com.ixsalio.android.consumer.repository.entity.PickupPersonEntity
import com.ixsalio.android.consumer.repository.entity.PrevRefundEntity
import com.ixsalio.android.consumer.repository.entity.PromotionActivityListEntity
import com.ixsalio.android.consumer.repository.entity.RawMyCouponToBeUsedEntity
import com.ixsalio.android.consumer.repository.entity.RawOrderEntity
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity
import com.ixsalio.android.consumer.repository.entity.RefundExpressEntity
import com.ixsalio.android.consumer.repository.entity.RefundRequestEntity
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import com.ixsalio.android.consumer.repository.entity.SingleDiscountComputeAmountEntity
import com.ixsalio.android.consumer.repository.entity.SpuSpecEntity
import com.ixsalio.android.consumer.repository.entity.StoreGoodClassEntity
import com.ixsalio.android.consumer.repository.entity.TeamMemberEntity
import com.ixsalio.android.consumer.repository.entity.TeamResultEntity
import com.ixsalio.android.consumer.repository.entity.TeamShareEntity
import com.ixsalio.android.consumer.repository.entity.UserEntity
import com.ixsalio.android.consumer.repository.entity.VendorEntity
import com.ixsalio.android.consumer.repository.entity.WelcomeAndQuestionEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Without this, Kotlin would compile parameters such as Map<String, Any?> with a wildcard value
 * type, and Retrofit rejects wildcard types in parameters when it builds a method. Every body map
 * in this interface depends on it.
 */
@JvmSuppressWildcards
interface BuyerApiService {

    /**
     * The interface fixes no keys for the args maps, so the names and values a call needs are
     * decided only where the map is built.
     */
    @POST("/api/v1/buyer/vendor/get_by_id")
    fun getVendorById(@Body args: Map<String, Any?>): Call<BaseEntity<VendorEntity>>

    /**
     * The list is the top level of what the path calls a tree. No parameters are sent, so the
     * result depends only on the server.
     */
    @GET("/api/v1/buyer/common/static/area_tree")
    fun getAreaTree(): Call<BaseEntity<List<AreaEntity>>>

    @POST("/api/v1/buyer/vendor/get_coupon")
    fun listVendorCoupons(@Body args: Map<String, Any?>): Call<BaseEntity<List<CouponEntity>>>

    /**
     * The cart endpoints mix path versions: check and add are under v2, while save, discount,
     * delete and count are under v1.
     */
    @POST("/api/v2/buyer/cart/get_update_check")
    fun getCartUpdateCheck(@Body args: Map<String, Any?>): Call<BaseEntity<CartListEntity>>

    @POST("/api/v2/buyer/cart/add")
    fun addToCart(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/order/update_order_quick_photo")
    fun updateOrderQuickPhoto(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v2/buyer/full_reduction/tab_list")
    fun listFullReductionTabs(@Body args: Map<String, Any?>): Call<BaseEntity<List<FullReductionClassEntity>>>

    /**
     * Paged results come wrapped in BaseListEntity inside the envelope, unlike the plain List
     * results of endpoints such as the full-reduction tabs above.
     */
    @POST("/api/v1/buyer/goods/get_promotion_goods")
    fun listPromotionGoods(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<GoodsEntity>>>

    @POST("/api/v1/buyer/goods/get_shipping_promotion_list")
    fun getShippingPromotionList(@Body args: Map<String, Any?>): Call<BaseEntity<List<FreeShippingDetailEntity>>>

    /**
     * The body is typed Map<String, String?>, so callers can only pass string values here. Numbers
     * or booleans must be converted first.
     */
    @POST("/api/v1/buyer/goods/get_tab")
    fun getGoodsTabs(@Body args: Map<String, String?>): Call<BaseEntity<List<StoreGoodClassEntity>>>

    /**
     * With no leading slash, this path resolves against the base URL's own path instead of the
     * host root. With a base path of /gw/, it becomes /gw/api/v1/buyer/img/get_upload, while the
     * leading-slash paths stay at /api/v1/…
     */
    @POST("api/v1/buyer/img/get_upload")
    fun getImageUploadInfo(@Body args: Map<String, Any?>): Call<BaseEntity<ImageUploadInfoEntity>>

    /**
     * The element type is the GoodsEntity nested in LiveEntity, not the top-level GoodsEntity used
     * by listPromotionGoods.
     */
    @POST("/api/v1/buyer/broadcast/get_goods")
    fun listBroadcastGoods(@Body args: Map<String, Any?>): Call<BaseEntity<List<LiveEntity.GoodsEntity>>>

    /**
     * The group, sec-kill and time-limit lists share one shape: a paged list of a type nested in
     * PromotionActivityListEntity, a different nested type for each.
     */
    @POST("/api/v1/buyer/goods/get_group_goods")
    fun listGroupGoods(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<PromotionActivityListEntity.TeamGoods>>>

    @POST(" /api/v1/buyer/goods/get_sec_kill_goods")
    fun listSeckillGoods(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<PromotionActivityListEntity.SeckillGoods>>>

    @POST("/api/v1/buyer/goods/get_time_limit_goods")
    fun listTimeLimitGoods(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<PromotionActivityListEntity.DiscountGoods>>>

    /**
     * The signed order comes back as a plain string payload, the same shape as getLxSignOrder and
     * getAlipaySignedOrder.
     */
    @POST("/api/v1/buyer/pay/get_wx_sign_order")
    fun getWechatSignedOrder(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    /**
     * buyNow, seckillBuyNow and checkoutOrder all return CheckoutResultEntity. A change to that
     * type affects all three flows.
     */
    @POST("/api/v1/buyer/order/buy_now")
    fun buyNow(@Body args: Map<String, Any?>): Call<BaseEntity<CheckoutResultEntity>>

    /**
     * The check result is a String payload, not a Boolean like hasGoodsGroup.
     */
    @POST("/api/v1/buyer/group_activity/check")
    fun checkGroupActivity(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @GET("/api/v1/buyer/logistics/select_express_all")
    fun listExpressCompanies(): Call<BaseEntity<List<ExpressEntity>>>

    /**
     * The payload is a Boolean, so a missing or null data field gives whatever the converter
     * yields for Boolean.
     */
    @POST("/api/v1/buyer/common/static/is_band")
    fun isBound(@Body args: Map<String, String?>): Call<BaseEntity<Boolean>>

    /**
     * This v2 GET returns an unpaged list of HomeStoreEntity. listBoundVendors below is a v1 POST
     * that pages VendorEntity instead.
     */
    @GET("/api/v2/buyer/user/get_band_vendor")
    fun getBoundVendorStores(): Call<BaseEntity<List<HomeStoreEntity>>>

    @GET("/api/v1/buyer/common/static/get_home_placeholder_image")
    fun getHomePlaceholderImage(): Call<BaseEntity<String>>

    @GET("/api/v1/buyer/message/get_setting")
    fun getMessageSettings(): Call<BaseEntity<List<MsgNotifyTypeEntity>>>

    @POST("/api/v1/buyer/user/get_band_vendor_list")
    fun listBoundVendors(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<VendorEntity>>>

    @POST("/api/v1/buyer/user/band_vendor")
    fun bindVendor(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/user/un_band_vendor")
    fun unbindVendor(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/vendor/visit")
    fun recordVendorVisit(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * The details are typed NewGoodsEntity, distinct from the GoodsEntity and ListGoodsEntity used
     * by the list endpoints.
     */
    @POST("/api/v2/buyer/goods/get_details")
    fun getGoodsDetails(@Body args: Map<String, String?>): Call<BaseEntity<NewGoodsEntity>>

    @POST("/api/v1/buyer/goods/get_vendor_spu_id")
    fun getVendorSpuId(@Body args: Map<String, String?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/goods/has_goods_group")
    fun hasGoodsGroup(@Body args: Map<String, Any?>): Call<BaseEntity<Boolean>>

    @POST("/api/v1/buyer/common/static/startCaptcha")
    fun startCaptcha(@Body args: Map<String, String?>): Call<BaseEntity<GTApi1Entity>>

    @POST("/api/v1/buyer/common/send_mail")
    fun sendMail(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * The payload is a list of strings, which may hold more than one watch URL for a broadcast.
     */
    @POST("/api/v1/buyer/broadcast/get_watch_url")
    fun getBroadcastWatchUrls(@Body args: Map<String, Any?>): Call<BaseEntity<List<String>>>

    @POST("/api/v1/buyer/broadcast/get_status")
    fun getBroadcastStatus(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/broadcast/get_details")
    fun getBroadcastDetails(@Body args: Map<String, Any?>): Call<BaseEntity<LiveEntity>>

    @POST("/api/v1/buyer/broadcast/get_share_info")
    fun getBroadcastShareInfo(@Body args: Map<String, Any?>): Call<BaseEntity<LiveShareEntity>>

    @POST("/api/v1/buyer/broadcast/share")
    fun shareBroadcast(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/broadcast/praise")
    fun praiseBroadcast(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/broadcast/remind")
    fun remindBroadcast(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/pay/get_lx_sign_order")
    fun getLxSignOrder(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/pay/get_ali_sign_order")
    fun getAlipaySignedOrder(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    /**
     * This GET returns an OSSEntity, while the two upload-info endpoints share
     * ImageUploadInfoEntity.
     */
    @GET("/api/v1/buyer/img/get_sts_token")
    fun getStsToken(): Call<BaseEntity<OSSEntity>>

    @POST("/api/v1/buyer/img/get_upload_url_by_code")
    fun getUploadUrlByCode(@Body args: Map<String, Any?>): Call<BaseEntity<ImageUploadInfoEntity>>

    @GET("/api/v1/buyer/version_info/static/get_one")
    fun getAppVersion(): Call<BaseEntity<AppUpdateEntity>>

    /**
     * The payload nests two levels of lists, so callers walk the outer list and then each inner
     * list of MineServiceEntity.
     */
    @GET("/api/v1/buyer/user/static/get_mine_app")
    fun getMineServices(): Call<BaseEntity<List<List<MineServiceEntity>>>>

    /**
     * The paged elements here are the nested RawCouponEntity. listVendorCouponRecords pages the
     * enclosing RawMyCouponToBeUsedEntity instead.
     */
    @POST("/api/v1/buyer/coupon/used_invalid_records")
    fun listUsedInvalidCoupons(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RawMyCouponToBeUsedEntity.RawCouponEntity>>>

    /**
     * A GET with no body, so the server can only tell which session to end from what the HTTP
     * client adds to the request.
     */
    @GET("/api/v1/buyer/user/static/logout")
    fun logout(): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/cart/save")
    fun saveCart(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/cart/get_discount_app")
    fun getCartDiscount(@Body args: Map<String, Any?>): Call<BaseEntity<SingleDiscountComputeAmountEntity>>

    /**
     * The body is a bare List<String>, serialized as an array, not a keyed map. String is final,
     * so no wildcard arises even without the annotation.
     */
    @POST("/api/v1/buyer/cart/del")
    fun deleteCartItems(@Body args: List<String>): Call<BaseEntity<Any?>>

    /**
     * The count arrives as a String, so any numeric use needs parsing on the caller's side.
     */
    @GET("/api/v1/buyer/cart/get_goods_count")
    fun getCartGoodsCount(): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/goods_collection/insert")
    fun addToCollection(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/goods_collection/delete")
    fun removeFromCollection(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * Collections and browse history share FootprintOrCollectionEntity, so one list item type
     * serves both screens' data.
     */
    @POST("/api/v1/buyer/goods_collection/select")
    fun listCollections(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<FootprintOrCollectionEntity>>>

    @POST("/api/v1/buyer/id_card_certification/delete")
    fun deleteIdCardCertification(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/id_card_certification/update")
    fun updateIdCardCertification(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * Although the name reads as a single fetch, the result is paged through BaseListEntity.
     */
    @POST("/api/v1/buyer/id_card_certification/get_id_card_certification")
    fun getIdCardCertification(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RealNameEntity>>>

    @POST("/api/v1/buyer/id_card_certification/insert")
    fun insertIdCardCertification(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * The tracking data is a list of DeliveryEntity, which allows several entries for one order.
     */
    @POST("/api/v1/buyer/logistics/get_order_tracking_info_new")
    fun getOrderTrackingInfo(@Body args: Map<String, String?>): Call<BaseEntity<List<DeliveryEntity>>>

    @POST("/api/v1/buyer/refund/list")
    fun listRefunds(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RefundDetailEntity>>>

    /**
     * hasNewNotice returns one MsgEntity, and listNoticeCategories returns a list of the same
     * type.
     */
    @GET("/api/v1/buyer/notice/has_new_notice")
    fun hasNewNotice(): Call<BaseEntity<MsgEntity>>

    /**
     * Order notices and refund notices page the same OrderRefundRemindEntity type.
     */
    @POST("/api/v1/buyer/notice/order_msg_list")
    fun listOrderNotices(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<OrderRefundRemindEntity>>>

    @POST("/api/v1/buyer/notice/refund_msg_list")
    fun listRefundNotices(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<OrderRefundRemindEntity>>>

    @GET("/api/v1/buyer/notice/notice_cat_list")
    fun listNoticeCategories(): Call<BaseEntity<List<MsgEntity>>>

    @POST("/api/v1/buyer/broadcast/get_broadcasts_app")
    fun listBroadcasts(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<LiveEntity>>>

    /**
     * The body is typed Map<String, String?>, so any code values must already be strings.
     */
    @POST("/api/v1/buyer/sms/static/sendSafeCode")
    fun sendSafeCode(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/coupon/receive_coupon")
    fun receiveCoupon(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/coupon/vendor_coupon_records")
    fun listVendorCouponRecords(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RawMyCouponToBeUsedEntity>>>

    /**
     * Mobile login, the WeChat login and getBuyerInfo all return UserEntity, so all three depend
     * on one response shape.
     */
    @POST("/api/v1/buyer/user/mobile/login")
    fun loginWithMobile(@Body args: Map<String, Any?>): Call<BaseEntity<UserEntity>>

    @POST("/api/v1/buyer/buyer/update")
    fun updateBuyerInfo(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/buyer/get_chat_permission")
    fun getChatPermission(@Body args: Map<String, Any?>): Call<BaseEntity<Boolean>>

    @POST("/api/v1/buyer/sec_kill/buy_now")
    fun seckillBuyNow(@Body args: Map<String, Any?>): Call<BaseEntity<CheckoutResultEntity>>

    @POST("/api/v1/buyer/order/order_search")
    fun searchOrders(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RawOrderEntity>>>

    @POST("/api/v1/buyer/order/get_order_list")
    fun listOrders(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<RawOrderEntity>>>

    @POST("/api/v2/buyer/full_reduction/rule_desc")
    fun getFullReductionRule(@Body args: Map<String, Any?>): Call<BaseEntity<FullReductionClassEntity>>

    @GET("/api/v1/buyer/buyer/get_info")
    fun getBuyerInfo(): Call<BaseEntity<UserEntity>>

    @POST("/api/v1/buyer/user/wx/login")
    fun loginWithWechat(@Body args: Map<String, Any?>): Call<BaseEntity<UserEntity>>

    /**
     * The refund application init returns a RefundRequestEntity. applyRefund then submits and gets
     * only a String payload back.
     */
    @POST("/api/v1/buyer/refund/apply_init")
    fun initRefundApplication(@Body args: Map<String, String?>): Call<BaseEntity<RefundRequestEntity>>

    @POST("/api/v1/buyer/refund/apply_refund")
    fun applyRefund(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/refund/detail")
    fun getRefundDetail(@Body args: Map<String, String?>): Call<BaseEntity<RefundDetailEntity>>

    /**
     * Editing an existing refund starts from this init, which returns the earlier request as
     * PrevRefundEntity.
     */
    @POST("/api/v1/buyer/refund/apply_update_init")
    fun initRefundUpdate(@Body args: Map<String, String?>): Call<BaseEntity<PrevRefundEntity>>

    /**
     * The express init returns RefundExpressEntity, and fillRefundExpress submits the express data
     * with an Any? payload.
     */
    @POST("/api/v1/buyer/refund/update_express_init")
    fun initRefundExpressUpdate(@Body args: Map<String, Any?>): Call<BaseEntity<RefundExpressEntity>>

    @POST("/api/v1/buyer/refund/fill_express")
    fun fillRefundExpress(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/refund/revocation")
    fun revokeRefund(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/refund/refund_negotiate_list")
    fun listRefundNegotiations(@Body args: Map<String, Any?>): Call<BaseEntity<List<ConsultEntity>>>

    /**
     * This is the only v3 endpoint in the interface.
     */
    @POST("/api/v3/buyer/goods/get_specs")
    fun getGoodsSpecs(@Body args: Map<String, Any?>): Call<BaseEntity<SpuSpecEntity>>

    @POST("/api/v1/buyer/order/get_order_detail")
    fun getOrderDetail(@Body args: Map<String, String?>): Call<BaseEntity<RawOrderEntity>>

    @POST("/api/v1/buyer/order/change_order_auth")
    fun changeOrderAuth(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/order/delete_order")
    fun deleteOrder(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/order/receive_order")
    fun receiveOrder(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/order/buy_again")
    fun buyAgain(@Body args: Map<String, Any?>): Call<BaseEntity<CheckPlaceOrderEntity>>

    @POST("/api/v1/buyer/order/cancel_order")
    fun cancelOrder(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    /**
     * The payload is Any?, so pass or fail for the pre-check is carried only by the BaseEntity
     * envelope.
     */
    @POST("/api/v1/buyer/order/order_pay_pre_check")
    fun checkOrderPayPrecheck(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/order/checkout")
    fun checkoutOrder(@Body args: Map<String, Any?>): Call<BaseEntity<CheckoutResultEntity>>

    /**
     * Normal order creation returns CreateOrderEntity, the same type as getSeckillOrderResult,
     * while createSeckillOrder returns CreateOrderForSeckillEntity.
     */
    @POST("/api/v1/buyer/order/create_order")
    fun createOrder(@Body args: Map<String, Any?>): Call<BaseEntity<CreateOrderEntity>>

    @POST("/api/v1/buyer/sec_kill/get_create_order_result")
    fun getSeckillOrderResult(@Body args: Map<String, Any?>): Call<BaseEntity<CreateOrderEntity>>

    @POST("/api/v1/buyer/sec_kill/create_order")
    fun createSeckillOrder(@Body args: Map<String, Any?>): Call<BaseEntity<CreateOrderForSeckillEntity>>

    @POST("/api/v1/buyer/sec_kill/remind")
    fun remindSeckill(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * Like getImageUploadInfo, this path has no leading slash, so it resolves under the base URL's
     * path and not at the host root.
     */
    @POST("api/v1/buyer/order/get_pickup_detail")
    fun getPickupDetail(@Body args: Map<String, Any?>): Call<BaseEntity<OrderPickupInfoEntity>>

    @POST("/api/v1/buyer/group_activity/detail")
    fun getGroupActivityDetail(@Body args: Map<String, Any?>): Call<BaseEntity<TeamResultEntity>>

    // The full request URL is supplied by the caller; the response is the raw JSON object
    @GET
    fun fetchWechatAccessToken(
        @Url url: String,
        @Query("appid") appId : String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grantType: String

    ): Call<Map<String, Any>>

    // The full request URL is supplied by the caller; the response is the raw JSON object
    @GET
    fun fetchWechatUserInfo(
        @Url url: String,
        @Query("access_token") accessToken : String,
        @Query("openid") openid: String
    ): Call<Map<String, Any>>

    /**
     * Group members come as an unpaged list, while the group goods list above is paged.
     */
    @POST("/api/v1/buyer/group_activity/member_list")
    fun listGroupMembers(@Body args: Map<String, Any?>): Call<BaseEntity<List<TeamMemberEntity>>>

    @POST("/api/v1/buyer/group_activity/share")
    fun shareGroupActivity(@Body args: Map<String, Any?>): Call<BaseEntity<TeamShareEntity>>

    @POST("/api/v1/buyer/group/chat/custom_create")
    fun createCustomGroupChat(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/vendor/get_by_code")
    fun getVendorByCode(@Body args: Map<String, Any?>): Call<BaseEntity<VendorEntity>>

    @POST("/api/v1/buyer/reply/get_question_welcome")
    fun getWelcomeAndQuestions(@Body args: Map<String, String?>): Call<BaseEntity<WelcomeAndQuestionEntity>>

    /**
     * The answer payload is typed Any?, so its runtime type is whatever the converter builds, and
     * callers must inspect it before use.
     */
    @POST("/api/v1/buyer/reply/get_answer")
    fun getAnswer(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    /**
     * The result is a plain string payload, sent through a path segment named static like other
     * endpoints here.
     */
    @POST("/api/v1/buyer/im/static/get_user_sig")
    fun getImUserSig(@Body args: Map<String, String?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/goods_browse_history/select")
    fun listBrowseHistory(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<FootprintOrCollectionEntity>>>

    @POST("/api/v1/buyer/goods_browse_history/insert")
    fun insertBrowseHistory(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v2/buyer/goods/get_goods_group")
    fun listGoodsGroups(@Body args: Map<String, Any?>): Call<BaseEntity<List<ClassifyEntity>>>

    @POST("/api/v2/buyer/goods/get")
    fun listGoods(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<ListGoodsEntity>>>

    @POST("/api/v1/buyer/goods/get_goods_classification")
    fun listGoodsClassification(@Body args: Map<String, Any?>): Call<BaseEntity<List<ClassifyEntity>>>

    @POST("/api/v1/buyer/address/get_addresses")
    fun getShippingAddresses(@Body args: Map<String, Any?>): Call<BaseEntity<BaseListEntity<ShippingAddressEntity>>>

    @POST("/api/v1/buyer/address/insert")
    fun insertShippingAddress(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/address/update")
    fun updateShippingAddress(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/address/delete")
    fun deleteShippingAddress(@Body args: Map<String, String?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/goods_browse_history/delete")
    fun deleteBrowseHistory(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    /**
     * This GET sends no identifiers, unlike deleteBrowseHistory, which takes a body map.
     */
    @GET("/api/v1/buyer/goods_browse_history/delete_all")
    fun deleteAllBrowseHistory(): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/goods/get_share_info")
    fun getGoodsShareInfo(@Body args: Map<String, String?>): Call<BaseEntity<GoodsShareEntity>>

    @GET("/api/v1/buyer/pickup_address/get_all")
    fun listPickupAddresses(): Call<BaseEntity<List<PickupPersonEntity>>>

    /**
     * Saving returns a String payload, while deletePickupAddress returns only the envelope.
     */
    @POST("/api/v1/buyer/pickup_address/save")
    fun savePickupAddress(@Body args: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("/api/v1/buyer/pickup_address/delete")
    fun deletePickupAddress(@Body args: Map<String, Any?>): Call<BaseEntity<Any?>>

    @POST("/api/v1/buyer/pay/get_app_payment_list")
    fun getPaymentList(@Body args: Map<String, Any?>): Call<BaseEntity<PayListEntity>>

    /**
     * Saving returns a single MsgNotifyTypeEntity, while getMessageSettings returns a list of
     * them.
     */
    @POST("/api/v1/buyer/message/save_setting")
    fun saveMessageSettings(@Body args: Map<String, Any?>): Call<BaseEntity<MsgNotifyTypeEntity>>
}
