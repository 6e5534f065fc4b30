/*
 * Lists the vendors bound to the current user and lets them be opened or unbound. The view model
 * supplies paged results, the loading flag and unbind results through LiveData, and this fragment
 * turns them into spinner state, list or empty-page content, and row removals. A long press opens
 * an options menu and then a confirm dialog. Only confirming calls deleteVendor, whose result
 * removes the row and posts a vendor-list-changed event. That event's key is the one
 * initLiveBusView subscribes to, and a received event reloads the list.
 */
package com.ixsalio.android.consumer.ui.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.bindListState
import app.base.PageTrackingFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.VendorEntity
import com.ixsalio.android.consumer.ui.login.AddVendorFragment
import com.ixsalio.android.consumer.ui.vendor.main.VendorGoodsFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.data.UiModel
import app.data.ListModel
import app.databinding.AbstractToolbarRefreshRecyclerBinding
import app.cart.VendorNavDirections
import app.util.NavigationHelper
import app.ui.footprint.VendorAdapter
import app.ui.footprint.VendorViewModel

/**
 * 我的店铺
 *
 * 没有绑定店铺时展示空状态页
 */
class MyVendorListFragment :
    PageTrackingFragment<AbstractToolbarRefreshRecyclerBinding, VendorViewModel>() {

    companion object {

        /**
         * A null controller is silently ignored, so callers may pass a controller that may not
         * exist yet.
         */
        fun navigate(controller: NavController?) {
            if (controller == null) return
            NavigationHelper.navigate(controller, VendorNavDirections.actionMyVendorList())
        }
    }

    override val viewModel by viewModels<VendorViewModel>()
    /**
     * The adapter is created with the fragment rather than the view, so its rows survive view
     * recreation and it is the one list every callback reads items from.
     */
    private val adapter = VendorAdapter()
    override val layoutId = R.layout.app_fragment_my_vendor_list

    override fun initLiveBusFragment() {
        // The loading flag drives only the swipe-refresh spinner; list content arrives separately
        // through vendorResult.
        viewModel.loadingState.observe(viewLifecycleOwner) { async ->
            updateRefreshing(async)
        }
        viewModel.vendorResult.observe(viewLifecycleOwner) { state ->
            showEmptyState(state)
        }
        // A successful delete result carries the adapter position that was passed to deleteVendor.
        viewModel.deleteResult.observe(viewLifecycleOwner) { uiModel ->
            onVendorUnbound(uiModel)
        }
    }

    override val businessName: CharSequence
        get() = DataBusinessType.MINE.value

    /**
     * This reads the binding, so it may only be queried while the view exists.
     */
    override val pageType: CharSequence
        get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        initViews()
        // 500ms 内的重复点击只响应一次
        requireBinding().title.setOnClickListener(object : View.OnClickListener {
            // This is per listener, so a new view starts with 0 and its first click always passes
            // the check.
            private var lastClickTime = 0L

            @SensorsDataInstrumented
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // For clicks at 1000 ms and 1400 ms, the gap is 400, which is not above 500, so
                // the second click is ignored; a click at 1600 ms opens the page again.
                if (now - lastClickTime > 500L) {
                    lastClickTime = now
                    AddVendorFragment.navigateToLogin(navController)
                }
                // Tracking runs for every click, including those the time check ignored.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    private fun initViews() {
        // Load-more simply asks the view model for the next page; page bookkeeping lives there.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        adapter.setOnItemClickListener { adapter1, view, position ->
            onVendorClick(adapter1, view, position)
        }
        adapter.setOnItemLongClickListener { adapter1, view, position ->
            onVendorLongClick(adapter1, view, position)
        }
        requireBinding().refreshLayout.apply {
            setColorSchemeResources(R.color.red)
            setOnRefreshListener {
                onRefresh()
            }
        }
        requireBinding().list.apply {
            layoutManager = LinearLayoutManager(App.instance)
            // The adapter is attached only after its listeners are set, so no row is shown without
            // click handling.
            adapter = this@MyVendorListFragment.adapter
        }
    }

    /**
     * 取消绑定确认弹窗
     */
    @Suppress("SameParameterValue")
    private fun showUnbindDialog(position: Int, id: String) {
        // Dismissing or cancelling does nothing; only the confirm callback unbinds, passing the
        // position on so the result can remove that row.
        DialogHelper.confirm(
            "取消绑定后，将无法看到该店铺的相关商品了哦",
            false,
            "取消",
            "确定",
            "取消绑定"
        ) { view, dialog ->
            dialog.dismiss()
            viewModel.deleteVendor(position, id)
        }.show(childFragmentManager)
    }

    override fun initLiveBusView() {
        // When isViewReady is already true this returns without subscribing. The subscription uses
        // the fragment as lifecycle owner, not the view.
        if (isViewReady) {
            return
        }
        // 店铺绑定列表刷新
        LiveEventBus.get("bus_vendor_list_changed", String::class.java)
            .observe(this) {
                // 当绑定列表发生变化的时候，就刷新列表
                viewModel.refresh()
            }
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    private fun onLoadMore() {
        viewModel.loadData()
    }

    /**
     * 点击店铺进入商品列表页
     */
    private fun onVendorClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        @Suppress("LocalVariableName")
        val _adapter = this.adapter
        // The row is looked up in the fragment's own adapter by position; the callback's adapter
        // parameter is not used.
        val item = _adapter.getItem(position)
        VendorGoodsFragment.navigate(navController, item.id)
    }

    /**
     * 长按店铺弹出取消绑定
     */
    private fun onVendorLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ): Boolean {
        // Without an attached activity no menu appears, but the long press is still reported as
        // handled.
        activity?.let { activity ->
            DialogHelper.showOptions(arrayOf("取消绑定"), activity) {
                @Suppress("LocalVariableName")
                val _adapter = this.adapter
                // The id is read when the option is chosen, from whatever row sits at that
                // position then.
                showUnbindDialog(position, _adapter.getItem(position).id)
            }
        }
        return true
    }

    private fun updateRefreshing(refreshing: Boolean) {
        requireBinding().refreshLayout.isRefreshing = refreshing
    }

    private fun showEmptyState(result: UiModel<ListModel<VendorEntity>>) {
        // vendorResult is observed with the fragment's lifecycle rather than the view's. So the
        // binding is read through the nullable binding, and a null layout or list is passed on to
        // LoadStateHelper.
        val binding = binding
        // The helper gets the empty-page drawable, the text and the empty-click handler along with
        // the possibly null views.
        result.bindListState(
            binding?.refreshLayout, binding?.list, adapter,
            { onEmptyClick(it) }, R.drawable.app_ic_empty_vendor, "你还没有绑定店铺"
        )
    }

    /**
     * Tapping the empty page does nothing.
     */
    private fun onEmptyClick(v: View) {}

    private fun onVendorUnbound(result: UiModel<Int>) {
        // Failed results are dropped, and a null from consumeData also skips the removal.
        if (!result.isSuccess()) return
        result.consumeData()?.let { pos ->
            val id = adapter.getItem(pos).id
            adapter.removeAt(pos)
            // 通知店铺绑定列表发生变化
            NavigationHelper.postEvent("bus_vendor_list_changed", id)
        }
    }
}
