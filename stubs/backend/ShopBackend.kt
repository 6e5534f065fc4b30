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
    private val visits = HashMap<String, Int>()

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
        userCoupons.clear(); collects.clear(); liveReminders.clear(); visits.clear()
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
        // Stores and goods browsing (issue 10)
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
        "/api/v2/buyer/full_reduction/tab_list" to Route("POST", Auth.ANON) { r ->
            db.promotions.filter { it.vendorId == r.str("vendorId") && it.type == "2" && running(it) }.map(::fullReductionJson)
        },
        "/api/v1/buyer/goods/get_promotion_goods" to Route("POST", Auth.ANON, ::promotionGoods),
        "/api/v1/buyer/goods/get_group_goods" to Route("POST", Auth.ANON) { r -> activityGoods(r, "1") },
        "/api/v1/buyer/goods/get_sec_kill_goods" to Route("POST", Auth.ANON) { r -> activityGoods(r, "6") },
        "/api/v1/buyer/goods/get_time_limit_goods" to Route("POST", Auth.ANON) { r -> activityGoods(r, "4") },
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

    // ---------------------------------------------------------------- stores and goods browsing (issue 10)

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
            "activityPriceStr" to activity, "hasSpec" to (p.skus.size > 1), "hasVideo" to false,
            "promotionTypes" to promotionsOf(p).map { it.type }.distinct(), "status" to p.status,
            "storeCount" to onSale.sumOf { it.stock }.toString(), "tags" to p.tags.toList(), "type" to p.type, "lastId" to p.id)
    }

    private fun fullReductionJson(p: Promotion) = linkedMapOf("id" to p.id, "name" to p.name,
        "ruleSimple" to p.tiers.joinToString("，") { "满${plain(money(it.threshold))}减${plain(money(it.reduce))}" },
        "ruleDetail" to p.tiers.joinToString("\n") { "订单满${plain(money(it.threshold))}元减${plain(money(it.reduce))}元" },
        "timeRangeStr" to listOf(p.startOffsetMin, p.endOffsetMin).joinToString(" - ") { java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(java.util.Date(at(it))) },
        "overlayStr" to "", "giftList" to emptyList<Any>())

    /** The goods in a full reduction's ("2") or a coupon's ("3") scope: its spus, or the whole vendor when it names none. */
    private fun promotionGoods(r: Req): Any {
        val spuIds = when (r.str("promotionType")) {
            "2" -> db.promotions.firstOrNull { it.id == r.str("promotionId") }?.spuIds
            else -> db.couponTemplates.firstOrNull { it.id == r.str("promotionId") }?.spuIds
        } ?: throw ApiError("4004", "活动不存在")
        return goodsPage(r, { spuIds.isEmpty() || it.id in spuIds }, ::goodsJson)
    }

    /** Team ("1"), seckill ("6") or time-limit ("4") goods of a vendor, running or to come, with their price and countdown. */
    private fun activityGoods(r: Req, type: String): Any {
        val rows = db.promotions.filter { it.vendorId == r.str("vendorId") && it.type == type }.flatMap { promo ->
            val (status, remaining) = activity(promo) ?: return@flatMap emptyList()
            promo.spuIds.mapNotNull(::spu).filter { it.status == "0" }.map { p ->
                val sale = p.skus.minOfOrNull { money(it.salePrice) }?.let(::fmt) ?: ""
                val price = p.skus.mapNotNull { promo.prices[it.id] }.map(::money).minOrNull()?.let(::fmt) ?: sale
                linkedMapOf("vendorSpuId" to p.id, "name" to p.name, "firstImageUrl" to url(p.images.firstOrNull().orEmpty()),
                    "salePrice" to sale, "salePriceStr" to sale, "promotionStatus" to status, "remainingTime" to remaining,
                    "groupPrice" to price, "groupPriceStr" to price, "groupSize" to promo.groupSize.toString(),
                    "groupSizeStr" to "${promo.groupSize}人团", "seckillPrice" to price, "seckillPriceStr" to price, "progress" to "0",
                    "timeLimitPrice" to price, "timeLimitPriceStr" to price, "limitTimeLevelStr" to promo.levelStr,
                    "promotionTypes" to promotionsOf(p).map { it.type }.distinct(), "vendorId" to p.vendorId,
                    "vendorName" to vendor(p.vendorId)?.name.orEmpty())
            }
        }
        return page(rows, r.int("pageNum"))
    }
}
