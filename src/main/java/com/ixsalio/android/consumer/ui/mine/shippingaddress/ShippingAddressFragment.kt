/*
 * Shows a paged list of the user's shipping addresses and, when opened in selection mode, lets the
 * user pick one for checkout. restoreState copies the navigation arguments into the view model and
 * wires the list, initData observes the list and delete results, and loadInitialData requests the
 * first page. In selection mode a tap posts the address to CheckoutViewModel.shippingAddressLive
 * and pops back. Outside it, a long press leads through two dialogs to deleteAddress, and the
 * returned position removes the row.
 */
package com.ixsalio.android.consumer.ui.mine.shippingaddress

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.ShippingAddressEntity
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.AppConfig
import com.chad.library.adapter.base.module.LoadMoreModule
import app.adapter.addColoredHeader
import app.adapter.DebounceQuickAdapter
import app.analytics.trackButtonClick
import app.analytics.trackIconClick
import app.base.bindListState
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import app.common.DialogHelper
import app.databinding.FragmentShippingAddressBinding
import app.order.ui.CheckoutViewModel
import app.order.ui.ShippingDirections
import app.util.navigateSafe
import shipping.ShippingAddressFragmentArgs
import shipping.ShippingAddressListViewModel

/**
 * 我的收货地址
 */
class ShippingAddressFragment : PageTrackingFragment<FragmentShippingAddressBinding, ShippingAddressListViewModel>() {

    // 页面布局文件
    override val layoutId: Int = R.layout.app_fragment_shipping_address

    // 页面导航栏颜色
    override val navBarColor: Int =
        ContextCompat.getColor(AppConfig.appContext, R.color.color_common_bg)

    // 地址列表 Adapter
    private val addressAdapter = AddressAdapter()

    override val viewModel by viewModels<ShippingAddressListViewModel>()

    val navArgs: ShippingAddressFragmentArgs by navArgs()

    override fun initData() {
        // Any value that arrives under this key reloads the list from the first page. The value
        // itself is ignored.
        observeSavedState<String?>("TAG_ADDRESS_UPDATE") {
            viewModel.refresh()
        }
        // Each list state goes to bindListState with refresh as its callback, plus the same empty
        // icon and text that are used after a delete empties the list.
        viewModel.addressListData.observe(this) {
            it.bindListState(
                null,
                binding?.recyclerView,
                addressAdapter,
                { viewModel.refresh() },
                R.drawable.bg_empty_shipping_address,
                "点击下方添加收货地址"
            )
        }
        viewModel.deleteResultData.observe(this) {
            if (it.isSuccess()) {
                // The consumed result is used as an adapter position. A null result leaves the
                // list untouched.
                val result = it.consumeData()
                if (result != null) {
                    addressAdapter.removeAt(result)
                    // 如果删除完地址后没有地址了，显示空数据视图
                    val data = addressAdapter.data
                    // Removing a row does not pass through bindListState, so the empty header has
                    // to be added here by hand.
                    if (data.isEmpty()) {
                        addressAdapter.addColoredHeader(
                            iconRes = R.drawable.bg_empty_shipping_address,
                            text = "点击下方添加收货地址"
                        )
                    }
                }
            }
        }
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    override fun restoreState(bundle: Bundle?) {
        // defaultSelected must be set before initRecyclerView, because convert and all click
        // listeners read it.
        viewModel.defaultSelected = navArgs.showCheckbox
        viewModel.selectedAddressId = navArgs.initialCheckedId
        initRecyclerView()
        // 添加新地址
        requireBinding().tvAddShippingAddress.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Debounces taps to one per 500 ms. For example, taps at 1000 and 1300 ms open the
                // page once, and a tap at 1600 ms opens it again because 600 > 500.
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis
                    // 跳转到 新增/编辑 地址
                    AddShippingAddressFragment.navigate(navController, null, !addressAdapter.data.isEmpty())
                    // 埋点
                    trackButtonClick(businessName, pageType, requireBinding().tvAddShippingAddress.text)
                }
            }
        })
    }

    /**
     * 初始化地址列表
     */
    fun initRecyclerView() = with(requireBinding().recyclerView) {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)
        this.adapter = addressAdapter
        // 加载更多
        addressAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
        // 列表长按事件
        addressAdapter.setOnItemLongClickListener { adapter, _, position ->
            // 如果没有勾选，才弹出长按弹窗
            if (!viewModel.defaultSelected) {
                // 长按删除地址
                nActivity?.let { activity ->
                    val content = "删除这条地址"
                    // Picking the single option opens the confirm dialog. The tracking call below
                    // fires when the option is chosen, before the user confirms.
                    DialogHelper.showOptions(arrayOf(content), activity) {
                        DialogHelper.confirm(
                            message = "确定删除该地址吗？",
                            cancelText = "取消",
                            confirmText = "确定",
                            onConfirm = { _, dialog ->
                                val shippingAddressEntity =
                                    adapter.getItem(position) as ShippingAddressEntity
                                val id = shippingAddressEntity.id
                                viewModel.deleteAddress(id.orEmpty(), position, dialog)
                            }
                        ).show(childFragmentManager)
                        trackButtonClick(businessName, pageType, content)
                    }
                }
                // Returning true consumes the long press. In selection mode false is returned, so
                // no dialog appears.
                true
            } else {
                false
            }
        }
        // 列表点击事件
        addressAdapter.setOnItemClickListener { adapter, _, position ->
            if (viewModel.defaultSelected) {
                // 选中
                CheckoutViewModel.shippingAddressLive.postValue(
                    adapter.getItem(position) as ShippingAddressEntity
                )
                // postValue delivers asynchronously, so observers receive the address after this
                // back navigation has been requested.
                navController?.popBackStack()
            }
        }
        // 列表子 view 点击事件
        addressAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.imgEdit -> {
                    // 跳转到 新增/编辑 地址
                    AddShippingAddressFragment.navigate(
                        navController,
                        adapter.getItem(position) as ShippingAddressEntity,
                        true
                    )
                    // 埋点
                    trackIconClick(businessName, pageType, "地址详情修改")
                }
            }
        }
    }

    /**
     * 地址列表 Adapter
     */
    inner class AddressAdapter : DebounceQuickAdapter<ShippingAddressEntity, BaseViewHolder>(
        R.layout.shipping_address_item
    ), LoadMoreModule {

        init {
            // Only views registered here reach the child click listener, so the edit icon must be
            // listed.
            addChildClickViewIds(R.id.imgEdit)
        }

        override fun convert(holder: BaseViewHolder, item: ShippingAddressEntity) {
            // 用 "****" 替换手机号第4至7位
            val mobile = try {
                // Replaces characters 3 to 6. For example, "12345678901" becomes "123****8901". A
                // null number or one shorter than 7 characters throws, and the catch falls back to
                // the raw value.
                item.mobile!!.replaceRange(3, 7, "****").toString()
            } catch (exception: Exception) {
                exception.printStackTrace()
                item.mobile
            }
            // Spaces are removed from areaInfo before the street address is appended.
            holder.setText(R.id.tv_address, item.areaInfo.replace(" ", "") + item.address)
                .setText(R.id.tv_user_name, item.name)
                .setText(R.id.tv_mobile, mobile)
                .setVisible(R.id.tv_is_default, item.default == 1)
            // The check mark shows only in selection mode and only on the row whose id matches
            // selectedAddressId. Otherwise it is gone and takes no space.
            if (viewModel.defaultSelected) {
                holder.setVisible(R.id.imgChecked, item.id == viewModel.selectedAddressId)
            } else {
                holder.setGone(R.id.imgChecked, true)
            }
        }
    }

    /**
     * 页面跳转
     */
    companion object Navigator {

        fun navigateToAdd(controller: NavController?) {
            // navigateSafe is only reached when a controller exists. A null controller does
            // nothing.
            controller?.navigateSafe(VendorNavDirections.addAddress(false, null))
        }

        fun navigateToEdit(controller: NavController?, addressId: String?) {
            // Passes true and the given address id to the shipping address action.
            controller?.navigateSafe(ShippingDirections.actionToShippingAddress(true, addressId))
        }
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * The page type is read from the toolbar title, so the binding must exist whenever tracking
     * asks for it.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title
}
