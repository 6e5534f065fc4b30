/*
 * Shows a live-stream notice screen. The activity reads a live id and a store id from its launch
 * intent, passes them to the view model, and asks it to fetch the live detail. Only when that
 * fetch succeeds does it set the title, build the list header (cover, title, description) and fill
 * the adapter with the goods in vm.liveEntity. Tapping a good's cart icon asks the view model for
 * store info, then opens goods detail or shows a tip. The recommend button fetches QR content,
 * then opens a bottom share dialog that can share or save an image of its card.
 */
package com.ixsalio.android.consumer.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.utils.DisplayUtils
import com.solbebex.baselib.utils.IntentExtras
import com.solbebex.baselib.utils.WebViewUtils
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.LiveNoticeBinding
import com.ixsalio.android.consumer.repository.entity.GoodEntity
import com.ixsalio.android.consumer.repository.entity.enums.TrackingEvents
import com.ixsalio.android.consumer.repository.report.Analytics
import com.ixsalio.android.consumer.ui.store.GoodDetailActivity
import com.ixsalio.android.consumer.utils.DialogHelper
import com.ixsalio.android.consumer.utils.ShareFileUtils
import com.ixsalio.android.consumer.utils.image.ImageLoadUtils
import com.ixsalio.android.consumer.utils.image.captureBitmap
import com.ixsalio.android.consumer.utils.image.saveImageToAlbum
import com.ixsalio.android.consumer.utils.image.savePictureToCacheFile
import kotlinx.coroutines.launch

/**
 * 直播通告页
 */
class LiveNoticeActivity : BaseActivity<LiveNoticeBinding, LiveNoticeViewModel>() {

    companion object {

        /**
         * The extra keys used here must match the ones read back in onInitView, or the view model
         * receives empty ids.
         */
        fun start(context: Context, liveId: String?, storeId: String?) {
            val pairs = arrayOf("tag_live_id" to liveId, "tag_store_id" to storeId)
            val intent = Intent(context, LiveNoticeActivity::class.java)
            IntentExtras.putExtras(intent, *pairs)
            context.startActivity(intent)
        }
    }

    override val layoutId = R.layout.app_activity_live_notice
    override val statusBarColorId = R.color.app_color_white

    /**
     * Created with the activity, but attached to rvList only in setupRecyclerView, after the live
     * detail has loaded.
     */
    private val adapter = LiveNoticeAdapter()

    override fun onInitView(savedInstanceState: Bundle?) {
        // vm must be assigned here before binding.vm and the id setters below use it.
        vm = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
            .get(LiveNoticeViewModel::class.java)

        binding.vm = vm

        // orEmpty turns a missing extra into an empty string, so the view model is never handed
        // null.
        vm.liveId(intent.getStringExtra("tag_live_id").orEmpty())
        vm.storeId(intent.getStringExtra("tag_store_id").orEmpty())
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        // The loading view is hidden on both success and error.
        WebViewUtils.showLoading(binding.rvList, -1)

        // 直播详情获取成功后再初始化标题与列表
        vm.fetchLiveDetail(onSuccessAction = {
            binding.toolbar.setTitle(vm.liveEntity!!.title)
            setupRecyclerView()
            WebViewUtils.hideLoading(binding.rvList)
        }, onErrorAction = {
            WebViewUtils.hideLoading(binding.rvList)
        })
    }

    /**
     * Dereferences vm.liveEntity with !!, so it must run only after fetchLiveDetail succeeds,
     * which is the only place it is called.
     */
    private fun setupRecyclerView() {
        binding.rvList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@LiveNoticeActivity.adapter
        }

        // 列表头部：直播封面（宽高均为屏幕宽度）、标题与简介
        val header = layoutInflater.inflate(R.layout.app_header_live_notice, binding.rvList, false)
        header.findViewById<ImageView>(R.id.iv).apply {
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                height = DisplayUtils.getScreenWidth()
            }
            // The pixel width is converted to dp and rounded for the loader's size limits. For
            // example, 1080 px at density 3.0 gives 360 + 0.5, which becomes 360f.
            ImageLoadUtils.loadImage(
                this,
                vm.liveEntity!!.coverUrl,
                coerceWidth = (DisplayUtils.getScreenWidth() / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                coerceHeight = (DisplayUtils.getScreenWidth() / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                placeholderId = R.drawable.app_bg_holder,
            )
        }
        header.findViewById<TextView>(R.id.tv_title).apply {
            text = vm.liveEntity!!.title
        }
        header.findViewById<TextView>(R.id.tv_desc).apply {
            text = vm.liveEntity!!.desc
        }
        header.findViewById<TextView>(R.id.tv_recommend).setOnClickListener { showShareNotice() }
        adapter.addHeaderView(header)

        // A null goods list becomes an empty list, so the adapter still gets data and only the
        // header shows.
        val list = vm.liveEntity?.goodList ?: arrayListOf()
        adapter.setNewData(list)

        // The cart icon must be registered as a child click view; otherwise the listener below is
        // not called for it.
        adapter.addChildClickViewIds(R.id.iv_add_to_cart)
        adapter.setOnItemChildClickListener { baseAdapter, v, i ->
            val item = baseAdapter.getItem(i) as GoodEntity
            // A null spuId is sent as an empty string. The callback receives the store activity
            // SKU for this good.
            vm.getStoreInfo(item.spuId.orEmpty(), onObtainStoreActivitySku = { storeActivitySku ->
                if (storeActivitySku.isNullOrEmpty()) {
                    // A null or empty SKU means the current store does not sell the good, so a tip
                    // dialog is shown instead of navigating.
                    DialogHelper.createTipDialog(
                        title = "",
                        message = "当前店铺没有售卖此商品，请联系客服咨询",
                        positiveText = "确定",
                        onPositive = DismissDialogAction
                    ).show(supportFragmentManager)
                } else {
                    GoodDetailActivity.start(activity, storeActivitySku)
                }
            })
        }
    }

    private fun showShareNotice() {
        // The share dialog dereferences liveEntity with !!, so nothing is requested until the
        // detail has loaded.
        if (vm.liveEntity == null) return
        // The launcher is the callback that receives the QR content once getQrCodeUrl delivers it.
        vm.getQrCodeUrl(ShareDialogLauncher())
    }

    /**
     * Function object called with the QR content. It shows the share dialog anchored at the bottom
     * with a 0.6 dim behind it.
     */
    private inner class ShareDialogLauncher : (String) -> Unit {

        override fun invoke(qrContent: String) {
            BaseDialog(
                R.layout.app_dialog_share_live,
                dialogView = ShareDialogBinder(qrContent),
                coerceLimitWidth = -1,
                coerceLimitHeight = -1,
                dimAmount = 0.60f,
                gravity = Gravity.BOTTOM
            ).show(supportFragmentManager)
        }

        /**
         * Fills in the share dialog's view. Each listener it creates keeps the dialog so it can
         * close it afterwards.
         */
        private inner class ShareDialogBinder(private val qrContent: String) : BaseDialogView() {

            override fun bind(view: View, dialog: DialogFragment) {

                // 点击关闭分享对话框
                view.setOnClickListener(DismissClickListener(dialog))
                // 设置直播间信息
                view.findViewById<TextView>(R.id.tv_live_title).apply {
                    text = vm.liveEntity!!.title
                }
                // 设置直播封面
                val coverWidth = DisplayUtils.getScreenWidth() -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126f, BaseLib.context.resources.displayMetrics).toInt()
                // coverWidth is the screen width less 126 dp, in pixels. For example, 1080 px at
                // density 3.0 minus 378 px gives 702 px, which converts to 234 dp for the loader.
                view.findViewById<ImageView>(R.id.iv_live_cover).apply {
                    // A 1:1 ratio keeps the cover square, whatever width the constraints give it.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = "1:1" }
                    ImageLoadUtils.loadImage(
                        this,
                        vm.liveEntity!!.coverUrl,
                        coerceWidth = (coverWidth / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                        coerceHeight = (coverWidth / BaseLib.context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                        placeholderId = R.drawable.app_bg_holder
                    )
                }
                // 设置二维码
                view.findViewById<ImageView>(R.id.iv_qr_code).apply {
                    // qrContent is used directly as the image source, loaded at a fixed 75 by 75
                    // size.
                    ImageLoadUtils.loadImage(
                        this,
                        qrContent,
                        coerceWidth = 75f,
                        coerceHeight = 75f,
                        placeholderId = R.drawable.app_bg_holder
                    )
                }

                // This card region is the part both the share and save actions turn into an image.
                val shareView = view.findViewById<View>(R.id.cl_share_view)
                // 点击分享到微信
                view.findViewById<TextView>(R.id.tv_share_wx)
                    .setOnClickListener(WeChatShareClickListener(shareView, dialog))
                // 点击保存图片
                view.findViewById<TextView>(R.id.tv_save_image)
                    .setOnClickListener(SaveImageClickListener(shareView, dialog))
            }

            /**
             * Set on the dialog's root view, so a tap anywhere it handles closes the dialog.
             */
            private inner class DismissClickListener(private val dialog: DialogFragment) : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            }

            private inner class WeChatShareClickListener(private val x: View, private val dialog: DialogFragment) :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Runs in the activity's lifecycleScope. It reports the share event, writes
                    // the card to a cache file, shares it, and only then dismisses the dialog.
                    lifecycleScope.launch {
                        // 上报分享事件
                        Analytics.instance.report(vm.reportId, TrackingEvents.LIVE_NOTICE_SHARE.code)

                        // The card view is rendered to a file, and its absolute path is what
                        // shareImage receives.
                        val f = x.savePictureToCacheFile()
                        ShareFileUtils.shareImage(f.absolutePath)
                        dialog.dismiss()
                    }
                }
            }

            private inner class SaveImageClickListener(private val x: View, private val dialog: DialogFragment) :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // The card is captured as a bitmap when tapped. The dialog is closed through
                    // the callback that saveImageToAlbum invokes.
                    saveImageToAlbum(activity, x.captureBitmap(), DialogDismissAction())
                }

                /**
                 * Callback handed to saveImageToAlbum; invoking it closes the share dialog.
                 */
                private inner class DialogDismissAction : () -> Unit {
                    override fun invoke() {
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Positive-button handler for the tip dialog; it only closes the dialog and does not navigate.
     */
    private val DismissDialogAction = fun(_: View, dialog: DialogFragment) {
        dialog.dismiss()
    }

    /**
     * A callback that takes no action.
     */
    private object NoopCallback : () -> Unit {
        override fun invoke() {
        }
    }
}
