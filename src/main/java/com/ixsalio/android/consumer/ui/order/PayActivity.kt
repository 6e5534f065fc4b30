/*
 * Lets the user pay for one or more orders by WeChat Pay, Alipay or the Fenqile SDK, then shows
 * the outcome on the same screen. The order ids and the entry point come in as intent extras and
 * go to the view model, whose `paymentType` drives which branch `startPayment` takes. Each payment
 * path ends by writing `finished`, `paySuccess` and `resultMessage`, and observers switch the
 * toolbar title from these. WeChat results arrive later through an event bus rather than a
 * callback. Back navigation and the result buttons then route to the main screen or the order
 * list, depending on those flags.
 */
package com.ixsalio.android.consumer.ui.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.fenqile.core.FqlPaySDK
import com.fenqile.core.PayCallback
import com.fenqile.core.PayRequest
import com.fenqile.core.PayResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.util.DisplayUtils
import com.solbebex.baselib.util.IntentExtras
import com.solbebex.baselib.util.log.AppLogger
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityPayBinding
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.myorder.MyOrderActivity
import com.ixsalio.android.consumer.util.pay.alipay.AlipayResult
import e.d.a.d.a.b
import e.d.a.d.a.g.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PayActivity : BaseActivity<AppActivityPayBinding, PayViewModel>() {

    override val layoutId = R.layout.app_activity_pay

    override val themeColorId = R.color.app_color_white

    /**
     * The view model comes from a saved-state factory, so it can keep its values across
     * recreation. A missing `tag_from` extra defaults to "create", and a missing order list
     * becomes an empty array.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))[PayViewModel::class.java]
        attachViewModel(viewModel)
        binding.viewModel = viewModel
        viewModel.setFrom(intent.getStringExtra("tag_from") ?: "create")
        viewModel.setOrderList(intent.getStringArrayExtra("tag_order_list") ?: arrayOf())
        setupRecyclerView()
        // Choosing WeChat or Alipay clears the grid selection with -1. Switching to "lxpay"
        // preselects the first grid item.
        viewModel.paymentType.observe(this, Observer {
            when (it) {
                "wxpay" -> adapter.selectItem(-1)
                "alipay" -> adapter.selectItem(-1)
                "lxpay" -> adapter.selectItem(0)
            }
        })
        // `finished` flips the screen between the result view and the method picker, and only the
        // toolbar title is set here.
        viewModel.finished.observe(this, Observer {
            if (it) {
                binding.toolbar.setTitle("支付结果")
            } else {
                binding.toolbar.setTitle("支付方式")
            }
        })
        // All four buttons use the same 500 ms debounce listener pattern, each holding its own
        // last-click time.
        binding.tvPay.setOnClickListener(PayNowClickListener(binding.tvPay, 500L, this))
        binding.tvViewOrder.setOnClickListener(ViewOrderClickListener(binding.tvViewOrder, 500L, this))
        binding.tvConfirm.setOnClickListener(ConfirmClickListener(binding.tvConfirm, 500L, this))
        binding.tvOpenLeHuaKa.setOnClickListener(LeHuaKaClickListener(binding.tvOpenLeHuaKa, 500L, this))
    }

    /**
     * Lays the payment-option items out in a two-column grid that shares the activity's single
     * adapter instance.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            addItemDecoration(ItemSpacingDecoration())
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(hostActivity, 2)
            adapter = this@PayActivity.adapter
        }
        adapter.setOnItemClickListener(object : d_2 {
            override fun a(adapter: b<*, *>, view: View, position: Int) {
                // Setting `paymentType` to "lxpay" fires the observer above synchronously, which
                // selects item 0. The `selectItem(position)` that follows must stay after it, or
                // the clicked item would be overwritten by 0.
                if (viewModel.paymentType.value != "lxpay") {
                    viewModel.paymentType.value = "lxpay"
                }
                this@PayActivity.adapter.selectItem(position)
            }
        })
    }

    /**
     * A WeChat payment finishes outside this activity, so its result arrives as a string on the
     * "bus_tag_wx_pay_result" channel. "cancel" leaves the screen unchanged, "success" shows the
     * shipping message, and any other string is shown as the failure message.
     */
    override fun observeWxPayResult() {
        LiveEventBus.get("bus_tag_wx_pay_result", String::class.java).observe(this, Observer {
            if (it != "cancel") {
                viewModel.finished.value = true
                if (it == "success") {
                    viewModel.paySuccess.value = true
                    viewModel.resultMessage.value = "您的订单将会尽快发货，请耐心等待哦～"
                } else {
                    viewModel.paySuccess.value = false
                    viewModel.resultMessage.value = it
                }
            }
        })
    }

    /**
     * Dispatches on the current `paymentType`. Each branch asks the view model for server-side
     * payment data and hands it to the matching SDK. Any other value does nothing.
     */
    private fun startPayment() {
        if (viewModel.paymentType.value == "wxpay") {
            if (!isWeChatInstalled()) {
                DisplayUtils.toast("您尚未安装微信，请选择其他支付方式")
                return
            }
            // The server response is a JSON object of strings. Its keys are copied one-to-one into
            // the WeChat `PayReq`, and a missing key leaves that field null.
            viewModel.requestWxPay {
                val map = Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
                val payReq = PayReq().apply {
                    appId = map["appid"]
                    partnerId = map["partnerid"]
                    prepayId = map["prepayid"]
                    packageValue = map["package"]
                    nonceStr = map["noncestr"]
                    timeStamp = map["timestamp"]
                    sign = map["sign"]
                }
                wxApi?.sendReq(payReq)
            }
        } else if (viewModel.paymentType.value == "alipay") {
            if (!isAlipayInstalled()) {
                DisplayUtils.toast("您尚未安装支付宝，请选择其他支付方式")
                return
            }
            // `payV2` blocks until the user leaves the Alipay flow, so it runs on the IO
            // dispatcher. The status is then read back on the lifecycle scope's thread, which is
            // the one that writes the LiveData values.
            viewModel.requestAlipay {
                lifecycleScope.launch {
                    val payResult = withContext(Dispatchers.IO) {
                        val aliPay = PayTask(hostActivity)
                        AppLogger.log("支付宝orderInfo：$it")
                        val result = aliPay.payV2(it, true)
                        AppLogger.log("支付宝支付结果：$result")
                        return@withContext AlipayResult(result)
                    }
                    // "4000" shows a failure result with the SDK's text, and "9000" shows success.
                    // "6001" is ignored, leaving the picker visible. "6002" only toasts, and any
                    // other status opens a non-cancellable dialog whose button goes to the order
                    // list.
                    when (payResult.resultStatus) {
                        "4000" -> {
                            viewModel.finished.value = true
                            viewModel.paySuccess.value = false
                            viewModel.resultMessage.value = payResult.result
                        }
                        "9000" -> {
                            viewModel.finished.value = true
                            viewModel.paySuccess.value = true
                            viewModel.resultMessage.value = "您的订单将会尽快发货，请耐心等待哦～"
                        }
                        "6001" -> { }
                        "6002" -> DisplayUtils.toast("网络连接出错")
                        else -> {
                            // 38 dp is converted to pixels with the app context's display metrics
                            // before being passed as the dialog width argument.
                            val width = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                38f,
                                BaseLib.context.resources.displayMetrics
                            ).toInt()
                            val layoutId = R.layout.app_dialog_single_confirm
                            val viewBinder = object : BaseDialogView() {
                                override fun bind(view: View, dialog: DialogFragment) {
                                    val tvTitle: TextView = view.findViewById(R.id.tv_title)
                                    tvTitle.text = "支付提示"
                                    val content: TextView = view.findViewById(R.id.tv_content)
                                    content.text = "抱歉，网络异常，暂时无法查询到付款结果，稍后请至订单列表查看。"
                                    val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
                                    tvConfirm.text = "好的"
                                    tvConfirm.setOnClickListener { returnToOrderList() }
                                }

                            }
                            val dialog = BaseDialog(layoutId, viewBinder, width, gravity = Gravity.CENTER, outCancel = false)
                            dialog.show(supportFragmentManager)
                        }
                    }
                }
            }
        } else if (viewModel.paymentType.value == "lxpay") {
            // The selected grid items are sent along with the request. The response must contain
            // `data.result_rows.attach`, and if any level is absent the method returns without any
            // message to the user.
            viewModel.requestLxPay(adapter.selectedItems()) {
                val jsonObject = JSONObject(it).optJSONObject("data")
                if (jsonObject == null) return@requestLxPay
                val resultRows = jsonObject.optJSONObject("result_rows") ?: return@requestLxPay
                val attach = resultRows.optJSONObject("attach") ?: return@requestLxPay
                // Two extra keys are written into the `attach` object before it is passed to the
                // SDK as the request attachment.
                attach.put("btn_color", "3B9BFF")
                attach.put("phone", "")
                FqlPaySDK.doFqlPay(PayRequest().setRedirectUrl("").setAttach(attach), object: PayCallback {
                    override fun onOpenSuccess() {

                    }

                    override fun onPayResult(result: PayResult?) {
                        // The SDK's user data is cleared on every result before it is interpreted.
                        // Code 0 shows success, and -1 shows failure with the SDK's info text. -2
                        // only toasts, and a null result or any other code changes nothing.
                        FqlPaySDK.clearUserData()
                        when (result?.code) {
                            0 -> {
                                viewModel.finished.value = true
                                viewModel.paySuccess.value = true
                                viewModel.resultMessage.value = "您的订单将会尽快发货，请耐心等待哦～"
                            }
                            -1 -> {
                                viewModel.finished.value = true
                                viewModel.paySuccess.value = false
                                viewModel.resultMessage.value = result.info
                            }
                            -2 -> DisplayUtils.toast("您已取消支付")
                        }
                    }

                })
            }
        }
    }

    /**
     * A null order list is ignored. Otherwise the adapter receives a mutable copy of it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.observeOrderList {
            it?.let { adapter.setData(it.toMutableList()) }
        }
    }

    /**
     * The super call is skipped on purpose, so Back never closes the screen directly. A finished
     * payment goes to `MainActivity` with index 3, and an unfinished one asks first.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (viewModel.finished.value) MainActivity.start(hostActivity, 3)
        else showBackPressDialog()
    }

    /**
     * The cancel button dismisses the dialog and then leaves, to the main screen if a result is
     * showing or to the order list otherwise. The confirm button only dismisses it, keeping the
     * user on this screen.
     */
    private fun showBackPressDialog() {
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            38f,
            BaseLib.context.resources.displayMetrics
        ).toInt()
        val layoutId = R.layout.app_dialog_pay_backpress
        val viewBinder = object : BaseDialogView() {
            override fun bind(view: View, dialog: DialogFragment) {
                view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                    dialog.dismiss()
                    if (viewModel.finished.value) MainActivity.start(hostActivity, 3)
                    else returnToOrderList()
                }
                view.findViewById<TextView>(R.id.tv_confirm)
                    .setOnClickListener(DismissDialogClickListener(dialog))
            }

        }
        val dialog = BaseDialog(layoutId, viewBinder, width, dimAmount = 0.6f)
        dialog.show(supportFragmentManager)
    }

    /**
     * Reports Alipay as present when some activity can handle the `alipays` scheme URI.
     */
    private fun isAlipayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(packageManager) != null
    }

    /**
     * Trusts the WeChat API's own check first. If that says no, it falls back to scanning every
     * installed package for "com.tencent.mm".
     */
    private fun isWeChatInstalled(): Boolean {
        if (wxApi.isWXAppInstalled) return true
        val infoList = packageManager.getInstalledPackages(0)
        infoList.forEach {
            val packageName = it.packageName
            if (packageName == "com.tencent.mm") return true
        }
        return false
    }

    /**
     * Reads the activity directly below this one in `App.activityStack`. A new order list with
     * index 1 is started only when that entry is not already a `MyOrderActivity`, so the existing
     * one is reused instead of stacked twice.
     */
    private fun returnToOrderList() {
        if (App.activityStack[App.activityStack.size - 2] !is MyOrderActivity) {
            MyOrderActivity.start(hostActivity, 1)
        }
        finish()
    }

    class DismissDialogClickListener(private val fragment: DialogFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            fragment.dismiss()
        }

    }

    /**
     * Every item gets 4 dp on the left and right and 9 dp on the top and bottom. Two neighbouring
     * cells are therefore 8 dp apart across and 18 dp apart down.
     */
    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseLib.context.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, BaseLib.context.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, BaseLib.context.resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, BaseLib.context.resources.displayMetrics).toInt()
            )
        }
    }

    /**
     * A click runs `startPayment` only when more than `delay` ms have passed since the last
     * accepted click. With a 500 ms delay, clicks at 1000 and 1400 run once, and a third at 1600
     * runs again. The first click always passes because `lastClickTime` starts at 0.
     */
    private class PayNowClickListener(
        private val button: View,
        private val delay: Long,
        private val activity: PayActivity
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > delay) {
                lastClickTime = currentTimeMillis
                activity.startPayment()
            }
        }
    }

    /**
     * After a successful payment this opens the order list with index 2. Otherwise it opens the
     * list with index 1.
     */
    private class ViewOrderClickListener(
        private val button: View,
        private val delay: Long,
        private val activity: PayActivity
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > delay) {
                lastClickTime = currentTimeMillis
                if (activity.viewModel.paySuccess.value) MyOrderActivity.start(activity.hostActivity, 2)
                else MyOrderActivity.start(activity.hostActivity, 1)
            }
        }
    }

    /**
     * On success this goes to `MainActivity` with index 0. On failure, clearing `finished` returns
     * the screen to the method picker so the user can try again.
     */
    private class ConfirmClickListener(
        private val button: View,
        private val delay: Long,
        private val activity: PayActivity
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > delay) {
                lastClickTime = currentTimeMillis
                if (activity.viewModel.paySuccess.value) MainActivity.start(activity.hostActivity, 0)
                else activity.viewModel.finished.value = false
            }
        }
    }

    /**
     * Opens a fixed web page in whatever app handles `ACTION_VIEW` for it.
     */
    private class LeHuaKaClickListener(
        private val button: View,
        private val delay: Long,
        private val activity: PayActivity
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > delay) {
                lastClickTime = currentTimeMillis
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://cc.sale.fenqile.com/lepaySale/merchant/index.html?merchId=YOUR_MERCH_ID&entry=YOUR_ENTRY&agent=YOUR_AGENT_ID")
                }
                activity.startActivity(intent)
            }
        }
    }

    companion object {

        /**
         * Does nothing for a null context. It differs from `startFromList` only in the `tag_from`
         * value it stores.
         */
        fun startFromCreate(context: Context?, list: List<String>) {
            if (context != null) {
                val intent = Intent(context, PayActivity::class.java)
                IntentExtras.putExtras(
                    intent,
                    "tag_from" to "create",
                    "tag_order_list" to list.toTypedArray()
                )
                context.startActivity(intent)
            }
        }

        fun startFromList(context: Context?, list: List<String>) {
            if (context != null) {
                val intent = Intent(context, PayActivity::class.java)
                IntentExtras.putExtras(
                    intent,
                    "tag_from" to "list",
                    "tag_order_list" to list.toTypedArray()
                )
                context.startActivity(intent)
            }
        }
    }

    /**
     * The WeChat API is created and registered with the app id on first access, which is the first
     * WeChat install check or pay request.
     */
    private val wxApi by lazy {
        WXAPIFactory.createWXAPI(hostActivity, null).apply {
            this?.registerApp("YOUR_WX_APP_ID")
        }
    }

    /**
     * Created along with the activity, so it already exists when `initViews` and `initData` use
     * it.
     */
    private val adapter = PaymentMethodAdapter()
}
