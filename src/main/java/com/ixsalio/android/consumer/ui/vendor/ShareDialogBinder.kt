/*
 * Fills a goods share dialog from a GoodsShareEntity and wires it to the owning
 * GoodsDetailFragment. bind sets the name and prices, loads the goods picture and the mini-program
 * code, makes a tap on the dialog root dismiss it, and points three buttons at handlers in the
 * companion object. Those handlers receive the fragment, entity and views as arguments. The
 * image-based handlers run inside fragment.launch and dismiss the dialog when done, and every
 * handler ends by logging the click through SensorsDataAutoTrackHelper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.analytics.SensorsTracker
import app.AppConfig
import coroutine.launch
import dialogs.DialogViewBinder
import image.loadResizedImage
import app.common.ShareHelper
import app.util.ImageUtils
import app.util.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity

internal class ShareDialogBinder(
    private val entity: GoodsShareEntity,
    private val fragment: GoodsDetailFragment
) : DialogViewBinder() {

    override fun bind(dialogView: View, dialog: DialogFragment) {
        dialogView.setOnClickListener { dismissDialogOnClick(dialog, it) }
        dialogView.findViewById<TextView>(R.id.tv_share_amount).text = entity.goodsName

        // qiymat
        if (entity.minActivityPriceStr.isNotEmpty()) {
            // With an activity price, that price becomes the present price and the sale price goes
            // to the original-price field. Without one, the sale price is the present price and
            // the original-price field keeps whatever the layout gives it.
            dialogView.findViewById<TextView>(R.id.tv_share_present_price).text =
                entity.minActivityPriceStr
            dialogView.findViewById<TextView>(R.id.tv_share_original_price).text =
                entity.minSalePriceStr
        } else {
            dialogView.findViewById<TextView>(R.id.tv_share_present_price).text =
                entity.minSalePriceStr
        }

        // mahsulot va kichik dastur rasmi
        val goodsImageView = dialogView.findViewById<ImageView>(R.id.iv_goods)
        // The picture side in pixels is the screen width minus 126 dp. For example, a 1080 px
        // screen at density 3 gives 1080 - 378 = 702.
        val pictureSize = (ToastUtils.screenWidth() -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    126f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt()).toFloat()
        // Pixel size converted to dp, rounded
        val pictureSizeDp =
            (pictureSize / AppConfig.appContext.resources.displayMetrics.density + 0.5).toInt().toFloat()
        // Continuing the example, 702 / 3 + 0.5 = 234.5 truncates to 234 dp, used for both width
        // and height so the image is square.
        goodsImageView.loadResizedImage(
            url = entity.goodsImageUrl,
            targetWidth = pictureSizeDp,
            targetHeight = pictureSizeDp,
            placeholder = R.drawable.ic_placeholder
        )
        val shareMiniProgramCode = dialogView.findViewById<ImageView>(R.id.iv_qr_code)
        shareMiniProgramCode.loadResizedImage(
            url = entity.miniProgramQrCode,
            targetWidth = 50f,
            targetHeight = 50f,
            placeholder = R.drawable.ic_placeholder
        )

        // mahsulot ma'lumotlarini ulashish
        val shareView = dialogView.findViewById<View>(R.id.cl_share_main)
        // The info button gets the goods ImageView, while the moments and save buttons below
        // capture the whole cl_share_main container.
        dialogView.findViewById<TextView>(R.id.tv_share_wx)
            .setOnClickListener { onShareInfoClick(fragment, entity, goodsImageView, dialog, it) }

        // rasmni doʻstlar doirasi va galereyaga ulashish
        dialogView.findViewById<TextView>(R.id.tv_share_wx_moment)
            .setOnClickListener { onShareImageClick(fragment, shareView, dialog, it) }
        dialogView.findViewById<TextView>(R.id.tv_save_image)
            .setOnClickListener { onSaveImageClick(fragment, shareView, dialog, it) }
    }

    private companion object {
        @SensorsDataInstrumented
        fun dismissDialogOnClick(dialog: DialogFragment, view: View) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * For sale type "4" this handler does not dismiss the dialog itself. Any other type saves
         * the goods ImageView to a cache file and shares that file with the view model's
         * shareLink, businessName and pageType.
         */
        @SensorsDataInstrumented
        fun onShareInfoClick(
            fragment: GoodsDetailFragment,
            shareInfo: GoodsShareEntity,
            imageView: ImageView,
            dialog: DialogFragment,
            view: View
        ) {
            // Sale type "4" shares the goods entity directly; others share a picture of the goods image
            if (fragment.viewModel.saleType.value == "4") {
                ShareHelper.shareGoodsToWechat(
                    hostActivity = fragment.hostActivity,
                    hostCart = false,
                    entity = shareInfo
                )
            } else {
                // The share call and the dismiss sit after savePictureToCacheFile in the same
                // coroutine, so they run only once the file has been returned.
                fragment.launch {
                    val file = ImageUtils.savePictureToCacheFile(imageView)
                    ShareHelper.shareImageToWechat(
                        hostActivity = fragment.hostActivity,
                        url = fragment.viewModel.shareLink.value,
                        file = file,
                        hostCart = false,
                        shareInfo = shareInfo,
                        source = fragment.businessName,
                        shareId = fragment.pageType
                    )
                    dialog.dismiss()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Saves a snapshot of the whole share container to a cache file, passes its absolute path
         * to shareImageToMoments, then closes the dialog.
         */
        @SensorsDataInstrumented
        fun onShareImageClick(
            fragment: GoodsDetailFragment,
            shareView: View,
            dialog: DialogFragment,
            view: View
        ) {
            fragment.launch {
                ShareHelper.shareImageToMoments(
                    hostActivity = fragment.hostActivity,
                    file = ImageUtils.savePictureToCacheFile(shareView).absolutePath,
                    source = fragment.businessName,
                    shareId = fragment.pageType
                )
                dialog.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Logs the save under a fixed share name first, then renders shareView to a bitmap and
         * writes it to the gallery with the host activity as context.
         */
        @SensorsDataInstrumented
        fun onSaveImageClick(
            fragment: GoodsDetailFragment,
            shareView: View,
            dialog: DialogFragment,
            view: View
        ) {
            fragment.launch {
                SensorsTracker.trackShareClick(
                    source = fragment.businessName,
                    shareId = fragment.pageType,
                    shareName = "保存图片"
                )
                // With no host activity nothing is saved, yet the tracking call above has already
                // run and the dialog is still dismissed.
                fragment.hostActivity?.let {
                    val bitmap = ImageUtils.viewToBitmap(shareView)
                    ImageUtils.saveBitmapToGallery(it, bitmap)
                }
                dialog.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
