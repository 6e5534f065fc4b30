/*
 * Runs the payment screen for one or more orders. onCreate copies the navigation arguments into
 * PayViewModel. The user picks WeChat, Alipay or an instalment plan (the "lxpay" type) through the
 * view model's selectedPayType and the grid adapter, and the pay button calls startPay, which asks
 * the view model to open that channel. Observers registered in initData handle the open results:
 * WeChat replies arrive later on a LiveEventBus key, while Alipay's PayTask runs on the IO
 * dispatcher inside lifecycleScope. Each success path ends in showPayResult, which either
 * navigates to the team result page or sets showProfit and showCredit so the same layout shows a
 * result state.
 */
package com.ixsalio.android.consumer.ui.order

import alipay.PayResult
import app.analytics.track
import app.analytics.trackButtonClick
import app.analytics.trackLabelClick
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PageTrackingFragment
import app.cart.SavedViewModel
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.PayWay
import com.ixsalio.android.consumer.repository.entity.FQLResultEntity
import com.ixsalio.android.consumer.repository.entity.OrderPickupInfoEntity
import com.ixsalio.android.consumer.ui.main.MainFragment
import com.ixsalio.android.consumer.ui.mine.myorder.MyOrderFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import com.solbebex.baselib.BaseLib
import app.data.UiModel
import app.data.observeUnconsumed
import app.databinding.OrderPaymentBindingBase
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.image.loadResizedImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.NavGraphActions
import app.order.ui.InstallmentAdapter
import app.order.ui.PayFragmentArgs
import app.order.ui.PayViewModel
import app.util.saveBitmapToAlbum
import app.util.viewToBitmap
import app.util.NavigationHelper
import app.util.ToastUtils
import app.util.parseDoubleOr

/**
 * Setup is split across the PageTrackingFragment hooks. onCreate seeds the view model, initView
 * and initData register observers owned by the fragment, restoreState binds the view model and
 * listeners, onFragmentReady adds observers tied to the view lifecycle, and loadInitialData
 * fetches the plan list.
 */
class PayFragment : PageTrackingFragment<OrderPaymentBindingBase, PayViewModel>() {

    companion object {

        /**
         * 去支付
         */
        fun navigateToPay(
            navController: NavController?,
            parentSnArray: Array<String>,
            orderSnArray: Array<String>,
            from: String,
            activityId: String?,
            teamId: String?,
            teamOrder: Boolean,
            deliveryType: String?,
            payAmount: String
        ) {
            // Does nothing when navController is null. Otherwise the nine arguments are passed
            // unchanged, in this order, to the pay action, and onCreate reads them back through
            // PayFragmentArgs.
            navController?.let {
                NavigationHelper.navigate(
                    it,
                    NavGraphActions.factory.pay(
                        parentSnArray,
                        orderSnArray,
                        from,
                        activityId,
                        teamId,
                        teamOrder,
                        deliveryType,
                        payAmount
                    )
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.app_fragment_pay

    override val viewModel: PayViewModel by viewModels()

    /**
     * Read only in onCreate, where each field is copied into the view model.
     */
    private val navArgs: PayFragmentArgs by navArgs()

    /**
     * 微信API实例
     */
    private val wxApi by lazy {
        // Created lazily, so registration happens the first time a pay request is sent or
        // isWeChatInstalled runs, not when the fragment is created.
        WXAPIFactory.createWXAPI(activity, null).also {
            it?.registerApp("WX_APP_ID")
        }
    }

    /**
     * 支付方式适配器
     */
    private val payWayAdapter = InstallmentAdapter()

    /**
     * 埋点-业务类型
     */
    override val businessName: CharSequence
        get() = DataBusinessType.CART.value

    /**
     * 埋点-页面类型
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    /**
     * 注册事件监听
     */
    override fun initView() {
        //监听微信支付结果
        LiveEventBus.get("bus_tag_wx_pay_result", BaseResp::class.java).observe(this) {
            // Results of the PayReq sent in initData's WeChat observer come back here, separately
            // from sendReq.
            when (it.errCode) {
                // Success takes the same path as Alipay's success code and a zero amount:
                // showPayResult.
                BaseResp.ErrCode.ERR_OK -> {
                    //支付成功
                    showPayResult()
                    LogKit.log("微信支付成功")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    // A user cancel only logs, so the screen stays in its current state and the
                    // user can pick again.
                    LogKit.log("微信支付取消")
                }
                else -> {
                    //支付错误
                    viewModel.showProfit.value = true
                    // Failure shows the result state (showProfit true) but with showCredit false,
                    // which ConfirmClickListener and ViewOrderClickListener read as a failed
                    // payment. The SDK error string goes into fqNum, the same field that
                    // showPayResult fills with its success text.
                    viewModel.showCredit.value = false
                    viewModel.fqNum.value = it.errStr
                    // Sends the code, message and transaction with the WeChat pay way value. The
                    // Alipay failure branch uses the same subject with PayWay.ALI.
                    viewModel.sendMail(
                        "lym_预警邮件接口",
                        "errorCode:" + it.errCode + "***errorStr:" + it.errStr + "***transaction" + it.transaction,
                        PayWay.WX.value
                    )
                    LogKit.log("微信支付失败***${it.errCode}***${it.errStr}")
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {

        // onPayWayChanged keeps the adapter's highlight in step with selectedPayType, and
        // onPayWayItemClick writes back to selectedPayType.
        viewModel.selectedPayType.observe(this, ::onPayWayChanged)

        //微信支付
        viewModel.wechatOpenResult.observeUnconsumed(this) {
            // A successful payload is a JSON object of strings, and its keys are copied into
            // PayReq field by field. A missing key leaves that field null, and a failed result or
            // null data sends nothing.
            if (it.isSuccess()) {
                it.data?.let { data ->
                    val map = Gson().fromJson<Map<String, String>>(
                        data,
                        object : TypeToken<Map<String, String>>() {}.type
                    )
                    val payReq = PayReq()
                    payReq.appId = map["appid"]
                    payReq.partnerId = map["partnerid"]
                    payReq.prepayId = map["prepayid"]
                    payReq.packageValue = map["package"]
                    payReq.nonceStr = map["noncestr"]
                    payReq.timeStamp = map["timestamp"]
                    payReq.sign = map["sign"]
                    // sendReq only hands the request over. The outcome arrives later on the bus
                    // observer in initView.
                    wxApi?.sendReq(payReq)
                }
            }
        }

        //支付宝支付
        viewModel.alipayOpenResult.observeUnconsumed(this) {
            // Only a success with non-null data starts the Alipay flow.
            if (it.isSuccess()) {
                it.data?.let { orderInfo ->
                    lifecycleScope.launch {
                        // payV2 blocks until the Alipay interaction ends, so it runs on
                        // Dispatchers.IO. Its result is then handled back on lifecycleScope's main
                        // dispatcher, where the LiveData writes and the dialog below belong.
                        val payResult = withContext(Dispatchers.IO) {
                            val task = PayTask(activity)
                            // Here it is the observer's UiModel, the nearest implicit parameter,
                            // not orderInfo.
                            LogKit.log("支付宝orderInfo：$it")
                            val result: Map<String, String> = task.payV2(orderInfo, true)
                            LogKit.log("支付宝支付结果：$result")
                            PayResult(result)
                        }

                        // Each matched status returns from the launch. A null status, or any code
                        // other than the four listed, falls through to the error dialog. For
                        // example, "8000" and a null resultStatus both end in PayErrorDialog.
                        val resultStatus = payResult.resultStatus
                        resultStatus?.let {
                            when (it) {
                                "6001" -> {
                                    //取消
                                    return@launch
                                }

                                "6002" -> {
                                    // 6002 only shows a toast and leaves the screen as it is.
                                    ToastUtils.show("网络连接出错")
                                    return@launch
                                }

                                "9000" -> {
                                    //支付成功
                                    showPayResult()
                                    return@launch
                                }

                                "4000" -> {
                                    // 4000 mirrors the WeChat failure branch: the result state
                                    // with showCredit false, and the Alipay message in fqNum, or
                                    // an empty string when the message is null.
                                    viewModel.showProfit.value = true
                                    viewModel.showCredit.value = false
                                    viewModel.fqNum.value = payResult.resultMessage ?: ""
                                    // Sends the whole PayResult's toString, unlike the WeChat
                                    // branch, which builds its own text.
                                    viewModel.sendMail(
                                        "lym_预警邮件接口",
                                        payResult.toString(),
                                        PayWay.ALI.value
                                    )
                                    return@launch
                                }
                            }
                        }

                        //其他情况
                        val hPx = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            38F,
                            BaseLib.context.resources.displayMetrics
                        ).toInt()
                        // outCancel false stops an outside touch from closing the dialog, so its
                        // button, which goes to the order list, is the way out. hPx is 38dp in
                        // pixels, for example 114 px at density 3.
                        BaseDialog(
                            R.layout.dialog_view_order_list,
                            PayErrorDialog(this@PayFragment),
                            hPx,
                            gravity = Gravity.CENTER,
                            outCancel = false
                        ).show(childFragmentManager)
                    }
                }
            }
        }

        //分期乐支付
        viewModel.instalmentOpenResult.observe(this, ::onOrderStatusChanged)
    }

    /**
     * 观察页面数据
     */
    override fun onFragmentReady() {
        // These observers use viewLifecycleOwner, unlike the fragment-owned ones in initView and
        // initData, so they are tied to the current view and end with it.
        viewModel.showProfit.observe(viewLifecycleOwner, ::updatePayTitle)
        viewModel.totalAmount.observe(viewLifecycleOwner, ::onPaymentAmountChanged)
        //分期列表
        viewModel.calListResult.observeUnconsumed(viewLifecycleOwner) {
            // Data replaces the adapter's list as a whole. A result with null data leaves the
            // previous list in place.
            it.data?.let { data ->
                payWayAdapter.setNewInstance(data.toMutableList())
            }
        }
        //自提信息
        viewModel.orderPickupResult.observeUnconsumed(viewLifecycleOwner) {
            // A result with data opens the pickup code dialog. One without data is ignored.
            it.data?.let { data ->
                showPickupCodeDialog(data)
            }
        }
    }

    /**
     * 加载初始化数据
     */
    override fun loadInitialData() {
        // The plan list is fetched only for a positive amount. For "0.00" nothing loads, and
        // onPaymentAmountChanged shows the result instead.
        if (viewModel.totalAmount.value.parseDoubleOr() > 0) {
            viewModel.loadPayList()
        }
    }

    /**
     * 初始化视图与监听
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        // Gives the layout's data binding the view model whose fields the observers and listeners
        // here update.
        requireBinding().viewModel = viewModel
        //初始化业务
        setupRecyclerView()

        //初始化监听器
        val tvPay = requireBinding().tvPay
        // Each listener gets a 500 ms debounce window. Clicks inside it skip the action but still
        // reach the analytics helper.
        tvPay.setOnClickListener(PayButtonClickListener(500L, tvPay, this))
        val tvViewPickupCode = requireBinding().tvPay2
        tvViewPickupCode.setOnClickListener(
            PickupCodeClickListener(500L, tvViewPickupCode, this)
        )
        val tvViewOrder = requireBinding().addToCartButton
        tvViewOrder.setOnClickListener(ViewOrderClickListener(500L, tvViewOrder, this))
        val tvConfirm = requireBinding().singleSkuSuitName
        tvConfirm.setOnClickListener(ConfirmClickListener(500L, tvConfirm, this))
        val tvOpenLeHuaKa = requireBinding().tvPay3
        tvOpenLeHuaKa.setOnClickListener(OpenLeHuaKaClickListener(500L, tvOpenLeHuaKa, this))

        // Back follows showProfit. Once a result is shown it jumps to tab 3 of the main screen;
        // otherwise PromptDialog asks first instead of leaving mid-payment.
        setOnBackPressed {
            if (viewModel.showProfit.value == true) {
                //支付后页面手势回退
                MainFragment.navigateToTab(navController, 3)
            } else {
                //支付中页面手势回退
                showPromptDialog()
            }
        }
    }

    /**
     * 支付方式切换回调
     */
    private fun onPayWayChanged(payWay: String?) {
        // Only the instalment type highlights position 0. The other two clear the selection with
        // -1, and any other value, including null, leaves it unchanged.
        when (payWay) {
            "alipay" -> {
                payWayAdapter.setSelectedPosition(-1)
            }
            "lxpay" -> {
                payWayAdapter.setSelectedPosition(0)
            }
            "wxpay" -> {
                payWayAdapter.setSelectedPosition(-1)
            }
        }
    }

    /**
     * 支付方式点击回调
     */
    private fun onPayWayItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Switching to "lxpay" fires the selectedPayType observer at once, which selects position
        // 0. The next line then overrides it, so tapping position 1 ends with 1 selected.
        if (viewModel.selectedPayType.value != "lxpay") {
            viewModel.selectedPayType.value = "lxpay"
        }
        payWayAdapter.setSelectedPosition(position)
    }

    /**
     * 更新支付结果标题
     *
     * @param payResultShown 支付结果是否已显示
     */
    private fun updatePayTitle(payResultShown: Boolean) {
        // The toolbar title also supplies pageType, so analytics sent after this change report the
        // new title.
        requireBinding().toolbar.title = if (payResultShown) "支付结果" else "支付方式"
    }

    /**
     * 支付总金额变化回调
     */
    private fun onPaymentAmountChanged(totalAmount: String?) {
        // Fires on each totalAmount change, including the value set in onCreate, so a zero-amount
        // order goes straight to showPayResult.
        if (totalAmount.parseDoubleOr() == 0.0) {
            //订单金额为0时，直接完成支付
            showPayResult()
        }
    }

    /**
     * 分期订单状态变化回调
     */
    private fun onOrderStatusChanged(result: UiModel<String>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化参数
        viewModel.source = navArgs.from
        // The arguments are stored under the view model's own names: activityId into payOrderSn,
        // teamId into tradeNo, teamOrder into loading and deliveryType into message. showPayResult
        // reads loading and message to choose the team result page or the shipping text.
        viewModel.parentSnList = navArgs.parentSnList
        viewModel.snList = navArgs.orderSnList
        viewModel.payOrderSn = navArgs.activityId
        viewModel.tradeNo = navArgs.teamId
        viewModel.loading = navArgs.teamOrder
        viewModel.message.value = navArgs.deliveryType
        // This value reaches onPaymentAmountChanged once that observer is registered, and
        // loadInitialData reads it too.
        viewModel.totalAmount.value = navArgs.payAmount
    }

    /**
     * 判断支付宝是否安装
     */
    private fun isAlipayInstalled(): Boolean {
        // The app counts as installed when any activity resolves this scheme URI. A null
        // resolution returns false.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(App.instance.packageManager) != null
    }

    /**
     * 判断微信是否安装
     */
    private fun isWeChatInstalled(): Boolean {
        // The SDK check goes first. If it fails, the installed package list is scanned for the
        // WeChat package name, stopping at the first match, and an empty list returns false.
        if (wxApi.isWXAppInstalled) {
            return true
        }
        val pm = App.instance.packageManager
        val packageInfos = pm.getInstalledPackages(0)
        var installed = false
        for (packageInfo in packageInfos) {
            installed = packageInfo.packageName == "com.tencent.mm"
            if (installed) break
        }
        return installed
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() = with(requireBinding().singleSkuStatus) {
        // Two columns, with PayItemDecoration insetting each cell.
        addItemDecoration(PayItemDecoration())
        setHasFixedSize(true)
        layoutManager = GridLayoutManager(activity, 2)
        adapter = payWayAdapter
        // The adapter's click callback only forwards to onPayWayItemClick.
        payWayAdapter.setOnItemClickListener { adapter, view, position ->
            onPayWayItemClick(adapter, view, position)
        }
    }

    /**
     * 支付方式分割线
     */
    class PayItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Every item gets the same insets whatever its position: 4dp left and right and 9dp
            // top and bottom, converted with the app context's density on each call. At density 2
            // that is 8 px sides and 18 px top and bottom.
            val start = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4F,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            val top = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                9F,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            val end = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4F,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            val bottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                9F,
                BaseLib.context.resources.displayMetrics
            ).toInt()
            outRect.set(start, top, end, bottom)
        }
    }

    /**
     * 启动应用支付
     */
    private fun startPay() {
        // Holds the analytics label. It stays empty when selectedPayType matches none of the three
        // types, and PaymentClick is still sent then.
        var payWay = ""

        when (viewModel.selectedPayType.value) {
            "wxpay" -> {
                // A missing app returns before tracking, so no PaymentClick event is sent for that
                // tap.
                if (!isWeChatInstalled()) {
                    ToastUtils.show("您尚未安装微信，请选择其他支付方式")
                    return
                }
                payWay = "微信支付"
                viewModel.openWechat()
            }
            "lxpay" -> {
                payWay = "分期乐"
                // The plan comes from the adapter's current selection, which onPayWayItemClick and
                // onPayWayChanged maintain.
                viewModel.openInstalment(payWayAdapter.getSelectedFqNum())
            }
            "alipay" -> {
                if (!isAlipayInstalled()) {
                    ToastUtils.show("您尚未安装支付宝，请选择其他支付方式")
                    return
                }
                payWay = "支付宝"
                viewModel.openAlipay()
            }
        }

        //支付点击埋点
        track(
            "PaymentClick",
            "business" to businessName,
            "page_type" to pageType,
            "payment_channel" to payWay
        )
    }

    /**
     * 显示支付结果
     */
    private fun showPayResult() {
        // loading holds the teamOrder argument. A team order goes to PromotionTeamResultFragment
        // with the first order sn, payOrderSn and tradeNo, using empty strings for missing values;
        // any other order switches this page to its result state.
        if (viewModel.loading) {
            //拼团成功
            PromotionTeamResultFragment.navigate(
                navController, viewModel.snList.firstOrNull() ?: "",
                viewModel.payOrderSn ?: "", viewModel.tradeNo ?: ""
            )
        } else {
            // showCredit true marks the success state that ConfirmClickListener and
            // ViewOrderClickListener branch on.
            viewModel.showProfit.value = true
            viewModel.showCredit.value = true
            // When the delivery type copied into message is "2", fqNum is left as it was.
            if (viewModel.message.value != "2") {
                viewModel.fqNum.value = "您的订单将会尽快发货，\n请耐心等待哦～"
            }
        }
    }

    /**
     * 显示提示弹窗
     */
    private fun showPromptDialog() {
        // The same 38dp conversion as the Alipay error dialog, passed in the same argument
        // position.
        val hPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            38F,
            BaseLib.context.resources.displayMetrics
        ).toInt()
        val promptDialog = PromptDialog()
        BaseDialog(R.layout.dialog_message_confirm, promptDialog, hPx, dimAmount = 0.6F)
            .show(childFragmentManager)
    }

    /**
     * 提示弹窗
     */
    inner class PromptDialog : BaseDialogView() {

        /**
         * View order dismisses, then opens MyOrderFragment with 1 and true. That first argument is
         * also the one ViewOrderClickListener uses after a failed payment.
         */
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            // 查看订单按钮
            dialogView.findViewById<TextView>(R.id.tv_view_order).setOnClickListener {
                dialog.dismiss()
                MyOrderFragment.navigate(navController, 1, true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            //确认按钮
            dialogView.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener {
                // Dismissing leaves the user on the pay screen with the payment still open.
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * 显示提货码弹窗
     */
    private fun showPickupCodeDialog(data: OrderPickupInfoEntity) {
        // Anchored to the bottom and passed no pixel argument, unlike the other dialogs here.
        BaseDialog(
            R.layout.dialog_pickup_code,
            PickupCodeDialog(data, this),
            dimAmount = 0.6F,
            gravity = Gravity.BOTTOM
        ).show(childFragmentManager)
    }

    /**
     * 提货码弹窗
     *
     * @param data 提货码信息
     */
    class PickupCodeDialog(
        private val data: OrderPickupInfoEntity,
        private val fragment: PayFragment
    ) : BaseDialogView() {

        /**
         * Fills the dialog from the pickup entity and loads the QR image at 160 by 160. The save
         * button later snapshots that same ImageView.
         */
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            val ivQrCode = dialogView.findViewById<ImageView>(R.id.iv_code)

            //关闭按钮
            dialogView.findViewById<View>(R.id.img_close).setOnClickListener(onCloseClick(dialog))

            dialogView.findViewById<TextView>(R.id.tv_address_name).text = data.pickupAddressName
            dialogView.findViewById<TextView>(R.id.tv_address).text = data.pickupAddressInfo
            dialogView.findViewById<TextView>(R.id.tv_time).text = "提货时间：${data.pickupTimeStr}"
            ivQrCode.loadResizedImage(data.pickupQrCode, 160F, 160F)
            dialogView.findViewById<TextView>(R.id.tv_code).text = "提货码：${data.pickupCode}"

            //保存提货码按钮
            val tvSave: View = dialogView.findViewById<TextView>(R.id.tv_save)
            // Save uses a 2000 ms debounce, longer than the 500 ms of the page buttons.
            tvSave.setOnClickListener(
                SaveQrClickListener(2000L, tvSave, fragment, ivQrCode, dialog)
            )
        }

        private fun onCloseClick(dialog: DialogFragment): View.OnClickListener {
            return View.OnClickListener {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        /**
         * 保存二维码事件监听
         */
        class SaveQrClickListener(
            private val interval: Long,
            private val btnSaveQRCode: View,
            private val fragment: PayFragment,
            private val ivQrCode: ImageView,
            private val dialog: DialogFragment
        ) : View.OnClickListener {

            /**
             * Starting at 0 lets the first click pass, since the current time is far beyond any
             * interval.
             */
            private var lastClickTime: Long = 0L

            override fun onClick(v: View) {
                val time = System.currentTimeMillis()
                // The comparison is strict, so a click exactly interval ms after the last accepted
                // one is dropped.
                if (time - lastClickTime > interval) {
                    lastClickTime = time
                    // Nothing is saved when nActivity is null. The dialog closes only in the
                    // callback passed to saveBitmapToAlbum.
                    fragment.nActivity?.let {
                        it.saveBitmapToAlbum(
                            ivQrCode.viewToBitmap()
                        ) {
                            dialog.dismiss()
                        }
                    }
                }
                // Tracking runs on every click, even one the debounce drops.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * 支付错误弹窗
     */
    class PayErrorDialog(
        private val fragment: PayFragment
    ) : BaseDialogView() {
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<TextView>(R.id.tv_title).text = "支付提示"
            // The dialog text is set here rather than in the layout. Its single button leads to
            // the order list at 0.
            dialogView.findViewById<TextView>(R.id.tv_content).text = "抱歉，网络异常，暂时无法查询到付款结果，稍后请至订单列表查看。"
            dialogView.findViewById<TextView>(R.id.tv_dismiss).apply {
                text = "好的"
                setOnClickListener {
                    onOrderClick(fragment, it)
                }
            }
        }

        private fun onOrderClick(fragment: PayFragment, view: View) {
            // Navigates without dismissing the dialog first.
            MyOrderFragment.navigate(fragment.navController, 0, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 查看提货码事件监听
     */
    class PickupCodeClickListener(
        private val interval: Long,
        private val btnViewPickupCode: View,
        private val fragment: PayFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > interval) {
                lastClickTime = time
                // Uses only the first order sn. With an empty list nothing loads and no dialog
                // appears.
                fragment.viewModel.snList.firstOrNull()?.let {
                    fragment.viewModel.loadOrderPickup(it)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 支付按钮事件监听
     */
    class PayButtonClickListener(
        private val interval: Long,
        private val btnPay: View,
        private val fragment: PayFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > interval) {
                lastClickTime = time
                // The button's text is read at click time and sent as the button name.
                trackButtonClick(
                    business = fragment.businessName,
                    page_type = fragment.pageType,
                    button_name = fragment.requireBinding().tvPay.text
                )
                fragment.startPay()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 确认支付事件监听
     */
    class ConfirmClickListener(
        private val interval: Long,
        private val btnConfirm: View,
        private val fragment: PayFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > interval) {
                lastClickTime = time
                trackButtonClick(
                    business = fragment.businessName,
                    page_type = fragment.pageType,
                    button_name = fragment.requireBinding().singleSkuSuitName.text
                )
                // After success it resets SavedViewModel.lastPosition to 0 and pops back to the
                // shopping cart destination, keeping it. After failure it clears showProfit, which
                // switches the title back to payment mode so the user can try again.
                if (fragment.viewModel.showCredit.value == true) {
                    //支付成功
                    SavedViewModel.lastPosition = 0
                    fragment.navController?.popBackStack(R.id.shoppingCart, false)
                } else {
                    //支付失败
                    fragment.viewModel.showProfit.value = false
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 查看订单事件监听
     */
    class ViewOrderClickListener(
        private val interval: Long,
        private val btnViewOrder: View,
        private val fragment: PayFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > interval) {
                lastClickTime = time
                trackButtonClick(
                    business = fragment.businessName,
                    page_type = fragment.pageType,
                    button_name = fragment.requireBinding().addToCartButton.text
                )
                // Success opens the order list at 2 and failure at 1, both with false.
                if (fragment.viewModel.showCredit.value == true) {
                    //支付成功-待发货
                    MyOrderFragment.navigate(fragment.navController, 2, false)
                } else {
                    //支付失败-待支付
                    MyOrderFragment.navigate(fragment.navController, 1, false)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 乐花卡营销点击事件监听
     */
    class OpenLeHuaKaClickListener(
        private val interval: Long,
        private val tvOpenLeHuaKa: View,
        private val fragment: PayFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L
        override fun onClick(v: View?) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > interval) {
                lastClickTime = time
                // Opens a fixed merchant page in whatever app handles ACTION_VIEW for it. The
                // label click is tracked after startActivity returns.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(
                    "https://cc.sale.fenqile.com/lepaySale/merchant/index.html?" +
                            "merchId=MERCHANT_ID&entry=ENTRY_ID&agent=AGENT_ID"
                )
                fragment.startActivity(intent)
                trackLabelClick(
                    business = fragment.businessName,
                    page_type = fragment.pageType,
                    label_name = fragment.requireBinding().tvPay3.text
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
}
