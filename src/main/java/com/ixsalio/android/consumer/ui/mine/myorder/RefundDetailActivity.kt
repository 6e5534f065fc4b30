/*
 * Shows the details of one after-sale refund, named by the refund number in the launching intent.
 * initView gets the view model, gives it the refund number, binds it to the layout and sets up two
 * copy buttons. loadData then asks the view model to fetch the details. start() is the entry point
 * for other screens. finish() reopens the main screen if it is no longer running.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.util.copyToClipboard
import com.solbebex.baselib.util.fillIntentExtras
import com.solbebex.baselib.util.showToast
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.RefundDetailBinding
import com.ixsalio.android.consumer.ui.main.MainActivity

/**
 * =======================================
 * 售后详情
 * =======================================
 */
class RefundDetailActivity : BaseActivity<RefundDetailBinding, RefundDetailViewModel>() {

    override val layoutId: Int = R.layout.app_activity_refund_detail

    override val bgColor: Int = R.color.app_color_bg

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this)).get(RefundDetailViewModel::class.java)

        // A missing extra becomes an empty string, so refundSn is never null.
        viewModel.refundSn = intent.getStringExtra(TAG_REFUND_SN) ?: ""

        // The layout reads the view model through data binding, so the view model has to exist
        // before this assignment.
        binding.viewModel = viewModel

        // Each listener keeps its own lastClickTime, so the two copy buttons are throttled
        // separately.
        binding.tvCopyOrderNumber.setOnClickListener(object : View.OnClickListener {
            // 最后一次点击时间
            private var lastClickTime: Long = 0;
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Clicks come through at most once per 500ms: a click at 1000 copies, one at 1300
                // is ignored (300 is not over 500), and one at 1600 copies; the first click always
                // passes because lastClickTime starts at 0.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    // orderNumber comes from a LiveData, so its value can be null until the
                    // details have loaded.
                    copyToClipboard(viewModel.orderNumber.value)
                    showToast("复制成功")
                }
            }
        })

        binding.tvCopyRefundNumber.setOnClickListener(object : View.OnClickListener {
            // 最后一次点击时间
            private var lastClickTime: Long = 0;
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    copyToClipboard(viewModel.refundSn)
                    showToast("复制成功")
                }
            }
        })
    }

    override fun loadData(savedInstanceState: Bundle?) {
        viewModel.loadRefundDetail()
    }

    override fun finish() {
        // If no MainActivity is running, one is started with fillIntentExtras before this screen
        // closes, so closing does not leave the user with no main screen.
        if (!App.isMainActivityAlive()) {
            val mainIntent = Intent(this, MainActivity::class.java)
            fillIntentExtras(mainIntent)
            startActivity(mainIntent)
        }
        super.finish()
    }

    companion object {
        private const val TAG_REFUND_SN = "tag_refund_sn"
        /**
         * A null context makes this do nothing; a null refundSn is stored as a null extra, which
         * initView turns into an empty string.
         */
        fun start(context: Context?, refundSn: String?) {
            if (context != null) {
                val pairs = arrayOf(TAG_REFUND_SN to refundSn)
                val intent = Intent(context, RefundDetailActivity::class.java)
                fillIntentExtras(intent, *pairs)
                context.startActivity(intent)
            }
        }
    }
}
