/*
 * Order search screen that switches between two views: a horizontal row of past keywords and a
 * refreshable list of matching orders. search stores the keyword in OrderSearchViewModel, saves it
 * to the history, hides the keyboard, reloads the results and shows them. Actions on an order go
 * through OrderOperateViewModel, whose onCompleted callback runs the search again. The clear,
 * delete-history and back buttons use listener classes that are given this fragment. The
 * clearHistory and showHistoryView methods are public so those listeners can switch the views.
 */
package com.ixsalio.android.consumer.ui.mine.myorder

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppConfig
import app.base.PageTrackingFragment
import app.base.bindListState
import app.databinding.SearchListBinding
import app.order.OrderItem
import app.order.OrderItemAdapter
import app.order.OrderOperateViewModel
import app.order.OrderSearchViewModel
import app.util.ToastUtils
import app.util.navigateSafe
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.order.OrderDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import search.SearchHistoryAdapter

/**
 * 订单搜索：未搜索时显示搜索历史，按关键字搜索我的订单
 */
class SearchMyOrderFragment : PageTrackingFragment<SearchListBinding, OrderSearchViewModel>() {

    companion object {
        /**
         * The safe call makes a null controller a no-op.
         */
        fun navigate(controller: NavController?) {
            controller?.navigateSafe(ActionOnlyNavDirections(R.id.action_to_searchMyOrderFragment))
        }
    }

    override val layoutId: Int = R.layout.app_fragment_search_my_order

    override val viewModel: OrderSearchViewModel by viewModels()

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    override val pageType: CharSequence = "订单搜索"

    /**
     * Lazy, so the ViewModelProvider is first used in restoreState, while the fragment is
     * attached; a detached fragment's ViewModels can't be reached. The SavedStateViewModelFactory
     * scopes it to this fragment.
     */
    private val actionViewModel: OrderOperateViewModel by lazy {
        ViewModelProvider(this, SavedStateViewModelFactory(AppConfig.appContext, this))
            .get(OrderOperateViewModel::class.java)
    }

    /**
     * Lazy for the same reason: building it touches actionViewModel.
     */
    private val orderAdapter by lazy { OrderItemAdapter(actionViewModel) }

    private val historyAdapter = SearchHistoryAdapter()

    override fun restoreState(savedInstanceState: Bundle?) {
        val binding = requireBinding()
        binding.setViewModel(viewModel)
        // After any order operation finishes, the search runs again, so the list shows the order's
        // new state.
        actionViewModel.onCompleted = { viewModel.refresh() }
        binding.resultList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultList.adapter = orderAdapter.apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as OrderItem
                // Only orders marked isNormalGoods open the detail page; taps on other orders do
                // nothing.
                if (item.isNormalGoods) OrderDetailFragment.navigateToOrderDetail(navController, item.orderSn)
            }
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // For any of the three action buttons, the button's own label is what tells
                    // handleOperate which operation to run. If nActivity is null, the tap is
                    // ignored.
                    R.id.iv_action1, R.id.iv_action2, R.id.iv_action3 -> nActivity?.let {
                        actionViewModel.handleOperate(
                            it, navController, childFragmentManager, (view as TextView).text.toString(), adapter.getItem(position) as OrderItem
                        )
                    }
                }
            }
        }
        // Past keywords are shown as a single horizontal row.
        binding.listView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.listView.adapter = historyAdapter
        binding.listView.addItemDecoration(HistoryItemDecoration())
        // The stored history is read once here, and each search then replaces it with the list
        // returned by saveHistory.
        historyAdapter.setNewInstance(viewModel.loadHistory().toMutableList())
        historyAdapter.setOnItemClickListener { _, _, position ->
            search(historyAdapter.data[position])
        }
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(view.text.toString())
                true
            } else false
        }
        binding.clearButton.setOnClickListener(ClearSearchClickListener(binding.clearButton, 500, this))
        // The history's delete button: the binding takes it (find_button) but keeps no field for it.
        val deleteHistory = binding.root.findViewById<View>(R.id.find_button)
        deleteHistory.setOnClickListener(DeleteHistoryClickListener(deleteHistory, 500, this))
        binding.backButton.setOnClickListener(BackClickListener(binding.backButton, 500, this))
        // The screen opens in history mode, with the results hidden.
        showHistoryView()
    }

    override fun initLiveBusFragment() {
        // Returns early once the view is ready, so the results observer is attached only by a call
        // made before that.
        if (isViewReady) return
        viewModel.searchResult.observe(this) { result ->
            result.bindListState(binding?.refreshLayout, binding?.resultList, orderAdapter, { viewModel.refresh() })
        }
    }

    private fun search(keyword: String) {
        // A blank or whitespace-only keyword changes nothing: no history entry, no request, no
        // switch of view.
        if (keyword.isBlank()) return
        // The keyword is placed in keywordState before saveHistory and refresh are called.
        viewModel.keywordState.value = keyword
        historyAdapter.setNewInstance(viewModel.saveHistory(historyAdapter.data).toMutableList())
        requireBinding().searchInput.let { ToastUtils.hideKeyboard(it) }
        viewModel.refresh()
        showResultView()
    }

    /** Called by DeleteHistoryClickListener once confirmed: no tags, nothing stored, no history shown. */
    fun clearHistory() {
        historyAdapter.setNewInstance(mutableListOf())
        viewModel.clearHistory()
        // The history group is hidden, because there is nothing left to show.
        requireBinding().emptyGroup.visibility = View.GONE
    }

    /** The history (when there is any) instead of the results, as after clearing the keyword. */
    fun showHistoryView() {
        // The history group shows only when at least one keyword is stored; the results are hidden
        // either way.
        requireBinding().emptyGroup.visibility = if (historyAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
        requireBinding().refreshLayout.visibility = View.GONE
    }

    private fun showResultView() {
        requireBinding().emptyGroup.visibility = View.GONE
        requireBinding().refreshLayout.visibility = View.VISIBLE
    }
}
