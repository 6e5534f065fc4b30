/*
 * Shows a goods detail screen, with throttled click listeners that open the cart or the vendor's
 * goods page, or send a tracking event and then start SKU loading in a coroutine. Each listener
 * keeps its own last-accepted click time, so throttling applies per listener and not per screen.
 * SpecDialogTask opens the spec dialog and writes the user's choices back into fragment.viewModel.
 * Two small handlers copy the SKU, spec options and quantity into the same view model.
 * ImageViewerConfigurer ties the full-screen image viewer to binding.bannerPager, shifting
 * positions by one when the banner adapter reports a leading item.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import android.widget.TextView
import app.analytics.SensorsTracker
import app.data.BaseFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.ui.main.CartFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.widget.SimpleWebView
import coroutine.launch
import app.goods.detail.BannerAdapter
import app.image.ImageLoader
import app.image.RetryPlaceholderView
import kotlinx.coroutines.CoroutineScope
import ui.loading.ImageViewer

/**
 * 商品详情页 Fragment
 *
 * 支持规格选择、加入购物车等功能。
 */
open class GoodsDetailFragment : BaseFragment() {

    // SimpleWebView 懒加载
    val webView by lazy(
        SimpleWebViewFactory
    )

    /**
     * 购物车图标点击节流监听器
     */
    private class ThrottledCartClickListener(
        private val interval: Long,
        private val labelView: View,
        private val fragment: GoodsDetailFragment
    ) : View.OnClickListener {

        // Starts at 0, so the first click always passes, because the current time in milliseconds
        // is far larger than any practical interval.
        private var lastClickTime: Long = 0L

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // The comparison is strict. With an interval of 500, a click exactly 500 ms after the
            // last accepted one is ignored, and one at 501 ms passes. Ignored clicks do not move
            // lastClickTime, so the window is always measured from the last accepted click.
            if (now - lastClickTime > interval) {
                lastClickTime = now
                // Navigation comes before the tracking call, so the icon click is reported only
                // for accepted clicks.
                CartFragment.navigate(fragment.navController)
                SensorsTracker.trackIconClickDefaults(
                    fragment.businessName, fragment.pageType,
                    "购物车"
                )
            }
            // Runs for every click, including throttled ones, so the SDK's view-click record does
            // not follow the throttle.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 跳转店铺商品页的点击节流监听器
     */
    private class ThrottledVendorGoodsClickListener(
        private val interval: Long,
        private val labelView: View,
        private val fragment: GoodsDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                // The vendor id is read from the view model at click time, not when the listener
                // is built.
                VendorGoodsFragment.navigate(fragment.navController, fragment.viewModel.vendorId2)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 按钮点击节流监听器：上报按钮点击埋点后启动规格选择协程
     */
    private class ThrottledTrackClickListener(
        private val interval: Long,
        private val labelView: View,
        private val fragment: GoodsDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                // The tracked button label is labelView's current text. labelView must therefore
                // be a TextView, or the cast throws ClassCastException.
                SensorsTracker.trackButtonClickDefaults(
                    fragment.businessName, fragment.pageType,
                    (labelView as TextView).text
                )
                // The coroutine starts only after the tracking call, so the button event is sent
                // before SKU selection begins loading.
                fragment.launch {
                    fragment.loadSkuSelection()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 按钮点击节流监听器：上报按钮点击埋点后启动立即购买的规格选择协程
     */
    private class ThrottledTrackAndLaunchClickListener(
        private val interval: Long,
        private val labelView: View,
        private val fragment: GoodsDetailFragment
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                // The same flow as the add-to-cart listener, but the coroutine runs the buy-now
                // SKU selection.
                SensorsTracker.trackButtonClickDefaults(
                    fragment.businessName, fragment.pageType,
                    (labelView as TextView).text
                )
                fragment.launch {
                    fragment.loadBuyNowSkuSelection()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Used as the lazy initializer for webView, so the view is built on first access. It uses the
     * application instance as its context and has nested scrolling turned off.
     */
    private object SimpleWebViewFactory : () -> SimpleWebView {
        override fun invoke(): SimpleWebView = SimpleWebView(App.instance()).apply {
            isNestedScrollingEnabled = false
        }
    }

    /**
     * 弹出规格选择弹窗，并在弹窗返回后显示
     */
    private class SpecDialogTask(
        private val fragment: GoodsDetailFragment
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            // A null goodsId is passed as an empty string. onSpecSelected and onQuantityChanged
            // fill dialogSpecOptions, selectedVendorSkuId and dialogQuantity. onBuyNow and
            // onConfirm both call buyNow with skipConfirm = false, and every action callback
            // dismisses the dialog after acting.
            val specDialog = fragment.specHelper.showSpecDialog(
                fragment,
                fragment.viewModel,
                fragment.viewModel.goodsId ?: "",
                fragment.viewModel.goodsSkuId,
                showAllButtons = true,
                quantity = fragment.viewModel.specQuantity,
                onSpecSelected = { sku, selectedSpecList ->
                    fragment.viewModel.dialogSpecOptions = selectedSpecList
                    fragment.viewModel.selectedVendorSkuId = sku?.vendorSkuId
                },
                onQuantityChanged = { quantity ->
                    fragment.viewModel.dialogQuantity = quantity
                },
                onAddToCart = { sku, quantity, _, dialog ->
                    fragment.viewModel.addToCart(sku.vendorSkuId, quantity, fragment.specHelper.cartParam, dialog)
                    dialog.dismiss()
                },
                onBuyNow = { sku, quantity, promotionIdList, dialog ->
                    fragment.buyNow(sku, quantity, promotionIdList, skipConfirm = false)
                    dialog.dismiss()
                },
                onConfirm = { sku, quantity, promotionIdList, dialog ->
                    fragment.buyNow(sku, quantity, promotionIdList, skipConfirm = false)
                    dialog.dismiss()
                }
            )
            // When showSpecDialog returns null, nothing is shown and the task ends quietly.
            specDialog?.show(fragment.childFragmentManager)
        }
    }

    /**
     * SKU 规格选择同步回调处理器
     */
    private class SpecSelectionSyncHandler(
        private val fragment: GoodsDetailFragment
    ) : (SkuEntity?, List<Pair<String, String>>) -> Unit {

        override fun invoke(sku: SkuEntity?, specOptions: List<Pair<String, String>>) {
            onSpecSelected(sku, specOptions)
        }

        private fun onSpecSelected(sku: SkuEntity?, specOptions: List<Pair<String, String>>) {
            // The spec options are stored before applySku runs, so anything applySku derives from
            // specOptions already sees the new list.
            fragment.viewModel.specOptions = specOptions
            fragment.viewModel.applySku(sku)
        }
    }

    /**
     * SKU 数量同步回调处理器
     */
    private class SpecIndexSyncHandler(
        private val fragment: GoodsDetailFragment
    ) : (Int) -> Unit {

        override fun invoke(index: Int) {
            onSpecIndexSynced(index)
        }

        private fun onSpecIndexSynced(index: Int) {
            // The value passed in is stored straight into quantity.
            fragment.viewModel.quantity = index
        }
    }

    /**
     * ImageViewer 配置器
     */
    private class ImageViewerConfigurer(
        private val fragment: GoodsDetailFragment
    ) : (ImageViewer) -> Unit {

        override fun invoke(viewer: ImageViewer) {
            configureImageViewer(viewer)
        }

        private fun configureImageViewer(viewer: ImageViewer) {
            with(viewer) {
                setContext(App.Companion.instance())
                setImageLoader(ImageLoader)
                setPlaceholderView(RetryPlaceholderView(App.Companion.instance()))
                // 提供轮播图中对应位置的源图片 View
                setSourceViewProvider { index ->
                    (fragment.binding.bannerPager.adapter as BannerAdapter).findImageViewAt(index)
                }
                // 状态为 0 时上报 PictureRollClick 埋点
                setOnPageScrollStateChanged { state ->
                    if (state == 0) {
                        // The image count leaves out the leading item. For example, 6 image items
                        // with a leading item gives picture_num 5, and without one it gives 6.
                        val hasLeadingItem =
                            (fragment.binding.bannerPager.adapter as BannerAdapter).hasLeadingItem()
                        // picture_id is one-based, so viewer index 0 is reported as "1".
                        SensorsTracker.track(
                            "PictureRollClick",
                            "business" to fragment.businessName,
                            "page_type" to fragment.pageType,
                            "product_id" to fragment.viewModel.goodsId,
                            "product_title" to fragment.viewModel.goodsTitle.value,
                            "picture_id" to (fragment.imageViewer.currentIndex + 1).toString(),
                            "picture_num" to if (hasLeadingItem) {
                                fragment.viewModel.imageItems.size - 1
                            } else {
                                fragment.viewModel.imageItems.size
                            }
                        )
                    }
                }
                // 预览页切换时更新页码并同步主轮播图
                setOnPageSelected { position ->
                    val adapter = fragment.binding.bannerPager.adapter as BannerAdapter
                    // The total is computed the same way as picture_num, so the indicator and the
                    // tracking event show the same count.
                    val total = if (adapter.hasLeadingItem()) {
                        fragment.viewModel.imageItems.size - 1
                    } else {
                        fragment.viewModel.imageItems.size
                    }
                    (viewer.indicator?.view as? TextView)?.text = "${position + 1}/$total"
                    // The viewer position is mapped back to a banner page without animation. With
                    // a leading item and 6 image items, viewer position 2 shows "3/5" and moves
                    // the banner pager to page 3.
                    fragment.binding.bannerPager.setCurrentItem(
                        if (adapter.hasLeadingItem()) position + 1 else position,
                        false
                    )
                }
            }
        }
    }
}
