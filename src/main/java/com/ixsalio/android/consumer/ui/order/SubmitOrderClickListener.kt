/*
 * Submits the order on a debounced tap and routes the result to the host activity by its msgCode.
 * The outcome is one of payment, the real-name form, a stock dialog, an error list or marked
 * goods.
 */
package com.ixsalio.android.consumer.ui.order

import android.view.View
import com.ixsalio.android.consumer.ui.main.MainActivity
import common.app.shop.core.dialog.DialogHelper

/**
 * 提交订单结果处理
 */
class SubmitOrderClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val host: PlaceOrderActivity
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps within debounceMillis of the last accepted tap are dropped, so a quick double tap
        // sends one submit.
        if (currentTimeMillis - lastClickTime > debounceMillis) {
            lastClickTime = currentTimeMillis

            // Any msgCode not listed below is ignored and no message is shown.
            host.orderViewModel().submitOrder { result ->
                // 正常创建订单
                if (result.msgCode == "0000") {
                    // A missing order number list becomes empty. The host then finishes, so back
                    // does not return to this screen.
                    PayActivity.launcher.startFromCreate(
                        host.hostActivity(),
                        result.orderSnList.orEmpty()
                    )
                    host.finish()
                }
                // 未实名认证
                else if (result.msgCode == "4021") {
                    host.showRealNameDialog()
                }
                // 库存错误
                else if (result.msgCode == "4015") {
                    DialogHelper.stockErrorDialog(
                        host.hostActivity(),
                        result.msg.orEmpty(),
                        result.stockError.orEmpty()
                    ) {
                        // The lambda passed here starts MainActivity with the value 2.
                        MainActivity.Launcher.start(host.hostActivity(), 2)
                    }.show(host.supportFragmentManager)
                }
                // 错误汇总
                else if (result.msgCode == "4013" || result.msgCode == "4014") {
                    DialogHelper.errorListDialog(
                        result.msg.orEmpty(),
                        result.totalError.orEmpty()
                    ).show(host.supportFragmentManager)
                }
                // 单个商品错误
                else if (result.msgCode == "4016") {
                    // 在商品列表中标记出错的商品
                    host.markErrors(result.singleError)
                }
            }
        }
    }

}
