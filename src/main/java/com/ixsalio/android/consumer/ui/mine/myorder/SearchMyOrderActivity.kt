/*
 * Runs the order search screen, which switches between a wrapping list of past keywords and a
 * pull-to-refresh, paged list of matching orders. A search can start from the keyboard's search
 * action, from a tapped history tag, or from resuming with a keyword already set. Each search
 * saves the keyword to history, starts a refresh through the view model and shows the result view.
 * The view model reports loaded pages through callbacks that ListStateHelper renders into the
 * list. Order row buttons are handed to OrderUserCase, whose refresh callback reloads the list
 * through startRefresh.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.utils.DisplayUtils
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.SearchMyOrderBinding
import com.ixsalio.android.consumer.ext.recyclerview.setGap
import com.ixsalio.android.consumer.helper.ListStateHelper
import com.ixsalio.android.consumer.ui.order.OrderDetailActivity
import com.ixsalio.android.consumer.ui.store.StoreGoodActivity

class SearchMyOrderActivity : BaseActivity<SearchMyOrderBinding, SearchMyOrderViewModel>() {

    /**
     * Assigned in initData; it must be set before the lazy adapter is first read, because the
     * adapter is built from it.
     */
    private lateinit var orderUserCase: OrderUserCase
    private val historyAdapter = HistoryTagAdapter()
    private val adapter by lazy { OrderListAdapter(orderUserCase) }

    override fun getLayoutId(): Int = R.layout.app_activity_search_my_order

    override fun getBackgroundColorId(): Int = R.color.app_color_white

    override fun initData(savedInstanceState: Bundle?) {

        // viewModel
        val factory = SavedStateViewModelFactory(BaseLib.context, this)
        val vm = ViewModelProvider(this, factory).get(SearchMyOrderViewModel::class.java)
        attachViewModel(vm)
        binding.viewModel = viewModel

        // orderUserCase
        orderUserCase = ViewModelProvider(
            this,
            SavedStateViewModelFactory(BaseLib.context, this)
        ).get(OrderUserCase::class.java)
        // Every refresh the use case requests goes through startRefresh, so the spinner shows
        // while the list reloads.
        orderUserCase.setRefreshCallback { startRefresh() }
        bindOrderUserCase(orderUserCase)

        // show history
        showHistoryView()

        // view init
        initHistory()
        // This runs after orderUserCase is assigned, because it is the first code to read the lazy
        // adapter.
        initResultList()

        setKeyboardHideViews(binding.etSearch)
    }

    private fun initHistory() {
        // event
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        // Each control gets its own listener with a 500ms debounce window.
        binding.ivClearSearchBox.setOnClickListener(
            ClearSearchClickListener(
                binding.ivClearSearchBox,
                500,
                this
            )
        )
        binding.tvCancel.setOnClickListener(BackClickListener(binding.tvCancel, 500, this))
        binding.ivDelete.setOnClickListener(
            DeleteHistoryClickListener(
                binding.ivDelete,
                500,
                this
            )
        )

        // Flexbox lets the keyword tags wrap across lines according to their widths.
        binding.rvHistoryTag.layoutManager = FlexboxLayoutManager(this)
        binding.rvHistoryTag.adapter = historyAdapter

        // spacing around each history tag
        binding.rvHistoryTag.addItemDecoration(HistoryItemDecoration())

        // Tapping a tag puts its text into the search box and searches at once.
        historyAdapter.setOnItemClickListener { adapter, _, position ->

            binding.etSearch.setText(adapter.getItem(position) as String)
            search()
        }

        // history
        val history = viewModel.history
        // The history group stays hidden while nothing is saved; otherwise the stored keywords
        // fill the tag list.
        if (history.isEmpty()) {
            binding.groupHistory.visibility = View.GONE
        } else {
            binding.groupHistory.visibility = View.VISIBLE
            historyAdapter.setNewData(history)
        }
    }

    private fun initResultList() {

        binding.refreshLayout.setColorSchemeResources(R.color.app_color_primary)
        binding.refreshLayout.setOnRefreshListener {
            // The spinner is set here just as startRefresh sets it, so both paths into
            // viewModel.refresh look the same.
            binding.refreshLayout.isRefreshing = true
            viewModel.refresh()
        }

        binding.rvSearchResult.apply {
            setGap()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SearchMyOrderActivity)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // 10dp side margins once there are results, plus 10dp above the first item
                    if (this@SearchMyOrderActivity.adapter.data.isNotEmpty()) {
                        // At density 3.0, 10dp converts to 30px; toInt drops any fraction. While
                        // the adapter has no data, all offsets stay zero.
                        val space = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                        ).toInt()
                        outRect.set(space, 0, space, 0)
                        // getChildAdapterPosition returns NO_POSITION (-1) for a view whose
                        // position is unknown, and such a view gets no top gap.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                        }
                    }
                }
            })
            // The activity qualifier is needed because a bare `adapter` inside apply would resolve
            // to the RecyclerView's own property.
            adapter = this@SearchMyOrderActivity.adapter
        }
        // The safe call skips attaching the paging listener when the adapter has no load-more
        // module.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            if (binding.refreshLayout.isRefreshing) {
                // ignore
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as OrderItemEntity
            OrderDetailActivity.start(
                this,
                item.orderId
            )
        }
        // Only these child views report to the child-click listener below.
        adapter.addChildClickViewIds(
            R.id.tv_store_name,
            R.id.tv_btn_left,
            R.id.tv_btn_middle,
            R.id.tv_btn_right
        )
        adapter.setOnItemChildClickListener { listAdapter, view, position ->
            if (binding.refreshLayout.isRefreshing) {
                // ignore
                return@setOnItemChildClickListener
            }
            val item = listAdapter.getItem(position) as OrderItemEntity
            when (view.id) {
                // 去他的店铺铺
                R.id.tv_store_name -> {
                    // The store-name view is expected only in StoreNameEntity rows, and this cast
                    // throws ClassCastException for any other row; missing ids and names are
                    // passed as empty strings.
                    item as OrderItemEntity.StoreNameEntity
                    StoreGoodActivity.start(this, item.storeId ?: "", item.storeName ?: "")
                }
                // The three action buttons share one path, and the button's displayed text is
                // passed along as the action to perform.
                R.id.tv_btn_left, R.id.tv_btn_middle, R.id.tv_btn_right -> {
                    orderUserCase.handleOrderAction(
                        this, supportFragmentManager, (view as TextView).text.toString(), item
                    )
                }
                else -> {
                    // ignore
                }
            }
        }

        // The first callback takes a loaded page with page, pageSize and total and renders it,
        // using the empty-order image and message when nothing matches. The second re-renders from
        // viewModel.orders and passes startRefresh as its trailing action.
        viewModel.bindCallbacks(
            { list, page, pageSize, total ->
                ListStateHelper.render(
                    binding.refreshLayout, binding.rvSearchResult, adapter, list,
                    page, pageSize, total, R.drawable.app_ic_empty_order, "未搜索到相关订单"
                )
            },
            {
                ListStateHelper.render(
                    binding.refreshLayout,
                    binding.rvSearchResult,
                    adapter,
                    viewModel.orders
                ) { startRefresh() }
            }
        )
    }

    /**
     * The spinner is turned on before the request, so the list shows loading until ListStateHelper
     * renders the result.
     */
    internal fun startRefresh() {
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    private fun search() {
        // 判空
        if (viewModel.keyword.value.isEmpty()) {
            DisplayUtils.showToast("请输入搜索词")
            return
        }
        DisplayUtils.hideKeyboard(binding.etSearch)
        // 存历史
        val history = viewModel.saveHistory(historyAdapter.data)
        historyAdapter.setNewData(history)
        // 拉数据
        startRefresh()
        // 切 view
        showResultView()
    }

    /**
     * Clears the tags on screen and in the view model, then hides the history group.
     */
    fun clearHistory() {
        historyAdapter.setNewData(arrayListOf())
        viewModel.clearHistory()
        binding.groupHistory.visibility = View.GONE
    }

    internal fun showHistoryView() {
        // With no tags, groupHistory keeps its current visibility. After showResultView that means
        // GONE, so an empty history leaves both panels hidden.
        if (historyAdapter.data.isNotEmpty()) {
            binding.groupHistory.visibility = View.VISIBLE
        }
        binding.refreshLayout.visibility = View.GONE
    }

    internal fun showResultView() {
        binding.groupHistory.visibility = View.GONE
        binding.refreshLayout.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Coming back with a keyword already entered reruns the whole search, which reloads the
        // results and saves the keyword to history again.
        if (viewModel.keyword.value.isNotEmpty()) {
            search()
        }
    }

    override fun onCreateExtra(savedInstanceState: Bundle?) {

    }
}
