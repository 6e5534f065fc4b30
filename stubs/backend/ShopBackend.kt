package backend

// Stand-in for the shop backend: the HTTP server that the buyer app's Retrofit client calls
// (app/api/BuyerApiService.kt), run on 127.0.0.1 at an ephemeral port inside the same JVM by the
// tests and the start. Its state lives in memory, seeded from backend/seed.json on the class path;
// every answer is computed from that state and the request (shared/notes/backend.md is the spec).
// Answers use the wrapper {code, msg, message, data, token}, "0000" = success; lists page by pageNum
// as {list, total, hasNext}. Paths it does not serve answer HTTP 404. Test hooks are plain calls.

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class ShopBackend private constructor(private val seedJson: String) {

    /** A business error: HTTP 200 with this code and message. */
    class ApiError(val code: String, val msg: String, val data: Any? = null) : RuntimeException(msg)

    /** A success answer with its own message and, for logins, the wrapper token. */
    class Answer(val data: Any?, val msg: String = "ok", val token: String? = null)

    private enum class Auth { PUBLIC, ANON, USER }

    private class Req(val body: JsonElement?, val headers: Headers, val session: Session?, val user: User?) {
        val obj: JsonObject get() = body as? JsonObject ?: JsonObject()
        fun str(key: String): String? = obj.get(key)?.takeUnless { it.isJsonNull }?.let {
            if (it.isJsonPrimitive) it.asString else it.toString()
        }
        fun int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
        fun bool(key: String): Boolean? = str(key)?.toBooleanStrictOrNull()
        fun arr(key: String): JsonArray? = obj.get(key)?.takeIf { it.isJsonArray }?.asJsonArray
        fun me(): User = user ?: throw ApiError("1001", "请先登录")
    }

    private class Route(val method: String, val auth: Auth, val handler: (Req) -> Any?)

    private val gson = Gson()
    private val lock = Any()
    private lateinit var server: HttpServer
    private val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "shop-backend").apply { isDaemon = true } }

    /** `http://127.0.0.1:<port>/`, to put in `app.net.ApiConfig.baseUrl`. */
    lateinit var baseUrl: String
        private set

    private lateinit var db: SeedData
    private var epoch = 0L
    private var clockOffset = 0L
    private var seq = 1000L
    private var forced: Pair<String, String>? = null
    private val sessions = HashMap<String, Session>()
    private val challenges = HashMap<String, Boolean>()
    private val smsCodes = HashMap<String, SmsCode>()
    private val smsSentAt = HashMap<String, Long>()
    private val userCoupons = mutableListOf<UserCoupon>()
    private val collects = mutableListOf<Collect>()
    private val liveReminders = HashSet<String>()
    private val images = HashMap<String, ByteArray>()
    private val payments = mutableListOf<Payment>()

    // ---------------------------------------------------------------- start, stop and test hooks

    companion object {
        const val TEST_MOBILE = "13800000001"
        private const val SEED = "backend/seed.json"
        private val LOGOUT_CODES = setOf("9002", "9003", "9005")
        private const val PAGE_SIZE = 10

        /** Starts a stand-in seeded from [seedResource] (a class-path resource). */
        @JvmStatic
        @JvmOverloads
        fun start(seedResource: String = SEED): ShopBackend {
            val loader = ShopBackend::class.java.classLoader
            val text = (loader.getResourceAsStream(seedResource)
                ?: error("seed $seedResource not on the class path")).use { it.readBytes().toString(Charsets.UTF_8) }
            return ShopBackend(text).also { it.listen() }
        }
    }

    private fun listen() {
        reset()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = executor
        server.createContext("/") { ex -> serve(ex) }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** Throws away all state and reloads the seed; sessions, codes and the clock shift go too. */
    fun reset() = synchronized(lock) {
        db = gson.fromJson(seedJson, SeedData::class.java)
        epoch = System.currentTimeMillis()
        clockOffset = 0
        seq = 1000
        forced = null
        listOf(sessions, challenges, smsCodes, smsSentAt).forEach { it.clear() }
        userCoupons.clear(); collects.clear(); liveReminders.clear()
        payments.clear()
    }

    /** Logs the user with this mobile in (the seeded test user by default) and returns a fresh token. */
    fun login(mobile: String = TEST_MOBILE): String = synchronized(lock) {
        newSession(db.users.first { it.mobile == mobile }).token
    }

    /**
     * Expires [token]: every later call carrying it answers 9001 with a new token in the wrapper,
     * and the call repeated with the new token succeeds. Returns the new token.
     */
    fun expireToken(token: String): String = synchronized(lock) {
        val old = sessions[token] ?: error("unknown token")
        old.successor ?: newSession(userById(old.userId)!!).token.also { old.successor = it }
    }

    /** The next answer (any /api path) carries [code]; 9002/9003/9005 also end the caller's session. */
    fun forceNextCode(code: String, msg: String = defaultMessage(code)) = synchronized(lock) { forced = code to msg }

    fun setOrderState(orderSn: String, status: String) = synchronized(lock) {
        (db.orders.firstOrNull { it.orderSn == orderSn } ?: error("unknown order $orderSn")).status = status
    }

    fun setRefundState(refundSn: String, status: String) = synchronized(lock) {
        (db.refunds.firstOrNull { it.refundSn == refundSn } ?: error("unknown refund $refundSn")).status = status
    }

    /** The last SMS code sent to [mobile] for [type] ("other" = login, "band" = bind phone). */
    fun smsCode(mobile: String, type: String = "other"): String? = synchronized(lock) { smsCodes["$mobile|$type"]?.code }

    /** Moves the stand-in's clock (live status, promotion windows, code expiry) by [ms]. */
    fun shiftClock(ms: Long) = synchronized(lock) { clockOffset += ms }

    /**
     * The payment channel's notice that the last payment asked for (through a sign call) was paid:
     * its unpaid orders become paid ("20"). Returns the parent order numbers it paid, none if no payment was asked for.
     */
    fun payNotify(): List<String> = synchronized(lock) {
        val pay = payments.lastOrNull { !it.paid } ?: return emptyList()
        pay.paid = true
        db.orders.filter { it.parentSn in pay.parentSns && it.status == "10" }.forEach { it.status = "20"; it.payTime = now() }
        pay.parentSns
    }

    /** The vendor changes a sku's sale price (orders still to pay are re-priced at the pay pre-check). */
    fun setSalePrice(skuId: String, price: String) = synchronized(lock) { skuOf(skuId)!!.second.salePrice = price }

    /** The vendor issues a coupon of [templateId] to the user with [mobile]; returns its code. */
    fun grantCoupon(templateId: String, mobile: String = TEST_MOBILE): String = synchronized(lock) {
        val t = db.couponTemplates.first { it.id == templateId }
        val u = db.users.first { it.mobile == mobile }
        UserCoupon(nextId("uc"), u.id, t.id, "CP" + (++seq), "1", now() + t.validDays * 86_400_000L).also { userCoupons.add(it) }.code
    }

    private fun defaultMessage(code: String) = when (code) {
        "9001" -> "登录已过期"
        "9002" -> "登录已失效，请重新登录"
        "9003" -> "您的账号已在其他设备登录"
        "9005" -> "您的账号已被停用"
        else -> "操作失败"
    }

    // ---------------------------------------------------------------- HTTP

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (ex.requestMethod == "GET" && (path.startsWith("/img/") || path.startsWith("/files/"))) {
                val bytes = synchronized(lock) { file(path) }
                if (bytes == null) send(ex, 404, "text/plain", "Not Found".toByteArray())
                else send(ex, 200, if (path.endsWith(".png")) "image/png" else "application/octet-stream", bytes)
                return
            }
            val route = routes[path]?.takeIf { it.method == ex.requestMethod }
            if (route == null) {
                send(ex, 404, "text/plain", "Not Found".toByteArray())
                return
            }
            val json = synchronized(lock) { answer(path, route, ex.requestHeaders, body) }
            send(ex, 200, "application/json; charset=utf-8", json.toByteArray(Charsets.UTF_8))
        } catch (t: Throwable) {
            send(ex, 500, "text/plain", t.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun wrap(code: String, msg: String, data: Any? = null, token: String? = null): String {
        val w = linkedMapOf<String, Any?>("code" to code, "msg" to msg, "message" to msg)
        if (data != null) w["data"] = data
        if (token != null) w["token"] = token
        return gson.toJson(w)
    }

    private fun answer(path: String, route: Route, headers: Headers, bodyText: String): String {
        val token = headers.getFirst("Authorization")?.trim().orEmpty()
        forced?.let { (code, msg) ->
            forced = null
            if (code in LOGOUT_CODES) sessions[token]?.revoked = true
            return wrap(code, msg)
        }
        var session: Session? = null
        if (token.isNotEmpty() && !path.endsWith("/logout")) {
            val s = sessions[token]
            when {
                s?.successor != null -> return wrap("9001", defaultMessage("9001"), token = s.successor)
                s == null || s.revoked -> if (route.auth != Auth.PUBLIC) return wrap("9002", defaultMessage("9002"))
                else -> session = s
            }
        }
        if (route.auth == Auth.USER && session == null) return wrap("1001", "请先登录")
        val body = bodyText.takeIf { it.isNotBlank() }?.let {
            try { JsonParser.parseString(it) } catch (e: Exception) { return wrap("4001", "参数错误") }
        }
        val user = session?.let { userById(it.userId) }
        return try {
            when (val r = route.handler(Req(body, headers, session, user))) {
                is Answer -> wrap("0000", r.msg, r.data, r.token)
                else -> wrap("0000", "ok", r)
            }
        } catch (e: ApiError) {
            wrap(e.code, e.msg, e.data)
        }
    }

    /** Images (a small PNG drawn per path) and the APK of the seeded app version. */
    private fun file(path: String): ByteArray? = when {
        path.startsWith("/img/") && path.endsWith(".png") -> images.getOrPut(path) { png(path.hashCode()) }
        path == apkPath() -> apkBytes()
        else -> null
    }

    private fun png(seed: Int): ByteArray {
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val rgb = 0x808080 or (seed and 0x7F7F7F)
        for (x in 0 until 96) for (y in 0 until 96) img.setRGB(x, y, if ((x / 12 + y / 12) % 2 == 0) rgb else rgb xor 0x202020)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun apkPath() = "/files/app-${db.appVersion.latestName}.apk"
    private fun apkBytes() = "stand-in apk ${db.appVersion.latestName}\n".repeat(64).toByteArray()

    // ---------------------------------------------------------------- helpers

    private fun now() = System.currentTimeMillis() + clockOffset
    private fun at(offsetMin: Long) = epoch + offsetMin * 60_000
    private fun nextId(prefix: String) = prefix + (++seq)
    private fun url(p: String) = if (p.isEmpty() || p.startsWith("http")) p else baseUrl + p.removePrefix("/")
    private fun money(s: String) = s.toBigDecimalOrNull() ?: BigDecimal.ZERO
    private fun fmt(d: BigDecimal) = d.setScale(2, RoundingMode.HALF_UP).toPlainString()
    private fun plain(d: BigDecimal) = d.stripTrailingZeros().toPlainString()

    private fun newSession(u: User) = Session(UUID.randomUUID().toString().replace("-", ""), u.id).also { sessions[it.token] = it }
    private fun userById(id: String) = db.users.firstOrNull { it.id == id }
    private fun vendor(id: String?) = db.vendors.firstOrNull { it.id == id }
    private fun spu(id: String?) = db.spus.firstOrNull { it.id == id }
    private fun skuOf(skuId: String?): Pair<Spu, Sku>? =
        db.spus.firstNotNullOfOrNull { p -> p.skus.firstOrNull { it.id == skuId }?.let { p to it } }
    private fun onSale(p: Spu, k: Sku) = p.status == "0" && k.status == "0"

    private fun running(p: Promotion) = now() in at(p.startOffsetMin) until at(p.endOffsetMin)
    private fun promotionsOf(s: Spu) =
        db.promotions.filter { it.vendorId == s.vendorId && running(it) && (it.spuIds.isEmpty() || s.id in it.spuIds) }
    /** The running time-limit (type 4) price of a sku, the only promotion that changes the plain price. */
    private fun activityPrice(s: Spu, k: Sku) = promotionsOf(s).firstOrNull { it.type == "4" }?.prices?.get(k.id)?.let(::money)
    private fun unitPrice(s: Spu, k: Sku) = activityPrice(s, k) ?: money(k.salePrice)

    private fun page(all: List<Any?>, pageNum: Int?): Map<String, Any?> {
        val n = (pageNum ?: 1).coerceAtLeast(1)
        val list = all.drop((n - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return linkedMapOf("list" to list, "records" to list, "total" to all.size,
            "hasNext" to (n * PAGE_SIZE < all.size), "pageNum" to n, "pageSize" to PAGE_SIZE)
    }

    private fun userJson(u: User) = linkedMapOf(
        "id" to u.id, "userName" to u.userName, "nickname" to u.nickname, "avatar" to url(u.avatar),
        "mobile" to u.mobile, "weiXinUnionId" to u.weiXinUnionId, "vendors" to u.vendors.toList(),
        "realName" to u.realName, "state" to u.state,
    )

    private fun vendorJson(v: Vendor) = linkedMapOf(
        "id" to v.id, "name" to v.name, "logo" to url(v.logo), "banner" to url(v.banner), "status" to v.status,
        "notice" to v.notice, "businessStatusTitle" to v.businessStatusTitle,
        "businessStatusDesc" to v.businessStatusDesc, "clerkIdList" to emptyList<String>(),
    )

    // ---------------------------------------------------------------- routes

    private val routes: Map<String, Route> = linkedMapOf(
        // user and login (backend.md §1.1)
        "/api/v1/buyer/common/static/startCaptcha" to Route("POST", Auth.PUBLIC) { startCaptcha() },
        "/api/v1/buyer/sms/static/sendSafeCode" to Route("POST", Auth.PUBLIC, ::sendSafeCode),
        "/api/v1/buyer/user/mobile/login" to Route("POST", Auth.PUBLIC, ::mobileLogin),
        "/api/v1/buyer/user/wx/login" to Route("POST", Auth.PUBLIC, ::wxLogin),
        "/api/v1/buyer/common/static/is_band" to Route("POST", Auth.PUBLIC) { r ->
            db.users.any { it.mobile == r.str("mobile") && it.weiXinUnionId.isNotEmpty() }
        },
        "/api/v1/buyer/im/static/get_user_sig" to Route("POST", Auth.PUBLIC) { r -> userSig(r.str("userId").orEmpty()) },
        "/api/v1/buyer/user/static/logout" to Route("GET", Auth.PUBLIC) { r ->
            sessions[r.headers.getFirst("Authorization")?.trim().orEmpty()]?.revoked = true; null
        },
        "/api/v1/buyer/buyer/get_info" to Route("GET", Auth.USER) { r -> userJson(r.me()) },
        "/api/v1/buyer/buyer/update" to Route("POST", Auth.USER, ::updateBuyer),
        "/api/v1/buyer/user/static/get_mine_app" to Route("GET", Auth.PUBLIC, ::mineServices),
        "/api/v1/buyer/notice/has_new_notice" to Route("GET", Auth.USER) { r ->
            val unread = db.notices.any { it.userId == r.me().id && !it.read }
            linkedMapOf("hasNewMsg" to unread, "hasUnReadMsg" to unread)
        },
        "/api/v1/buyer/version_info/static/get_one" to Route("GET", Auth.PUBLIC, ::appVersion),
        // stores and the home feed
        "/api/v2/buyer/user/get_band_vendor" to Route("GET", Auth.USER, ::homeStores),
        "/api/v1/buyer/common/static/get_home_placeholder_image" to Route("GET", Auth.PUBLIC) { url(db.homePlaceholderImage) },
        "/api/v1/buyer/vendor/get_by_id" to Route("POST", Auth.ANON) { r ->
            vendorJson(vendor(r.str("id")) ?: throw ApiError("4004", "店铺不存在"))
        },
        "/api/v1/buyer/vendor/get_by_code" to Route("POST", Auth.ANON) { r ->
            val code = r.str("code")?.trim().orEmpty()
            vendorJson(db.vendors.firstOrNull { it.code == code } ?: throw ApiError("4004", "未找到该店铺，请检查店铺编码"))
        },
        "/api/v1/buyer/user/band_vendor" to Route("POST", Auth.USER) { r ->
            val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
            r.me().vendors.apply { if (v.id !in this) add(v.id) }; null
        },
        // lives
        "/api/v1/buyer/broadcast/get_broadcasts_app" to Route("POST", Auth.ANON, ::liveList),
        "/api/v1/buyer/broadcast/get_details" to Route("POST", Auth.ANON) { r ->
            liveJson(db.lives.firstOrNull { it.id == r.str("id") } ?: throw ApiError("4004", "直播不存在"), r.user)
        },
        // cart, and what the cart screen calls besides
        "/api/v2/buyer/cart/get_update_check" to Route("POST", Auth.USER, ::cartList),
        "/api/v2/buyer/cart/add" to Route("POST", Auth.USER, ::cartAdd),
        "/api/v1/buyer/cart/save" to Route("POST", Auth.USER, ::cartSave),
        "/api/v1/buyer/cart/del" to Route("POST", Auth.USER) { r ->
            val ids = (r.body as? JsonArray)?.map { it.asString }.orEmpty()
            db.cart.removeAll { it.userId == r.me().id && it.cartId in ids }; null
        },
        "/api/v1/buyer/cart/get_goods_count" to Route("GET", Auth.USER) { r ->
            db.cart.filter { it.userId == r.me().id && skuOf(it.skuId)?.let { (p, k) -> onSale(p, k) } == true }
                .sumOf { it.num }.toString()
        },
        "/api/v1/buyer/goods_collection/insert" to Route("POST", Auth.USER, ::collect),
        "/api/v1/buyer/vendor/get_coupon" to Route("POST", Auth.ANON, ::vendorCoupons),
        "/api/v1/buyer/coupon/receive_coupon" to Route("POST", Auth.USER, ::receiveCoupon),
        // Checkout, pay, self-pickup and addresses (issue 12)
        "/api/v1/buyer/order/checkout" to Route("POST", Auth.USER) { r -> checkoutJson(quote(r, cartLines(r))) },
        "/api/v1/buyer/order/buy_now" to Route("POST", Auth.USER) { r -> checkoutJson(quote(r, buyNowLines(r.obj))) },
        "/api/v1/buyer/order/create_order" to Route("POST", Auth.USER, ::createOrder),
        "/api/v1/buyer/order/order_pay_pre_check" to Route("POST", Auth.USER, ::payPreCheck),
        "/api/v1/buyer/pay/get_app_payment_list" to Route("POST", Auth.USER, ::paymentList),
        "/api/v1/buyer/pay/get_wx_sign_order" to Route("POST", Auth.USER) { r -> signOrder(r, "wxpay") },
        "/api/v1/buyer/pay/get_ali_sign_order" to Route("POST", Auth.USER) { r -> signOrder(r, "alipay") },
        "/api/v1/buyer/pay/get_lx_sign_order" to Route("POST", Auth.USER) { r -> signOrder(r, "lxpay") },
        "/api/v1/buyer/pickup_address/get_all" to Route("GET", Auth.USER) { r ->
            db.pickupPersons.filter { it.userId == r.me().id }.sortedByDescending { it.defaulted }.map(::pickupPersonJson)
        },
        "/api/v1/buyer/pickup_address/save" to Route("POST", Auth.USER, ::savePickupPerson),
        "/api/v1/buyer/pickup_address/delete" to Route("POST", Auth.USER) { r ->
            db.pickupPersons.removeAll { it.userId == r.me().id && it.id == r.str("id") }; null
        },
        "/api/v1/buyer/common/static/area_tree" to Route("GET", Auth.PUBLIC) { db.areas },
        "/api/v1/buyer/address/get_addresses" to Route("POST", Auth.USER) { r -> page(addressesOf(r.me()).map(::addressJson), r.int("pageNum")) },
        "/api/v1/buyer/address/insert" to Route("POST", Auth.USER) { r -> saveAddress(r, null) },
        "/api/v1/buyer/address/update" to Route("POST", Auth.USER) { r ->
            saveAddress(r, addressesOf(r.me()).firstOrNull { it.id == r.str("id") } ?: throw ApiError("4401", "地址不存在"))
        },
        "/api/v1/buyer/address/delete" to Route("POST", Auth.USER, ::deleteAddress),
    )

    // ---------------------------------------------------------------- login

    private fun startCaptcha(): Any {
        val challenge = UUID.randomUUID().toString().replace("-", "")
        challenges[challenge] = false
        return linkedMapOf("success" to 1, "challenge" to challenge, "gt" to "stand-in-captcha", "gtServerStatus" to "1")
    }

    private fun sendSafeCode(r: Req): Any? {
        val mobile = r.str("mobile").orEmpty()
        val type = r.str("type") ?: "other"
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError("4201", "请输入正确的手机号")
        val challenge = r.str("challenge").orEmpty()
        if (challenges[challenge] != false || r.str("validate").isNullOrEmpty()) throw ApiError("4202", "图形验证失败，请重试")
        challenges[challenge] = true
        val last = smsSentAt[mobile]
        if (last != null && now() - last < 60_000) throw ApiError("4203", "验证码发送过于频繁，请稍后再试")
        smsSentAt[mobile] = now()
        smsCodes["$mobile|$type"] = SmsCode((100000..999999).random().toString(), now() + 5 * 60_000)
        return null
    }

    private fun checkCode(mobile: String, type: String, code: String?) {
        val sms = smsCodes["$mobile|$type"]
        if (sms == null || sms.used || sms.expiresAt < now() || sms.code != code) throw ApiError("4204", "验证码错误或已过期")
        sms.used = true
    }

    private fun userByMobile(mobile: String): User = db.users.firstOrNull { it.mobile == mobile }
        ?: User(id = nextId("u"), mobile = mobile, nickname = "用户" + mobile.takeLast(4), userName = "buyer" + mobile.takeLast(4))
            .also { db.users.add(it) }

    private fun mobileLogin(r: Req): Any {
        val mobile = r.str("mobile").orEmpty()
        checkCode(mobile, "other", r.str("mobileSafeCode"))
        val u = userByMobile(mobile)
        return Answer(userJson(u), "登录成功", newSession(u).token)
    }

    private fun wxLogin(r: Req): Any {
        val unionId = r.str("weiXinUnionId").orEmpty()
        if (unionId.isEmpty()) throw ApiError("4001", "参数错误")
        val mobile = r.str("mobile")
        if (mobile.isNullOrEmpty()) {
            val u = db.users.firstOrNull { it.weiXinUnionId == unionId && it.mobile.isNotEmpty() }
                ?: return Answer(linkedMapOf("id" to "", "weiXinUnionId" to unionId, "nickname" to r.str("nickname").orEmpty(),
                    "avatar" to r.str("avatar").orEmpty(), "mobile" to "", "vendors" to emptyList<String>()))
            return Answer(userJson(u), "登录成功", newSession(u).token)
        }
        checkCode(mobile, "band", r.str("mobileSafeCode"))
        val u = userByMobile(mobile)
        u.weiXinUnionId = unionId
        if (u.avatar.isEmpty()) u.avatar = r.str("avatar").orEmpty()
        r.str("nickname")?.takeIf { it.isNotEmpty() }?.let { u.nickname = it }
        return Answer(userJson(u), "登录成功", newSession(u).token)
    }

    private fun userSig(imUserId: String): String {
        if (imUserId.isEmpty()) throw ApiError("4001", "参数错误")
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("stand-in-im".toByteArray(), "HmacSHA256")) }
        return mac.doFinal(imUserId.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun updateBuyer(r: Req): Any {
        val u = r.me()
        r.str("nickname")?.let { if (it.isBlank()) throw ApiError("4001", "昵称不能为空") else u.nickname = it }
        r.str("avatar")?.let { u.avatar = it }
        r.str("weiXinUnionId")?.let { id ->
            if (db.users.any { it !== u && it.weiXinUnionId == id }) throw ApiError("4205", "该微信已绑定其他账号")
            u.weiXinUnionId = id
        }
        return userJson(u)
    }

    // ---------------------------------------------------------------- mine tab and version

    private fun mineServices(r: Req): Any {
        val u = r.user
        fun count(what: String): Int = if (u == null) 0 else when {
            what.startsWith("orders:") -> db.orders.count { it.userId == u.id && it.status == what.substringAfter(':') }
            what == "refunds:open" -> db.refunds.count { it.userId == u.id && it.status in setOf("1", "4", "5", "6", "7") }
            what == "coupons:unused" -> userCoupons.count { it.userId == u.id && it.status == "1" && it.validTo > now() }
            else -> 0
        }
        fun json(list: List<MineService>) = list.map {
            linkedMapOf("id" to it.id, "name" to it.name, "icon" to url(it.icon), "num" to count(it.count))
        }
        return listOf(json(db.mineServices.top), json(db.mineServices.shortcuts))
    }

    private fun appVersion(r: Req): Any {
        val v = db.appVersion
        val current = r.headers.getFirst("versionCode")?.trim()?.toIntOrNull() ?: 0
        val md5 = MessageDigest.getInstance("MD5").digest(apkBytes()).joinToString("") { "%02x".format(it) }
        return linkedMapOf("needUpdate" to (current < v.latestCode), "needForceUpdate" to (current < v.minSupportedCode),
            "versionName" to v.latestName, "apkUrl" to url(apkPath()), "apkCode" to md5, "instruction" to v.instruction)
    }

    // ---------------------------------------------------------------- home feed

    private fun claimable(t: CouponTemplate) = t.claimed < t.totalQty

    private fun homeStores(r: Req): Any = r.me().vendors.mapNotNull(::vendor).map { v ->
        val types = db.promotions.filter { it.vendorId == v.id && running(it) }.map { it.type }.toMutableSet()
        if (db.couponTemplates.any { it.vendorId == v.id && claimable(it) }) types.add("3")
        val goods = db.spus.filter { it.vendorId == v.id && it.status == "0" }.take(6).map { p ->
            val onSale = p.skus.filter { it.status == "0" }
            val activity = onSale.mapNotNull { activityPrice(p, it) }.minOrNull()
            linkedMapOf("vendorId" to v.id, "vendorName" to v.name, "vendorSpuId" to p.id, "name" to p.name,
                "firstImageUrl" to url(p.images.firstOrNull().orEmpty()),
                "salePrice" to (onSale.minOfOrNull { money(it.salePrice) }?.let(::fmt) ?: ""),
                "activityPrice" to (activity?.let(::fmt) ?: ""),
                "storeCount" to onSale.sumOf { it.stock }.toString(), "type" to p.type, "tags" to p.tags.toList())
        }
        linkedMapOf("id" to v.id, "name" to v.name, "logo" to url(v.logo), "banner" to url(v.banner),
            "vendorStatus" to v.status, "promotionTypes" to types.sortedBy { it.toInt() }, "goods" to goods)
    }

    // ---------------------------------------------------------------- lives

    /** "2" before the start, "4" live, then "5" ended or "6" ended with the replay ready. */
    private fun liveStatus(l: Live) = when {
        now() < at(l.startOffsetMin) -> "2"
        now() < at(l.endOffsetMin) -> "4"
        l.replay -> "6"
        else -> "5"
    }

    private fun liveJson(l: Live, u: User?): Any {
        val goods = l.spuIds.mapNotNull(::spu).map { p ->
            val k = p.skus.minByOrNull { money(it.salePrice) }
            linkedMapOf("vendorSpuId" to p.id, "name" to p.name, "imageUrl" to url(p.images.firstOrNull().orEmpty()),
                "salePrice" to (k?.salePrice?.let { fmt(money(it)) } ?: ""), "salePriceStr" to (k?.salePrice?.let { fmt(money(it)) } ?: ""),
                "activityPriceStr" to (k?.let { activityPrice(p, it) }?.let(::fmt) ?: ""),
                "storeCount" to p.skus.sumOf { it.stock }.toString())
        }
        return linkedMapOf("id" to l.id, "name" to l.name, "relVendorId" to l.vendorId,
            "relVendorName" to vendor(l.vendorId)?.name.orEmpty(), "shortIntroduction" to l.shortIntroduction,
            "startTime" to at(l.startOffsetMin), "endTime" to at(l.endOffsetMin), "status" to liveStatus(l),
            "coverUrl" to url(l.coverUrl), "liverId" to l.liverId, "liverName" to l.liverName, "goods" to goods,
            "goodsNum" to goods.size.toString(), "remind" to (u != null && "${u.id}|${l.id}" in liveReminders))
    }

    private fun liveList(r: Req): Any {
        val u = r.user
        val order = mapOf("4" to 0, "2" to 1)
        val lives = db.lives.filter { u == null || it.vendorId in u.vendors }
            .sortedWith(compareBy({ order[liveStatus(it)] ?: 2 }, { it.startOffsetMin }))
        return page(lives.map { liveJson(it, u) }, r.int("pageNum"))
    }

    // ---------------------------------------------------------------- cart (backend.md §1.4, §2.3)

    private fun fullReductionOf(p: Spu) = promotionsOf(p).firstOrNull { it.type == "2" }

    private fun cartGoodsJson(c: CartRow, p: Spu, k: Sku, statusStr: String = ""): Map<String, Any?> {
        val promos = promotionsOf(p)
        val limitTime = promos.firstOrNull { it.type == "4" && k.id in it.prices }
        val v = vendor(p.vendorId)
        return linkedMapOf("cartId" to c.cartId, "vendorSpuId" to p.id, "vendorSkuId" to k.id,
            "firstImageUrl" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }),
            "activityPriceStr" to (activityPrice(p, k)?.let(::fmt) ?: ""), "salePriceStr" to fmt(money(k.salePrice)),
            "goodsName" to p.name, "goodsNum" to c.num,
            "specValues" to k.specs.map { linkedMapOf("specName" to it.specName, "specValue" to it.specValue, "specValueId" to it.specValueId) },
            "storeCount" to k.stock.toString(), "promotionTypes" to promos.map { it.type }.distinct(),
            "goodsNameLeadingTag" to (limitTime?.tag ?: ""), "teamPromotionText" to "",
            "vendorName" to v?.name.orEmpty(), "vendorId" to p.vendorId, "limitTimeId" to (limitTime?.id ?: ""),
            "statusStr" to statusStr, "specCount" to p.skus.firstOrNull()?.specs?.size?.toString().orEmpty().ifEmpty { "0" },
            "checked" to c.checked)
    }

    /** Best reached tier and the next one, for a full-reduction subtotal. */
    private fun tiers(promo: Promotion, subtotal: BigDecimal): Pair<Tier?, Tier?> {
        val sorted = promo.tiers.sortedBy { money(it.threshold) }
        return sorted.lastOrNull { subtotal >= money(it.threshold) } to sorted.firstOrNull { subtotal < money(it.threshold) }
    }

    private fun cartList(r: Req): Any {
        val me = r.me()
        val ids = r.arr("cartIds")?.map { it.asString }
        val checked = r.bool("checked")
        if (ids != null && checked != null) db.cart.filter { it.userId == me.id && it.cartId in ids }.forEach { it.checked = checked }
        val rows = db.cart.filter { it.userId == me.id }.sortedByDescending { it.sort }
        val invalid = mutableListOf<Map<String, Any?>>()
        val byVendor = linkedMapOf<String, MutableList<Triple<CartRow, Spu, Sku>>>()
        for (c in rows) {
            val (p, k) = skuOf(c.skuId) ?: continue
            if (!onSale(p, k)) invalid.add(cartGoodsJson(c, p, k, "已下架"))
            else byVendor.getOrPut(p.vendorId) { mutableListOf() }.add(Triple(c, p, k))
        }
        val vendors = byVendor.map { (vendorId, lines) ->
            val v = vendor(vendorId)
            var amount = BigDecimal.ZERO
            var discount = BigDecimal.ZERO
            val groups = lines.groupBy { fullReductionOf(it.second)?.id ?: "" }.map { (promoId, group) ->
                val counted = group.filter { (c, _, k) -> c.checked && k.stock >= c.num }
                val subtotal = counted.fold(BigDecimal.ZERO) { s, (c, p, k) -> s + unitPrice(p, k) * c.num.toBigDecimal() }
                amount += subtotal
                val promo = db.promotions.firstOrNull { it.id == promoId }
                var slogan = ""
                var point = ""
                if (promo != null) {
                    val (reached, next) = tiers(promo, subtotal)
                    reached?.let { discount += money(it.reduce) }
                    slogan = promo.tiers.joinToString("，") { "满${plain(money(it.threshold))}减${plain(money(it.reduce))}" }
                    point = listOfNotNull(
                        reached?.let { "已减¥${plain(money(it.reduce))}" },
                        next?.let { "再买¥${fmt(money(it.threshold) - subtotal)}减¥${plain(money(it.reduce))}" },
                    ).joinToString("，")
                }
                linkedMapOf("giftList" to emptyList<Any>(), "goodsList" to group.map { (c, p, k) -> cartGoodsJson(c, p, k) },
                    "fullReductionId" to promoId, "fullReductionSlogan" to slogan, "fullReductionPoint" to point,
                    "fullReductionTags" to listOfNotNull(promo?.tag))
            }
            linkedMapOf("goodsGroup" to groups, "vendorName" to v?.name.orEmpty(), "vendorId" to vendorId,
                "actualAmountStr" to fmt((amount - discount).max(BigDecimal.ZERO)), "amountDiscountStr" to fmt(discount),
                "amountStr" to fmt(amount),
                "discountContentList" to if (discount.signum() > 0) listOf(linkedMapOf("title" to "满减", "content" to "-¥${fmt(discount)}")) else emptyList(),
                "hasCoupon" to db.couponTemplates.any { it.vendorId == vendorId && claimable(it) })
        }
        return linkedMapOf("vendorList" to vendors, "invalidCartList" to invalid)
    }

    private fun leaveMessages(r: Req): MutableList<Any?> =
        r.arr("leaveMessageList")?.map { gson.fromJson(it, Any::class.java) }?.toMutableList() ?: mutableListOf()

    private fun cartAdd(r: Req): Any? {
        val me = r.me()
        val (p, k) = skuOf(r.str("vendorSkuId")) ?: throw ApiError("4101", "商品不存在")
        if (!onSale(p, k)) throw ApiError("4101", "商品已下架")
        val delta = r.int("goodsNum") ?: 1
        val row = db.cart.firstOrNull { it.userId == me.id && it.skuId == k.id }
        val num = (row?.num ?: 0) + delta
        if (num < 1) throw ApiError("4103", "购买数量不能小于1")
        if (delta > 0 && num > k.stock) throw ApiError("4102", "库存不足")
        val c = row ?: CartRow(cartId = nextId("c"), userId = me.id, skuId = k.id, checked = true, sort = ++seq).also { db.cart.add(it) }
        c.num = num
        if (r.bool("updateSort") == true) c.sort = ++seq
        if (r.obj.has("leaveMessageList")) c.leaveMessages = leaveMessages(r)
        return null
    }

    private fun cartSave(r: Req): Any? {
        val me = r.me()
        val c = db.cart.firstOrNull { it.userId == me.id && it.cartId == r.str("cartId") } ?: throw ApiError("4104", "购物车记录不存在")
        val (p, k) = skuOf(r.str("vendorSkuId")) ?: throw ApiError("4101", "商品不存在")
        if (!onSale(p, k)) throw ApiError("4101", "商品已下架")
        val other = db.cart.firstOrNull { it !== c && it.userId == me.id && it.skuId == k.id }
        if (other != null) {
            other.num += c.num
            other.leaveMessages = leaveMessages(r)
            db.cart.remove(c)
        } else {
            c.skuId = k.id
            c.leaveMessages = leaveMessages(r)
        }
        return null
    }

    private fun collect(r: Req): Any? {
        val me = r.me()
        r.arr("goods")?.map { it.asJsonObject }?.forEach { g ->
            val p = spu(g.get("vendorSpuId")?.asString) ?: throw ApiError("4101", "商品不存在")
            if (collects.none { it.userId == me.id && it.spuId == p.id }) collects.add(Collect(nextId("f"), me.id, p.vendorId, p.id, now()))
            g.get("cartId")?.takeUnless { it.isJsonNull }?.asString?.let { id -> db.cart.removeAll { it.userId == me.id && it.cartId == id } }
        }
        return null
    }

    // ---------------------------------------------------------------- coupons the cart offers

    private fun vendorCoupons(r: Req): Any {
        val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
        val spuIds = r.arr("spuIds")?.map { it.asString }
        val u = r.user
        return db.couponTemplates
            .filter { it.vendorId == v.id && (spuIds == null || it.spuIds.isEmpty() || it.spuIds.any { id -> id in spuIds }) }
            .map { t ->
                val mine = if (u == null) 0 else userCoupons.count { it.userId == u.id && it.templateId == t.id }
                val condition = money(t.conditionAmount)
                linkedMapOf("id" to t.id, "vendorId" to v.id, "vendorName" to v.name,
                    "conditionStr" to if (condition.signum() == 0) "无门槛" else "满${plain(condition)}可用",
                    "discountStr" to plain(money(t.discountAmount)),
                    "rangeStr" to if (t.spuIds.isEmpty()) "全店通用" else "指定商品可用",
                    "timeStr" to "领取后${t.validDays}天内有效", "receivable" to (claimable(t) && mine < t.perUserLimit),
                    "code" to "", "originalPriceOnly" to t.originalPriceOnly)
            }
    }

    private fun receiveCoupon(r: Req): Any {
        val me = r.me()
        val t = db.couponTemplates.firstOrNull { it.id == r.str("id") } ?: throw ApiError("4004", "优惠券不存在")
        if (userCoupons.count { it.userId == me.id && it.templateId == t.id } >= t.perUserLimit) throw ApiError("4301", "已领取")
        if (!claimable(t)) throw ApiError("4302", "优惠券已领完")
        t.claimed++
        val uc = UserCoupon(nextId("uc"), me.id, t.id, "CP" + (++seq), "1", now() + t.validDays * 86_400_000L)
        userCoupons.add(uc)
        return Answer(uc.code, "领取成功")
    }

    // ---------------------------------------------------------------- checkout, pay, self-pickup and addresses (issue 12)

    private class Line(val cartId: String, val p: Spu, val k: Sku, val num: Int, val leaveMessages: List<Any?>) {
        val invalidReason: String get() = when {
            p.status != "0" || k.status != "0" -> "已下架"
            k.stock <= 0 -> "已售罄"
            k.stock < num -> "库存不足"
            else -> ""
        }
    }

    private class Quote(
        val user: User, val vendor: Vendor, val valid: List<Line>, val invalid: List<Line>, val goods: BigDecimal,
        val reduce: BigDecimal, val coupon: UserCoupon?, val couponDiscount: BigDecimal,
        val usable: List<UserCoupon>, val unusable: List<UserCoupon>, val shippingType: String, val fee: BigDecimal,
        val total: BigDecimal, val activityIds: List<String>, val address: Address?, val pickupPerson: PickupPerson?,
    )

    private fun cartLines(r: Req): List<Line> {
        val ids = r.arr("cartIdList")?.map { it.asString }.orEmpty()
        return db.cart.filter { it.userId == r.me().id && it.cartId in ids }.mapNotNull { c ->
            skuOf(c.skuId)?.let { (p, k) -> Line(c.cartId, p, k, c.num, c.leaveMessages) }
        }
    }

    private fun buyNowLines(o: JsonObject): List<Line> {
        val (p, k) = skuOf(o.get("vendorSkuId")?.takeUnless { it.isJsonNull }?.asString) ?: throw ApiError("4101", "商品不存在")
        val num = o.get("num")?.takeUnless { it.isJsonNull }?.asString?.toIntOrNull() ?: 1
        if (num < 1) throw ApiError("4103", "购买数量不能小于1")
        val messages = o.getAsJsonArray("leaveMessageList")?.map { gson.fromJson(it, Any::class.java) }.orEmpty()
        return listOf(Line("", p, k, num, messages))
    }

    private fun addressesOf(u: User) = db.addresses.filter { it.userId == u.id }.sortedWith(compareBy({ -it.isDefault }, { -it.sort }))

    private fun couponTemplate(c: UserCoupon) = db.couponTemplates.firstOrNull { it.id == c.templateId }

    /** The subtotal a coupon counts: the lines in its scope, only those without a promotional price if it says so. */
    private fun couponBase(t: CouponTemplate, lines: List<Line>) = lines
        .filter { (t.spuIds.isEmpty() || it.p.id in t.spuIds) && !(t.originalPriceOnly && activityPrice(it.p, it.k) != null) }
        .fold(BigDecimal.ZERO) { s, l -> s + unitPrice(l.p, l.k) * l.num.toBigDecimal() }

    /** Prices the lines of one vendor for [r]'s address, delivery and coupon choice (backend.md §2.3). */
    private fun quote(r: Req, lines: List<Line>): Quote {
        val me = r.me()
        if (lines.isEmpty()) throw ApiError("4015", "商品信息有误", linkedMapOf("errorList" to emptyList<Any>()))
        val vendor = vendor(lines.first().p.vendorId)!!
        val (valid, invalid) = lines.partition { it.invalidReason.isEmpty() }
        if (valid.isEmpty()) throw ApiError("4015", "所选商品均已失效", linkedMapOf("errorList" to invalid.map(::errorJson)))
        val goods = valid.fold(BigDecimal.ZERO) { s, l -> s + unitPrice(l.p, l.k) * l.num.toBigDecimal() }
        val activityIds = linkedSetOf<String>()
        var reduce = BigDecimal.ZERO
        valid.groupBy { fullReductionOf(it.p) }.forEach { (promo, group) ->
            if (promo == null) return@forEach
            val subtotal = group.fold(BigDecimal.ZERO) { s, l -> s + unitPrice(l.p, l.k) * l.num.toBigDecimal() }
            tiers(promo, subtotal).first?.let { reduce += money(it.reduce); activityIds.add(promo.id) }
        }
        valid.forEach { l -> promotionsOf(l.p).filter { it.type == "4" && l.k.id in it.prices }.forEach { activityIds.add(it.id) } }
        val mine = userCoupons.filter { it.userId == me.id && it.status == "1" && it.validTo > now() }
        val (usable, unusable) = mine.partition { c ->
            val t = couponTemplate(c)
            t != null && t.vendorId == vendor.id && couponBase(t, valid).let { it.signum() > 0 && it >= money(t.conditionAmount) }
        }
        val code = r.str("couponCode").orEmpty()
        val coupon = when {
            r.bool("useCoupon") == false -> null
            code.isEmpty() -> usable.maxByOrNull { money(couponTemplate(it)!!.discountAmount) }
            else -> usable.firstOrNull { it.code == code } ?: throw ApiError("1607", "优惠券不可用")
        }
        val couponDiscount = coupon?.let { money(couponTemplate(it)!!.discountAmount).min(couponBase(couponTemplate(it)!!, valid)) } ?: BigDecimal.ZERO
        val shippingType = if (r.str("shippingType") == "2") "2" else "1"
        val freeShipping = valid.all { l -> promotionsOf(l.p).any { it.type == "7" } } ||
            (money(vendor.freeOver).signum() > 0 && goods >= money(vendor.freeOver))
        val fee = if (shippingType == "2" || freeShipping) BigDecimal.ZERO else money(vendor.shippingFee)
        val addresses = addressesOf(me)
        val address = r.str("addressId")?.takeIf { it.isNotEmpty() }?.let { id -> addresses.firstOrNull { it.id == id } }
            ?: addresses.firstOrNull { it.isDefault == 1 }
        val persons = db.pickupPersons.filter { it.userId == me.id }
        val person = r.str("pickupPersonId")?.takeIf { it.isNotEmpty() }?.let { id -> persons.firstOrNull { it.id == id } }
            ?: persons.firstOrNull { it.defaulted }
        val total = (goods - reduce - couponDiscount).max(BigDecimal.ZERO) + fee
        return Quote(me, vendor, valid, invalid, goods, reduce, coupon, couponDiscount, usable, unusable, shippingType, fee,
            total, activityIds.toList(), address, person)
    }

    private fun errorJson(l: Line) = linkedMapOf("name" to l.p.name, "specInfo" to l.k.specs.joinToString(";") { it.specValue },
        "count" to l.num.toString(), "message" to l.invalidReason)

    private fun addressJson(a: Address?) = linkedMapOf("id" to (a?.id ?: ""), "name" to (a?.name ?: ""), "mobile" to (a?.mobile ?: ""),
        "provinceId" to (a?.provinceId ?: ""), "cityId" to (a?.cityId ?: ""), "areaId" to (a?.areaId ?: ""),
        "areaInfo" to (a?.areaInfo ?: ""), "address" to (a?.address ?: ""), "defaultStatus" to (a?.isDefault ?: 0))

    private fun pickupPersonJson(p: PickupPerson?) =
        linkedMapOf("id" to (p?.id ?: ""), "name" to (p?.name ?: ""), "mobile" to (p?.mobile ?: ""), "defaulted" to (p?.defaulted ?: false))

    private fun couponJson(c: UserCoupon): Map<String, Any?> {
        val t = couponTemplate(c)!!
        val condition = money(t.conditionAmount)
        return linkedMapOf("vendorId" to t.vendorId, "vendorName" to vendor(t.vendorId)?.name.orEmpty(), "id" to c.id,
            "conditionStr" to if (condition.signum() == 0) "无门槛" else "满${plain(condition)}可用",
            "discountStr" to plain(money(t.discountAmount)), "rangeStr" to if (t.spuIds.isEmpty()) "全店通用" else "指定商品可用",
            "timeStr" to "有效期至${java.text.SimpleDateFormat("yyyy.MM.dd").format(java.util.Date(c.validTo))}",
            "receivable" to false, "code" to c.code, "originalPriceOnly" to t.originalPriceOnly)
    }

    private fun checkoutJson(q: Quote): Any {
        fun goodsJson(l: Line) = linkedMapOf("cartId" to l.cartId, "goodsName" to l.p.name, "vendorSpuId" to l.p.id,
            "vendorSkuId" to l.k.id, "imageUrl" to url(l.k.image.ifEmpty { l.p.images.firstOrNull().orEmpty() }),
            "num" to l.num.toString(), "sellPrice" to fmt(unitPrice(l.p, l.k)),
            "goodsSpecInfo" to l.k.specs.map { linkedMapOf("specName" to it.specName, "specValue" to it.specValue, "specValueId" to it.specValueId) },
            "goodsCount" to l.num.toString(), "errorContent" to "", "showErrorView" to false, "supportPickup" to true,
            "fullReductionId" to (fullReductionOf(l.p)?.id ?: ""), "fullReductionTag" to (fullReductionOf(l.p)?.tag ?: ""),
            "invalidReason" to l.invalidReason, "deliveryTypes" to listOf("1", "2"), "leaveMessageList" to l.leaveMessages,
            "gift" to false, "giftInvalidReason" to "")
        val points = db.pickupPoints.filter { it.vendorId == q.vendor.id }
        val discount = q.reduce + q.couponDiscount
        return linkedMapOf("address" to addressJson(q.address), "vendorId" to q.vendor.id, "vendorName" to q.vendor.name,
            "checkoutGoodsDetailList" to q.valid.map(::goodsJson), "giftList" to emptyList<Any>(),
            "invalidCheckoutGoodsDetailList" to q.invalid.map(::goodsJson), "shippingType" to q.shippingType,
            "shippingFee" to fmt(q.fee), "shippingFeeStr" to if (q.fee.signum() == 0) "免运费" else "¥${fmt(q.fee)}",
            "orderAmount" to fmt(q.total), "supportPickup" to if (points.isEmpty()) "0" else "1",
            "pickupAddress" to points.map { linkedMapOf("id" to it.id, "name" to it.name, "areaInfo" to it.areaInfo,
                "address" to it.address, "mobile" to it.mobile, "weekStr" to it.weekStr, "timeRange" to it.timeRange) },
            "storeDiscountStr" to if (q.reduce.signum() == 0) "" else "-¥${fmt(q.reduce)}",
            "couponDiscountStr" to if (q.couponDiscount.signum() == 0) "" else "-¥${fmt(q.couponDiscount)}",
            "currentCouponCode" to (q.coupon?.code ?: ""),
            "amountDiscountStr" to if (discount.signum() == 0) "" else "共优惠¥${fmt(discount)}",
            "teamFlowRuleImg" to "", "currentActivityIdList" to q.activityIds,
            "availableCouponList" to q.usable.map(::couponJson), "unavailableCouponList" to q.unusable.map(::couponJson),
            "errorList" to emptyList<Any>(), "addressOutOfRange" to false,
            "invalidTips" to if (q.invalid.isEmpty()) "" else "${q.invalid.size}件商品无法购买",
            "pickupPerson" to pickupPersonJson(q.pickupPerson),
            "pickupTimeStr" to points.firstOrNull()?.let { "${it.weekStr} ${it.timeRange}" }.orEmpty())
    }

    private fun createOrder(r: Req): Any {
        val me = r.me()
        val fromCart = r.int("ifCart") == 1
        val lines = if (fromCart) {
            val ids = r.arr("cart")?.mapNotNull { it.asJsonObject.get("cartId")?.asString }.orEmpty()
            db.cart.filter { it.userId == me.id && it.cartId in ids }.mapNotNull { c ->
                skuOf(c.skuId)?.let { (p, k) -> Line(c.cartId, p, k, c.num, c.leaveMessages) }
            }
        } else buyNowLines(r.obj.getAsJsonObject("buyNow") ?: JsonObject())
        val bad = lines.filter { it.invalidReason.isNotEmpty() }
        if (bad.isNotEmpty()) throw ApiError("4015", "部分商品无法购买", linkedMapOf("errorList" to bad.map(::errorJson)))
        val q = quote(r, lines)
        val pickupPoint = db.pickupPoints.firstOrNull { it.id == r.str("pickupAddressId") && it.vendorId == q.vendor.id }
        if (q.shippingType == "1" && (q.address == null || q.address.id != r.str("addressId"))) throw ApiError("4402", "请选择收货地址")
        if (q.shippingType == "2" && (pickupPoint == null || q.pickupPerson?.id != r.str("pickupPersonId"))) throw ApiError("4403", "请选择自提点和提货人")
        if (q.valid.any { it.p.needRealName } && me.realName.isEmpty()) throw ApiError("4021", "请先完成实名认证")
        q.valid.forEach { it.k.stock -= it.num }
        q.coupon?.status = "2"
        db.cart.removeAll { c -> c.userId == me.id && q.valid.any { it.cartId == c.cartId && it.cartId.isNotEmpty() } }
        val parentSn = "P" + now() + (++seq)
        val order = Order(orderSn = "O" + now() + (++seq), userId = me.id, vendorId = q.vendor.id,
            status = if (q.total.signum() == 0) "20" else "10",
            lines = q.valid.map { OrderLine(it.k.id, it.num, fmt(unitPrice(it.p, it.k))) }.toMutableList(),
            parentSn = parentSn, payAmount = fmt(q.total), discount = fmt(q.reduce + q.couponDiscount), shippingFee = fmt(q.fee),
            shippingType = q.shippingType, addressId = if (q.shippingType == "1") q.address!!.id else "",
            pickupAddressId = pickupPoint?.id.orEmpty(), pickupPersonId = if (q.shippingType == "2") q.pickupPerson!!.id else "",
            couponCode = q.coupon?.code.orEmpty(), buyerMemo = r.str("orderMessage").orEmpty(), createTime = now())
        db.orders.add(order)
        return linkedMapOf("parentSnList" to listOf(parentSn), "orderSnList" to listOf(order.orderSn),
            "orderTotalAmount" to order.payAmount, "errorList" to emptyList<Any>())
    }

    /** What an order to pay costs now: its lines at today's prices, less the discounts it was created with, plus its fee. */
    private fun repriced(o: Order): BigDecimal {
        val goods = o.lines.fold(BigDecimal.ZERO) { s, l ->
            s + (skuOf(l.skuId)?.let { (p, k) -> unitPrice(p, k) } ?: money(l.price)) * l.num.toBigDecimal()
        }
        return (goods - money(o.discount)).max(BigDecimal.ZERO) + money(o.shippingFee)
    }

    private fun payPreCheck(r: Req): Any? {
        val o = db.orders.firstOrNull { it.userId == r.me().id && it.orderSn == r.str("orderSn") } ?: throw ApiError("4501", "订单不存在")
        if (o.status != "10") throw ApiError("4502", "订单状态已变更")
        val now = repriced(o)
        if (now.compareTo(money(o.payAmount)) != 0) {
            o.payAmount = fmt(now)
            throw ApiError("4085", o.payAmount)
        }
        return null
    }

    private fun unpaidOf(r: Req): List<Order> {
        val parents = r.arr("parentSnList")?.map { it.asString }.orEmpty()
        return db.orders.filter { it.userId == r.me().id && it.parentSn in parents && it.status == "10" }
    }

    private fun paymentList(r: Req): Any {
        val amount = unpaidOf(r).fold(BigDecimal.ZERO) { s, o -> s + money(o.payAmount) }
        val terms = listOf(1, 3, 6, 12).map { n ->
            val fee = if (n == 1) BigDecimal.ZERO else amount * BigDecimal("0.006")
            linkedMapOf("fq_num" to n.toString(), "mon_pay" to fmt(amount.divide(n.toBigDecimal(), 2, RoundingMode.UP) + fee),
                "mon_handle_fee" to fmt(fee), "tag" to if (n == 1) "免息" else "")
        }
        val fql = linkedMapOf("data" to linkedMapOf("result_rows" to linkedMapOf("cal_list" to terms, "profit" to "",
            "total_avl_credit" to "5000.00")))
        return linkedMapOf("totalAmount" to fmt(amount), "paymentList" to listOf(
            linkedMapOf("id" to 1, "code" to "wxpay", "name" to "微信支付", "status" to 1, "type" to "1", "data" to ""),
            linkedMapOf("id" to 2, "code" to "alipay", "name" to "支付宝", "status" to 1, "type" to "1", "data" to ""),
            linkedMapOf("id" to 3, "code" to "lxpay", "name" to "乐卡分期", "status" to 1, "type" to "2", "data" to gson.toJson(fql))))
    }

    /** Asks the channel for a payment of the unpaid orders under the parents; it stays unpaid until [payNotify]. */
    private fun signOrder(r: Req, channel: String): String {
        val orders = unpaidOf(r)
        if (orders.isEmpty()) throw ApiError("4503", "订单无需支付")
        val amount = fmt(orders.fold(BigDecimal.ZERO) { s, o -> s + money(o.payAmount) })
        val pay = Payment(nextId("pay"), r.me().id, channel, orders.map { it.parentSn }.distinct(), amount).also { payments.add(it) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("stand-in-pay".toByteArray(), "HmacSHA256")) }
        val sign = mac.doFinal("${pay.id}|$amount".toByteArray()).joinToString("") { "%02x".format(it) }
        return when (channel) {
            "wxpay" -> gson.toJson(linkedMapOf("appid" to "stand-in-app", "partnerid" to "stand-in-partner", "prepayid" to pay.id,
                "package" to "Sign=WXPay", "noncestr" to UUID.randomUUID().toString().replace("-", ""),
                "timestamp" to (now() / 1000).toString(), "sign" to sign))
            "alipay" -> "app_id=stand-in-app&out_trade_no=${pay.id}&total_amount=$amount&sign=$sign"
            else -> gson.toJson(linkedMapOf("data" to linkedMapOf("result_rows" to linkedMapOf("attach" to linkedMapOf(
                "paymentId" to pay.id, "amount" to amount, "fqNum" to r.str("fqNums").orEmpty())))))
        }
    }

    private fun savePickupPerson(r: Req): Any {
        val me = r.me()
        val name = r.str("name").orEmpty().trim()
        val mobile = r.str("mobile").orEmpty().trim()
        if (name.length !in 2..50) throw ApiError("4404", "提货人姓名长度需要在2-50个字符之间")
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError("4201", "请输入正确的手机号")
        val mine = db.pickupPersons.filter { it.userId == me.id }
        val p = r.str("id")?.takeIf { it.isNotEmpty() }?.let { id -> mine.firstOrNull { it.id == id } ?: throw ApiError("4405", "提货人不存在") }
            ?: PickupPerson(nextId("pk"), me.id).also { db.pickupPersons.add(it) }
        p.name = name; p.mobile = mobile
        p.defaulted = r.bool("defaulted") == true || mine.isEmpty()
        if (p.defaulted) mine.filter { it !== p }.forEach { it.defaulted = false }
        return p.id
    }

    private fun saveAddress(r: Req, old: Address?): Any? {
        val me = r.me()
        val name = r.str("name").orEmpty().trim()
        val mobile = r.str("mobile")?.trim() ?: old?.mobile.orEmpty()
        val detail = r.str("address").orEmpty().trim()
        if (name.isEmpty()) throw ApiError("4406", "请输入收货人姓名")
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError("4201", "请输入正确的手机号")
        if (detail.isEmpty()) throw ApiError("4407", "请输入详细地址")
        val a = old ?: Address(nextId("a"), me.id, sort = ++seq).also { db.addresses.add(it) }
        a.name = name; a.mobile = mobile; a.address = detail
        a.provinceId = r.str("provinceId").orEmpty(); a.cityId = r.str("cityId").orEmpty(); a.areaId = r.str("areaId").orEmpty()
        a.areaInfo = r.str("areaInfo").orEmpty()
        val mine = db.addresses.filter { it.userId == me.id }
        if (r.int("defaultStatus") == 1 || mine.size == 1) {
            mine.forEach { it.isDefault = 0 }
            a.isDefault = 1
        } else if (a.isDefault == 1) {
            a.isDefault = 0
            mine.filter { it !== a }.maxByOrNull { it.sort }?.isDefault = 1
        }
        return null
    }

    private fun deleteAddress(r: Req): Any? {
        val me = r.me()
        val a = db.addresses.firstOrNull { it.userId == me.id && it.id == r.str("id") } ?: return null
        db.addresses.remove(a)
        if (a.isDefault == 1) db.addresses.filter { it.userId == me.id }.maxByOrNull { it.sort }?.isDefault = 1
        return null
    }
}
