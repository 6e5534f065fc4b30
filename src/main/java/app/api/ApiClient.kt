/*
 * Gives the app one BuyerApiService, built by ApiConfig on first use, and the set of error codes
 * whose pages handle them without a popup.
 */
package app.api

import app.net.ApiConfig

/**
 * 接口访问入口
 */
object ApiClient {

    val service: BuyerApiService by lazy { ApiConfig.instance.create(BuyerApiService::class.java) }

    /**
     * 由页面自己处理、不弹出提示的错误码：结算停留(1555)、商品异常(4015)、实名认证(4021/4030/4072)、
     * 再次购买(4022/4023)、价格变动(4085)、优惠券失效后自动重新提交(1607/1609/1610/4035)、已绑定(6007)
     */
    val silentCodes = setOf("1555", "4015", "4021", "4030", "4072", "4022", "4023", "4085", "1607", "1609", "1610", "4035", "6007")
}
