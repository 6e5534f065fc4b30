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
import com.tencent.imsdk.v2.ImStandIn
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
    private val liveShares = HashMap<String, Int>()
    private val livePraises = HashMap<String, Int>()
    private val images = HashMap<String, ByteArray>()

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
        liveShares.clear(); livePraises.clear()
        db.collections.forEach { c -> spu(c.spuId)?.let { collects.add(Collect(c.id, c.userId, it.vendorId, it.id, at(c.offsetMin))) } }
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
        // Live room, notice, replay and share (issue 16)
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
        // Footprints and collection, message center notices (issue 17)
        "/api/v1/buyer/goods_browse_history/insert" to Route("POST", Auth.USER) { r ->
            val p = spu(r.str("vendorSpuId")) ?: throw ApiError("4101", "商品不存在")
            db.footprints.removeAll { it.userId == r.me().id && it.spuId == p.id }
            db.footprints.add(Footprint(nextId("fp"), r.me().id, p.id, (now() - epoch) / 60_000)); null
        },
        "/api/v1/buyer/goods_browse_history/select" to Route("POST", Auth.USER) { r ->
            page(db.footprints.filter { it.userId == r.me().id }.sortedByDescending { it.offsetMin }.map { goodsMark(it.id, it.spuId, at(it.offsetMin)) }, r.int("pageNum"))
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
        // Chat with a store (issue 17): who may chat, the buyer-store IM group, the welcome and its answers
        "/api/v1/buyer/buyer/get_chat_permission" to Route("POST", Auth.USER) { r -> r.str("vendorId") in r.me().vendors },
        "/api/v1/buyer/group/chat/custom_create" to Route("POST", Auth.USER, ::createChatGroup),
        "/api/v1/buyer/reply/get_question_welcome" to Route("POST", Auth.USER) { r -> welcomeJson(vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")) },
        "/api/v1/buyer/reply/get_answer" to Route("POST", Auth.USER) { r ->
            val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
            val q = v.questions.firstOrNull { it.id == r.str("id") } ?: throw ApiError("4001", "参数错误")
            ImStandIn.sendText(clerkOf(v), null, r.str("groupId"), q.answer); null
        },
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

    // ---------------------------------------------------------------- live room, notice, replay and share (issue 16)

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

    // ---------------------------------------------------------------- footprints, collection, notices (issue 17)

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

    // ---------------------------------------------------------------- chat with a store (issue 17)

    /** The store's customer-service account in the IM. */
    private fun clerkOf(v: Vendor) = "clerk_${v.id}"

    private fun welcomeJson(v: Vendor) = linkedMapOf("welcomeContent" to v.welcome,
        "questionList" to v.questions.map { linkedMapOf("id" to it.id, "question" to it.question) })

    /**
     * Opens the IM group of the buyer and the store: id "<vendorId>_<buyer's IM id>", the store's name and logo as its
     * custom fields, the buyer and the store's clerk as members, and the store's welcome as its first message.
     */
    private fun createChatGroup(r: Req): Any? {
        val me = r.me()
        val v = vendor(r.str("vendorId")) ?: throw ApiError("4004", "店铺不存在")
        val buyer = ImStandIn.loginUser()?.takeIf { it.startsWith("${me.id}_") } ?: "${me.id}_xgbuyer"
        val groupId = "${v.id}_$buyer"
        ImStandIn.setProfile(clerkOf(v), v.name, url(v.logo))
        ImStandIn.createGroup(groupId, ImStandIn.GROUP_TYPE_WORK, v.id, mapOf("vendor_name" to v.name, "vendor_avatar" to url(v.logo)), buyer, clerkOf(v))
        val welcome = linkedMapOf("customType" to "welcome", "data" to linkedMapOf("welcomeContent" to v.welcome,
            "QAList" to v.questions.map { linkedMapOf("id" to it.id, "question" to it.question) }))
        ImStandIn.sendCustom(clerkOf(v), null, groupId, gson.toJson(welcome).toByteArray())
        return null
    }
}
