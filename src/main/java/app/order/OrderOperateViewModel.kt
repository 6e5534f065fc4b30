/*
 * A view model that picks which of three footer buttons an order row shows, and their labels, from
 * the order's status string and flags. It then runs the matching action when a label is tapped.
 * The label text is the link between the two: bindOperateButtons writes labels, and handleOperate
 * matches the exact same strings, so renaming one side silently disables the action. Actions run
 * in view-model coroutines through private suspend helpers that wrap each order request in
 * showLoading/hideLoading. State-changing actions report back through onCompleted. shareTitle and
 * shareContent are passed to every analytics call and to the share helpers.
 */
package app.order

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController

import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.PayWay
import com.ixsalio.android.consumer.repository.entity.CheckPlaceOrderEntity
import com.ixsalio.android.consumer.repository.entity.RealNameEntity
import com.ixsalio.android.consumer.repository.entity.TeamShareEntity
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.mine.aftersale.RefundDetailFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.AddRealNameVerifyFragment
import com.ixsalio.android.consumer.ui.mine.realnameverify.RealNameVerifyListFragment
import com.ixsalio.android.consumer.ui.order.DeliveryFragment
import com.ixsalio.android.consumer.ui.order.PayFragment

import app.AppConfig
import app.api.ApiClient
import app.base.ErrorViewModel
import app.analytics.trackButtonClick
import app.common.DialogHelper
import app.common.shareGroupBuyToWechat
import app.common.shareViewToMoments
import app.data.UiModel
import app.image.loadResizedImage
import app.util.saveBitmapToAlbum
import app.util.viewToBitmap
import app.util.ToastUtils
import app.util.applySpan
import app.util.applySpanToCopy

import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView

/**
 * 订单业务操作ViewModel
 * 负责：订单操作按钮渲染、订单状态流转（取消/确认/删除/加入购物车）、分享流程
 */
class OrderOperateViewModel(state: SavedStateHandle) : ErrorViewModel(state) {

    /**
     * 订单操作完成后的回调
     */
    var onCompleted: (() -> Unit)? = null

    /**
     * Nothing in this class assigns these two fields, so the owner must set them. Otherwise every
     * trackButtonClick call and the share types 0 and 2 receive null and the empty default.
     */
    var shareTitle: CharSequence? = null
    var shareContent: CharSequence = ""

    // ========== 订单状态流转 ==========

    private suspend fun cancelOrder(orderId: String, cancelReason: String): UiModel<Any?> {
        // The loading indicator is shown before the request and hidden only after safeRequest
        // returns. The UiModel is handed back unchanged, so the caller decides what success or
        // failure means.
        showLoading("正在取消")
        val result = safeRequest(
            ApiClient.service.cancelOrder(
                mapOf("orderSn" to orderId, "reason" to cancelReason)
            )
        )
        hideLoading()
        return result
    }

    /**
     * This is the same loading-wrapped pattern as cancelOrder, sending only the order number to
     * receiveOrder.
     */
    private suspend fun confirmOrder(orderId: String): UiModel<Any?> {
        showLoading("正在确认")
        val result = safeRequest(
            ApiClient.service.receiveOrder(mapOf("orderSn" to orderId))
        )
        hideLoading()
        return result
    }

    /**
     * This is the same loading-wrapped pattern, sending only the order number to deleteOrder.
     */
    private suspend fun deleteOrder(orderSn: String): UiModel<Any?> {
        showLoading("正在删除")
        val result = safeRequest(
            ApiClient.service.deleteOrder(mapOf("orderSn" to orderSn))
        )
        hideLoading()
        return result
    }

    /**
     * It differs from reorderToCart only by the extra "addToCart" to true entry. reorder calls it
     * after the user accepts the partial-availability dialog.
     */
    private suspend fun addToCart(orderId: String): UiModel<CheckPlaceOrderEntity> {
        showLoading("正在加入购物车")
        val result = safeRequest(
            ApiClient.service.buyAgain(
                mapOf("orderSn" to orderId, "addToCart" to true)
            )
        )
        hideLoading()
        return result
    }

    /**
     * It calls buyAgain without the addToCart flag. reorder branches on the result code to decide
     * whether to go to the cart, show a toast or ask the user first.
     */
    private suspend fun reorderToCart(orderId: String): UiModel<CheckPlaceOrderEntity> {
        showLoading("正在加入购物车")
        val result = safeRequest(
            ApiClient.service.buyAgain(
                mapOf("orderSn" to orderId)
            )
        )
        hideLoading()
        return result
    }

    // ========== 操作按钮渲染 ==========

    fun bindOperateButtons(
        refundStringTextView: TextView,
        btnLeft: TextView,
        btnMiddle: TextView,
        btnRight: TextView,
        operateEntity: OrderItem.OrderFooterItem
    ) {
        // Both branches set visibility, so a view bound earlier for another order never keeps that
        // order's refund text. Null and empty are treated alike and hide the view.
        if (!operateEntity.refundStatusText.isNullOrEmpty()) {
            refundStringTextView.visibility = View.VISIBLE
            refundStringTextView.text = operateEntity.refundStatusText
        } else {
            refundStringTextView.visibility = View.GONE
        }

        // Each listed status sets the visibility of all three buttons. A status outside "10",
        // "20", "30", "40" and "0" matches no branch and leaves the buttons exactly as a previous
        // bind left them.
        when (operateEntity.status) {
            "10" -> { // 待支付
                btnLeft.visibility = View.GONE
                btnMiddle.visibility = View.VISIBLE
                btnRight.visibility = View.VISIBLE
                btnLeft.text = ""
                btnMiddle.text = "取消订单"
                btnRight.text = "去支付"
            }

            "20" -> {
                // The group check runs first, so a group order with groupStatus "1" shows only
                // "邀请拼团" even when hasNonGiftNormal is true.
                if (operateEntity.isGroup && operateEntity.groupStatus == "1") {
                    btnLeft.visibility = View.GONE
                    btnMiddle.visibility = View.GONE
                    btnRight.visibility = View.VISIBLE
                    btnLeft.text = ""
                    btnMiddle.text = ""
                    btnRight.text = "邀请拼团"
                } else {
                    // hasNonGiftNormal gates every "再来一单" button in this method. An order
                    // without it never offers reorder.
                    if (operateEntity.hasNonGiftNormal) {
                        btnLeft.visibility = View.GONE
                        btnMiddle.visibility = View.GONE
                        btnRight.visibility = View.VISIBLE
                        btnLeft.text = ""
                        btnRight.text = "再来一单"
                    } else {
                        btnLeft.visibility = View.GONE
                        btnMiddle.visibility = View.GONE
                        btnRight.visibility = View.GONE
                        btnLeft.text = ""
                        btnMiddle.text = ""
                        btnRight.text = ""
                    }
                }
            }

            "30" -> {
                // While refund text is present, reorder is never offered in status "30", whatever
                // hasNonGiftNormal says. Only confirm receipt shows, plus "查看物流" for non-virtual
                // goods.
                if (!operateEntity.refundStatusText.isNullOrEmpty()) {
                    if (operateEntity.isVirtualGoods) {
                        btnLeft.visibility = View.GONE
                        btnMiddle.visibility = View.GONE
                        btnRight.visibility = View.VISIBLE
                        btnRight.text = "确认收货"
                    } else {
                        btnLeft.visibility = View.GONE
                        btnMiddle.visibility = View.VISIBLE
                        btnRight.visibility = View.VISIBLE
                        btnMiddle.text = "查看物流"
                        btnRight.text = "确认收货"
                    }
                } else {
                    // Without refund text, virtual goods never get "查看物流". For example, virtual
                    // goods with hasNonGiftNormal show middle "再来一单" and right "确认收货". Non-virtual
                    // goods with the flag use all three slots: left reorder, middle logistics,
                    // right confirm.
                    if (operateEntity.isVirtualGoods) {
                        if (operateEntity.hasNonGiftNormal) {
                            btnLeft.visibility = View.GONE
                            btnMiddle.visibility = View.VISIBLE
                            btnRight.visibility = View.VISIBLE
                            btnLeft.text = ""
                            btnMiddle.text = "再来一单"
                            btnRight.text = "确认收货"
                        } else {
                            btnLeft.visibility = View.GONE
                            btnMiddle.visibility = View.GONE
                            btnRight.visibility = View.VISIBLE
                            btnLeft.text = ""
                            btnMiddle.text = ""
                            btnRight.text = "确认收货"
                        }
                    } else {
                        if (operateEntity.hasNonGiftNormal) {
                            btnLeft.visibility = View.VISIBLE
                            btnMiddle.visibility = View.VISIBLE
                            btnRight.visibility = View.VISIBLE
                            btnLeft.text = "再来一单"
                            btnMiddle.text = "查看物流"
                            btnRight.text = "确认收货"
                        } else {
                            btnLeft.visibility = View.GONE
                            btnMiddle.visibility = View.VISIBLE
                            btnRight.visibility = View.VISIBLE
                            btnLeft.text = ""
                            btnMiddle.text = "查看物流"
                            btnRight.text = "确认收货"
                        }
                    }

                }
            }

            "40" -> {
                // Status "40" offers at most one button. With hasNonGiftNormal false, all three
                // are hidden and blanked.
                if (operateEntity.hasNonGiftNormal) {
                    btnLeft.visibility = View.GONE
                    btnMiddle.visibility = View.GONE
                    btnRight.visibility = View.VISIBLE
                    btnLeft.text = ""
                    btnMiddle.text = ""
                    btnRight.text = "再来一单"
                } else {
                    btnLeft.visibility = View.GONE
                    btnMiddle.visibility = View.GONE
                    btnRight.visibility = View.GONE
                    btnLeft.text = ""
                    btnMiddle.text = ""
                    btnRight.text = ""
                }
            }

            "0" -> {
                // Delete is always offered here. When reorder is added, delete moves from the
                // right slot to the middle and reorder takes the right.
                if (operateEntity.hasNonGiftNormal) {
                    btnLeft.visibility = View.GONE
                    btnMiddle.visibility = View.VISIBLE
                    btnRight.visibility = View.VISIBLE
                    btnLeft.text = ""
                    btnMiddle.text = "删除订单"
                    btnRight.text = "再来一单"
                } else {
                    btnLeft.visibility = View.GONE
                    btnMiddle.visibility = View.GONE
                    btnRight.visibility = View.VISIBLE
                    btnLeft.text = ""
                    btnMiddle.text = ""
                    btnRight.text = "删除订单"
                }
            }
        }
    }

    /**
     * 显示邀请拼团分享弹窗
     */
    private fun showTeamShare(activity: AppCompatActivity, manager: FragmentManager, entity: TeamShareEntity) {
        // This writes the mini-program fields into the passed entity in place. The binder and
        // share() then receive this same modified instance.
        entity.miniProgramId = entity.userName
        entity.miniProgramPath = entity.path

        // The binder receives this view model, so its button taps call back into the private
        // share() below. The dialog is anchored to the bottom with 0.6 dimming.
        val dialog = BaseDialog(
            layoutId = R.layout.dialog_share_team,
            viewConverter = ShareDialogBinder(entity, this, activity),
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
        dialog.show(manager)
    }

    /**
     * Dropping the callback stops the view model from holding the lambda, and whatever it
     * captured, after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        onCompleted = null
    }

    private fun showCancelDialog(fragmentManager: FragmentManager, orderSn: String) {
        val binder = object : BaseDialogView() {
            override fun convertView(dialogView: View, dialog: DialogFragment) {
                // The cancel button only dismisses; no request is made.
                dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
                val tvConfirm = dialogView.findViewById<View>(R.id.tv_confirm)
                // 500ms 内的重复点击不处理
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    // This field lives in the listener object, so each dialog instance has its own
                    // timer. Starting at 0 lets the first tap through. With taps at t, t+300 and
                    // t+600 ms, the second is ignored and the third runs.
                    private var lastClickTime = 0L

                    override fun onClick(v: View) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500L) {
                            lastClickTime = currentTimeMillis
                            // The reason is read when the user taps, from the text of whichever
                            // radio button is checked then. It is sent with the order number.
                            launchInViewModelScope {
                                val radioGroup = dialogView.findViewById<RadioGroup>(R.id.rg_cancel_reason)
                                val reason = radioGroup.findViewById<RadioButton>(
                                    radioGroup.checkedRadioButtonId
                                ).text.toString()
                                cancelOrder(orderSn, reason)
                                // The dismissal happens after a suspended request, when the host
                                // may already have saved its state. The state-loss variant does
                                // not throw in that case, where plain dismiss would.
                                dialog.dismissAllowingStateLoss()
                                // The cancel result is not inspected, so onCompleted fires after
                                // the request whether it succeeded or not.
                                onCompleted?.invoke()
                            }
                        }
                    }
                })
            }
        }

        // The dialog is built and shown each time; the debounce timer resets with every new
        // binder.
        val dialog = BaseDialog(
            layoutId = R.layout.dialog_cancel_order,
            viewConverter = binder,
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM
        )
        dialog.show(fragmentManager)
    }

    /**
     * 执行分享操作
     * @param type 0-微信好友 2-朋友圈 3-保存图片
     */
    private fun share(type: Int, activity: AppCompatActivity, shareView: View, entity: TeamShareEntity) {
        // Type 0 sends the entity converted by transferToGoodsShareEntity with the flag false.
        // Type 2 shares the poster view itself. Type 3 renders that view to a bitmap inside a
        // coroutine and saves it to the album. Any other value does nothing.
        when(type) {
            0 -> shareGroupBuyToWechat(
                activity,
                false,
                entity.transferToGoodsShareEntity(),
                shareTitle,
                shareContent
            )
            2 -> shareViewToMoments(activity, shareView, shareTitle, shareContent)
            3 -> launchInViewModelScope {
                // 截图保存到相册
                val bitmap = shareView.viewToBitmap()
                activity.saveBitmapToAlbum(bitmap)
            }
        }
    }

    // ========== 内部类 ==========

    /**
     * 拼团邀请分享对话框绑定器
     */
    inner class ShareDialogBinder(
        private val entity: TeamShareEntity,
        private val viewModel: OrderOperateViewModel,
        private val activity: AppCompatActivity
    ) : BaseDialogView() {
        /**
         * This fills the poster: the goods image at 260×260, member count, name, the price with
         * part of it enlarged, the struck-through original price and an 80×80 QR image. Both
         * images fall back to ic_default_image.
         */
        override fun convertView(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<ImageView>(R.id.iv_goods)
                .loadResizedImage(entity.goodsImageUrl, 260f, 260f, R.drawable.ic_default_image)
            dialogView.findViewById<TextView>(R.id.tv_no).text = entity.teamMemberCountStr
            dialogView.findViewById<TextView>(R.id.tv_goods_name).text = entity.goodsName

            val priceSpan =
                SpannableString(entity.currentPrice)
            // Enlarges the price from index 1 up to, but not including, the first "." and leaves
            // the first character at normal size. For "x12.50" that is "12". The price must have a
            // "." after its first character, or none, when the span runs to its end, because
            // setSpan needs an end that is not before the start.
            priceSpan.setSpan(
                AbsoluteSizeSpan(20, true),
                1,
                entity.currentPrice.indexOf(".").takeIf { it >= 0 } ?: entity.currentPrice.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            dialogView.findViewById<TextView>(R.id.tv_price).text = priceSpan
            dialogView.findViewById<TextView>(R.id.tv_original_price).text =
                entity.originalPrice.applySpanToCopy(StrikethroughSpan())
            dialogView.findViewById<ImageView>(R.id.iv_qr_code)
                .loadResizedImage(entity.goodsQrcImage, 80f, 80f, R.drawable.ic_default_image)
            // A tap on the dialog's root view, outside any child that handles clicks itself,
            // closes it.
            dialogView.setOnClickListener {
                dialog.dismiss()
            }

            // 各分享按钮 500ms 内的重复点击不处理
            val shareWx = dialogView.findViewById<View>(R.id.tv_share_wx)
            // The three share listeners are identical except for the type code passed to share (0,
            // 2, 3). Each has its own 500 ms debounce, and each dismisses the dialog before
            // sharing.
            shareWx.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500L) {
                        lastClickTime = currentTimeMillis
                        dialog.dismiss()
                        // The poster is looked up through the dialogView reference captured by
                        // this binder, after dismiss has been called.
                        val shareView = dialogView.findViewById<View>(R.id.cl_poster)
                        viewModel.share(0, activity, shareView, entity)
                    }
                }
            })

            // Type 2 shares the poster view to moments via share().
            val shareWxMoment = dialogView.findViewById<View>(R.id.tv_share_wx_moment)
            shareWxMoment.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500L) {
                        lastClickTime = currentTimeMillis
                        dialog.dismiss()
                        val shareView = dialogView.findViewById<View>(R.id.cl_poster)
                        viewModel.share(2, activity, shareView, entity)
                    }
                }
            })

            // Type 3 captures the poster as a bitmap and saves it.
            val saveImage = dialogView.findViewById<View>(R.id.tv_save_image)
            saveImage.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500L) {
                        lastClickTime = currentTimeMillis
                        dialog.dismiss()
                        val shareView = dialogView.findViewById<View>(R.id.cl_poster)
                        viewModel.share(3, activity, shareView, entity)
                    }
                }
            })
        }
    }

    /**
     * 根据操作文本执行对应操作
     */
    fun handleOperate(
        activity: AppCompatActivity,
        navController: NavController?,
        fm: FragmentManager,
        operateText: String,
        e: OrderItem
    ) {
        // Dispatch is by exact label text; an unknown label does nothing. Most branches record
        // trackButtonClick at tap time. "去支付" records it inside its coroutine, so that event is
        // sent only after the precheck request returns.
        when (operateText) {
            "取消订单" -> {
                showCancelDialog(fm, e.orderSn)
                trackButtonClick(shareTitle, shareContent, "取消订单")
            }

            "去支付" -> {
                // The precheck decides the path. On success the user goes straight to payment.
                // Code "4085" shows a price-change dialog first, and continuing navigates with the
                // same arguments, including e.payAmount from the item. Any other failure neither
                // navigates nor shows a dialog here.
                launchInViewModelScope {
                    val result = safeRequest(
                        ApiClient.service.checkOrderPayPrecheck(mapOf("orderSn" to e.orderSn))
                    )
                    if (result.isSuccess()) {
                        PayFragment.navigateToPay(
                            navController,
                            arrayOf(e.parentSn),
                            arrayOf(e.orderSn),
                            "list",
                            e.groupActivityId,
                            e.groupId,
                            e.isGroup,
                            e.deliveryType,
                            e.payAmount
                        )
                    } else if (result.code == "4085") {
                        // Both spans target the substring "${result.message}元". For example,
                        // message "99.00" gives "当前待支付金额已变更为\n99.00元", with "99.00元" coloured with
                        // R.color.base and sized 18 dp.
                        DialogHelper.confirm(
                            title = "改价提醒",
                            message = "当前待支付金额已变更为\n${result.message}元".applySpanToCopy(
                                ForegroundColorSpan(ContextCompat.getColor(AppConfig.appContext, R.color.base)),
                                "${result.message}元"
                            ).applySpanToCopy(
                                AbsoluteSizeSpan(18, true),
                                "${result.message}元"
                            ),
                            center = true,
                            cancelText = "取消",
                            confirmText = "继续支付",
                            onConfirm = { _, dialog ->
                                PayFragment.navigateToPay(
                                    navController,
                                    arrayOf(e.parentSn),
                                    arrayOf(e.orderSn),
                                    "list",
                                    e.groupActivityId,
                                    e.groupId,
                                    e.isGroup,
                                    e.deliveryType,
                                    e.payAmount
                                )
                                dialog.dismiss()
                            }
                        ).show(fm)
                    }
                    trackButtonClick(shareTitle, shareContent, "去支付")
                }
            }

            "查看退款" -> {
                // This navigates by the item's refundSn; no request is made here.
                RefundDetailFragment.start(navController, e.refundSn)
                trackButtonClick(shareTitle, shareContent, "查看退款")
            }

            "邀请拼团" -> {
                // The share data is fetched by teamId, taken from e.groupId. If consumeData yields
                // null, nothing is shown, and a failed request shows nothing from this code.
                launchInViewModelScope {
                    val shareResult = safeRequest(
                        ApiClient.service.shareGroupActivity(mapOf("teamId" to e.groupId))
                    )
                    if (shareResult.isSuccess()) {
                        val entity = shareResult.consumeData()
                        entity?.let { showTeamShare(activity, fm, it) }
                    }
                }
                // This runs right after the coroutine is launched, before the share request
                // finishes.
                trackButtonClick(shareTitle, shareContent, "邀请拼团")
            }

            "查看物流" -> {
                DeliveryFragment.navigate(navController, e.orderSn)
                trackButtonClick(shareTitle, shareContent, "查看物流")
            }

            "再来一单" -> {
                // The reorder flow runs in its own coroutine; tracking is recorded immediately.
                reorder(activity, navController, fm, e.orderSn, e.vendorId)
                trackButtonClick(shareTitle, shareContent, "再来一单")
            }

            "确认收货" -> {
                DialogHelper.confirm(
                    "确认收到货品",
                    true,
                    "取消",
                    "确定",
                    title = "确认收货",
                ) { _, dialog ->
                    dialog.dismiss()
                    // The request starts only after the user confirms, and the dialog is dismissed
                    // first.
                    launchInViewModelScope {
                        val result = confirmOrder(e.orderSn)
                        // onCompleted fires after the request whatever the result; only the toast
                        // depends on success.
                        onCompleted?.invoke()
                        if (result.isSuccess()) {
                            ToastUtils.show("已确认收货")
                        }
                    }
                }.show(fm)
                trackButtonClick(shareTitle, shareContent, "确认收货")
            }

            "删除订单" -> {
                DialogHelper.confirm(
                    "确定删除订单吗？",
                    true,
                    "取消",
                    "删除",
                    title = "删除订单",
                ) { _, dialog ->
                    dialog.dismiss()
                    launchInViewModelScope {
                        // Unlike confirm, onCompleted and the toast are reached only when the
                        // delete succeeds.
                        val result = deleteOrder(e.orderSn)
                        if (result.isSuccess()) {
                            onCompleted?.invoke()
                            ToastUtils.show("删除成功")
                            // The back stack is popped only when the current destination's label
                            // equals "OrderDetailFragment". From any other screen, nothing is
                            // popped.
                            if (navController?.currentDestination?.label == "OrderDetailFragment") {
                                navController?.popBackStack()
                            }
                        }
                    }
                }.show(fm)
                trackButtonClick(shareTitle, shareContent, "删除订单")
            }

            "上传照片" -> {
                // This opens the verify screen in edit mode (addNew false) requiring a photo. The
                // entity is prefilled from the item's payIdCardNum and payName and tied to this
                // order number.
                AddRealNameVerifyFragment.navigate(
                    navController,
                    addNew = false, needPhoto = true, name = "",
                    entity = RealNameEntity(
                        idCard = e.payIdCardNum,
                        name = e.payName
                    ),
                    orderSn = e.orderSn
                )
                trackButtonClick(shareTitle, shareContent, "上传照片")
            }

            "修改实名" -> {
                try {
                    // A null paymentCode becomes "wxpay". Enum valueOf throws
                    // IllegalArgumentException when no PayWay constant has exactly that name, and
                    // the catch then opens the same screen with PayWay.WX.
                    RealNameVerifyListFragment.navigate(navController, e.orderSn, PayWay.valueOf(e.paymentCode ?: "wxpay"))
                } catch (ex: Exception) {
                    RealNameVerifyListFragment.navigate(navController, e.orderSn, PayWay.WX)
                }
                trackButtonClick(shareTitle, shareContent, "修改实名")
            }
        }
    }

    /**
     * 再来一单：加入购物车
     */
    private fun reorder(activity: AppCompatActivity, navController: NavController?, fragmentManager: FragmentManager, orderSn: String, vendorId: String?) {
        // The result code alone picks the outcome. "0000" goes to the cart only when data is
        // non-null. "4022" shows a toast. "4023" asks the user first. Any other code does nothing
        // here.
        launchInViewModelScope {
            val result = reorderToCart(orderSn)
            when (result.code) {
                "0000" -> { // 全部
                    val reorderItem = result.data
                    if (reorderItem != null) {
                        CartFragment.navigateToCart(navController)
                    }
                }

                "4022" -> {
                    ToastUtils.show("订单中的商品已全部下架/售罄")
                }

                "4023" -> { // 部分
                    // A null message becomes an empty hint, and missing data gives an empty error
                    // list, so the dialog still opens.
                    val hint = result.message ?: ""
                    val reorderItem = result.data
                    DialogHelper.checkPlaceOrderDialog(hint, reorderItem?.errorList ?: listOf()) { _, dialog ->
                        dialog.dismiss()
                        launchInViewModelScope {
                            // Confirming sends the second request with the addToCart flag. The
                            // cart opens only if that response carries data.
                            val addCartResult = addToCart(orderSn)
                            val data = addCartResult.data
                            if (data != null) {
                                CartFragment.navigateToCart(navController)
                            }
                        }
                    }.show(fragmentManager)
                }
            }
        }
    }
}
