/*
 * Hosts the order confirmation screen. It is launched with checkout data and optional cart ids,
 * builds the order view model, shows the goods list, and wires the address, year-limit and pay
 * views to debounced click listeners. Those listeners call back into the public methods here to
 * reach the view model, open dialogs and mark goods that have errors. The address listener also
 * uses the host's result callback. initData must set the view model before anything reads
 * viewModel().
 */
package com.ixsalio.android.consumer.ui.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.repository.entity.CheckoutResultEntity
import common.app.shop.core.databinding.AppActivityPlaceOrderBinding
import common.app.shop.core.dialog.DialogHelper
import common.app.shop.core.ui.order.PlaceOrderGoodsAdapter
import common.app.shop.core.ui.order.PlaceOrderViewModel
import common.base.lib.app.BaseLib
import common.base.lib.util.asExtras

class PlaceOrderActivity : BaseActivity<AppActivityPlaceOrderBinding, PlaceOrderViewModel>() {

    companion object Launcher {

        /**
         * Passes the checkout data and the cart ids, as a String array under "tag_cart_ids". A
         * null context starts nothing.
         */
        fun startWithCartIds(
            context: Context?,
            cartIds: List<String>,
            data: CheckoutResultEntity?
        ) {
            context?.run {
                val pairs = arrayOf(
                    "tag_place_order_data" to data,
                    "tag_cart_ids" to cartIds.toTypedArray()
                )
                startActivity(Intent(this, PlaceOrderActivity::class.java).apply { asExtras(*pairs) })
            }
        }

        /**
         * Sends no cart ids, so initData hands null to setCartIds.
         */
        fun startWithPlaceOrderData(
            context: Context?,
            data: CheckoutResultEntity?
        ) {
            context?.run {
                val pairs = arrayOf("tag_place_order_data" to data)
                startActivity(Intent(this, PlaceOrderActivity::class.java).apply { asExtras(*pairs) })
            }
        }
    }

    /**
     * 布局文件 id
     */
    override fun getLayoutResId() = R.layout.app_activity_place_order

    /**
     * 背景色
     */
    override fun getBgColorResId() = R.color.app_color_bg

    /**
     * 初始显示数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Must run first, because every later viewModel() call in initData reads what is set here.
        setViewModel(
            ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this))
                .get(PlaceOrderViewModel::class.java)
        )

        viewModel().run {
            // 绑定 ViewModel 到 DataBinding
            binding().setVm(this)
            // Stays null when the screen was opened with startWithPlaceOrderData.
            setCartIds(intent.getStringArrayExtra("tag_cart_ids"))
            setHasDefaultAddress(getDefaultAddress() != null)
            setPlaceOrderData(intent.getParcelableExtra("tag_place_order_data"))
        }

        // 商品列表
        initGoodsList()

        // 有默认地址
        viewModel().getHasAddress().observe(this, Observer {
            // Shows the filled address icon when an address exists and the add-address icon
            // otherwise.
            binding().ivAddress.setImageResource(
                if (it) R.drawable.app_svg_address
                else R.drawable.app_svg_add_address
            )
        })

        // 选择地址
        binding().clAddress.let {
            // Each clickable view gets its own listener with a 500 ms window, so the debounce
            // timers are independent of each other.
            it.setOnClickListener(AddressClickListener(it, 500.toLong(), this))
        }

        // 年度交易
        binding().tvShowYearExchangeLimit.let {
            it.setOnClickListener(YearLimitClickListener(it, 500.toLong(), this))
        }

        // 结算
        binding().tvToPay.let {
            it.setOnClickListener(SubmitOrderClickListener(it, 500.toLong(), this))
        }
    }

    private val adapter = PlaceOrderGoodsAdapter()

    private fun initGoodsList() {
        // Runs after setPlaceOrderData in initData. Null order data or a null goods list gives an
        // empty mutable list.
        val list = viewModel().getPlaceOrderData()?.goods?.toMutableList() ?: mutableListOf()
        adapter.a(list)
        binding().rvGoods.run {
            this.layoutManager = LinearLayoutManager(activity())
            this.adapter = this@PlaceOrderActivity.adapter
        }
    }

    /**
     * Opens the real-name form from the bottom over a 0.6 dim, and RealNameDialogBinder wires its
     * views.
     */
    fun showRealNameDialog() {
        BaseDialog(
            R.layout.app_dialog_real_name_verify_dialog, RealNameDialogBinder(this),
            dimAmount = 0.6f,
            gravity = Gravity.BOTTOM,
            theme = R.style.BaseShowKeyboardDialogStyle
        ).show(supportFragmentManager)
    }

    fun showWhyRealNameDialog() {
        DialogHelper.simpleDialog(
            "为什么需要实名认证？",
            "1. 物流清关需要提供您的收货人身份信息。\n2. 您的身份信息将被加密保管，示例商城保证您的信息安全。",
            "我知道了",
            DismissDialogHandler
        ).show(supportFragmentManager)
    }

    fun showYearLimitDialog() {
        val spannableString =
            SpannableString("海关规定，跨境电子商务零售进口商品的年度交易限额为26000元，超限则无法正常清关，请复制以下网址至浏览器查询您的交易金额。https://ceb2pub.chinaport.gov.cn")
        // Indices 25 to 30, end exclusive, cover the five characters of the amount 26000 in the
        // text, which are colored with app_color_ff2221.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(BaseLib.context, R.color.app_color_ff2221)),
            25,
            30,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        DialogHelper.simpleDialog(
            "年度交易限额",
            spannableString,
            "复制网址",
            CopyUrlHandler
        ).show(supportFragmentManager)
    }

    /**
     * 在商品列表中标记出错的商品
     */
    fun markErrors(list: List<CheckoutResultEntity.SingleError>?) {
        // Each error marks only the last item with the same spuId. A null list skips the loop, but
        // the list is still redrawn.
        list?.forEach { error ->
            adapter.e().findLast { it.spuId == error.spuId }?.let {
                it.showErrorView = true
                it.errorContent = error.errorMsg
            }
        }
        adapter.notifyDataSetChanged()
    }

    // 供点击监听器与弹窗使用
    fun orderViewModel() = viewModel()

    fun hostActivity() = activity()

    /**
     * Left empty, so no saved state is read back here.
     */
    override fun onRestore(savedInstanceState: Bundle?) {}
}
