/*
 * Lets the user request a refund for one order. start passes the order number under
 * "tag_order_sn". initialize binds the ViewModel to the layout, hands it that number, sets up the
 * item list and attaches a debounced submit listener. loadData subscribes to the ViewModel's items
 * and refills the adapter on each emission. A submit that succeeds closes the screen, and the
 * other outcome calls loadData again.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.baselib.core.app.AppContextHolder
import com.baselib.core.ext.putExtraPairs
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.ActivityRequestRefundBinding

class RequestRefundActivity : BaseActivity<ActivityRequestRefundBinding, RequestRefundViewModel>() {

    override val layoutId = R.layout.app_activity_request_refund

    override val backgroundColor: Int
        get() = R.color.app_color_bg

    override fun initialize(savedInstanceState: Bundle?) {
        val viewModelProvider = ViewModelProvider(
            this,
            SavedStateViewModelFactory(AppContextHolder.application, this)
        )
        bindViewModel(viewModelProvider.get(RequestRefundViewModel::class.java))
        binding.viewModel = viewModel
        // If the extra is missing, setOrderSn gets an empty string instead of null.
        viewModel.setOrderSn(intent.getStringExtra("tag_order_sn") ?: "")
        setupRecyclerView()
        binding.tvSubmit.setOnClickListener(DebouncedClickListener(binding.tvSubmit, 500L, this))
        bindViews(binding.etRefundRemark)
    }

    override fun loadData(savedInstanceState: Bundle?) {
        viewModel.observeItems {
            // Each emission replaces the adapter's whole data with a mutable copy of the new
            // items.
            adapter.setData(it.toMutableList())
        }
    }

    private val adapter = RequestRefundAdapter()

    private fun setupRecyclerView() {
        binding.rvList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity)
            adapter = this@RequestRefundActivity.adapter
        }
    }

    /**
     * Submits the refund request, ignoring clicks that come within [debounceMills]
     * of the last accepted one.
     */
    class DebouncedClickListener(
        private val view: View,
        private val debounceMills: Long,
        private val activity: RequestRefundActivity
    ) : View.OnClickListener {

        /**
         * Starting at 0 means the first click is always accepted.
         */
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val nowTime = System.currentTimeMillis()
            // The comparison is strict. If a click is accepted at 1000, a click at 1400 or 1500 is
            // ignored, and one at 1501 goes through. The timestamp is updated before submitting,
            // so repeated taps while a request is running are dropped.
            if (nowTime - lastClickTime > debounceMills) {
                lastClickTime = nowTime
                activity.viewModel.submit({ activity.finish() }) {
                    activity.loadData()
                }
            }
        }

    }

    companion object {

        /**
         * A null context does nothing. A null orderSn is stored as the extra and read back as an
         * empty string in initialize.
         */
        fun start(context: Context?, orderSn: String?) {
            if (context != null) {
                val pairs = arrayOf("tag_order_sn" to orderSn)
                val intent = Intent(context, RequestRefundActivity::class.java)
                intent.putExtraPairs(*pairs)
                context.startActivity(intent)
            }
        }
    }
}
