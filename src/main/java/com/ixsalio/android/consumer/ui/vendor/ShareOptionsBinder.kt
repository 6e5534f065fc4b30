/*
 * Fills a share poster dialog from a GoodsShareEntity and wires it to the owning
 * GoodsDetailFragment. bind runs inside dialogView.apply, so bare findViewById calls look up views
 * in the dialog, including those made later from the click listeners. Each of the three buttons
 * gets its own anonymous listener with a private lastClickTime, which gives per-button 500 ms
 * throttling. A handled click shares the entity, shares the cl_poster view or saves cl_poster to
 * the gallery, then dismisses the dialog, all without a coroutine. A tap on the dialog root also
 * dismisses it.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import dialogs.DialogViewBinder
import image.loadResizedImage
import app.common.ShareHelper
import app.util.ImageUtils
import util.applySpanToCopy
import util.formatPriceText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.GoodsShareEntity

internal class ShareOptionsBinder(
    private val entity: GoodsShareEntity,
    private val fragment: GoodsDetailFragment
) : DialogViewBinder() {

    override fun bind(dialogView: View, dialog: DialogFragment) {
        dialogView.apply {
            val shareOptionsImage: ImageView = findViewById(R.id.iv_goods)
            // The goods picture is requested at 260 by 260 and the code image below at 80 by 80,
            // both fixed sizes rather than sizes taken from the screen width.
            shareOptionsImage.loadResizedImage(entity.goodsImageUrl, 260f, 260f, R.drawable.ic_placeholder)

            // qiymat
            findViewById<TextView>(R.id.tv_share_buyer_count).text = entity.groupMemberCountStr
            findViewById<TextView>(R.id.tv_share_amount).text = entity.goodsName
            // Unlike ShareDialogBinder, both prices are always filled here, with the sale price
            // struck through, even when minActivityPriceStr is empty.
            findViewById<TextView>(R.id.tv_activity_price).text =
                entity.minActivityPriceStr.formatPriceText(16, 20, decimalTextSize = 20)
            findViewById<TextView>(R.id.tv_share_original_price).apply {
                text = entity.minSalePriceStr.applySpanToCopy(StrikethroughSpan())
            }
            val miniProgramCode: ImageView = findViewById(R.id.iv_qr_code)
            miniProgramCode.loadResizedImage(entity.miniProgramQrCode, 80f, 80f, R.drawable.ic_placeholder)
            // A tap on the dialog root closes it through dismissDialogOnClick.
            setOnClickListener { dismissDialogOnClick(dialog, it) }

            // ulashing
            findViewById<View>(R.id.tv_share_wx).setOnClickListener(object : View.OnClickListener {
                // Starts at 0, so the first click passes. Each listener keeps its own value, so a
                // click on one button never throttles the others.
                private var lastClickTime: Long = 0

                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    // For example, a click handled at t=1000 stores 1000. One at 1400 is dropped
                    // because 400 is not above 500, and one at 1501 is handled.
                    if (currentTime - lastClickTime > 500) {
                        lastClickTime = currentTime

                        ShareHelper.shareGroupBuyToWechat(
                            hostActivity = fragment.hostActivity,
                            hostCart = false,
                            entity = entity,
                            source = fragment.businessName,
                            shareId = fragment.pageType
                        )
                        dialog.dismiss()
                    }
                    // Runs for dropped clicks too, so the tracker sees every tap, not only the
                    // handled ones.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

            // Do'stlar doirasiga almashish
            findViewById<View>(R.id.tv_share_wx_moment).setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0

                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        lastClickTime = currentTime

                        // cl_poster is looked up on the dialog at click time and handed over as a
                        // View. Unlike ShareDialogBinder, this binder writes no cache file itself.
                        ShareHelper.shareViewToMoments(
                            hostActivity = fragment.hostActivity,
                            view = findViewById(R.id.cl_poster),
                            source = fragment.businessName,
                            shareId = fragment.pageType
                        )
                        dialog.dismiss()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

            // rasmni saqlash
            findViewById<View>(R.id.tv_save_image).setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0

                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        lastClickTime = currentTime

                        // Without a host activity nothing is saved, but the dialog is still
                        // dismissed and the click is still logged.
                        fragment.hostActivity?.let {
                            val bitmap = ImageUtils.viewToBitmap(
                                view = findViewById(R.id.cl_poster)
                            )
                            ImageUtils.saveBitmapToGallery(
                                context = it, bitmap = bitmap
                            )
                        }
                        dialog.dismiss()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

        }
    }

    private companion object {
        /**
         * Closes the dialog and logs the tap. In this class only the dialog root listener uses it.
         */
        @SensorsDataInstrumented
        fun dismissDialogOnClick(dialog: DialogFragment, view: View) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
