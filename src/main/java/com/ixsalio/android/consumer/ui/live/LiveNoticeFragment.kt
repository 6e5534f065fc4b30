/*
 * Shows a live-stream preview page. loadInitialData copies the navigation arguments into
 * LiveRoomViewModel and calls loadLive, and the liveResult observer then builds a list header with
 * the cover, name and summary and fills the goods adapter. Tapping a goods item calls
 * loadVendorSpuId, and the vendorSpuIdResult observer either shows a notice dialog or opens
 * GoodsDetailFragment. The share button requests share info, which the shareInfo observer passes
 * to WeChat sharing. onDestroy posts a refresh event keyed by the live and vendor IDs.
 */
package com.ixsalio.android.consumer.ui.live

import app.analytics.trackButtonClick
import app.analytics.trackIconClick
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppConfig
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.LiveShareEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.common.shareLiveToWechat
import app.databinding.TitleBindingBase
import app.image.loadResizedImage
import app.live.GoodsAdapter
import app.live.LiveNoticeFragmentArgs
import app.live.LiveRoomViewModel
import app.util.NavigationHelper
import app.util.ToastUtils
import app.util.removeLoadingViews
import app.util.showLoadingView

/**
 * 直播预告
 */
class LiveNoticeFragment : PageTrackingFragment<TitleBindingBase, LiveRoomViewModel>() {

    override val layoutId = R.layout.app_fragment_live_notice
    override val viewModel by viewModels<LiveRoomViewModel>()
    private val args by navArgs<LiveNoticeFragmentArgs>()
    /**
     * One adapter lives as long as the fragment, and initHeader re-attaches it and replaces its
     * header and data on each successful live result.
     */
    private var adapter = GoodsAdapter()

    

    /**
     * businessName and pageType are passed to every tracking call here, as well as to
     * loadVendorSpuId and to sharing.
     */
    override val businessName get() = DataBusinessType.LIVE.value

    override val pageType get() = "直播预告"

    override fun initData() {
        // This observer uses the fragment itself as owner, not viewLifecycleOwner, and the dialog
        // opens only when consumeData yields non-null data.
        viewModel.shareInfo.observe(this) { event ->
            if (event.isSuccess()) {
                event.consumeData()?.let { showShareDialog(it) }
            }
        }
    }

    override fun onFragmentReady() {
        viewModel.liveResult.observe(viewLifecycleOwner) { event ->
            if (event.isSuccess()) {
                // The header is built only after a successful live result, because initHeader
                // reads the live entity with !! and would throw if it were still null.
                requireBinding().toolbar.title = viewModel.liveEntity?.name.orEmpty()
                initHeader()
                requireBinding().recyclerView.removeLoadingViews()
            } else {
                // On failure only the loading view is removed, so the header and the goods list
                // stay unbuilt.
                requireBinding().recyclerView.removeLoadingViews()
            }
        }
        viewModel.vendorSpuIdResult.observe(viewLifecycleOwner) { event ->
            if (event.isSuccess()) {
                val goods = event.consumeData()
                goods?.let {
                    // An empty result shows the "not sold in this shop" dialog, while null data
                    // does nothing.
                    if (it.isEmpty()) {
                        val dialog = DialogHelper.confirm(
                                message = "当前店铺没有售卖此商品，请联系客服咨询",
                                confirmText = "确定",
                                onConfirm = { _, dialog ->
                                    dialog.dismiss()
                                }
                        )
                        dialog.show(childFragmentManager)
                    } else {
                        // The whole non-empty result is handed to the detail page.
                        GoodsDetailFragment.navigate(navController, it, null)
                    }
                }
            }
        }
    }

    override fun loadInitialData() {
        // The IDs are stored in the view model before loadLive, and onDestroy's event and the
        // share call read them back from there.
        viewModel.liveId = args.liveId
        viewModel.vendorId = args.vendorId
        viewModel.vendorName = args.vendorName

        // The loading view sits on rvList until the live result removes it.
        requireBinding().recyclerView.showLoadingView(-1)
        viewModel.loadLive()
    }

    override fun restoreState(bundle: Bundle?) {
        requireBinding().setViewModel(viewModel)
        // An anonymous object keeps lastClickTime per listener. Because it starts at 0, the first
        // click always passes. Clicks at 1000 and 1400 ms differ by 400, so the second is dropped,
        // and a click at 1600 ms passes.
        requireBinding().actionText.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 忽略 500 毫秒内的重复点击
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    viewModel.toggleRemind()
                    trackButtonClick(businessName, pageType, requireBinding().actionText.text)
                }
            }
        })
    }

    private fun initHeader() {
        requireBinding().recyclerView.setHasFixedSize(true)
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireBinding().recyclerView.adapter = adapter
        val header = layoutInflater.inflate(R.layout.header_live_notice, requireBinding().recyclerView, false)
        val cover = header.findViewById<ImageView>(R.id.img_header)
        // The cast requires the cover's parent in header_live_notice to be a RelativeLayout.
        // Setting the height to the screen width makes the cover square.
        val layoutParam = (cover.layoutParams as RelativeLayout.LayoutParams).apply {
            height = ToastUtils.getScreenWidth()
        }
        cover.layoutParams = layoutParam
        // The screen width is converted to dp and rounded, then passed as both width and height.
        // For example, 1080 px at density 3.0 gives 360 + 0.5, which truncates to 360f.
        cover.loadResizedImage(
                viewModel.liveEntity!!.coverUrl,
                (ToastUtils.getScreenWidth() / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                (ToastUtils.getScreenWidth() / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat(),
                placeholder = R.drawable.img_bg_occupy
        )
        header.findViewById<TextView>(R.id.tv_name).text = viewModel.liveEntity!!.name
        header.findViewById<TextView>(R.id.tv_summary).text = viewModel.liveEntity!!.shortIntroduction
        header.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            viewModel.loadShareInfo()
            trackButtonClick(businessName, pageType, "推荐给好友")
        }
        // Clearing first keeps a repeated successful result from stacking a second header.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(header)
        // toMutableList hands the adapter its own list copy of the goods.
        adapter.setNewInstance(viewModel.liveEntity?.goodsList?.toMutableList())
        adapter.addChildClickViewIds(R.id.sdv_icon)
        adapter.setOnItemClickListener { _, _, position ->
            val goods = adapter.getItem(position)
            // The goods item, its position and the tracking names go to the view model, whose
            // answer arrives through vendorSpuIdResult.
            viewModel.loadVendorSpuId(goods, position, businessName, pageType)
            trackIconClick(businessName, pageType, "商品详情")
        }
    }

    private fun showShareDialog(entity: LiveShareEntity) {
        shareLiveToWechat(
                activity = nActivity,
                liveId = viewModel.liveId,
                showSelfThumb = false,
                shareInfo = entity,
                pageName = businessName,
                buttonName = pageType
        )
    }

    override fun onDestroy() {
        //通知直播信息修改
        NavigationHelper.postEvent("BUS_REFRESH_LIVE_ITEM", "${viewModel.liveId},${viewModel.vendorId}")
        super.onDestroy()
    }

    companion object {
        fun navigate(controller: NavController?, liveId: String, vendorId: String, vendorName: String) {
            // A null controller makes navigation a silent no-op.
            controller ?: return
            NavigationHelper.navigate(
                    controller = controller,
                    directions = VendorNavDirections.actionLiveNotice(liveId, vendorId, vendorName)
            )
        }
    }
}
