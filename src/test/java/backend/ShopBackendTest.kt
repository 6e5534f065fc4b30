package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test

/** Smoke check of the shop backend stand-in over HTTP: phone login, the home feed, the 9001 token flow. */
class ShopBackendTest {
    private lateinit var server: ShopBackend
    private val client = OkHttpClient()

    @Before fun setUp() { server = ShopBackend.start() }
    @After fun tearDown() = server.stop()

    private fun call(path: String, token: String = "", body: String? = null): JsonObject {
        val b = Request.Builder().url(server.baseUrl + path).header("Authorization", token)
        if (body != null) b.post(RequestBody.create(MediaType.get("application/json; charset=UTF-8"), body))
        client.newCall(b.build()).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    @Test
    fun loginThenHomeFeedThenTokenRefresh() {
        val mobile = ShopBackend.TEST_MOBILE
        val challenge = call("api/v1/buyer/common/static/startCaptcha", body = "{}")["data"].asJsonObject["challenge"].asString
        val sent = call("api/v1/buyer/sms/static/sendSafeCode",
            body = """{"mobile":"$mobile","type":"other","challenge":"$challenge","validate":"v","secCode":"s"}""")
        assertEquals("0000", sent["code"].asString)
        val login = call("api/v1/buyer/user/mobile/login", body = """{"mobile":"$mobile","mobileSafeCode":"${server.smsCode(mobile)}"}""")
        assertEquals("u1", login["data"].asJsonObject["id"].asString)
        val token = login["token"].asString

        val home = call("api/v2/buyer/user/get_band_vendor", token)["data"].asJsonArray
        assertEquals("晨光生鲜", home[0].asJsonObject["name"].asString)

        val fresh = server.expireToken(token)
        val expired = call("api/v1/buyer/buyer/get_info", token)
        assertEquals("9001", expired["code"].asString)
        assertEquals(fresh, expired["token"].asString)
        assertEquals("0000", call("api/v1/buyer/buyer/get_info", fresh)["code"].asString)

        assertEquals("1001", call("api/v1/buyer/buyer/get_info")["code"].asString)
        assertEquals("9002", call("api/v1/buyer/buyer/get_info", "bogus")["code"].asString)
        assertNotNull(call("api/v1/buyer/user/static/get_mine_app", fresh)["data"])
    }
}
