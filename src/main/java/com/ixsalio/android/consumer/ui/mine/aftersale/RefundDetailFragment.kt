/*
 * Shows the detail of one refund request and the actions the user can take on it. restoreState
 * copies the refund number from the navigation arguments into the view model, wires the click
 * listeners and sets up the list of proof images. onResume calls loadDetail, which covers the
 * scroll view with a loading view and asks the view model to load. The observer set in initData
 * either fills the image adapter and rebuilds the status buttons, or shows a network error with a
 * retry. Each status button carries a label, and handleAction chooses what to do from that label.
 * Withdrawing a request revokes it and then reloads the detail.
 */
package com.ixsalio.android.consumer.ui.mine.aftersale

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.adapter.DebounceQuickAdapter
import app.base.PageTrackingFragment
import app.common.DialogHelper
import app.common.showNetworkError
import app.databinding.RefundDetailBindingBase
import app.image.ImageLoader
import app.image.RetryPlaceholderView
import app.image.buildImageUrl
import app.image.loadPlaceholder
import app.navigation.NavGraphActions
import app.refund.RefundDetailFragmentArgs
import app.refund.RefundDetailViewModel2
import app.util.NavigationHelper
import app.util.ToastUtils
import app.util.parseIntOr
import app.util.removeLoadingViews
import app.util.showLoadingView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solbebex.baselib.widget.RoundImageView
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.adapter.BaseViewHolder
import com.ixsalio.android.consumer.repository.entity.RefundDetailEntity
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import kotlinx.coroutines.launch
import ui.loading.buildView

class RefundDetailFragment : PageTrackingFragment<RefundDetailBindingBase, RefundDetailViewModel2>() {

    companion object {

        /**
         * Navigates only when a controller is given; a null controller is ignored without any
         * error.
         */
        fun start(controller: NavController?, refundSn: String) {
            controller?.let { NavigationHelper.navigate(it, NavGraphActions.factory.refundDetail(refundSn)) }
        }
    }

    override val layoutId: Int
        get() = R.layout.app_fragment_refund_detail

    override val viewModel by viewModels<RefundDetailViewModel2>()

    /**
     * Supplies the refund number that restoreState copies into the view model.
     */
    private val args by navArgs<RefundDetailFragmentArgs>()
    /**
     * Starts empty and gets the certification list again after each successful load.
     */
    private val imageAdapter by lazy { ImageAdapter(mutableListOf()) }
    /**
     * Built on first access, which is either the first image tap or the first back press, since
     * the back handler reads isShowing. It calls requireActivity, so it must first be touched
     * while the fragment is attached.
     */
    private val imageViewer by lazy {
        buildView {
            setContext(App.instance)
            setImageLoader(ImageLoader)
            setPlaceholder(RetryPlaceholderView(requireActivity()))
        }
    }

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    /**
     * Reads the toolbar title through requireBinding, so it is only valid while the view binding
     * exists.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun initData() {
        viewModel.apply {
            // The result only signals success or failure; the detail itself is read from
            // refundDetailData. The adapter is filled before the buttons are rebuilt.
            detailResultData.observe(this@RefundDetailFragment) {
                if (it.isSuccess()) {
                    requireBinding().scrollView.removeLoadingViews()
                    imageAdapter.setNewInstance(viewModel.refundDetailData.value?.certifications?.toMutableList())
                    refreshStatusButtons()
                } else {
                    requireBinding().scrollView.showNetworkError(
                        ContextCompat.getColor(AppConfig.appContext, R.color.colorAccent)
                    ) {
                        // The retry goes through loadDetail, so the loading view replaces the
                        // error view again.
                        loadDetail()
                    }
                }
            }
        }
    }

    override fun restoreState(bundle: Bundle?) {
        // The copy-refund-number and consult-history listeners read this value from the view model
        // rather than from the arguments.
        viewModel.refundSn = args.refundSn
        requireBinding().viewModel = viewModel
        requireBinding().tvConsultHistory.setOnClickListener(
            ConsultHistoryClickListener(interval = 500, this@RefundDetailFragment)
        )
        requireBinding().tvCopyOrderNumber.setOnClickListener(
            CopyOrderNumberClickListener(interval = 500, this@RefundDetailFragment)
        )
        requireBinding().tvCopyRefundNumber.setOnClickListener(
            CopyRefundNumberClickListener(interval = 500, this@RefundDetailFragment)
        )
        setupImageList()
        // Runs before any detail has arrived; with a null status no branch matches, so all three
        // buttons stay hidden until the first successful load.
        refreshStatusButtons()
        // 监听物理返回键。
        setOnBackPressed {
            // Reading isShowing here creates the viewer if it does not yet exist.
            if (imageViewer.isShowing) {
                // 图片预览出现时, 点击返回键消耗掉该事件, 直接return。
                return@setOnBackPressed
            }
            // navController may be null, in which case the back press does nothing.
            navController?.popBackStack()
        }
    }

    /**
     * Every button is hidden first, so a status change cannot leave an old button showing. Only
     * then are the buttons for the current status shown. The labels matter, because handleAction
     * acts on the label text. For example, status "4" shows right "填写物流", middle "撤回申请" and left
     * "联系商家". An unknown or null status leaves all three hidden. Nothing happens when the binding
     * is already gone.
     */
    private fun refreshStatusButtons() {
        binding?.apply {
            btnRight.isVisible = false
            btnMiddle.isVisible = false
            btnLeft.isVisible = false
            val detail = this@RefundDetailFragment.viewModel.refundDetailData.value
            when (detail?.status) {
                "1" -> {
                    btnRight.isVisible = true
                    btnRight.text = "撤回申请"
                    btnMiddle.isVisible = true
                    btnMiddle.text = "联系商家"
                }

                "2" -> {
                    btnRight.isVisible = true
                    btnRight.text = "联系商家"
                }

                "3" -> {
                    btnRight.isVisible = true
                    btnRight.text = "联系商家"
                }

                "4" -> {
                    btnRight.isVisible = true
                    btnRight.text = "填写物流"
                    btnMiddle.isVisible = true
                    btnMiddle.text = "撤回申请"
                    btnLeft.isVisible = true
                    btnLeft.text = "联系商家"
                }

                "5" -> {
                    btnRight.isVisible = true
                    btnRight.text = "撤回申请"
                    btnMiddle.isVisible = true
                    btnMiddle.text = "联系商家"
                }

                "6" -> {
                    btnRight.isVisible = true
                    btnRight.text = "修改物流"
                    btnMiddle.isVisible = true
                    btnMiddle.text = "撤回申请"
                    btnLeft.isVisible = true
                    btnLeft.text = "联系商家"
                }

                "7" -> {
                    btnRight.isVisible = true
                    btnRight.text = "修改申请"
                    btnMiddle.isVisible = true
                    btnMiddle.text = "撤回申请"
                    btnLeft.isVisible = true
                    btnLeft.text = "联系商家"
                }
            }
            // New listener instances are set on every refresh, which resets their debounce
            // timestamps. Each listener reads its button's text at click time, so it always
            // follows the current label.
            btnRight.setOnClickListener(
                ActionButtonClickListener(
                    interval = 500,
                    fragment = this@RefundDetailFragment,
                    binding = this
                )
            )
            btnMiddle.setOnClickListener(
                MiddleButtonClickListener(
                    interval = 500,
                    fragment = this@RefundDetailFragment,
                    binding = this
                )
            )
            btnLeft.setOnClickListener(
                LeftButtonClickListener(
                    interval = 500,
                    fragment = this@RefundDetailFragment,
                    binding = this
                )
            )
        }
    }

    /**
     * A click counts only if more than interval ms have passed since the last counted click.
     * Because lastClickTime starts at 0, the first click always passes. With interval 500: a click
     * at t=1000 counts, one at t=1400 is dropped (400 is not more than 500), and one at t=1501
     * counts. trackViewOnClick runs for dropped clicks as well.
     */
    class ActionButtonClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment,
        private val binding: RefundDetailBindingBase
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                fragment.handleAction(binding.btnRight.text.toString())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same debounce as ActionButtonClickListener, but it forwards the middle button's current
     * label.
     */
    class MiddleButtonClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment,
        private val binding: RefundDetailBindingBase
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                fragment.handleAction(binding.btnMiddle.text.toString())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Same debounce again, forwarding the left button's current label.
     */
    class LeftButtonClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment,
        private val binding: RefundDetailBindingBase
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                fragment.handleAction(binding.btnLeft.text.toString())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Opens the consult history for the refund number taken from the navigation arguments, using
     * the same 500 ms debounce.
     */
    class ConsultHistoryClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                ConsultHistoryFragment.navigate(fragment.navController, fragment.viewModel.refundSn)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Before any detail has loaded, orderSn is null and an empty string is copied, yet the success
     * toast still shows.
     */
    class CopyOrderNumberClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                ToastUtils.copyToClipboard(fragment.viewModel.refundDetailData.value?.orderSn.orEmpty())
                ToastUtils.showToast("复制成功")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Copies the refund number from the view model. That value was set from the arguments, so this
     * works even before the detail loads.
     */
    class CopyRefundNumberClickListener(
        private val interval: Long,
        private val fragment: RefundDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                lastClickTime = currentTimeMillis
                ToastUtils.copyToClipboard(fragment.viewModel.refundSn)
                ToastUtils.showToast("复制成功")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setupImageList() {
        requireBinding().certificationList.apply {
            // The list scrolls horizontally, and every item is a fixed 80dp square built by
            // ImageAdapter.
            layoutManager = LinearLayoutManager(this@RefundDetailFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = imageAdapter
        }
        imageAdapter.setOnItemClickListener { _, _, position ->
            imageViewer.setViewProvider {
                val imageList = requireBinding().certificationList
                val vh = imageList.findViewHolderForAdapterPosition(it)
                vh?.itemView as? ImageView
            }
            // The viewer shows the "n/total" indicator of its pages itself.
            imageViewer.show(requireBinding().root as ViewGroup, imageAdapter.data, position)
        }
    }

    /**
     * 处理动作按钮点击事件
     */
    private fun handleAction(text: String) {
        // Does nothing until a detail has loaded. Each case matches one label set in
        // refreshStatusButtons, so a label that is changed in one place must also be changed in
        // the other.
        viewModel.refundDetailData.value?.let { refundDetail ->
            when (text) {
                "填写物流" -> {
                    // The final true here and the false in the "修改物流" case are the only difference
                    // between filling in and editing the logistics, since both open
                    // FillExpressFragment.
                    FillExpressFragment.navigateToRefund(navController, refundDetail.refundSn, true)
                }

                "修改申请" -> {
                    // Goes straight to RequestRefundFragment only when orderGoodsStatus is exactly
                    // "1". Any other value, including null, goes to the type-selection screen,
                    // which also receives whether goodsLabel is "2".
                    if (refundDetail.orderGoodsStatus == "1") {
                        RequestRefundFragment.navigateToRefund(
                            navController,
                            refundDetail.orderSn,
                            refundDetail.orderGoodsId,
                            refundDetail.refundSn,
                            refundDetail.refundType,
                            "1"
                        )
                    } else {
                        // 申请售后。
                        RequestRefundTypeSelectFragment.navigateToRefund(
                            navController,
                            refundDetail.orderSn,
                            refundDetail.orderGoodsId,
                            refundDetail.refundSn,
                            refundDetail.refundType,
                            refundDetail.goodsLabel == "2",
                            true
                        )
                    }
                }

                "修改物流" -> {
                    FillExpressFragment.navigateToRefund(navController, refundDetail.refundSn, false)
                }

                "撤回申请" -> {
                    showReturnDialog(refundDetail)
                }

                "联系商家" -> {
                    ConversationFragment.startConversation(navController, false, refundDetail.vendorId)
                }
            }
        }
    }

    /**
     * 展示撤回售后申请对话框。
     */
    private fun showReturnDialog(refundDetail: RefundDetailEntity) {
        // The count check only chooses the dialog text. For example, afterSaleTimes "2" shows the
        // normal confirmation and "3" shows the limit warning. Both confirm actions are the same:
        // revoke, dismiss, reload.
        if (refundDetail.afterSaleTimes.parseIntOr() < 3) {
            // 确认撤回弹窗。
            val dialog = DialogHelper.confirm(
                "撤销售后\n" +
                "撤销申请后，本次售后将关闭。您可再次发起售后申请。",
                false,
                "取消",
                "撤销"
            ) { _, dialog ->
                lifecycleScope.launch {
                    viewModel.revokeRefund()
                    dialog.dismiss()
                    loadDetail()
                }
            }
            dialog.show(childFragmentManager)
        } else {
            // 拦截提示弹窗。
            val dialog = DialogHelper.confirm(
                "仅支持主动撤销申请3次。本次撤销后将不能主动再次发起售后。",
                false,
                "取消",
                "撤销"
            ) { _, dialog ->
                lifecycleScope.launch {
                    viewModel.revokeRefund()
                    dialog.dismiss()
                    loadDetail()
                }
            }
            dialog.show(childFragmentManager)
        }
    }

    /**
     * Reloads every time the page resumes, so after returning from the logistics or request
     * screens the buttons match the server status.
     */
    override fun onResume() {
        super.onResume()
        loadDetail()
    }

    /**
     * 获取退货申请详情。
     */
    private fun loadDetail() {
        // The loading view stays until the observer in initData either removes it on success or
        // shows the network error on failure.
        requireBinding().scrollView.showLoadingView(ContextCompat.getColor(AppConfig.appContext, R.color.colorAccent))
        viewModel.loadRefundDetail()
    }

    /**
     * The layout id is 0, which goes with the override of onCreateDefViewHolder that builds each
     * item view in code. A null list becomes a new empty ArrayList.
     */
    class ImageAdapter(
        list: MutableList<String>?
    ) : DebounceQuickAdapter<String, BaseViewHolder>(0, list ?: ArrayList()) {

        /**
         * The cast relies on onCreateDefViewHolder making each item view an image view. The URL
         * requests an 80x80 size to match the 80dp item, and placeholder_product is passed as the
         * placeholder.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            (holder.itemView as ImageView).loadPlaceholder(
                buildImageUrl(item, 80f, 80f),
                R.drawable.placeholder_product
            )
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Each dp value is multiplied by the screen density and truncated to whole pixels. At
            // density 3.0 the radius is 15px, the size 240x240px and the start margin 30px.
            val imageView = RoundImageView(context).apply {
                setRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                )
                layoutParams = RecyclerView.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 80f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                ).apply {
                    // This margin applies to every item, including the first, so the list also
                    // starts 10dp in from its edge.
                    marginStart = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10f, AppConfig.appContext.resources.displayMetrics
                    ).toInt()
                }
            }
            // The image view is itself the item view, which is what convert and the viewer's view
            // provider cast back to ImageView.
            return BaseViewHolder(imageView)
        }
    }
}
