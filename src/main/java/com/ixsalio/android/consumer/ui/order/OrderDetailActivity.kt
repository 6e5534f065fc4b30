/*
 * Shows the detail screen for one order. The launching intent carries the order serial number,
 * which is passed to OrderDetailViewModel, and each onResume reloads the order before filling the
 * goods list, the action buttons and the status view. OrderUserCase is a second ViewModel built
 * from the same factory; it sets up the three action buttons, handles their actions and can
 * trigger a reload through its refresh callback. Every click listener drops clicks that come too
 * soon after the last handled one. When the screen finishes and MainActivity is not alive,
 * MainActivity is started first.
 */
package com.ixsalio.android.consumer.ui.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbebex.baselib.app.ApplicationHolder
import com.solbebex.baselib.utils.DisplayUtils
import com.solbebex.baselib.utils.IntentExtras
import com.solbebex.baselib.utils.displayContent
import com.solbebex.baselib.utils.displayIdle
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.ActivityOrderDetailBinding
import com.ixsalio.android.consumer.ui.main.MainActivity
import com.ixsalio.android.consumer.ui.mine.myorder.OrderItemEntity.GoodEntity
import com.ixsalio.android.consumer.ui.mine.myorder.OrderItemEntity.OrderInfo
import com.ixsalio.android.consumer.ui.mine.myorder.OrderUserCase
import com.ixsalio.android.consumer.ui.mine.myorder.RefundDetailActivity
import com.ixsalio.android.consumer.ui.store.GoodDetailActivity
import com.ixsalio.android.consumer.ui.store.StoreGoodActivity

class OrderDetailActivity : BaseActivity<ActivityOrderDetailBinding, OrderDetailViewModel>() {

    companion object {
        const val KEY_ORDER_SN = "tag_order_sn"

        /**
         * Does nothing when context is null. A null orderSn is still stored under KEY_ORDER_SN,
         * and initView reads it back from there.
         */
        fun start(context: Context?, orderSn: String?) {
            if (context != null) {
                val intent = Intent(context, OrderDetailActivity::class.java)
                IntentExtras.putExtras(intent, KEY_ORDER_SN to orderSn)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Assigned in initView. It must be assigned before loadOrderData or any action button touches
     * it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var orderUserCase: OrderUserCase

    override val layoutRes: Int = R.layout.app_activity_order_detail

    override val bgColorRes: Int = R.color.app_color_bg

    private val goodsAdapter: GoodsAdapter = GoodsAdapter()

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both view models come from a SavedStateViewModelFactory scoped to this activity, so the
        // same instances are returned across configuration changes.
        bindViewModel(
            ViewModelProvider(
                this,
                SavedStateViewModelFactory(ApplicationHolder.getApp(), this)
            )[OrderDetailViewModel::class.java]
        )

        orderUserCase =
            ViewModelProvider(
                this,
                SavedStateViewModelFactory(ApplicationHolder.getApp(), this)
            )[OrderUserCase::class.java]
        // When OrderUserCase calls this callback, the whole order is fetched again, so the list
        // and buttons follow whatever state its action produced.
        orderUserCase.setOnRefresh({
            loadOrderData()
        })
        addViewModel(orderUserCase)

        // If the extra is missing, the view model gets a null serial number.
        viewModel.setOrderSn(intent.getStringExtra(KEY_ORDER_SN))

        binding.setVm(viewModel)

        // The status view stays idle until the first successful load switches it to content in
        // loadOrderData.
        binding.statusView.displayIdle(-1)

        setupGoodsList()
        bindClickListeners()
    }

    private fun setupGoodsList() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = goodsAdapter
        }

        goodsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes every row is a GoodEntity. A null skuId is sent on as an empty
                // string.
                val item = adapter.getItem(position) as GoodEntity

                GoodDetailActivity.startBySku(activity, item.skuId.orEmpty())
            }

        })
        // Only taps on views with this id reach the child-click listener below, which opens the
        // refund detail for that row's refundSn.
        goodsAdapter.addChildClickViewIds(R.id.tv_refund_string)
        goodsAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                //售后
                val item = adapter.getItem(position) as GoodEntity
                RefundDetailActivity.start(activity, item.refundSn)
            }

        })
    }


    /**
     * The order is reloaded each time the screen comes back to the foreground, for example after
     * returning from a refund or goods screen, so its data stays current.
     */
    override fun onResume() {
        super.onResume()
        loadOrderData()
    }

    private fun loadOrderData() {
        // All work that reflects the loaded order runs inside this callback, in this order: hand
        // goodsList to the adapter, update the buttons, then show the content view.
        viewModel.loadOrderDetail({
            goodsAdapter.a(viewModel.goodsList)

            updateActionButtons()

            binding.statusView.displayContent()
        })
    }

    private fun updateActionButtons() {
        // When orderInfo is null, the refund text and the buttons keep whatever they showed
        // before.
        viewModel.orderInfo?.let {
            binding.tvRefundString.text = it.refundString

            orderUserCase.setupActionButtons(
                binding.tvRefundString,
                binding.tvBtnLeft,
                binding.tvBtnMiddle,
                binding.tvBtnRight,
                it
            )
        }
    }


    private fun bindClickListeners() {
        // Each listener ignores clicks that come within 500 ms of the last handled one
        binding.tvStoreName.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Each listener keeps its own lastClickTime, so the buttons do not block each
                // other. Because the field starts at 0, the first click always passes. Example:
                // clicks at 1000 ms and 1400 ms differ by 400, which is not over 500, so the
                // second is ignored; a click at 1501 ms differs by 501 and is handled.
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis

                    val shopId = viewModel.shopId

                    // Without a shopId the tap does nothing.
                    if (shopId != null) {
                        StoreGoodActivity.start(activity, shopId, viewModel.storeName.value)
                    }
                }
            }
        })

        binding.tvBtnRight.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    // The button's current label is passed as the tag. Which action runs therefore
                    // depends on the text that setupActionButtons put on this button.
                    if (viewModel.orderInfo != null) {
                        showDialog(
                            binding.tvBtnRight.text.toString(), viewModel.orderInfo!!
                        )
                    }
                }
            }
        })

        binding.tvBtnMiddle.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    if (viewModel.orderInfo != null) {
                        showDialog(
                            binding.tvBtnMiddle.text.toString(), viewModel.orderInfo!!
                        )
                    }
                }
            }
        })

        binding.tvBtnLeft.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    if (viewModel.orderInfo != null) {
                        showDialog(
                            binding.tvBtnLeft.text.toString(), viewModel.orderInfo!!
                        )
                    }
                }
            }
        })

        binding.tvCopyOrderNumber.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    val orderNumber = viewModel.orderNumber

                    // A null order number copies an empty string, and the toast still appears.
                    DisplayUtils.copyText(orderNumber.orEmpty())
                    DisplayUtils.toast("复制成功")
                }
            }
        })

        binding.tvDeliveryInfo.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    lastClickTime = currentTimeMillis
                    val orderNumber = viewModel.orderNumber

                    // Without an order number the click does nothing.
                    if (orderNumber != null) {
                        DeliveryDetailActivity.start(activity, orderNumber)
                    }
                }
            }
        })
    }

    private fun showDialog(tag: String, orderInfo: OrderInfo) {
        // While the view model reports a request in progress, action-button taps are dropped
        // rather than queued.
        if (viewModel.isRequesting()) {
            return
        }
        orderUserCase.handleAction(activity, supportFragmentManager, tag, orderInfo)
    }


    override fun finish() {
        // When MainActivity is not alive, it is started before this screen finishes, so closing
        // the order detail leads back to the main screen instead of leaving the app.
        if (!App.isMainActivityAlive()) {
            val intent = Intent(this, MainActivity::class.java)
            IntentExtras.putExtras(intent)
            startActivity(intent)
        }

        super.finish()
    }
}
