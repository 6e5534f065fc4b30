/*
 * Keeps a whole shop's state in memory and answers the buyer app's JSON calls and image uploads
 * from it. The route handlers and the test hooks that read or change that state run under one
 * lock, so a test can change state between calls without racing the server threads. A request goes
 * from serve to a lookup by exact path and method, then to answer. answer first spends a forced
 * code, then turns an expired token into 9001 with its successor, and a revoked or unknown token
 * into 9002 on routes that are not public. Only after that is the handler's result or ApiError
 * wrapped. reset rebuilds everything from the seed text read once at start, and listen calls it
 * before binding, so no handler sees an empty db. Seed times are minute offsets from the epoch
 * that reset sets, while now() adds the shifted clock. The HTTPS object store shares the executor
 * and the lock, and the plain server's GET reads back what the object store holds, by key.
 */
package backend

// Stand-in for the shop backend: the HTTP server that the buyer app's Retrofit client calls
// (app/api/BuyerApiService.kt), run on 127.0.0.1 at an ephemeral port inside the same JVM by the
// tests and the start. Its state lives in memory, seeded from backend/seed.json on the class path;
// every answer is computed from that state and the request.
// Answers use the wrapper {code, msg, message, data, token}, "0000" = success; lists page by pageNum
// as {list, total, hasNext}. Paths it does not serve answer HTTP 404. Test hooks are plain calls.
// It also stands in for the object store the app uploads images to (Alibaba Cloud OSS): an HTTPS
// server on another loopback port whose certificate (made by the JDK's keytool at start) is in
// [trustStore], for the run to trust; it takes PutObject with live STS credentials on an issued key.

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.tencent.imsdk.v2.ImStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.time.Instant
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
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

    /** A PKCS12 trust store (password [STORE_PASS]) holding the object store's certificate. */
    lateinit var trustStore: File
        private set
    private lateinit var store: HttpsServer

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
    private val seckillReminders = HashSet<String>()
    private val liveShares = HashMap<String, Int>()
    private val livePraises = HashMap<String, Int>()
    private val images = HashMap<String, ByteArray>()
    private val pushSettings = HashMap<String, Int>()
    private val stsTokens = HashMap<String, StsToken>()
    private val issuedObjects = HashMap<String, String>()
    private val objects = HashMap<String, ByteArray>()
    private val visits = HashMap<String, Int>()
    private val payments = mutableListOf<Payment>()
    private val seckillOrders = HashMap<String, Pair<String, Any>>()

    // ---------------------------------------------------------------- start, stop and test hooks

    companion object {
        const val TEST_MOBILE = "13800000001"
        private const val SEED = "backend/seed.json"
        private val LOGOUT_CODES = setOf("9002", "9003", "9005")
        private const val PAGE_SIZE = 10
        const val STORE_PASS = "stand-in"
        /** The shop's mini-program that goods shares open. */
        private const val MINI_PROGRAM_ID = "gh_shop_goods"
        private val ORDER_STATUS = mapOf("0" to "已关闭", "10" to "待付款", "20" to "待发货", "30" to "待收货", "40" to "已完成")
        private val PAY_WAYS = mapOf("wxpay" to "微信支付", "alipay" to "支付宝", "lxpay" to "乐信分期")
        private val OPEN_REFUND = setOf("1", "4", "5", "6", "7")
        private val REFUND_STATUS = mapOf("1" to "待商家处理", "2" to "退款成功", "3" to "退款关闭", "4" to "待买家退货",
            "5" to "待商家确认", "6" to "待商家收货", "7" to "商家已拒绝")
        private val REFUND_TYPES = mapOf("1" to "仅退款", "2" to "退货退款")
        private val GOODS_STATUS = mapOf("1" to "未收到货", "3" to "已收到货", "4" to "需要退货")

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
        startStore()
    }

    fun stop() {
        server.stop(0)
        store.stop(0)
        executor.shutdownNow()
    }

    /**
     * Throws away all state and reloads the seed; codes and the clock shift go too. Sessions stay as they were
     * (a revoked one stays revoked), so a request still in flight from before keeps its user.
     */
    fun reset() = synchronized(lock) {
        db = gson.fromJson(seedJson, SeedData::class.java)
        epoch = System.currentTimeMillis()
        clockOffset = 0
        seq = 1000
        forced = null
        listOf(challenges, smsCodes, smsSentAt).forEach { it.clear() }
        userCoupons.clear(); collects.clear(); liveReminders.clear(); visits.clear()
        listOf(pushSettings, stsTokens, issuedObjects, objects).forEach { it.clear() }
        seckillReminders.clear()
        userCoupons.addAll(db.userCoupons.onEach { it.validTo = at(it.validOffsetMin) })
        liveShares.clear(); livePraises.clear()
        db.collections.forEach { c -> spu(c.spuId)?.let { collects.add(Collect(c.id, c.userId, it.vendorId, it.id, at(c.offsetMin))) } }
        payments.clear(); seckillOrders.clear()
        // The seeded refunds' records carry what the stand-in's own carry: the request, the store's return address.
        db.refunds.forEach { f ->
            f.history.forEach { h -> if (h.status == "11") h.fields = applied(f) else if (h.status == "30") h.fields = returnTo(vendor(lineOf(f).first.vendorId)) }
        }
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

    /** The shop's decision on a refund: the status, its history record and, on "2", the money and stock ([reason]: a refusal's). */
    fun setRefundState(refundSn: String, status: String, reason: String = "") = synchronized(lock) {
        shopDecides(db.refunds.firstOrNull { it.refundSn == refundSn } ?: error("unknown refund $refundSn"), status, reason)
    }

    /** The last SMS code sent to [mobile] for [type] ("other" = login, "band" = bind phone). */
    fun smsCode(mobile: String, type: String = "other"): String? = synchronized(lock) { smsCodes["$mobile|$type"]?.code }

    /** Moves the stand-in's clock (live status, promotion windows, code expiry) by [ms]. */
    fun shiftClock(ms: Long) = synchronized(lock) { clockOffset += ms }

    // Live share
    /** How many shares of the live [id] the app reported once WeChat answered. */
    fun liveShareCount(id: String): Int = synchronized(lock) { liveShares[id] ?: 0 }

    // App update
    /** Publishes a new app version (its APK served at /files/app-<name>.apk); below [minSupportedCode] it is forced. */
    fun publishVersion(code: Int, name: String, minSupportedCode: Int = db.appVersion.minSupportedCode) = synchronized(lock) {
        db.appVersion.apply { latestCode = code; latestName = name; this.minSupportedCode = minSupportedCode }
    }

    /**
     * The payment channel's notice that the last payment asked for (through a sign call) was paid:
     * its unpaid orders become paid ("20"). Returns the parent order numbers it paid, none if no payment was asked for.
     */
    fun payNotify(): List<String> = synchronized(lock) {
        val pay = payments.lastOrNull { !it.paid } ?: return emptyList()
        pay.paid = true
        db.orders.filter { it.parentSn in pay.parentSns && it.status == "10" }.forEach {
            it.status = "20"; it.payTime = now(); it.paidMin = (now() - epoch) / 60_000
            pickupReady(it)
            // A paid team order makes its buyer a member of its team; a team that fills is formed.
            db.teams.firstOrNull { t -> t.id == it.groupId }?.let { t ->
                t.members.add(TeamMember(it.userId, it.orderSn, it.paidMin!!))
                if (t.members.size >= teamSize(t)) db.orders.filter { o -> o.groupId == t.id }.forEach { o -> o.groupStatus = "2" }
            }
        }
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
            val stored = if (ex.requestMethod == "GET") synchronized(lock) { objects[path.removePrefix("/")] } else null
            if (stored != null) return send(ex, 200, "image/jpeg", stored)
            if (ex.requestMethod == "GET" && (path.startsWith("/img/") || path.startsWith("/files/"))) {
                val bytes = synchronized(lock) { file(path) }
                if (bytes == null) send(ex, 404, "text/plain", "Not Found".toByteArray())
                else send(ex, 200, if (path.endsWith(".png")) "image/png" else if (path.endsWith(".mp4")) "video/mp4" else "application/octet-stream", bytes)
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

    /** Images (a small PNG drawn per path), the APK of the seeded app version and the files stored with the seed (goods videos). */
    private fun file(path: String): ByteArray? = when {
        path.startsWith("/img/") && path.endsWith(".png") -> images.getOrPut(path) { png(path.hashCode()) }
        path == apkPath() -> apkBytes()
        else -> ShopBackend::class.java.classLoader.getResourceAsStream("backend$path")?.use { it.readBytes() }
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
    /** The price of a sku bought under [activityId]: its running team or seckill promotion's price, else [unitPrice]. */
    private fun priceUnder(s: Spu, k: Sku, activityId: String) =
        promotionsOf(s).firstOrNull { it.id == activityId && it.type in setOf("1", "6") }?.prices?.get(k.id)?.let(::money) ?: unitPrice(s, k)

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
        // user and login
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
        // Message settings and image upload
        "/api/v1/buyer/message/get_setting" to Route("GET", Auth.USER) { r -> db.notifyTypes.map { notifyTypeJson(r.me(), it) } },
        "/api/v1/buyer/message/save_setting" to Route("POST", Auth.USER, ::saveNotifySetting),
        "/api/v1/buyer/img/get_upload" to Route("POST", Auth.USER) { r ->
            if (r.str("type").isNullOrEmpty()) throw ApiError("4001", "参数错误")
            uploadInfo(r.me(), "shop-buyer", "buyer")
        },
        "/api/v1/buyer/img/get_upload_url_by_code" to Route("POST", Auth.USER) { r ->
            if (r.str("code") != "idcard_upload") throw ApiError("4001", "参数错误")
            uploadInfo(r.me(), "shop-private", "idcard")
        },
        "/api/v1/buyer/img/get_sts_token" to Route("GET", Auth.USER) { stsToken() },
        // Goods detail: specs, collect, footprint, share, free shipping, seckill reminder
        "/api/v2/buyer/goods/get_details" to Route("POST", Auth.ANON, ::goodsDetail),
        "/api/v3/buyer/goods/get_specs" to Route("POST", Auth.ANON, ::goodsSpecs),
        "/api/v1/buyer/goods/get_share_info" to Route("POST", Auth.ANON, ::goodsShare),
        "/api/v1/buyer/goods/get_shipping_promotion_list" to Route("POST", Auth.ANON) { r ->
            val p = spu(r.str("vendorSpuId")) ?: throw ApiError("4101", "商品不存在")
            promotionsFor(p).filter { it.type == "7" && promoStatus(it) == "1" }.map {
                linkedMapOf("area" to it.area, "deliveryType" to "快递", "rule" to freeShippingRule(it))
            }
        },
        "/api/v1/buyer/sec_kill/remind" to Route("POST", Auth.USER) { r ->
            val promo = db.promotions.firstOrNull { it.id == r.str("promotionId") && it.type == "6" }
                ?: throw ApiError("4004", "活动不存在")
            if (promoStatus(promo) != "0") throw ApiError("4402", "活动已开始")
            val key = "${r.me().id}|${promo.id}"
            if (r.bool("remindSet") == true) seckillReminders.add(key) else seckillReminders.remove(key); null
        },
        // Promotions and coupons
        "/api/v2/buyer/full_reduction/tab_list" to Route("POST", Auth.ANON) { r ->
            db.promotions.filter { it.vendorId == r.str("vendorId") && it.type == "2" && running(it) }.map(::ruleJson)
        },
        "/api/v2/buyer/full_reduction/rule_desc" to Route("POST", Auth.ANON, ::ruleDesc),
        "/api/v1/buyer/goods/get_promotion_goods" to Route("POST", Auth.ANON, ::promotionGoods),
        "/api/v1/buyer/cart/get_discount_app" to Route("POST", Auth.USER, ::promotionDiscount),
        "/api/v1/buyer/goods/get_sec_kill_goods" to Route("POST", Auth.ANON) { r -> page(seckillGoods(r.str("vendorId")), r.int("pageNum")) },
        "/api/v1/buyer/goods/get_group_goods" to Route("POST", Auth.ANON) { r -> page(groupGoods(r.str("vendorId")), r.int("pageNum")) },
        "/api/v1/buyer/goods/get_time_limit_goods" to Route("POST", Auth.ANON, ::timeLimitGoods),
        "/api/v1/buyer/group_activity/check" to Route("POST", Auth.USER, ::checkTeam),
        "/api/v1/buyer/group_activity/detail" to Route("POST", Auth.USER, ::teamDetail),
        "/api/v1/buyer/group_activity/member_list" to Route("POST", Auth.USER) { r -> team(r.str("teamId")).members.map(::memberJson) },
        "/api/v1/buyer/group_activity/share" to Route("POST", Auth.USER) { r ->
            val t = team(r.str("teamId"))
            val s = spu(t.spuId)
            val k = s?.skus?.firstOrNull { it.id == t.skuId }
            linkedMapOf("userName" to "gh_stand_in", "path" to "pages/team/detail?teamId=${t.id}", "miniProgramType" to 0,
                "goodsQrcImage" to url("img/team_${t.id}_qr.png"), "url" to url("team/${t.id}"), "goodsName" to s?.name.orEmpty(),
                "currentPrice" to (k?.let { db.promotions.firstOrNull { p -> p.id == t.activityId }?.prices?.get(it.id) }?.let { fmt(money(it)) } ?: ""),
                "originalPrice" to (k?.let { fmt(money(it.salePrice)) } ?: ""), "teamMemberCountStr" to "${teamSize(t)}人团",
                "goodsImageUrl" to url(s?.images?.firstOrNull().orEmpty()))
        },
        "/api/v1/buyer/coupon/vendor_coupon_records" to Route("POST", Auth.USER, ::couponsToUse),
        "/api/v1/buyer/coupon/used_invalid_records" to Route("POST", Auth.USER, ::usedOrExpiredCoupons),
        // Live room, notice, replay and share
        "/api/v1/buyer/broadcast/get_status" to Route("POST", Auth.ANON) { r -> liveStatus(live(r.str("id"))) },
        "/api/v1/buyer/broadcast/get_watch_url" to Route("POST", Auth.ANON) { r -> liveWatchUrls(live(r.str("id"))) },
        "/api/v1/buyer/broadcast/get_goods" to Route("POST", Auth.ANON) { r -> liveGoods(live(r.str("id"))) },
        "/api/v1/buyer/broadcast/get_share_info" to Route("POST", Auth.ANON) { r -> liveShareInfo(live(r.str("id"))) },
        "/api/v1/buyer/broadcast/share" to Route("POST", Auth.USER) { r -> live(r.str("id")).let { liveShares.merge(it.id, 1, Int::plus) }; null },
        "/api/v1/buyer/broadcast/praise" to Route("POST", Auth.USER) { r ->
            live(r.str("liveBroadcastId")).let { livePraises.merge(it.id, 1, Int::plus) }; null
        },
        "/api/v1/buyer/broadcast/remind" to Route("POST", Auth.USER) { r ->
            val key = "${r.me().id}|${live(r.str("liveBroadcastId")).id}"
            if (!liveReminders.remove(key)) liveReminders.add(key); null
        },
        "/api/v1/buyer/goods/get_vendor_spu_id" to Route("POST", Auth.ANON, ::vendorSpuIdOf),
        // Footprints and collection, message center notices
        "/api/v1/buyer/goods_browse_history/insert" to Route("POST", Auth.USER) { r ->
            val p = spu(r.str("vendorSpuId")) ?: throw ApiError("4101", "商品不存在")
            db.footprints.removeAll { it.userId == r.me().id && it.spuId == p.id }
            db.footprints.add(Footprint(nextId("fp"), r.me().id, p.id, (now() - epoch) / 60_000)); null
        },
        "/api/v1/buyer/goods_browse_history/select" to Route("POST", Auth.USER) { r ->
            page(db.footprints.filter { it.userId == r.me().id }.asReversed().sortedByDescending { it.offsetMin }.map { goodsMark(it.id, it.spuId, at(it.offsetMin)) }, r.int("pageNum"))
        },
        "/api/v1/buyer/goods_browse_history/delete" to Route("POST", Auth.USER) { r ->
            db.footprints.removeAll { it.userId == r.me().id && it.id == r.str("id") }; null
        },
        "/api/v1/buyer/goods_browse_history/delete_all" to Route("GET", Auth.USER) { r -> db.footprints.removeAll { it.userId == r.me().id }; null },
        "/api/v1/buyer/goods_collection/delete" to Route("POST", Auth.USER) { r ->
            collects.removeAll { it.userId == r.me().id && (it.id == r.str("id") || it.spuId == r.str("id")) }; null
        },
        "/api/v1/buyer/goods_collection/select" to Route("POST", Auth.USER) { r ->
            page(collects.filter { it.userId == r.me().id }.sortedByDescending { it.time }.map { goodsMark(it.id, it.spuId, it.time) }, r.int("pageNum"))
        },
        "/api/v1/buyer/notice/notice_cat_list" to Route("GET", Auth.USER) { r -> noticeGroups(r.me()) },
        "/api/v1/buyer/notice/order_msg_list" to Route("POST", Auth.USER) { r -> noticePage(r, "1") },
        "/api/v1/buyer/notice/refund_msg_list" to Route("POST", Auth.USER) { r -> noticePage(r, "2") },
        // Chat with a store: who may chat, the buyer-store IM group, the welcome and its answers
        "/api/v1/buyer/buyer/get_chat_permission" to Route("POST", Auth.USER) { r -> r.str("vendorId") in r.me().vendors },
        "/api/v1/buyer/group/chat/custom_create" to Route("POST", Auth.USER, ::createChatGroup),
        "/api/v1/buyer/reply/get_question_welcome" to Route("POST", Auth.USER) { r -> welcomeJson(vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")) },
        "/api/v1/buyer/reply/get_answer" to Route("POST", Auth.USER) { r ->
            val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
            val q = v.questions.firstOrNull { it.id == r.str("id") } ?: throw ApiError("4001", "参数错误")
            ImStandIn.sendText(clerkOf(v), null, r.str("groupId"), q.answer); null
        },
        // Stores and goods browsing
        "/api/v1/buyer/vendor/visit" to Route("POST", Auth.ANON) { r ->
            val v = vendor(r.str("id")) ?: throw ApiError("4004", "店铺不存在")
            visits[v.id] = (visits[v.id] ?: 0) + 1; null
        },
        "/api/v1/buyer/user/un_band_vendor" to Route("POST", Auth.USER) { r ->
            if (!r.me().vendors.remove(r.str("vendorId").orEmpty())) throw ApiError("4005", "未绑定该店铺"); null
        },
        "/api/v1/buyer/user/get_band_vendor_list" to Route("POST", Auth.USER) { r ->
            page(r.me().vendors.mapNotNull(::vendor).map(::vendorJson), r.int("pageNum"))
        },
        "/api/v1/buyer/goods/get_tab" to Route("POST", Auth.ANON, ::goodsTabs),
        "/api/v1/buyer/goods/get_goods_classification" to Route("POST", Auth.ANON) { r ->
            val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
            categoryTree(v.id, "")
        },
        "/api/v2/buyer/goods/get_goods_group" to Route("POST", Auth.ANON) { r ->
            val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
            groupTree(v.id, "")
        },
        "/api/v1/buyer/goods/has_goods_group" to Route("POST", Auth.ANON) { r -> db.goodsGroups.any { it.vendorId == r.str("vendorId") } },
        "/api/v2/buyer/goods/get" to Route("POST", Auth.ANON, ::listGoods),
        // Orders and real-name records
        "/api/v1/buyer/order/get_order_list" to Route("POST", Auth.USER) { r ->
            val status = r.str("status")?.takeIf { it.isNotEmpty() }
            page(myOrders(r).filter { status == null || it.status == status }.map(::orderJson), r.int("pageNum"))
        },
        "/api/v1/buyer/order/order_search" to Route("POST", Auth.USER) { r ->
            val word = r.str("keyWord")?.trim().orEmpty()
            page(myOrders(r).filter { o -> o.orderSn.contains(word) || o.lines.any { spuOfSku(it.skuId)?.name?.contains(word) == true } }
                .map(::orderJson), r.int("pageNum"))
        },
        "/api/v1/buyer/order/get_order_detail" to Route("POST", Auth.USER) { r -> orderJson(myOrder(r)) },
        "/api/v1/buyer/order/cancel_order" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            if (o.status != "10") throw ApiError("4402", "订单状态已变更，不能取消")
            closeOrder(o, r.str("reason").orEmpty()); null
        },
        "/api/v1/buyer/order/delete_order" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            if (o.status != "0" && o.status != "40") throw ApiError("4403", "订单未完成，不能删除")
            o.deleted = true; null
        },
        "/api/v1/buyer/order/receive_order" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            if (o.status != "30") throw ApiError("4402", "订单状态已变更")
            o.status = "40"; o.finishedMin = minNow(); null
        },
        "/api/v1/buyer/order/buy_again" to Route("POST", Auth.USER, ::buyAgain),
        "/api/v1/buyer/order/get_pickup_detail" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            if (o.deliveryType != "2" || o.paidMin == null) throw ApiError("4404", "该订单没有提货码")
            linkedMapOf("pickupAddressName" to o.pickupAddressName, "pickupAddressInfo" to o.pickupAddressInfo,
                "pickupTimeStr" to o.pickupTimeStr, "pickupCode" to o.pickupCode,
                "pickupQrCode" to url("img/pickup_qr_${o.pickupCode}.png"), "pickupBarCode" to url("img/pickup_bar_${o.pickupCode}.png"))
        },
        "/api/v1/buyer/logistics/get_order_tracking_info_new" to Route("POST", Auth.USER) { r -> deliveries(myOrder(r)) },
        "/api/v1/buyer/id_card_certification/get_id_card_certification" to Route("POST", Auth.USER) { r ->
            val list = db.realNames.filter { it.userId == r.me().id }.map(::realNameJson)
            linkedMapOf("list" to list, "records" to list, "total" to list.size, "hasNext" to false)
        },
        "/api/v1/buyer/id_card_certification/insert" to Route("POST", Auth.USER, ::insertRealName),
        "/api/v1/buyer/id_card_certification/update" to Route("POST", Auth.USER) { r ->
            val rn = myRealName(r, r.str("id"))
            r.str("photoObverseOrig")?.let { rn.photoObverse = it }
            r.str("photoBackOrig")?.let { rn.photoBack = it }; null
        },
        "/api/v1/buyer/id_card_certification/delete" to Route("POST", Auth.USER) { r ->
            val rn = myRealName(r, r.str("id"))
            db.realNames.remove(rn)
            if (rn.defaultStatus == "1") db.realNames.firstOrNull { it.userId == rn.userId }?.defaultStatus = "1"; null
        },
        "/api/v1/buyer/order/change_order_auth" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            val rn = myRealName(r, r.str("authId"))
            if (o.status != "10" && o.status != "20") throw ApiError("4405", "订单已发货，不能修改实名信息")
            o.payName = rn.name; o.payIdCardNum = rn.idCard; null
        },
        "/api/v1/buyer/order/update_order_quick_photo" to Route("POST", Auth.USER) { r ->
            val o = myOrder(r)
            o.idCardObverse = r.str("idCardObverse").orEmpty(); o.idCardBack = r.str("idCardBack").orEmpty(); null
        },
        // Refunds and after-sale
        "/api/v1/buyer/refund/list" to Route("POST", Auth.USER) { r ->
            page(db.refunds.filter { it.userId == r.me().id }.sortedByDescending { it.createdMin }.map(::refundJson), r.int("pageNum"))
        },
        "/api/v1/buyer/refund/detail" to Route("POST", Auth.USER) { r -> refundJson(myRefund(r)) },
        "/api/v1/buyer/refund/apply_init" to Route("POST", Auth.USER) { r ->
            val (o, l) = myLine(r)
            val (p, k) = skuOf(l.skuId)!!
            linkedMapOf("orderStatus" to o.status, "orderGoodsId" to l.id, "canRefundAmount" to fmt(refundCap(o, l)),
                "goodsName" to p.name, "goodsImageUrl" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }),
                "goodsSpecDesc" to k.specs.joinToString(";") { it.specValue }, "goodsNum" to l.num.toString(),
                "goodsPrice" to fmt(money(l.price)), "goodsPriceStr" to "¥" + fmt(money(l.price)), "goodsLabel" to p.label,
                "reasonList" to db.refundReasons.map { linkedMapOf("code" to it.code, "content" to it.content) },
                "afterSaleType" to if (o.status == "20") "1" else "", "canRefundShippingFeeStr" to shippingRefund(o, l)?.let(::fmt).orEmpty())
        },
        "/api/v1/buyer/refund/apply_refund" to Route("POST", Auth.USER, ::applyRefund),
        "/api/v1/buyer/refund/apply_update_init" to Route("POST", Auth.USER) { r ->
            val f = myRefund(r)
            val (o, l) = lineOf(f)
            linkedMapOf("orderGoodsId" to l.id, "refundAmount" to fmt(money(f.amount)), "refundReason" to f.reason,
                "refundExplain" to f.explain, "certifications" to f.certifications.map(::url), "goodsStatus" to f.goodsStatus,
                "refundGoodsNum" to f.goodsNum.toString(), "refundType" to f.refundType, "refundTypeStr" to REFUND_TYPES[f.refundType],
                "canRefundGoodsNum" to l.num.toString(), "canRefundAmount" to fmt(refundCap(o, l)),
                "canRefundShippingFeeStr" to shippingRefund(o, l)?.let(::fmt).orEmpty())
        },
        "/api/v1/buyer/refund/revocation" to Route("POST", Auth.USER) { r ->
            val f = myRefund(r)
            if (f.status !in OPEN_REFUND) throw ApiError("4606", "退款已处理，不能撤回")
            f.status = "3"
            lineOf(f).second.revokes++
            f.history.add(ConsultRecord("81", "买家撤回了退款申请", minNow(), "1")); null
        },
        "/api/v1/buyer/refund/update_express_init" to Route("POST", Auth.USER) { r ->
            val e = myRefund(r).express ?: RefundExpress()
            linkedMapOf("expressId" to e.expressId, "expressName" to e.expressName, "trackNo" to e.trackNo, "memo" to e.memo,
                "certifications" to e.certifications.map(::url))
        },
        "/api/v1/buyer/refund/fill_express" to Route("POST", Auth.USER, ::fillExpress),
        "/api/v1/buyer/refund/refund_negotiate_list" to Route("POST", Auth.USER) { r ->
            val f = myRefund(r)
            val avatars = mapOf("1" to url(r.me().avatar), "2" to url(vendor(lineOf(f).first.vendorId)?.logo.orEmpty()))
            f.history.sortedByDescending { it.atMin }.map { h ->
                linkedMapOf<String, Any?>("status" to h.status, "statusStr" to h.statusStr, "createTime" to timeText(h.atMin),
                    "from" to h.from, "ownerAvatar" to avatars[h.from].orEmpty()) + h.fields
            }
        },
        "/api/v1/buyer/logistics/select_express_all" to Route("GET", Auth.USER) {
            db.expresses.map { linkedMapOf("id" to it.id, "name" to it.name) }
        },
        // Checkout, pay, self-pickup and addresses
        "/api/v1/buyer/order/checkout" to Route("POST", Auth.USER) { r -> checkoutJson(quote(r, cartLines(r))) },
        "/api/v1/buyer/order/buy_now" to Route("POST", Auth.USER) { r -> checkoutJson(quote(r, buyNowLines(r.obj))) },
        "/api/v1/buyer/order/create_order" to Route("POST", Auth.USER, ::createOrder),
        // Seckill checkout: the same quote and order, the order made at once and kept for the app's poll under the key it is given.
        "/api/v1/buyer/sec_kill/buy_now" to Route("POST", Auth.USER) { r -> checkoutJson(quote(r, buyNowLines(r.obj))) },
        "/api/v1/buyer/sec_kill/create_order" to Route("POST", Auth.USER) { r ->
            val key = nextId("sk")
            seckillOrders[key] = r.me().id to createOrder(r)
            linkedMapOf("orderKey" to key, "intervalArray" to listOf(0, 1000, 2000))
        },
        "/api/v1/buyer/sec_kill/get_create_order_result" to Route("POST", Auth.USER) { r ->
            seckillOrders[r.str("orderKey")]?.takeIf { it.first == r.me().id }?.second ?: throw ApiError("4501", "订单不存在")
        },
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
        if (db.users.any { it.mobile == mobile && it.weiXinUnionId.isNotEmpty() && it.weiXinUnionId != unionId }) {
            throw ApiError("4205", "该手机号已被绑定")
        }
        val u = userByMobile(mobile)
        u.weiXinUnionId = unionId
        if (u.avatar.isEmpty()) u.avatar = r.str("avatar").orEmpty()
        r.str("nickname")?.takeIf { it.isNotEmpty() }?.let { u.nickname = it }
        return Answer(userJson(u), "登录成功", newSession(u).token)
    }

    private fun userSig(imUserId: String): String {
        if (imUserId.isEmpty()) throw ApiError("4001", "参数错误")
        // Here the signature is a plain hex HMAC-SHA256 of the user id under a fixed key. Tencent
        // Cloud IM's UserSig is different: it is a compressed, base64-encoded signed ticket that
        // carries the app id, user id, expiry and signature, made with the app's own secret key.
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

    // ---------------------------------------------------------------- cart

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

    // ---------------------------------------------------------------- message settings and image upload

    /** Whether the user with [mobile] gets pushes of notification [type] (1 on, 0 off). */
    fun pushStatus(type: String, mobile: String = TEST_MOBILE): Int = synchronized(lock) {
        pushSettings["${db.users.first { it.mobile == mobile }.id}|$type"] ?: 1
    }

    /** The bytes the object store holds under [key] (a stored URL's path), or null. */
    fun storedObject(key: String): ByteArray? = synchronized(lock) { objects[key.removePrefix("/")] }

    /** The avatar path saved for the user with [mobile]. */
    fun avatarOf(mobile: String = TEST_MOBILE): String = synchronized(lock) { db.users.first { it.mobile == mobile }.avatar }

    private fun notifyTypeJson(u: User, t: NotifyType) = linkedMapOf("type" to t.type, "typeName" to t.typeName,
        "typeDescription" to t.typeDescription, "pushStatus" to (pushSettings["${u.id}|${t.type}"] ?: 1))

    private fun saveNotifySetting(r: Req): Any {
        val t = db.notifyTypes.firstOrNull { it.type == r.str("type") } ?: throw ApiError("4001", "参数错误")
        val status = r.int("pushStatus")?.takeIf { it == 0 || it == 1 } ?: throw ApiError("4001", "参数错误")
        pushSettings["${r.me().id}|${t.type}"] = status
        return notifyTypeJson(r.me(), t)
    }

    /** Where one upload may go: a fresh object name (the app adds the extension) on the store's host. */
    private fun uploadInfo(u: User, bucket: String, folder: String): Any {
        val objectName = "$folder/${u.id}/${UUID.randomUUID().toString().replace("-", "")}"
        issuedObjects[objectName] = bucket
        // A host name: the SDK refuses https on an IP, and takes a non-OSS host for a bucket's own domain.
        return linkedMapOf("bucketName" to bucket, "domain" to "localhost:${store.address.port}",
            "objectName" to objectName, "watermarkExt" to "")
    }

    private fun stsToken(): Any {
        fun hex() = UUID.randomUUID().toString().replace("-", "")
        val t = StsToken("STS." + hex().take(16), hex(), hex() + hex(), now() + 3_600_000)
        stsTokens[t.accessKeyId] = t
        return linkedMapOf("accessKeyId" to t.accessKeyId, "accessKeySecret" to t.accessKeySecret,
            "securityToken" to t.securityToken, "expiration" to Instant.ofEpochMilli(t.expiresAt).toString())
    }

    /** The object store over TLS: a key pair made by keytool, the server, and a trust store holding its certificate. */
    private fun startStore() {
        val dir = Files.createTempDirectory("shop-store").toFile()
        val keys = File(dir, "store.p12")
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", "store", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", keys.path,
            "-storepass", STORE_PASS, "-keypass", STORE_PASS).redirectErrorStream(true).start()
        val out = keytool.inputStream.readBytes().toString(Charsets.UTF_8)
        check(keytool.waitFor() == 0) { "keytool: $out" }
        val pass = STORE_PASS.toCharArray()
        val ks = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        store = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        store.httpsConfigurator = HttpsConfigurator(tls)
        store.executor = executor
        store.createContext("/") { ex -> serveStore(ex) }
        store.start()
        trustStore = File(dir, "trust.p12")
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("store", ks.getCertificate("store")) }
        trustStore.outputStream().use { trust.store(it, pass) }
    }

    /**
     * PutObject, path-style (/bucket/key), virtual-hosted (Host: bucket.host) or on the bucket's own
     * domain (/key, the bucket the key was issued in): the Authorization
     * header's access key and the security token must be a live STS pair, and the key an issued
     * object name plus an extension. The signature itself is not checked.
     */
    private fun serveStore(ex: HttpExchange) {
        try {
            val bytes = ex.requestBody.readBytes()
            val status = synchronized(lock) {
                val host = ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
                val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").removePrefix("/")
                val virtual = host.substringBefore('.') in issuedObjects.values && host.contains('.')
                val pathStyle = !virtual && path.substringBefore('/') in issuedObjects.values
                val bucket = when {
                    virtual -> host.substringBefore('.')
                    pathStyle -> path.substringBefore('/')
                    else -> issuedObjects[path.substringBeforeLast('.')]
                }
                val key = if (pathStyle) path.substringAfter('/') else path
                // Only the "OSS AccessKeyId:Signature" header form is read here. A request signed
                // another way, or carrying its credentials in the URL query as a presigned OSS URL
                // does, finds no STS entry and gets 403. OSS accepts those forms as well.
                val keyId = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("OSS ").substringBefore(':')
                val sts = stsTokens[keyId]
                when {
                    ex.requestMethod != "PUT" -> 405
                    sts == null || sts.expiresAt < now() || sts.securityToken != ex.requestHeaders.getFirst("x-oss-security-token") -> 403
                    // A key must be an issued object name plus a dot and an extension, in the
                    // bucket it was issued for. OSS itself places neither rule on object names;
                    // which keys an STS token may write is decided by the token's policy.
                    issuedObjects[key.substringBeforeLast('.')] != bucket || !key.contains('.') -> 403
                    else -> 200.also { objects[key] = bytes }
                }
            }
            ex.responseHeaders.set("x-oss-request-id", UUID.randomUUID().toString())
            if (status == 200) {
                ex.responseHeaders.set("ETag", "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) } + "\"")
                send(ex, 200, "text/plain", ByteArray(0))
            } else {
                // Every 403 here carries the one code AccessDenied, and the error body holds only
                // Code and Message. OSS gives distinct codes for these cases, such as
                // InvalidAccessKeyId, SecurityTokenExpired or SignatureDoesNotMatch, and its error
                // body also carries RequestId and HostId.
                val code = if (status == 403) "AccessDenied" else "MethodNotAllowed"
                send(ex, status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>$code</Code><Message>$code</Message></Error>".toByteArray())
            }
        } catch (t: Throwable) {
            send(ex, 500, "text/plain", t.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    // ---------------------------------------------------------------- goods detail

    private fun promoStatus(p: Promotion) = when {
        now() < at(p.startOffsetMin) -> "0"
        now() < at(p.endOffsetMin) -> "1"
        else -> "2"
    }

    /** The promotions of a goods that have not ended: running ("1") or to come ("0"). */
    private fun promotionsFor(s: Spu) = db.promotions.filter {
        it.vendorId == s.vendorId && (it.spuIds.isEmpty() || s.id in it.spuIds) && promoStatus(it) != "2"
    }

    /** The goods' main promotion: a seckill, else a team buy, else a time-limit discount. */
    private fun mainPromotion(s: Spu) =
        listOf("6", "1", "4").firstNotNullOfOrNull { t -> promotionsFor(s).firstOrNull { it.type == t } }

    private fun freeShippingRule(p: Promotion) =
        p.tiers.firstOrNull()?.let { "单笔订单满${plain(money(it.threshold))}元包邮" } ?: "无门槛包邮"

    private fun promoTexts(p: Promotion): List<String> = when (p.type) {
        "2" -> p.tiers.map { "满${plain(money(it.threshold))}减${plain(money(it.reduce))}" }
        "4" -> listOf("${p.name}${p.levelStr}")
        "7" -> listOf(freeShippingRule(p))
        else -> emptyList()
    }

    private fun goodsOf(r: Req): Spu =
        spu(r.str("vendorSpuId")) ?: skuOf(r.str("vendorSkuId"))?.first ?: throw ApiError("4101", "商品不存在")

    private fun goodsDetail(r: Req): Any {
        val p = goodsOf(r)
        val v = vendor(p.vendorId)
        val main = mainPromotion(p)
        val onSaleSkus = p.skus.filter { it.status == "0" }
        val prices = onSaleSkus.map { money(it.salePrice) }
        val promotions = promotionsFor(p).map { promo ->
            val status = promoStatus(promo)
            val activity = p.skus.mapNotNull { promo.prices[it.id]?.let(::money) }
            linkedMapOf("id" to promo.id, "type" to promo.type, "status" to status, "name" to promo.name,
                "reminderSet" to (r.user != null && "${r.user.id}|${promo.id}" in seckillReminders), "tag" to promo.tag,
                "limitTimeLevelStr" to promo.levelStr, "groupMemberCount" to promo.groupSize.toString(), "groupRuleImage" to url(promo.ruleImage),
                "remainingTime" to ((if (status == "0") at(promo.startOffsetMin) else at(promo.endOffsetMin)) - now()).toString(),
                "limitCount" to "", "groupAllowJoin" to (promo.type == "1" && status == "1"),
                "minActivityPriceStr" to (activity.minOrNull()?.let(::fmt) ?: ""),
                "maxActivityPriceStr" to (activity.maxOrNull()?.let(::fmt) ?: ""),
                "strArray" to promoTexts(promo), "tagNameArray" to listOf(promo.tag),
                "groupItems" to if (promo.type == "1") openTeams(promo, p, r.user) else emptyList())
        }
        return linkedMapOf("vendorSpuId" to p.id, "vendorSkuId" to (p.skus.firstOrNull()?.id ?: ""), "name" to p.name,
            "status" to p.status, "type" to p.type, "label" to p.label, "deliveryTypes" to listOf("1"),
            "deliveryTypesStr" to "快递", "promotionType" to (main?.type ?: ""), "goodsDetails" to "<p>${p.name}</p>",
            "imageUrls" to p.images.map(::url), "hasSpec" to p.skus.any { it.specs.isNotEmpty() },
            "vendorId" to p.vendorId, "vendorName" to v?.name.orEmpty(), "vendorAvatar" to url(v?.logo.orEmpty()),
            "videoCoverUrl" to url(p.videoCover), "videoUrl" to url(p.video), "remark" to "",
            "collection" to (r.user != null && collects.any { it.userId == r.user.id && it.spuId == p.id }),
            "vendorSpuCount" to db.spus.count { it.vendorId == p.vendorId && it.status == "0" }.toString(),
            "virtualAfterSaleType" to "", "minPriceStr" to (prices.minOrNull()?.let(::fmt) ?: ""),
            "maxPriceStr" to (prices.maxOrNull()?.let(::fmt) ?: ""), "shippingFeeStr" to "免运费",
            "promotionList" to promotions, "tags" to p.tags.toList(), "publicSale" to (p.status == "0"))
    }

    /** The teams of a team buy on this goods that other buyers opened and that still take members, with what they miss and the ms left. */
    private fun openTeams(promo: Promotion, s: Spu, u: User?) = db.teams.filter { t ->
        t.activityId == promo.id && t.spuId == s.id && t.members.size in 1 until promo.groupSize && now() < at(t.expiresOffsetMin) &&
            t.members.none { it.userId == u?.id }
    }.map { t ->
        val leader = userById(t.members.first().userId)
        linkedMapOf("id" to t.id, "name" to leader?.nickname.orEmpty(), "avatar" to url(leader?.avatar.orEmpty()),
            "missCount" to (promo.groupSize - t.members.size).toString(), "restTime" to (at(t.expiresOffsetMin) - now()).toString())
    }

    /** Specs and SKUs; a seckill or team promotion prices and stocks its SKUs, a time-limit one while it runs. */
    private fun goodsSpecs(r: Req): Any {
        val cartRow = db.cart.firstOrNull { it.cartId == r.str("cartId") && it.userId == r.user?.id }
        val p = spu(r.str("vendorSpuId")) ?: cartRow?.let { skuOf(it.skuId)?.first } ?: throw ApiError("4101", "商品不存在")
        val type = r.str("promotionType").orEmpty()
        val promo = promotionsFor(p).firstOrNull { it.id == r.str("promotionId") } ?: promotionsFor(p).firstOrNull { it.type == type }
        val v = vendor(p.vendorId)
        fun activity(k: Sku) = promo?.prices?.get(k.id)?.takeIf { promo.type != "4" || promoStatus(promo) == "1" }?.let(::money)
        val skus = p.skus.map { k ->
            val act = activity(k)
            linkedMapOf("vendorId" to p.vendorId, "vendorName" to v?.name.orEmpty(), "vendorSpuId" to p.id, "vendorSkuId" to k.id,
                "salePrice" to fmt(money(k.salePrice)), "salePriceStr" to fmt(money(k.salePrice)),
                "activityPrice" to (act?.let(::fmt) ?: ""), "activityPriceStr" to (act?.let(::fmt) ?: ""),
                "promotionTypes" to listOfNotNull(promo?.type), "status" to if (onSale(p, k)) "0" else "1",
                "storeCount" to k.stock.toString(),
                "specs" to k.specs.map { linkedMapOf("specName" to it.specName, "specValue" to it.specValue, "specValueId" to it.specValueId) },
                "imageUrl" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }), "name" to p.name,
                "groupPriceStr" to (if (promo?.type == "1") act?.let(::fmt) else null).orEmpty(),
                "strArray" to (promo?.let(::promoTexts) ?: emptyList()))
        }
        val specNames = p.skus.flatMap { k -> k.specs.map { it.specName } }.distinct()
        val specList = specNames.map { name ->
            linkedMapOf("specName" to name, "goodsSpecItems" to p.skus.flatMap { it.specs }.filter { it.specName == name }
                .distinctBy { it.specValue }
                .map { linkedMapOf("specName" to it.specName, "specValue" to it.specValue, "specValueId" to it.specValueId) })
        }
        val sale = p.skus.map { money(it.salePrice) }
        val act = p.skus.mapNotNull(::activity)
        return linkedMapOf("skuList" to skus, "specList" to specList, "promotionType" to (promo?.type ?: ""),
            "promotionStatus" to (promo?.let(::promoStatus) ?: ""),
            "minPriceStr" to (sale.minOrNull()?.let(::fmt) ?: ""), "maxPriceStr" to (sale.maxOrNull()?.let(::fmt) ?: ""),
            "minActivityPriceStr" to (act.minOrNull()?.let(::fmt) ?: ""), "maxActivityPriceStr" to (act.maxOrNull()?.let(::fmt) ?: ""),
            "firstImageUrl" to url(p.images.firstOrNull().orEmpty()), "limitCount" to "",
            "reminderSet" to (promo != null && r.user != null && "${r.user.id}|${promo.id}" in seckillReminders),
            "label" to p.label, "promotionIdList" to listOfNotNull(promo?.id),
            "leaveMessageList" to p.leaveFields.map { linkedMapOf("id" to it.id, "title" to it.title, "type" to it.type, "content" to "",
                "require" to it.require, "multiline" to it.multiline, "withDate" to it.withDate) })
    }

    private fun goodsShare(r: Req): Any {
        val p = goodsOf(r)
        val promos = promotionsFor(p)
        val type = r.str("promotionType").orEmpty()
        val promo = promos.firstOrNull { it.type == type }
        val sale = p.skus.map { money(it.salePrice) }
        val act = p.skus.mapNotNull { k -> promo?.prices?.get(k.id)?.let(::money) }
        return linkedMapOf("goodsName" to p.name, "goodsImageUrl" to url(p.images.firstOrNull().orEmpty()),
            "minSalePriceStr" to (sale.minOrNull()?.let(::fmt) ?: ""), "maxSalePriceStr" to (sale.maxOrNull()?.let(::fmt) ?: ""),
            "minActivityPriceStr" to (act.minOrNull()?.let(::fmt) ?: ""), "maxActivityPriceStr" to (act.maxOrNull()?.let(::fmt) ?: ""),
            "groupMemberCount" to (promo?.groupSize?.toString() ?: ""), "promotionType" to type,
            "fullReductionStrArray" to promos.filter { it.type == "2" && promoStatus(it) == "1" }.flatMap(::promoTexts),
            "discountLevelStr" to (promo?.levelStr ?: ""),
            "miniProgramId" to MINI_PROGRAM_ID, "miniProgramPath" to "pages/goods/detail?spu=${p.id}", "miniProgramType" to 0,
            "miniProgramQrCode" to url("img/qr_${p.id}.png"), "wapUrl" to url("h5/goods/${p.id}"))
    }

    // ---------------------------------------------------------------- promotions and coupons

    private fun day(ms: Long) = java.text.SimpleDateFormat("yyyy.MM.dd HH:mm", java.util.Locale.CHINA).format(java.util.Date(ms))
    private fun tierText(t: Tier) = "满${plain(money(t.threshold))}减${plain(money(t.reduce))}"
    /** "0" before the start, "1" running; ended promotions are not listed. */
    private fun listed(p: Promotion) = now() < at(p.endOffsetMin)
    private fun status(p: Promotion) = if (now() < at(p.startOffsetMin)) "0" else "1"
    private fun remaining(p: Promotion) = if (now() < at(p.startOffsetMin)) at(p.startOffsetMin) - now() else at(p.endOffsetMin) - now()
    private fun minSale(s: Spu) = s.skus.minOfOrNull { money(it.salePrice) } ?: BigDecimal.ZERO
    private fun minPromo(p: Promotion, s: Spu) = s.skus.mapNotNull { p.prices[it.id]?.let(::money) }.minOrNull() ?: minSale(s)

    /** The on-sale goods of [vendorId] in listed promotions of [type], running ones first. */
    private fun promoted(vendorId: String?, type: String): List<Pair<Promotion, Spu>> =
        db.promotions.filter { it.vendorId == vendorId && it.type == type && listed(it) }.sortedBy { status(it) != "1" }
            .flatMap { p -> p.spuIds.mapNotNull(::spu).filter { it.status == "0" }.map { p to it } }

    private fun ruleJson(p: Promotion) = linkedMapOf("id" to p.id, "name" to p.name, "ruleSimple" to p.tiers.joinToString("，", transform = ::tierText),
        "ruleDetail" to p.tiers.joinToString("，", transform = ::tierText), "timeRangeStr" to "${day(at(p.startOffsetMin))}-${day(at(p.endOffsetMin))}",
        "overlayStr" to "", "giftList" to emptyList<Any>())

    /** A coupon promotion (type 3) is named by its template id or by a claimed coupon's id. */
    private fun couponScope(id: String?): Pair<CouponTemplate, UserCoupon?> {
        val uc = userCoupons.firstOrNull { it.id == id }
        val t = db.couponTemplates.firstOrNull { it.id == (uc?.templateId ?: id) } ?: throw ApiError("4004", "优惠券不存在")
        return t to uc
    }

    private fun couponText(t: CouponTemplate) = money(t.conditionAmount).let { c ->
        if (c.signum() == 0) "无门槛减${plain(money(t.discountAmount))}" else "满${plain(c)}减${plain(money(t.discountAmount))}"
    }

    private fun ruleDesc(r: Req): Any {
        if (r.str("promotionType") == "3") {
            val (t, uc) = couponScope(r.str("promotionId"))
            return linkedMapOf("id" to t.id, "name" to "优惠券", "ruleSimple" to couponText(t), "ruleDetail" to couponText(t),
                "timeRangeStr" to (uc?.let { "至" + day(it.validTo) } ?: "领取后${t.validDays}天内有效"), "overlayStr" to "", "giftList" to emptyList<Any>())
        }
        return ruleJson(db.promotions.firstOrNull { it.id == r.str("promotionId") && it.type == "2" } ?: throw ApiError("4004", "活动不存在"))
    }

    /** The vendor's on-sale goods that the promotion (type 2) or coupon (type 3) covers. */
    private fun scopeSpus(r: Req): List<Spu> {
        val ids = if (r.str("promotionType") == "3") couponScope(r.str("promotionId")).first.spuIds
        else (db.promotions.firstOrNull { it.id == r.str("promotionId") } ?: throw ApiError("4004", "活动不存在")).spuIds
        return db.spus.filter { it.vendorId == r.str("vendorId") && it.status == "0" && (ids.isEmpty() || it.id in ids) }
    }

    private fun promotionGoods(r: Req): Any {
        val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
        fun price(s: Spu) = s.skus.minOfOrNull { unitPrice(s, it) } ?: BigDecimal.ZERO
        val min = r.str("minPrice")?.toBigDecimalOrNull()
        val max = r.str("maxPrice")?.toBigDecimalOrNull()
        val word = r.str("searchContent").orEmpty().trim()
        var goods = scopeSpus(r).filter { s ->
            (min == null || price(s) >= min) && (max == null || price(s) <= max) && (word.isEmpty() || word in s.name)
        }
        if (r.str("orderBy") == "2") goods = goods.sortedBy(::price).let { if (r.str("orderType") == "2") it.reversed() else it }
        return page(goods.map { s ->
            val activity = s.skus.mapNotNull { activityPrice(s, it) }.minOrNull()
            linkedMapOf("vendorSpuId" to s.id, "vendorId" to v.id, "vendorName" to v.name, "name" to s.name, "label" to s.label,
                "type" to s.type, "firstImageUrl" to url(s.images.firstOrNull().orEmpty()), "activityPriceStr" to (activity?.let(::fmt) ?: ""),
                "salePriceStr" to fmt(minSale(s)), "tags" to s.tags.toList(), "storeCount" to s.skus.sumOf { it.stock }.toString())
        }, r.int("pageNum"))
    }

    /** The user's checked, valid cart rows of the vendor inside the promotion, and what they reach. */
    private fun promotionDiscount(r: Req): Any {
        val me = r.me()
        val scope = scopeSpus(r).map { it.id }.toSet()
        val amount = db.cart.filter { it.userId == me.id && it.checked }.mapNotNull { c -> skuOf(c.skuId)?.let { (p, k) -> Triple(c, p, k) } }
            .filter { (c, p, k) -> p.id in scope && onSale(p, k) && k.stock >= c.num }
            .fold(BigDecimal.ZERO) { sum, (c, p, k) -> sum + unitPrice(p, k) * c.num.toBigDecimal() }
        fun red(x: String) = "<font color=\"#FF2221\">¥$x</font>"
        val text = if (r.str("promotionType") == "3") {
            val t = couponScope(r.str("promotionId")).first
            val gap = money(t.conditionAmount) - amount
            if (gap.signum() <= 0) "已满${plain(money(t.conditionAmount))}元，可用券减${red(plain(money(t.discountAmount)))}"
            else "再买${red(fmt(gap))}可用券减¥${plain(money(t.discountAmount))}"
        } else {
            val (reached, next) = tiers(db.promotions.first { it.id == r.str("promotionId") }, amount)
            listOfNotNull(reached?.let { "已满${plain(money(it.threshold))}元，已减${red(plain(money(it.reduce)))}" },
                next?.let { "再买${red(fmt(money(it.threshold) - amount))}可减¥${plain(money(it.reduce))}" }).joinToString("，")
        }
        return linkedMapOf("amountStr" to fmt(amount), "discountStr" to text)
    }

    private fun seckillGoods(vendorId: String?) = promoted(vendorId, "6").map { (p, s) ->
        val v = vendor(s.vendorId)
        linkedMapOf("vendorSpuId" to s.id, "vendorId" to s.vendorId, "vendorName" to v?.name.orEmpty(), "name" to s.name,
            "seckillPrice" to fmt(minPromo(p, s)), "seckillPriceStr" to fmt(minPromo(p, s)), "salePrice" to fmt(minSale(s)),
            "salePriceStr" to fmt(minSale(s)), "firstImageUrl" to url(s.images.firstOrNull().orEmpty()),
            "progress" to (if (p.stock == 0) 0 else p.sold * 100 / p.stock).toString(), "promotionStatus" to status(p), "remainingTime" to remaining(p))
    }

    private fun groupGoods(vendorId: String?) = promoted(vendorId, "1").map { (p, s) ->
        linkedMapOf("vendorSpuId" to s.id, "vendorId" to s.vendorId, "vendorName" to vendor(s.vendorId)?.name.orEmpty(), "name" to s.name,
            "groupPrice" to fmt(minPromo(p, s)), "groupPriceStr" to fmt(minPromo(p, s)), "salePrice" to fmt(minSale(s)),
            "salePriceStr" to fmt(minSale(s)), "firstImageUrl" to url(s.images.firstOrNull().orEmpty()), "groupSize" to p.groupSize.toString(),
            "groupSizeStr" to "${p.groupSize}人团", "promotionStatus" to status(p), "remainingTime" to remaining(p))
    }

    /** orderBy "8" (default) keeps running goods first, "2" sorts by the discount price (orderType "2" = high to low). */
    private fun timeLimitGoods(r: Req): Any {
        var goods = promoted(r.str("vendorId"), "4")
        if (r.str("orderBy") == "2") goods = goods.sortedBy { (p, s) -> minPromo(p, s) }.let { if (r.str("orderType") == "2") it.reversed() else it }
        return page(goods.map { (p, s) ->
            linkedMapOf("vendorSpuId" to s.id, "vendorId" to s.vendorId, "vendorName" to vendor(s.vendorId)?.name.orEmpty(), "name" to s.name,
                "salePrice" to fmt(minSale(s)), "salePriceStr" to fmt(minSale(s)), "firstImageUrl" to url(s.images.firstOrNull().orEmpty()),
                "timeLimitPrice" to fmt(minPromo(p, s)), "timeLimitPriceStr" to fmt(minPromo(p, s)),
                "promotionTypes" to promotionsOf(s).map { it.type }.distinct(), "limitTimeLevelStr" to p.levelStr, "remainingTime" to remaining(p))
        }, r.int("pageNum"))
    }

    private fun team(id: String?) = db.teams.firstOrNull { it.id == id } ?: throw ApiError("4004", "拼团不存在")
    private fun teamSize(t: Team) = db.promotions.firstOrNull { it.id == t.activityId }?.groupSize ?: 0
    private fun memberJson(m: TeamMember) = userById(m.userId).let { u ->
        linkedMapOf("name" to u?.nickname.orEmpty(), "avatar" to url(u?.avatar.orEmpty()), "joinTime" to at(m.joinOffsetMin).toString())
    }

    private fun checkTeam(r: Req): Any {
        val me = r.me()
        val t = team(r.str("teamId"))
        when {
            t.members.size >= teamSize(t) -> throw ApiError("4401", "该团已满，请选择其他团")
            now() >= at(t.expiresOffsetMin) -> throw ApiError("4402", "该团已结束")
            t.members.any { it.userId == me.id } -> throw ApiError("4403", "您已在该团中")
        }
        return "ok"
    }

    /** teamStatus: "0" opened (the leader), "1" joined, "2" complete; an expired team that did not fill is "4". */
    private fun teamDetail(r: Req): Any {
        val me = r.me()
        val t = team(r.str("teamId")?.takeIf { it.isNotEmpty() } ?: db.orders.firstOrNull { it.orderSn == r.str("orderSn") }?.groupId)
        val s = spu(t.spuId)
        val k = s?.skus?.firstOrNull { it.id == t.skuId }
        val promo = db.promotions.firstOrNull { it.id == t.activityId }
        val size = teamSize(t)
        val missing = size - t.members.size
        val status = when {
            missing <= 0 -> "2"
            now() >= at(t.expiresOffsetMin) -> "4"
            t.members.firstOrNull()?.userId == me.id -> "0"
            else -> "1"
        }
        val invite = when (status) {
            "2" -> "拼团成功"
            "4" -> "拼团已结束"
            else -> "还差<font color=\"#FF2221\">${missing}人</font>拼团成功"
        }
        return linkedMapOf("teamId" to t.id, "vendorId" to s?.vendorId.orEmpty(), "vendorName" to vendor(s?.vendorId)?.name.orEmpty(),
            "resultUpdated" to true, "skuId" to t.skuId, "goodsName" to s?.name.orEmpty(), "goodsImage" to url(s?.images?.firstOrNull().orEmpty()),
            "goodsCurrentPrice" to (k?.let { promo?.prices?.get(it.id) }?.let { fmt(money(it)) } ?: ""), "goodsOriginalPrice" to (k?.let { fmt(money(it.salePrice)) } ?: ""),
            "teamRule" to "${size}人成团，${(at(t.expiresOffsetMin) - at(t.members.first().joinOffsetMin)) / 3_600_000}小时内未成团自动退款",
            "remainingTime" to (at(t.expiresOffsetMin) - now()).coerceAtLeast(0), "teamMembers" to t.members.map(::memberJson),
            "membersCount" to size.toString(), "inviteText" to invite, "teamStatus" to status)
    }

    /** 1 unused, 2 used, 3 expired: an unused coupon past its end of validity counts as expired. */
    private fun couponStatus(c: UserCoupon) = if (c.status == "1" && c.validTo <= now()) "3" else c.status

    private fun couponJson(c: UserCoupon): LinkedHashMap<String, Any?> {
        val t = db.couponTemplates.first { it.id == c.templateId }
        val v = vendor(t.vendorId)
        return linkedMapOf("id" to c.id, "vendorId" to t.vendorId, "vendorName" to v?.name.orEmpty(), "vendorAvatar" to url(v?.logo.orEmpty()),
            "conditionStr" to money(t.conditionAmount).let { if (it.signum() == 0) "无门槛" else "满${plain(it)}可用" },
            "discountStr" to plain(money(t.discountAmount)), "rangeStr" to if (t.spuIds.isEmpty()) "全店通用" else "指定商品可用",
            "timeStr" to "有效期至${day(c.validTo)}", "code" to c.code, "desc" to "", "originalPriceOnly" to t.originalPriceOnly, "sourceStr" to "")
    }

    /** The user's unused coupons grouped by store; a page is a page of stores. */
    private fun couponsToUse(r: Req): Any {
        val me = r.me()
        val groups = userCoupons.filter { it.userId == me.id && couponStatus(it) == "1" }.map(::couponJson).groupBy { it["vendorId"] as String }
        return page(groups.map { (vendorId, list) ->
            val v = vendor(vendorId)
            linkedMapOf("vendorId" to vendorId, "vendorName" to v?.name.orEmpty(), "vendorAvatar" to url(v?.logo.orEmpty()),
                "buyerVendorBind" to (vendorId in me.vendors), "couponList" to list)
        }, r.int("pageNum"))
    }

    private fun usedOrExpiredCoupons(r: Req): Any {
        val me = r.me()
        val status = r.str("status") ?: "2"
        return page(userCoupons.filter { it.userId == me.id && couponStatus(it) == status }.map(::couponJson), r.int("pageNum"))
    }

    // ---------------------------------------------------------------- live room, notice, replay and share

    private fun live(id: String?) = db.lives.firstOrNull { it.id == id } ?: throw ApiError("4004", "直播不存在")

    /** The pull URL while live, the replay once it is ready, nothing before the start or while the replay is made. */
    private fun liveWatchUrls(l: Live): List<String> = when (liveStatus(l)) {
        "4" -> listOf(url("files/live/${l.id}.m3u8"))
        "6" -> listOf(url("files/replay/${l.id}.mp4"))
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun liveGoods(l: Live) = (liveJson(l, null) as Map<String, Any?>)["goods"]

    private fun liveShareInfo(l: Live): Any {
        val status = liveStatus(l)
        val tag = when (status) { "2" -> "直播预告"; "4" -> "直播中"; else -> "直播回放" }
        val subTag = if (status == "2") liveClock(at(l.startOffsetMin)) + " 开播" else ""
        return linkedMapOf("liveName" to l.name, "coverUrl" to url(l.coverUrl), "title" to "${vendor(l.vendorId)?.name.orEmpty()}：${l.name}",
            "tag" to tag, "subTag" to subTag, "status" to status, "miniProgramId" to "", "miniProgramPath" to "pages/live/index?liveId=${l.id}",
            "miniProgramType" to 0, "miniProgramQrCode" to "", "wapUrl" to url("live/${l.id}"))
    }

    private fun liveClock(ms: Long) = java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(java.util.Date(ms))

    /** This vendor's SPU for the goods another vendor's live shows: the same SPU or one of the same name; "" if none. */
    private fun vendorSpuIdOf(r: Req): Any {
        val other = spu(r.str("otherVendorSpuId")) ?: throw ApiError("4101", "商品不存在")
        val vendorId = r.str("vendorId")
        return db.spus.firstOrNull { it.vendorId == vendorId && it.status == "0" && (it.id == other.id || it.name == other.name) }?.id.orEmpty()
    }

    // ---------------------------------------------------------------- footprints, collection, notices

    /** A footprint or collected goods as the lists show it; goodsStatus "0" = no longer on sale. */
    private fun goodsMark(id: String, spuId: String, time: Long): Any {
        val p = spu(spuId)
        val k = p?.skus?.minByOrNull { money(it.salePrice) }
        return linkedMapOf("id" to id, "vendorSpuId" to spuId, "vendorSkuId" to k?.id.orEmpty(), "vendorId" to p?.vendorId.orEmpty(),
            "vendorName" to vendor(p?.vendorId)?.name.orEmpty(), "browseTime" to time.toString(), "goodsName" to p?.name.orEmpty(),
            "firstImageUrl" to url(p?.images?.firstOrNull().orEmpty()), "salePriceStr" to (k?.let { fmt(money(it.salePrice)) } ?: ""),
            "hasSpec" to ((p?.skus?.size ?: 0) > 1), "goodsStatus" to if (p != null && k != null && onSale(p, k)) "1" else "0")
    }

    private fun noticeJson(n: Notice) = linkedMapOf("title" to n.title, "content" to n.content, "sendTime" to at(n.sentOffsetMin).toString(),
        "orderSn" to n.orderSn, "refundSn" to n.refundSn, "isRead" to n.read)

    /** Order (1) and refund (2) notices: the latest one of each group and whether any is unread. */
    private fun noticeGroups(u: User): Any = listOf("1" to "订单消息", "2" to "售后消息").map { (group, title) ->
        val mine = db.notices.filter { it.userId == u.id && it.group == group }
        val latest = mine.maxByOrNull { it.sentOffsetMin }
        linkedMapOf("msgGroup" to group, "title" to title, "latestMsgContent" to latest?.content.orEmpty(),
            "latestMsgTime" to (latest?.let { at(it.sentOffsetMin).toString() } ?: ""), "hasUnReadMsg" to mine.any { !it.read })
    }

    /** A page of a group's notices, newest first; the notices listed are read from then on. */
    private fun noticePage(r: Req, group: String): Any {
        val mine = db.notices.filter { it.userId == r.me().id && it.group == group }.sortedByDescending { it.sentOffsetMin }
        val page = page(mine.map(::noticeJson), r.int("pageNum"))
        val n = (r.int("pageNum") ?: 1).coerceAtLeast(1)
        mine.drop((n - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { it.read = true }
        return page
    }

    // ---------------------------------------------------------------- chat with a store

    /** The store's customer-service account in the IM. */
    private fun clerkOf(v: Vendor) = "clerk_${v.id}"

    private fun welcomeJson(v: Vendor) = linkedMapOf("welcomeContent" to v.welcome,
        "questionList" to v.questions.map { linkedMapOf("id" to it.id, "question" to it.question) })

    /**
     * Opens the IM group of the buyer and the store: id "<vendorId>_<buyer's IM id>", the store's name and logo as its
     * custom fields, the buyer and the store's clerk as members. The welcome comes from get_question_welcome alone.
     */
    private fun createChatGroup(r: Req): Any? {
        val me = r.me()
        val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
        val buyer = ImStandIn.loginUser()?.takeIf { it.startsWith("${me.id}_") } ?: "${me.id}_xgbuyer"
        val groupId = "${v.id}_$buyer"
        ImStandIn.setProfile(clerkOf(v), v.name, url(v.logo))
        ImStandIn.createGroup(groupId, ImStandIn.GROUP_TYPE_WORK, v.id, mapOf("vendor_name" to v.name, "vendor_avatar" to url(v.logo)), buyer, clerkOf(v))
        return null
    }

    // ---------------------------------------------------------------- stores and goods browsing

    /** Promotions whose window has not ended: status "1" running, "0" not started; ms to the end or the start. */
    private fun activity(p: Promotion) = when {
        running(p) -> "1" to (at(p.endOffsetMin) - now())
        now() < at(p.startOffsetMin) -> "0" to (at(p.startOffsetMin) - now())
        else -> null
    }

    /** The vendor-home tabs: 全部 ("-1", with the coupon strip), 活动 ("-2") while it has promotions, then its top categories. */
    private fun goodsTabs(r: Req): Any {
        val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
        val tabs = mutableListOf(linkedMapOf("name" to "全部", "imageUrl" to "", "code" to "-1"))
        if (db.promotions.any { it.vendorId == v.id && it.type in setOf("1", "2", "4", "6") && activity(it) != null }) {
            tabs.add(linkedMapOf("name" to "活动", "imageUrl" to "", "code" to "-2"))
        }
        db.categories.filter { it.vendorId == v.id && it.parent.isEmpty() }
            .mapTo(tabs) { linkedMapOf("name" to it.name, "imageUrl" to url(it.image), "code" to it.code) }
        return tabs
    }

    private fun categoryTree(vendorId: String, parent: String): List<Any> =
        db.categories.filter { it.vendorId == vendorId && it.parent == parent }.map {
            linkedMapOf("id" to it.code, "code" to it.code, "name" to it.name, "imageUrl" to url(it.image), "children" to categoryTree(vendorId, it.code))
        }

    private fun groupTree(vendorId: String, parent: String): List<Any> =
        db.goodsGroups.filter { it.vendorId == vendorId && it.parent == parent }.map {
            linkedMapOf("id" to it.id, "code" to it.id, "name" to it.name, "imageUrl" to url(it.image), "children" to groupTree(vendorId, it.id))
        }

    /** The spus of a group or category and of all below it. */
    private fun groupSpus(id: String): Set<String> =
        db.goodsGroups.filter { it.id == id }.flatMap { it.spuIds }.toSet() +
            db.goodsGroups.filter { it.parent == id }.flatMap { groupSpus(it.id) }
    private fun categoryCodes(code: String): Set<String> =
        setOf(code) + db.categories.filter { it.parent == code }.flatMap { categoryCodes(it.code) }

    private fun lowestPrice(p: Spu) = p.skus.filter { it.status == "0" }.minOfOrNull { unitPrice(p, it) } ?: BigDecimal.ZERO

    /**
     * On-sale spus filtered by the request (vendor, or the user's bound vendors when none; keyword; price range),
     * sorted by orderBy: "3" sales, "4" newest, "7"/"2" price (orderType "1" high to low, else low to high),
     * anything else the vendor's own order; then one page after lastId, or by pageNum.
     */
    private fun goodsPage(r: Req, scope: (Spu) -> Boolean, json: (Spu) -> Any): Any {
        val vendorIds = r.str("vendorId")?.takeIf { it.isNotEmpty() }?.let { setOf(it) }
            ?: r.user?.vendors?.toSet() ?: db.vendors.map { it.id }.toSet()
        val keyword = r.str("searchContent")?.trim().orEmpty()
        val min = r.str("minPrice")?.toBigDecimalOrNull()
        val max = r.str("maxPrice")?.toBigDecimalOrNull()
        val found = db.spus.filter { p ->
            p.status == "0" && p.vendorId in vendorIds && scope(p) && p.name.contains(keyword, ignoreCase = true) &&
                (min == null || lowestPrice(p) >= min) && (max == null || lowestPrice(p) <= max)
        }
        val sorted = when (r.str("orderBy")) {
            "3" -> found.sortedByDescending { it.sales }
            "4" -> found.sortedByDescending { it.listedOffsetMin }
            "7", "2" -> if (r.str("orderType") == "1") found.sortedByDescending(::lowestPrice) else found.sortedBy(::lowestPrice)
            else -> found
        }
        val lastId = r.str("lastId")?.takeIf { it.isNotEmpty() }
        val from = if (lastId != null) sorted.indexOfFirst { it.id == lastId } + 1 else ((r.int("pageNum") ?: 1).coerceAtLeast(1) - 1) * PAGE_SIZE
        val list = sorted.drop(from).take(PAGE_SIZE).map(json)
        return linkedMapOf("list" to list, "total" to sorted.size, "hasNext" to (from + PAGE_SIZE < sorted.size))
    }

    private fun listGoods(r: Req): Any {
        val code = r.str("goodsClassificationCode")?.takeIf { it.isNotEmpty() && it != "-1" }?.let(::categoryCodes)
        val group = r.str("goodsGroupId")?.takeIf { it.isNotEmpty() }?.let(::groupSpus)
        return goodsPage(r, { (code == null || it.categoryCode in code) && (group == null || it.id in group) }, ::goodsJson)
    }

    private fun goodsJson(p: Spu): Map<String, Any?> {
        val onSale = p.skus.filter { it.status == "0" }
        val sale = onSale.minOfOrNull { money(it.salePrice) }?.let(::fmt) ?: ""
        val activity = onSale.mapNotNull { activityPrice(p, it) }.minOrNull()?.let(::fmt) ?: ""
        val v = vendor(p.vendorId)
        return linkedMapOf("vendorSpuId" to p.id, "vendorSkuId" to onSale.firstOrNull()?.id.orEmpty(), "vendorId" to p.vendorId,
            "vendorName" to v?.name.orEmpty(), "name" to p.name, "label" to p.label, "firstImageUrl" to url(p.images.firstOrNull().orEmpty()),
            "imageUrls" to p.images.map(::url), "salePrice" to sale, "salePriceStr" to sale, "activityPrice" to activity,
            "activityPriceStr" to activity, "hasSpec" to (p.skus.size > 1), "hasVideo" to p.video.isNotEmpty(),
            "promotionTypes" to promotionsOf(p).map { it.type }.distinct(), "status" to p.status,
            "storeCount" to onSale.sumOf { it.stock }.toString(), "tags" to p.tags.toList(), "type" to p.type, "lastId" to p.id)
    }

    // ---------------------------------------------------------------- orders and real-name records

    private fun minNow() = Math.floorDiv(now() - epoch, 60_000L)
    private fun msText(min: Long?) = min?.let { at(it).toString() } ?: ""
    private fun timeText(min: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(at(min)))
    private fun spuOfSku(skuId: String) = skuOf(skuId)?.first

    /** The caller's orders, newest first; unpaid ones past their 30 minutes close first. */
    private fun myOrders(r: Req): List<Order> {
        db.orders.filter { it.status == "10" && minNow() >= it.createdMin + 30 }.forEach { closeOrder(it, "超时未支付") }
        return db.orders.filter { it.userId == r.me().id && !it.deleted }.sortedByDescending { it.createdMin }
    }

    private fun myOrder(r: Req): Order =
        myOrders(r).firstOrNull { it.orderSn == r.str("orderSn") } ?: throw ApiError("4401", "订单不存在")

    /** Closes an order and puts its goods back in stock. */
    private fun closeOrder(o: Order, reason: String) {
        o.status = "0"
        o.closeReason = reason
        o.lines.forEach { l -> skuOf(l.skuId)?.second?.let { it.stock += l.num } }
    }

    private fun goodsTotal(o: Order) = o.lines.filter { !it.gift }.fold(BigDecimal.ZERO) { s, l -> s + money(l.price) * l.num.toBigDecimal() }
    private fun payAmount(o: Order) =
        (goodsTotal(o) - money(o.reductionDiscount) - money(o.couponDiscount) + money(o.shippingFee)).max(BigDecimal.ZERO)

    /** What a line was paid: its total less its share of the order's discounts. */
    private fun linePaid(o: Order, l: OrderLine): BigDecimal {
        val total = goodsTotal(o)
        if (l.gift || total.signum() == 0) return BigDecimal.ZERO
        val own = money(l.price) * l.num.toBigDecimal()
        return own - (money(o.reductionDiscount) + money(o.couponDiscount)).multiply(own).divide(total, 2, RoundingMode.HALF_UP)
    }

    /** The shipping fee goes back with the last unrefunded line of an unshipped order. */
    private fun shippingRefund(o: Order, l: OrderLine): BigDecimal? =
        money(o.shippingFee).takeIf { o.status == "20" && it.signum() > 0 && o.lines.none { it !== l && !it.gift && money(it.refunded) < linePaid(o, it) } }

    private fun refundCap(o: Order, l: OrderLine) =
        (linePaid(o, l) - money(l.refunded) + (shippingRefund(o, l) ?: BigDecimal.ZERO)).max(BigDecimal.ZERO)

    private fun lineRefunds(o: Order, l: OrderLine) = db.refunds.filter { it.orderSn == o.orderSn && it.skuId == l.skuId }
    private fun openRefund(o: Order, l: OrderLine) = lineRefunds(o, l).lastOrNull { it.status in OPEN_REFUND }
    private fun afterSaleOpen(o: Order, l: OrderLine) = o.status in setOf("20", "30", "40") && !l.gift && o.groupStatus != "1"
    private fun refundable(o: Order, l: OrderLine) =
        afterSaleOpen(o, l) && openRefund(o, l) == null && l.revokes < 3 && refundCap(o, l).signum() > 0

    private fun specsJson(k: Sku) = k.specs.map { linkedMapOf("specName" to it.specName, "specValue" to it.specValue, "specValueId" to it.specValueId) }

    private fun orderLineJson(o: Order, l: OrderLine): Map<String, Any?> {
        val (p, k) = skuOf(l.skuId) ?: error("unknown sku ${l.skuId}")
        val last = lineRefunds(o, l).lastOrNull { it.status != "3" }
        val sent = o.packages.any { l.skuId in it.skuIds }
        return linkedMapOf("id" to l.id, "vendorSkuId" to k.id, "image" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }),
            "name" to p.name, "num" to l.num.toString(), "price" to fmt(money(l.price)), "specs" to specsJson(k),
            "refundSn" to last?.refundSn.orEmpty(),
            "statusStr" to when (last?.status) { null -> ""; "2" -> "退款成功"; else -> "退款中" },
            "canRefund" to refundable(o, l), "showRefund" to afterSaleOpen(o, l), "goodsLabel" to p.label,
            "virtualAfterSaleType" to "", "hasSend" to sent,
            "sendStatusStr" to if (o.status == "30") (if (sent) "已发货" else "未发货") else "",
            "leaveMessageList" to l.leaveMessages, "gift" to l.gift, "orderGoodsType" to "1", "validTimeStr" to "")
    }

    private fun statusExplain(o: Order): String = when (o.status) {
        "10" -> {
            val left = ((at(o.createdMin + 30) - now()) / 1000).coerceAtLeast(0)
            "请在<font color=\"#FF2221\">${left / 60}分${left % 60}秒</font>内完成支付，超时订单将自动关闭"
        }
        "0" -> "订单已关闭" + if (o.closeReason.isNotEmpty()) "：${o.closeReason}" else ""
        "30" -> o.packages.flatMap { it.messages }.maxByOrNull { it.atMin }?.context ?: "商家已发货"
        else -> ""
    }

    private fun orderJson(o: Order): Map<String, Any?> {
        val discount = money(o.reductionDiscount) + money(o.couponDiscount)
        val track = o.packages.flatMap { it.messages }.maxByOrNull { it.atMin }
        val refund = o.lines.firstNotNullOfOrNull { openRefund(o, it) }
        val team = if (o.groupId.isEmpty()) emptyList() else db.orders.filter { it.groupId == o.groupId && it.paidMin != null }
        val held = db.teams.firstOrNull { it.id == o.groupId }
        val virtual = o.lines.all { spuOfSku(it.skuId)?.type == "2" }
        val paid = o.paidMin != null
        return linkedMapOf("orderSn" to o.orderSn, "parentSn" to o.parentSn, "status" to o.status,
            "statusStr" to ORDER_STATUS[o.status].orEmpty(), "statusExplain" to statusExplain(o),
            "vendorId" to o.vendorId, "vendorName" to vendor(o.vendorId)?.name.orEmpty(),
            "payAmount" to fmt(payAmount(o)), "goodsAmount" to fmt(goodsTotal(o)), "shippingFee" to fmt(money(o.shippingFee)),
            "discountAmountStr" to if (discount.signum() > 0) "¥" + fmt(discount) else "",
            "fullReductionDiscountStr" to money(o.reductionDiscount).takeIf { it.signum() > 0 }?.let { "-¥" + fmt(it) }.orEmpty(),
            "couponDiscountStr" to money(o.couponDiscount).takeIf { it.signum() > 0 }?.let { "-¥" + fmt(it) }.orEmpty(),
            "paymentCode" to o.paymentCode, "payWay" to if (paid) PAY_WAYS[o.paymentCode].orEmpty() else "",
            "payName" to o.payName, "payIdCardNum" to o.payIdCardNum,
            "refundStatus" to if (refund != null || o.groupStatus == "-1") "4" else "", "refundSn" to refund?.refundSn.orEmpty(),
            "groupType" to if (o.groupId.isEmpty()) "" else "1", "groupId" to o.groupId, "groupActivityId" to o.groupActivityId,
            "groupStatus" to o.groupStatus,
            "remainingTime" to if (o.groupStatus == "1") ((held?.let { at(it.expiresOffsetMin) } ?: at(o.createdMin + 1440)) - now()).coerceAtLeast(0).toString() else "0",
            "remainingMemberCount" to (o.groupSize - (held?.members?.size ?: team.size)).coerceAtLeast(0).toString(),
            "teamMembers" to team.mapNotNull { m -> userById(m.userId)?.let { u ->
                linkedMapOf("name" to u.nickname, "avatar" to url(u.avatar), "joinTime" to msText(m.paidMin)) } },
            "teamProcessImage" to "", "goodsType" to if (virtual) "2" else "1", "deliveryType" to o.deliveryType,
            "createTime" to msText(o.createdMin), "payTime" to msText(o.paidMin), "shippingTime" to msText(o.shippedMin),
            "finishTime" to msText(o.finishedMin), "closeReason" to o.closeReason,
            "lastTracking" to track?.context.orEmpty(), "lastTrackingTime" to track?.let { timeText(it.atMin) }.orEmpty(),
            "receiverName" to o.receiverName, "receiverMobile" to o.receiverMobile, "receiverAddress" to o.receiverAddress,
            "buyerMemo" to o.buyerMemo, "pickupAddressName" to o.pickupAddressName, "pickupAddressInfo" to o.pickupAddressInfo,
            "pickupAddressTel" to o.pickupAddressTel, "pickupTimeStr" to o.pickupTimeStr, "pickupPersonName" to o.pickupPersonName,
            "pickupCode" to if (paid) o.pickupCode else "",
            "pickupQrCode" to if (paid && o.pickupCode.isNotEmpty()) url("img/pickup_qr_${o.pickupCode}.png") else "",
            "supportCodeUsed" to false, "orderGoodsList" to o.lines.map { orderLineJson(o, it) })
    }

    /**
     * Buy again: the order's goods that are on sale with stock go to the cart; none → 4022; some →
     * 4023 with the others listed, unless the buyer already agreed (addToCart).
     */
    private fun buyAgain(r: Req): Any {
        val me = r.me()
        val o = myOrder(r)
        val (ok, gone) = o.lines.filter { !it.gift }.partition { l -> skuOf(l.skuId)?.let { (p, k) -> onSale(p, k) && k.stock > 0 } == true }
        val errors = gone.map { l -> skuOf(l.skuId)!!.let { (p, k) -> linkedMapOf("skuName" to p.name, "num" to l.num.toString(), "specs" to specsJson(k)) } }
        if (ok.isEmpty()) throw ApiError("4022", "订单中的商品已全部下架/售罄")
        if (gone.isNotEmpty() && r.bool("addToCart") != true)
            throw ApiError("4023", "以下商品已下架/售罄，是否将其余商品加入购物车？", linkedMapOf("errorList" to errors))
        for (l in ok) {
            val k = skuOf(l.skuId)!!.second
            val row = db.cart.firstOrNull { it.userId == me.id && it.skuId == k.id }
                ?: CartRow(cartId = nextId("c"), userId = me.id, skuId = k.id).also { db.cart.add(it) }
            row.num = (row.num + l.num).coerceAtMost(k.stock)
            row.checked = true
            row.sort = ++seq
        }
        return linkedMapOf("errorList" to errors)
    }

    /** One page per package, and one for the goods not shipped yet. */
    private fun deliveries(o: Order): List<Any> {
        fun goods(skuIds: List<String>) = o.lines.filter { it.skuId in skuIds }.map { l ->
            val (p, k) = skuOf(l.skuId)!!
            linkedMapOf("name" to p.name, "imageUrl" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }), "num" to l.num.toString(),
                "specDesc" to k.specs.joinToString(";") { it.specValue }, "priceStr" to "¥" + fmt(money(l.price)))
        }
        val pages = o.packages.map { pk ->
            linkedMapOf("trackingInfoList" to listOf(linkedMapOf("companyName" to pk.companyName, "endFlg" to if (pk.signed) "1" else "0",
                "idCardUploadUrl" to "", "trackingNumber" to pk.trackingNumber, "trackingUrl" to pk.trackingUrl,
                "deliveryType" to "1", "deliveryTypeStr" to "快递配送",
                "trackingMessages" to pk.messages.sortedByDescending { it.atMin }.map { linkedMapOf("context" to it.context, "time" to timeText(it.atMin)) })),
                "goodsList" to goods(pk.skuIds))
        }
        val unsent = o.lines.map { it.skuId }.filter { id -> o.packages.none { id in it.skuIds } }
        return if (unsent.isEmpty()) pages else pages + linkedMapOf("trackingInfoList" to listOf(linkedMapOf("companyName" to "",
            "endFlg" to "0", "idCardUploadUrl" to "", "trackingNumber" to "", "trackingUrl" to "", "deliveryType" to "0",
            "deliveryTypeStr" to "待发货", "trackingMessages" to emptyList<Any>())), "goodsList" to goods(unsent))
    }

    private fun realNameJson(n: RealName) = linkedMapOf("id" to n.id, "name" to n.name, "idCard" to n.idCard,
        "photoObverse" to if (n.photoObverse.isEmpty()) "" else url(n.photoObverse),
        "photoBack" to if (n.photoBack.isEmpty()) "" else url(n.photoBack), "defaultStatus" to n.defaultStatus)

    private fun myRealName(r: Req, id: String?) =
        db.realNames.firstOrNull { it.id == id && it.userId == r.me().id } ?: throw ApiError("4501", "实名信息不存在")

    /** An 18-character mainland ID number with its ISO 7064 check character. */
    private fun idCardValid(id: String): Boolean {
        if (!Regex("\\d{17}[\\dXx]").matches(id)) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        return "10X98765432"[(0 until 17).sumOf { (id[it] - '0') * weights[it] } % 11] == id[17].uppercaseChar()
    }

    private fun insertRealName(r: Req): Any? {
        val me = r.me()
        val name = r.str("name")?.trim().orEmpty()
        val idCard = r.str("idCard")?.trim()?.uppercase().orEmpty()
        if (name.length < 2) throw ApiError("4502", "请输入真实姓名")
        if (!idCardValid(idCard)) throw ApiError("4503", "身份证号码不正确")
        if (db.realNames.any { it.userId == me.id && it.idCard == idCard }) throw ApiError("4504", "该身份证已添加")
        val mine = db.realNames.filter { it.userId == me.id }
        val isDefault = mine.isEmpty() || r.str("defaultStatus") == "1"
        if (isDefault) mine.forEach { it.defaultStatus = "0" }
        db.realNames.add(RealName(nextId("rn"), me.id, name, idCard, r.str("photoObverseOrig").orEmpty(),
            r.str("photoBackOrig").orEmpty(), if (isDefault) "1" else "0"))
        return null
    }

    // ---------------------------------------------------------------- refunds

    private fun myRefund(r: Req) =
        db.refunds.firstOrNull { it.refundSn == r.str("refundSn") && it.userId == r.me().id } ?: throw ApiError("4601", "退款单不存在")

    private fun lineOf(f: Refund): Pair<Order, OrderLine> {
        val o = db.orders.first { it.orderSn == f.orderSn }
        return o to o.lines.first { it.skuId == f.skuId }
    }

    private fun myLine(r: Req): Pair<Order, OrderLine> {
        val o = myOrder(r)
        return o to (o.lines.firstOrNull { it.id == r.str("orderGoodsId") } ?: throw ApiError("4401", "订单商品不存在"))
    }

    private fun subStatus(f: Refund): String = when (f.status) {
        "1" -> "等待商家处理，商家同意或超时未处理，系统将退款给您"
        "2" -> "退款金额<font color=\"#FF2221\">¥${fmt(money(f.amount))}</font>已原路退回"
        "3" -> "退款申请已撤回"
        "4" -> "商家已同意退货，请尽快填写退货物流信息"
        "5" -> "等待商家确认退款"
        "6" -> "等待商家收货，商家确认收货后将退款给您"
        "7" -> "商家拒绝了您的申请：${f.refuseReason}，您可以修改申请后再次提交"
        else -> ""
    }

    private fun refundJson(f: Refund): Map<String, Any?> {
        val (o, l) = lineOf(f)
        val (p, k) = skuOf(l.skuId)!!
        val v = vendor(o.vendorId)
        val returning = f.refundType == "2" && f.status in setOf("4", "5", "6")
        return linkedMapOf("refundSn" to f.refundSn, "orderSn" to o.orderSn, "orderStatus" to o.status, "orderGoodsId" to l.id,
            "status" to f.status, "statusStr" to REFUND_STATUS[f.status].orEmpty(), "subStatusStr" to subStatus(f),
            "createTime" to timeText(f.createdMin), "refundAmountStr" to "¥" + fmt(money(f.amount)),
            "goodsRefundTypeStr" to REFUND_TYPES[f.refundType].orEmpty(), "goodsName" to p.name,
            "goodsImageUrl" to url(k.image.ifEmpty { p.images.firstOrNull().orEmpty() }), "goodsSpecDesc" to k.specs.joinToString(";") { it.specValue },
            "goodsNum" to l.num.toString(), "goodsPriceStr" to "¥" + fmt(money(l.price)), "vendorName" to v?.name.orEmpty(),
            "vendorId" to o.vendorId, "refundType" to f.refundType, "refundTypeStr" to REFUND_TYPES[f.refundType].orEmpty(),
            "refundGoodsNum" to f.goodsNum.toString(), "goodsStatusStr" to GOODS_STATUS[f.goodsStatus].orEmpty(),
            "refundReason" to f.reason, "refundExplain" to f.explain, "certifications" to f.certifications.map(::url),
            "returnAddress" to if (returning) v?.returnAddress.orEmpty() else "",
            "returnMobile" to if (returning) v?.returnMobile.orEmpty() else "",
            "returnReceiver" to if (returning) v?.returnReceiver.orEmpty() else "",
            "refuseReason" to f.refuseReason, "afterSaleTimes" to l.revokes.toString(),
            "negotiateExist" to if (f.history.isEmpty()) "0" else "1",
            "orderGoodsStatus" to if (o.packages.any { l.skuId in it.skuIds }) "2" else "1", "goodsLabel" to p.label,
            "refundShippingFeeStr" to "")
    }

    /** The request's fields as a history record shows them. */
    private fun applied(f: Refund) = mutableMapOf<String, Any?>("refundAmountStr" to "¥" + fmt(money(f.amount)),
        "refundReason" to f.reason, "refundExplain" to f.explain, "refundTypeStr" to REFUND_TYPES[f.refundType].orEmpty(),
        "refundGoodsNum" to f.goodsNum.toString(), "goodsStatusStr" to GOODS_STATUS[f.goodsStatus].orEmpty(),
        "certifications" to f.certifications.map(::url))

    private fun applyRefund(r: Req): Any {
        val me = r.me()
        val (o, l) = myLine(r)
        val edit = r.str("refundSn")?.takeIf { it.isNotEmpty() }?.let { sn ->
            db.refunds.firstOrNull { it.refundSn == sn && it.userId == me.id } ?: throw ApiError("4601", "退款单不存在")
        }
        if (!afterSaleOpen(o, l)) throw ApiError("4604", "该商品暂不支持售后")
        val type = r.str("refundType") ?: "1"
        if (type == "2" && o.status == "20") throw ApiError("4604", "商品未发货，只能申请仅退款")
        if (edit == null) {
            if (openRefund(o, l) != null) throw ApiError("4605", "该商品已有进行中的售后")
            if (l.revokes >= 3) throw ApiError("4605", "该商品已撤回三次，不能再申请售后")
        } else if (edit.status != "1" && edit.status != "7") throw ApiError("4606", "退款状态已变更，不能修改")
        val reason = r.str("refundReason")?.trim().orEmpty()
        if (reason.isEmpty()) throw ApiError("4607", "请选择退款原因")
        val amount = r.str("refundAmount")?.toBigDecimalOrNull() ?: throw ApiError("4608", "请输入正确的金额")
        val cap = refundCap(o, l)
        if (amount.signum() <= 0 || amount > cap) throw ApiError("4608", "退款金额不能超过¥${fmt(cap)}")
        val num = r.int("refundGoodsNum") ?: l.num
        if (num !in 1..l.num) throw ApiError("4609", "退款数量不正确")
        val f = edit ?: Refund(nextId("R"), o.orderSn, me.id, l.skuId, createdMin = minNow()).also { db.refunds.add(it) }
        f.status = "1"; f.refundType = type; f.goodsStatus = r.str("goodsStatus") ?: "1"; f.goodsNum = num
        f.amount = fmt(amount); f.reason = reason; f.explain = r.str("refundExplain").orEmpty()
        f.certifications = r.arr("certifications")?.map { it.asString }?.toMutableList() ?: mutableListOf()
        val what = "买家" + (if (edit == null) "发起了" else "修改了") + REFUND_TYPES[type] + "申请"
        f.history.add(ConsultRecord(if (edit == null) "11" else "12", what, minNow(), "1", applied(f)))
        return f.refundSn
    }

    private fun fillExpress(r: Req): Any? {
        val f = myRefund(r)
        val add = r.bool("add") == true
        if (add && f.status != "4" || !add && f.status != "6") throw ApiError("4606", "退款状态已变更")
        val name = r.str("expressName")?.trim().orEmpty()
        val trackNo = r.str("trackNo")?.trim().orEmpty()
        if (name.isEmpty()) throw ApiError("4610", "请选择物流公司")
        if (trackNo.length !in 4..50) throw ApiError("4611", "请输入正确的物流单号")
        val e = RefundExpress(r.str("expressId").orEmpty(), name, trackNo, r.str("memo").orEmpty(),
            r.arr("certifications")?.map { it.asString }?.toMutableList() ?: mutableListOf())
        f.express = e
        f.status = "6"
        f.history.add(ConsultRecord(if (add) "41" else "42", if (add) "买家已退货" else "买家修改了退货物流", minNow(), "1",
            mutableMapOf("returnExpressName" to e.expressName, "returnTrackNo" to e.trackNo, "returnMemo" to e.memo,
                "expressCertifications" to e.certifications.map(::url))))
        return null
    }

    /** Where a refund's goods go back to, as an agreement records it. */
    private fun returnTo(v: Vendor?) = mutableMapOf<String, Any?>("returnAddress" to v?.returnAddress.orEmpty(),
        "returnReceiver" to v?.returnReceiver.orEmpty(), "returnMobile" to v?.returnMobile.orEmpty())

    /** The shop's side of a refund (set only by the test hook): agree, refuse, receive, refund. */
    private fun shopDecides(f: Refund, status: String, reason: String) {
        val (o, l) = lineOf(f)
        val v = vendor(o.vendorId)
        f.status = status
        val record = when (status) {
            "4" -> ConsultRecord("30", "商家同意了退货申请", minNow(), "2", returnTo(v))
            "7" -> ConsultRecord("21", "商家拒绝了退款申请", minNow(), "2", mutableMapOf("refuseReason" to reason)).also { f.refuseReason = reason }
            "2" -> {
                l.refunded = fmt(money(l.refunded) + money(f.amount))
                if (f.refundType == "2" || o.status == "20") skuOf(l.skuId)?.second?.let { it.stock += f.goodsNum }
                if (o.status == "20" && o.lines.all { it.gift || money(it.refunded) >= linePaid(o, it) }) {
                    o.status = "0"; o.closeReason = "全额退款"
                }
                ConsultRecord("50", "退款成功", minNow(), "2")
            }
            else -> ConsultRecord(status, REFUND_STATUS[status].orEmpty(), minNow(), "2")
        }
        f.history.add(record)
    }

    // ---------------------------------------------------------------- checkout, pay, self-pickup and addresses

    private class Line(val cartId: String, val p: Spu, val k: Sku, val num: Int, val leaveMessages: List<Any?>) {
        /** The team or seckill promotion the buyer asked for this line under ("" = none). */
        var activityId = ""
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
        .filter { (t.spuIds.isEmpty() || it.p.id in t.spuIds) && !(t.originalPriceOnly && (activityPrice(it.p, it.k) != null || it.activityId.isNotEmpty())) }
        .fold(BigDecimal.ZERO) { s, l -> s + linePrice(l) * l.num.toBigDecimal() }

    private fun linePrice(l: Line) = priceUnder(l.p, l.k, l.activityId)

    /** Prices the lines of one vendor for [r]'s address, delivery and coupon choice. */
    private fun quote(r: Req, lines: List<Line>): Quote {
        val me = r.me()
        if (lines.isEmpty()) throw ApiError("4015", "商品信息有误", linkedMapOf("errorList" to emptyList<Any>()))
        val vendor = vendor(lines.first().p.vendorId)!!
        val (valid, invalid) = lines.partition { it.invalidReason.isEmpty() }
        if (valid.isEmpty()) throw ApiError("4015", "所选商品均已失效", linkedMapOf("errorList" to invalid.map(::errorJson)))
        // A line asked for under its running team buy or seckill is priced at that promotion's price.
        val asked = r.arr("activityIdList")?.map { it.asString } ?: listOfNotNull(r.str("activityId"))
        valid.forEach { l ->
            l.activityId = promotionsOf(l.p).firstOrNull { it.type in setOf("1", "6") && it.id in asked && l.k.id in it.prices }?.id.orEmpty()
        }
        val goods = valid.fold(BigDecimal.ZERO) { s, l -> s + linePrice(l) * l.num.toBigDecimal() }
        // The team buy or seckill the buyer asked for comes first: a team order joins or opens a team, a seckill order sends it back.
        val activityIds = valid.mapNotNull { l -> l.activityId.ifEmpty { null } }.toCollection(linkedSetOf())
        var reduce = BigDecimal.ZERO
        valid.groupBy { fullReductionOf(it.p) }.forEach { (promo, group) ->
            if (promo == null) return@forEach
            val subtotal = group.fold(BigDecimal.ZERO) { s, l -> s + linePrice(l) * l.num.toBigDecimal() }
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

    /** A coupon of the checkout's lists: the wallet's entry, which can't be claimed there. */
    private fun checkoutCouponJson(c: UserCoupon): Map<String, Any?> = couponJson(c).apply { put("receivable", false) }

    private fun checkoutJson(q: Quote): Any {
        fun goodsJson(l: Line) = linkedMapOf("cartId" to l.cartId, "goodsName" to l.p.name, "vendorSpuId" to l.p.id,
            "vendorSkuId" to l.k.id, "imageUrl" to url(l.k.image.ifEmpty { l.p.images.firstOrNull().orEmpty() }),
            "num" to l.num.toString(), "sellPrice" to fmt(linePrice(l)),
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
            "availableCouponList" to q.usable.map(::checkoutCouponJson), "unavailableCouponList" to q.unusable.map(::checkoutCouponJson),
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
        // Goods that need the buyer's real name need a record for the receiver (4021) with both ID card photos (4030).
        if (q.valid.any { it.p.needRealName }) {
            val realName = db.realNames.firstOrNull { it.userId == me.id && it.name == q.address?.name } ?: throw ApiError("4021", "请先完成实名认证")
            if (realName.photoObverse.isEmpty() || realName.photoBack.isEmpty())
                throw ApiError("4030", "请上传身份证照片", linkedMapOf("certification" to realNameJson(realName)))
        }
        q.valid.forEach { it.k.stock -= it.num }
        q.coupon?.status = "2"
        db.cart.removeAll { c -> c.userId == me.id && q.valid.any { it.cartId == c.cartId && it.cartId.isNotEmpty() } }
        val parentSn = "P" + now() + (++seq)
        val order = Order(orderSn = "O" + now() + (++seq), userId = me.id, vendorId = q.vendor.id,
            status = if (q.total.signum() == 0) "20" else "10",
            lines = q.valid.map { OrderLine(it.k.id, it.num, fmt(linePrice(it)), activityId = it.activityId,
                leaveMessages = it.leaveMessages.toMutableList()) }.toMutableList(),
            parentSn = parentSn, reductionDiscount = fmt(q.reduce), couponDiscount = fmt(q.couponDiscount), shippingFee = fmt(q.fee),
            addressId = if (q.shippingType == "1") q.address!!.id else "",
            pickupAddressId = pickupPoint?.id.orEmpty(), pickupPersonId = if (q.shippingType == "2") q.pickupPerson!!.id else "",
            couponCode = q.coupon?.code.orEmpty(), buyerMemo = r.str("orderMessage").orEmpty(), createTime = now(),
            deliveryType = q.shippingType, createdMin = (now() - epoch) / 60_000,
            receiverName = q.address?.name.orEmpty(), receiverMobile = q.address?.mobile.orEmpty(),
            receiverAddress = q.address?.let { it.areaInfo + it.address }.orEmpty(),
            pickupAddressName = pickupPoint?.name.orEmpty(), pickupAddressInfo = pickupPoint?.let { it.areaInfo + it.address }.orEmpty(),
            pickupAddressTel = pickupPoint?.mobile.orEmpty(), pickupTimeStr = pickupPoint?.let { "${it.weekStr} ${it.timeRange}" }.orEmpty(),
            pickupPersonName = if (q.shippingType == "2") q.pickupPerson!!.name else "")
        if (order.status == "20") pickupReady(order)
        db.orders.add(order)
        // Team buy: a team order joins the team it names or opens one; its buyer is a member once paid.
        q.activityIds.firstNotNullOfOrNull { id -> db.promotions.firstOrNull { it.id == id && it.type == "1" } }?.let { p ->
            val l = q.valid.first()
            order.groupActivityId = p.id; order.groupStatus = "1"; order.groupSize = p.groupSize
            order.groupId = r.str("groupId")?.takeIf { it.isNotEmpty() }
                ?: nextId("t").also { db.teams.add(Team(it, p.id, l.p.id, l.k.id, expiresOffsetMin = order.createdMin + 1440)) }
        }
        return linkedMapOf("parentSnList" to listOf(parentSn), "orderSnList" to listOf(order.orderSn),
            "orderTotalAmount" to fmt(payAmount(order)), "errorList" to emptyList<Any>())
    }

    /** A paid self-pickup order gets its pickup code, made from its order number. */
    private fun pickupReady(o: Order) {
        if (o.deliveryType == "2" && o.pickupCode.isEmpty()) o.pickupCode = "%08d".format(Math.floorMod(o.orderSn.hashCode(), 100_000_000))
    }

    /** Re-prices an order to pay at today's prices; a changed amount is answered 4085 with the new amount. */
    private fun payPreCheck(r: Req): Any? {
        val o = db.orders.firstOrNull { it.userId == r.me().id && it.orderSn == r.str("orderSn") } ?: throw ApiError("4501", "订单不存在")
        if (o.status != "10") throw ApiError("4502", "订单状态已变更")
        val before = payAmount(o)
        o.lines.filter { !it.gift }.forEach { l -> skuOf(l.skuId)?.let { (p, k) -> l.price = fmt(priceUnder(p, k, l.activityId)) } }
        if (payAmount(o).compareTo(before) != 0) throw ApiError("4085", fmt(payAmount(o)))
        return null
    }

    private fun unpaidOf(r: Req): List<Order> {
        val parents = r.arr("parentSnList")?.map { it.asString }.orEmpty()
        return db.orders.filter { it.userId == r.me().id && it.parentSn in parents && it.status == "10" }
    }

    private fun paymentList(r: Req): Any {
        val amount = unpaidOf(r).fold(BigDecimal.ZERO) { s, o -> s + payAmount(o) }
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
        val amount = fmt(orders.fold(BigDecimal.ZERO) { s, o -> s + payAmount(o) })
        val pay = Payment(nextId("pay"), r.me().id, channel, orders.map { it.parentSn }.distinct(), amount).also { payments.add(it) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("stand-in-pay".toByteArray(), "HmacSHA256")) }
        val sign = mac.doFinal("${pay.id}|$amount".toByteArray()).joinToString("") { "%02x".format(it) }
        // The WeChat answer has the field names of WeChat Pay's APP payment request, but its sign
        // is an HMAC of "<payment id>|<amount>" under a fixed key. WeChat Pay's sign covers the
        // sorted appid, partnerid, prepayid, package, noncestr and timestamp fields under the
        // merchant key. The Alipay string is also thinner than Alipay's order string, which puts
        // out_trade_no and total_amount inside biz_content and adds method, charset, sign_type,
        // timestamp and version.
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
