/*
 * Helper classes for the goods detail screen: a stock progress bar updater, an image visibility
 * toggle, throttled click listeners for the back, share and group-promotion buttons, and the
 * binder that fills and wires the share poster dialog. Each click listener keeps its own
 * last-accepted timestamp and ignores taps within intervalMillis of it, but every tap is still
 * reported to the Sensors auto-track helper. The promotion listener asks the view model to join
 * the team in a coroutine, and only if that succeeds opens the spec dialog, whose confirm action
 * adds the chosen SKU to the cart under the team id.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import app.analytics.SensorsTracker
import app.AppHolder
import app.common.ShareHelper
import dialog.DialogViewBinder
import image.loadResizedImageWithDefaults
import ktx.launch
import util.ScreenUtils
import app.util.TimeUtils
import util.buildPriceSpan
import util.saveBitmapToGallery
import util.viewToBitmap

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity
import com.ixsalio.android.consumer.repository.entity.NewGoodsEntity

private class QuantityBarUpdater(
    private val quantityText: TextView,
    private val seekBar: SeekBar,
    private val stockText: TextView
) {

    /**
     * Shows stock as a 0–100 share of the total using integer division, so 37 of 120 gives 3700 /
     * 120 = 30 after truncation; a zero total takes the first branch, which fills the bar and
     * shows zero without dividing.
     */
    fun updateQuantityViews(totalStock: Int, reserveStock: Int, currentStock: Int) {
        quantityText.text = TimeUtils.formatQuantity(totalStock)
        seekBar.max = 100
        if (totalStock == 0) {
            seekBar.progress = 100
            stockText.text = TimeUtils.formatQuantity(totalStock)
        } else {
            val progress = (currentStock * 100 / totalStock)
            seekBar.progress = progress
            stockText.text = TimeUtils.formatQuantity(currentStock)
        }
    }
}

private class ImageVisibilityCallback(private val imageView: ImageView) {
    fun onStatusChanged(stateFlag: Int) {
        // Only flags 4 and 5 act, and both make the image visible; any other flag leaves
        // visibility as it was.
        if (stateFlag == 4) {
            imageView.visibility = View.VISIBLE
        } else if (stateFlag == 5) {
            imageView.visibility = View.VISIBLE
        }
    }
}

private class BackClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    /**
     * Starts at zero, so the first tap always passes the interval check.
     */
    private var lastClickTime: Long = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The comparison is strict, so a tap exactly intervalMillis after the last accepted one is
        // ignored.
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            // With no nav controller the safe call does nothing, but the tap still counts as
            // accepted and restarts the interval.
            fragment.navController?.popBackStack()
        }
        // Runs outside the throttle check, so throttled taps are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

private class ShareClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            // The share-icon event is sent only for accepted taps, after the menu has been
            // requested.
            fragment.showShareMenu()

            // 按钮点击
            SensorsTracker.trackIconClickDefaults(
                fragment.businessName,
                fragment.pageType,
                "分享"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}

private class PromotionClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment,
    private val teams: NewGoodsEntity.Promotion.Teams
) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            // Returns as soon as the coroutine is launched, so the button event below is tracked
            // before the join result is known.
            checkJoinTeamAllowed(fragment, teams)

            // 按钮点击
            SensorsTracker.trackButtonClickDefaults(
                fragment.businessName,
                fragment.pageType,
                (view as TextView).text
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * joinTeam runs inside a fragment coroutine; when it returns false nothing else happens, and
     * when it returns true a second coroutine builds the spec dialog.
     */
    private fun checkJoinTeamAllowed(
        fragment: GoodsDetailFragment,
        teams: NewGoodsEntity.Promotion.Teams
    ) = fragment.launch {
        val allowed = fragment.viewModel.joinTeam(teams.id)
        if (allowed) fragment.launch {
            // Opens the dialog in promotion mode with an initial quantity of "1"; the builder may
            // return null, in which case nothing is shown.
            fragment.getSpecDialog().createSpecDialog(
                context = fragment,
                viewModelStorageOwner = fragment.viewModel,
                openId = fragment.viewModel.getVendorSpuId3().orEmpty(),
                selectedSkuId = fragment.viewModel.getSelectedSkuId(),
                selectedSpecs = fragment.viewModel.getSelectedSpecs(),
                intentQuantity = "1",
                isPromotion = true,
                minPurchaseQuantity = fragment.viewModel.getMinPurchaseQuantity(),
                saveSpecAction = { sku, specs ->
                    fragment.viewModel.setSelectedSpecs(specs)
                    fragment.viewModel.applySku(sku)
                },
                currentExchangeQuantityAction = { quantity ->
                    fragment.viewModel.setMinPurchaseQuantity(quantity)
                },
                enterAction = { sku, quantity, localDescList, dialog ->
                    fragment.addToCart(
                        skuEntity = sku,
                        quantity = quantity,
                        localDescList = localDescList,
                        isPromotion = true,
                        groupId = teams.id
                    )
                    dialog.dismiss()
                }
            )?.show(fragment.childFragmentManager)
        }
    }
}

private class SharePosterDialogHandler(
    private val entity: GoodsShareEntity,
    private val fragment: GoodsDetailFragment
) : DialogViewBinder() {
    override fun bindDialog(dialog: View, dialogFragment: DialogFragment) {
        // Tapping the dialog's root view dismisses it.
        dialog.setOnClickListener { view ->
            view.onCancelClick(dialogFragment)
        }
        dialog.findViewById<TextView>(R.id.tv_dialog_share_title).text = entity.goodsName
        // The activity price takes precedence whenever it is non-empty; otherwise the regular
        // minimum sale price is shown.
        val minSalePriceStr = if (entity.minActivityPriceStr.isNotEmpty()) {
            entity.minActivityPriceStr
        } else entity.minSalePriceStr
        dialog.findViewById<TextView>(R.id.tv_dialog_share_price).text = minSalePriceStr.buildPriceSpan(
            priceSize = 14,
            regularPriceSize = 20,
            decimalSize = 14
        )
        // Shows the first full-reduction text, or null when the array is empty.
        dialog.findViewById<TextView>(R.id.tv_dialog_share_tips).text = entity.fullReductionStrArray.firstOrNull()
        val posterGoodsImageView = dialog.findViewById<ImageView>(R.id.iv_dialog_share_poster_goods)
        // Image size in dp: screen width minus 116dp
        val horizontalPadding = (ScreenUtils.screenWidth - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            116f,
            AppHolder.getContext().resources.displayMetrics
        ).toInt()).toFloat()
        // Converts the pixel width back to dp, rounding half up: on a 1080 px screen at density 3,
        // 116 dp is 348 px, leaving 732 px, and 732 / 3 + 0.5 truncates to 244 dp.
        val singleHorizontalPadding =
            (horizontalPadding / AppHolder.getContext().resources.displayMetrics.density + 0.5).toInt()
        posterGoodsImageView.loadResizedImageWithDefaults(
            imageUrl = entity.goodsImageUrl,
            width = singleHorizontalPadding.toFloat(),
            height = singleHorizontalPadding.toFloat(),
            placeholderResId = R.drawable.ph
        )
        // The mini-program QR code is always requested at 80 by 80.
        dialog.findViewById<ImageView>(R.id.iv_qr_code).loadResizedImageWithDefaults(
            imageUrl = entity.miniProgramQrCode,
            width = 80.0f,
            height = 80.0f,
            placeholderResId = R.drawable.ph
        )
        dialog.findViewById<TextView>(R.id.btn_dialog_share_wx).setOnClickListener { view ->
            view.onShareClick(dialogFragment, fragment, entity)
        }
        // The moments button shares the rendered poster view, not the share entity.
        dialog.findViewById<TextView>(R.id.btn_dialog_share_moments).setOnClickListener { view ->
            view.onPosterClick(fragment, dialog, dialogFragment)
        }
        dialog.findViewById<TextView>(R.id.btn_dialog_share_save_poster).setOnClickListener { view ->
            view.onSavePosterClick(fragment, dialog, dialogFragment)
        }
    }

    @SensorsDataInstrumented
    fun View.onCancelClick(dialog: DialogFragment) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }

    @SensorsDataInstrumented
    fun View.onShareClick(
        dialog: DialogFragment,
        fragment: GoodsDetailFragment,
        shareInfo: GoodsShareEntity
    ) {
        // The dialog is closed before the WeChat share starts, and this path uses the share entity
        // rather than the poster view.
        dialog.dismiss()
        ShareHelper.shareGroupGoodsToWechat(
            context = fragment.getHostActivity(),
            selectedGoods = false,
            shareInfo = shareInfo,
            businessName = fragment.businessName,
            currentPageName = fragment.pageType
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }

    @SensorsDataInstrumented
    fun View.onPosterClick(
        fragment: GoodsDetailFragment,
        dialog: View,
        dialogFragment: DialogFragment
    ) {
        // The cl_poster view is handed over while the dialog is still open, and only then is the
        // dialog dismissed.
        ShareHelper.shareViewToMoments(
            context = fragment.getHostActivity(),
            view = dialog.findViewById<View>(R.id.cl_poster),
            businessName = fragment.businessName,
            currentPageName = fragment.pageType
        )
        dialogFragment.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }

    @SensorsDataInstrumented
    fun View.onSavePosterClick(
        fragment: GoodsDetailFragment,
        dialog: View,
        dialogFragment: DialogFragment
    ) {
        // With no host activity nothing is saved, but the dialog is still dismissed below.
        fragment.getHostActivity()?.let { activity ->
            activity.saveBitmapToGallery(
                dialog.findViewById<View>(R.id.cl_poster).viewToBitmap()
            )
        }
        dialogFragment.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }
}
