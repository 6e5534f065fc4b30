/*
 * Handles a tap on the contact-store control. An accepted tap logs an icon-click event. If the
 * view model's vendorId2 is non-empty, it also opens a conversation through ConversationFragment,
 * using the vendor, SKU and media fields read from the fragment's view model. Every tap, accepted
 * or not, is reported to the auto-track helper.
 */
package com.ixsalio.android.consumer.ui.vendor

import android.view.View
import app.analytics.SensorsTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.ui.mine.msg.ConversationFragment

/** 联系商家 */
class ContactStoreClickListener(
    private val intervalMillis: Long,
    private val view: View,
    private val fragment: GoodsDetailFragment
) : View.OnClickListener {
    private var lastClickTime = 0L

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // A tap is accepted only when strictly more than intervalMillis has passed since the last
        // accepted tap. With 500, taps at 1000 and 1400 act once, and a tap at 1600 acts again.
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            SensorsTracker.trackIconClickDefaults(
                fragment.businessName, fragment.pageType,
                "\u5e97\u4e3b" // 店主
            )
            // When vendorId2 is empty, navigation is skipped, but the analytics event above has
            // already been sent.
            if (fragment.viewModel.vendorId2.isNotEmpty()) {
                ConversationFragment.startConversation(
                    fragment.navController,
                    isConversation = true,
                    targetId = fragment.viewModel.vendorId2,
                    vendorSkuId = fragment.viewModel.vendorSpuId3 ?: "",
                    vendorSpuId3 = fragment.viewModel.selectedSkuId ?: "",
                    skuName = fragment.viewModel.skuNameState.value,
                    savedComboImg = fragment.viewModel.videoUrlText,
                    userGoodsType = fragment.viewModel.vendorIdOrNull
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
