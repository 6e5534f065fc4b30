/*
 * Shows one order status's orders in a pull-to-refresh list with paged loading and per-row
 * actions. initData gets the view model and the order use case, hands the status from the
 * arguments to the view model, then calls initView to wire up the list. initView hooks up refresh,
 * load-more, row clicks and button clicks. Pages come back through the two callbacks given to
 * bindListCallbacks, which pass them to ListStateHelper. The list reloads on every onResume and
 * after each order operation that succeeds.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbebex.baselib.BaseLib
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseFragment
import com.ixsalio.android.consumer.databinding.FragmentRefreshBinding
import com.ixsalio.android.consumer.helper.ListStateHelper
import com.ixsalio.android.consumer.ui.order.OrderDetailActivity
import com.ixsalio.android.consumer.ui.store.StoreGoodActivity
import com.ixsalio.android.consumer.util.view.initRecyclerView

/**
 * =======================================
 * 我的订单列表
 * =======================================
 */
class MyOrderListFragment : BaseFragment<FragmentRefreshBinding, BindPhoneViewModel>() {

    override val layoutId: Int = R.layout.app_layout_refresh

    // 订单用例
    private lateinit var orderUserCase: OrderUserCase
    /**
     * Built lazily because it needs orderUserCase, which is only set in initData; touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private val listAdapter: OrderListAdapter by lazy { OrderListAdapter(orderUserCase) }

    fun initView() {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.app_color_primary)
            setOnRefreshListener {
                refreshOrders()
            }
        }

        binding.rvList.apply {
            initRecyclerView(this)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity)
            // Gives every row a 10dp left and right margin and the first row a 10dp top margin,
            // with no bottom margin; at density 2.0, 10dp becomes 20px.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (listAdapter.data.isEmpty()) {
                        // 列表为空容错，为空时不设置外边距
                        return
                    }
                    val offset = 10.toFloat()
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, BaseLib.context.resources.displayMetrics).toInt(),
                        0,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, BaseLib.context.resources.displayMetrics).toInt(),
                        0
                    )
                    // getChildAdapterPosition returns -1 for a row that is being removed, so that
                    // row gets no top margin.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, BaseLib.context.resources.displayMetrics).toInt()
                    }
                }
            })
            adapter = listAdapter
        }
        listAdapter.apply {
            // loadMoreModule can be null, and then load-more is never wired.
            loadMoreModule?.setOnLoadMoreListener {
                viewModel.loadMore()
            }
            // A tap during refresh is dropped, so no detail screen opens from a row that the
            // coming reload may replace.
            setOnItemClickListener { adapter, _, position ->
                if (binding.refreshLayout.isRefreshing) {
                    return@setOnItemClickListener
                }
                // The cast requires every row to be an OrderItemEntity; any other item throws
                // ClassCastException.
                val item = adapter.getItem(position) as OrderItemEntity
                OrderDetailActivity.start(hostActivity, item.orderSn)
            }
            // Only views with these ids send events to the child click listener below.
            addChildClickViewIds(
                R.id.tv_store_name,
                R.id.tv_btn_left,
                R.id.tv_btn_middle,
                R.id.tv_btn_right
            )
            setOnItemChildClickListener { adapter, view, position ->
                if (binding.refreshLayout.isRefreshing) {
                    return@setOnItemChildClickListener
                }
                val item = adapter.getItem(position) as OrderItemEntity
                when (view.id) {
                    R.id.tv_btn_left,
                    R.id.tv_btn_middle,
                    R.id.tv_btn_right -> {
                        // The button's visible label is passed as the operation to run;
                        // hostActivity!! throws if the fragment is no longer attached.
                        orderUserCase.requestOrder(
                            hostActivity!!,
                            childFragmentManager,
                            (view as TextView).text.toString(),
                            item
                        )
                    }
                    R.id.tv_store_name -> {
                        // A store-name tap requires the row to be a StoreNameEntity; a null
                        // storeId or storeName is passed on as an empty string.
                        val storeNameEntity = item as OrderItemEntity.StoreNameEntity
                        StoreGoodActivity.start(
                            hostActivity,
                            storeNameEntity.storeId ?: "",
                            storeNameEntity.storeName ?: ""
                        )
                    }
                }
            }
        }
        // The first callback receives a loaded page with its limit, total and offset; the second
        // runs on load failure and is given the view model's currentPage.
        viewModel.bindListCallbacks({ list, limit, total, offset ->
            ListStateHelper.handleListData(
                binding.refreshLayout,
                binding.rvList,
                listAdapter,
                list,
                limit,
                total,
                offset,
                R.drawable.app_ic_empty_order,// 空图标
                "您还没有相关订单",// 空文案
            )
        }, {
            ListStateHelper.handleListError(
                binding.refreshLayout,
                binding.rvList,
                listAdapter,
                viewModel.currentPage,
                onRetryClick = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Retry shows the spinner, unlike the silent reload in onResume.
                        refreshOrders(true)
                    }
                }
            )
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including the first, so this also loads the first
        // page.
        refreshOrders(false)
    }

    /**
     * loading only controls whether the spinner is turned on; the view model reloads either way.
     */
    fun refreshOrders(loading: Boolean = true) {
        if (loading) {
            binding.refreshLayout.isRefreshing = true
        }
        viewModel.refresh()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this)).get(BindPhoneViewModel::class.java)
        orderUserCase = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this)).get(OrderUserCase::class.java).apply {
            // Each successful order operation reloads the list with the spinner showing.
            onOperateSucceed = {
                refreshOrders()
            }
        }
        observeLoading(orderUserCase)
        // The status is null when the fragment was made without arguments.
        viewModel.setOrderStatus(arguments?.getString(TAG_ORDER_STATUS))
        binding.root.setBackgroundResource(R.color.app_color_bg)
        // Must come after orderUserCase is set, because initView reads listAdapter.
        initView()
    }

    /**
     * Empty because the first load already happens in onResume.
     */
    override fun loadData(savedInstanceState: Bundle?) {
    }

    companion object {
        private const val TAG_ORDER_STATUS = "tag_order_status"
        /**
         * The status is kept in the fragment arguments, which the system restores when it
         * recreates the fragment.
         */
        fun newInstance(status: String?): MyOrderListFragment {
            return MyOrderListFragment().apply {
                arguments = Bundle().apply {
                    putString(TAG_ORDER_STATUS, status)
                }
            }
        }
    }
}
