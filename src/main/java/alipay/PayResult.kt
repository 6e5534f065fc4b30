// The outcome of an Alipay payment: reads the map that PayTask.payV2 returns
// (resultStatus "9000" paid, "6001" cancelled, "6002" network error, "4000" failed; result; memo).
package alipay

class PayResult(rawResult: Map<String, String>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")

    val result: String? = rawResult?.get("result")

    val memo: String? = rawResult?.get("memo")

    // The text shown when the payment fails: Alipay puts it in memo.
    val resultMessage: String? get() = memo

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
