package wechat

// Stand-in for WeChat's OAuth host (api.weixin.qq.com), the sign-in service the app calls with the
// code the WeChat app hands back: GET /sns/oauth2/access_token?appid&secret&code&grant_type and
// GET /sns/userinfo?access_token&openid (LoginViewModel2, ProfileViewModel). Served over HTTP on
// 127.0.0.1 at an ephemeral port; a run points the app's calls at it with [redirect], an OkHttp
// interceptor for the app's client, leaving the URLs in the code as they are. State in memory: the
// WeChat accounts, the one-time codes the WeChat app issued ([authorize]) and the access tokens.

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.Interceptor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class WeChatOAuth private constructor() {

    private class Account(val unionid: String, val openid: String, val nickname: String, val headimgurl: String, val sex: Int)

    private val lock = Any()
    private val accounts = HashMap<String, Account>()
    private val codes = HashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private lateinit var server: HttpServer

    companion object {
        const val HOST = "api.weixin.qq.com"

        fun start(): WeChatOAuth = WeChatOAuth().also { it.listen() }
    }

    private fun listen() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> serve(ex) }
        server.start()
    }

    /** Sends the app's calls to [HOST] to this stand-in instead. */
    val redirect = Interceptor { chain ->
        val request = chain.request()
        if (request.url().host() != HOST) chain.proceed(request)
        else chain.proceed(request.newBuilder()
            .url(request.url().newBuilder().scheme("http").host("127.0.0.1").port(server.address.port).build())
            .build())
    }

    /**
     * What the WeChat app does when its user agrees to log in: a one-time code for the account
     * with [unionid] (made on first use with this profile).
     */
    fun authorize(unionid: String, nickname: String, headimgurl: String = "", sex: Int = 0): String = synchronized(lock) {
        val account = accounts.getOrPut(unionid) { Account(unionid, "o" + unionid.hashCode().toUInt(), nickname, headimgurl, sex) }
        UUID.randomUUID().toString().replace("-", "").also { codes[it] = account }
    }

    private fun serve(ex: HttpExchange) {
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val answer = synchronized(lock) {
            when (ex.requestURI.path) {
                "/sns/oauth2/access_token" -> accessToken(query)
                "/sns/userinfo" -> userInfo(query)
                else -> error(40066, "invalid url")
            }
        }
        val bytes = Gson().toJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun error(code: Int, msg: String) = mapOf("errcode" to code, "errmsg" to msg)

    private fun accessToken(q: Map<String, String>): Map<String, Any> {
        if (q["appid"].isNullOrEmpty()) return error(40013, "invalid appid")
        if (q["secret"].isNullOrEmpty()) return error(40125, "invalid appsecret")
        if (q["grant_type"] != "authorization_code") return error(40002, "invalid grant_type")
        val account = codes.remove(q["code"]) ?: return error(40029, "invalid code")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account
        return mapOf("access_token" to token, "expires_in" to 7200, "refresh_token" to token.reversed(),
            "openid" to account.openid, "scope" to "snsapi_userinfo", "unionid" to account.unionid)
    }

    private fun userInfo(q: Map<String, String>): Map<String, Any> {
        val account = tokens[q["access_token"]] ?: return error(40001, "invalid credential, access_token is invalid or not latest")
        if (account.openid != q["openid"]) return error(40003, "invalid openid")
        return mapOf("openid" to account.openid, "nickname" to account.nickname, "sex" to account.sex,
            "headimgurl" to account.headimgurl, "unionid" to account.unionid)
    }
}
