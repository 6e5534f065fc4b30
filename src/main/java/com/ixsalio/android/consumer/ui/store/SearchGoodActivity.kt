/*
 * Runs a product-search screen with two panels that replace each other: a wrapping list of past
 * search tags and a two-column grid of results. A search starts from the keyboard's search action
 * or from a tapped history tag. performSearch resets the sort and filter styling, passes the
 * history through the view model and switches to the results panel. The sort and filter controls
 * write sortType, minPrice and maxPrice onto the shared view model and then call reloadGoods, so
 * the view model holds all query state and the activity only mirrors it in typefaces, icons and
 * tints. Result pages arrive through the observeGoods callback and more are requested by the
 * adapter's load-more listener.
 */
package com.ixsalio.android.consumer.ui.store

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import lib.app.consumer.main.data.account.login.LoginState
import lib.app.consumer.main.databinding.SearchGoodBinding
import lib.app.consumer.main.helper.DialogHelper
import lib.app.consumer.main.helper.ListStateHelper
import lib.app.consumer.main.ui.store.GoodAdapter
import lib.app.consumer.main.ui.store.HistoryTagAdapter
import lib.app.consumer.main.ui.store.SearchGoodViewModel
import lib.app.consumer.main.util.PriceInputFilter
import lib.app.consumer.main.util.view.RecyclerViewHelper
import lib.base.core.BaseLib
import lib.base.core.util.DisplayUtils
import lib.base.core.util.NumberParser
import lib.base.core.widget.dialog.BaseDialogView

class SearchGoodActivity : BaseActivity<SearchGoodBinding, SearchGoodViewModel>() {

    override val layoutId: Int = R.layout.app_activity_search_good

    override val backgroundColor: Int = R.color.app_color_white

    private val historyAdapter = HistoryTagAdapter()
    /**
     * Lazy so the adapter is built on first use, inside initViews, after initData has assigned
     * viewModel; building it with the activity would read itemConfig before the view model exists.
     */
    private val goodAdapter by lazy { GoodAdapter(viewModel.itemConfig) }

    override fun initData(savedInstanceState: Bundle?) {
        // The view model must be assigned before any setup method below runs, since they all read
        // or write its state.
        viewModel = ViewModelProvider(
            this, SavedStateViewModelFactory(BaseLib.context, this)
        ).get(SearchGoodViewModel::class.java)
        binding.vm = viewModel
        // Hides the results panel at start; whether the history group is visible is decided again
        // by initHistoryView once the stored history is loaded.
        showHistoryGroup()
        initHistoryView()
        initViews()
        bindClickListener(binding.etSearch)
    }

    override fun onAfterInit(savedInstanceState: Bundle?) {
    }

    /**********************************************************************************************
     ** private fun **
     *********************************************************************************************/

    private fun performSearch() {
        DisplayUtils.hintInputMethod(binding.etSearch)
        // Both branches reset the sort and filter styling and send the current history through
        // updateHistory. Only the logged-in branch clears the view model's price range and sort
        // type and reloads goods; the other branch sets an empty view with the empty-result text
        // before showing the results panel.
        if (LoginState.isLogin()) {
            //重置价格区间
            viewModel.minPrice = null
            viewModel.maxPrice = null
            //重置商品排序方式
            viewModel.sortType = null
            // A null sortType corresponds to the integrate tab, so that tab is bolded and both
            // price arrows return to the neutral colour, as the integrate click does.
            binding.tvIntegrate.setTypeface(Typeface.DEFAULT_BOLD)
            binding.tvPrice.setTypeface(Typeface.DEFAULT)
            binding.tvFilter.typeface = Typeface.DEFAULT
            binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
            )
            binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
            )
            binding.ivFilter.setImageResource(R.drawable.app_svg_filter_uncheck)
            // updateHistory receives the adapter's current tags, and its returned list is handed
            // straight back to historyAdapter.a.
            historyAdapter.a(viewModel.updateHistory(historyAdapter.data))
            // Results come back asynchronously through the observeGoods callback, which shows the
            // results panel again when data lands.
            reloadGoods()
            showSearchResultGroup()
        } else {
            binding.tvIntegrate.setTypeface(Typeface.DEFAULT_BOLD)
            binding.tvPrice.setTypeface(Typeface.DEFAULT)
            binding.tvFilter.typeface = Typeface.DEFAULT
            binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
            )
            binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
            )
            binding.ivFilter.setImageResource(R.drawable.app_svg_filter_uncheck)
            historyAdapter.a(viewModel.updateHistory(historyAdapter.data))
            // The empty view is inflated without a parent and carries the same empty-result text
            // that the paging helper uses.
            goodAdapter.setEmptyView(
                View.inflate(activity, R.layout.app_holder_common_empty_view, null).apply {
                    findViewById<TextView>(R.id.tv).setText(R.string.app_search_result_empty)
                }
            )
            showSearchResultGroup()
        }
    }

    private fun initViews() {
        //500毫秒内的重复点击不响应
        binding.tvIntegrate.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so a fast tap on one control never blocks a
            // different control.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Example: taps at 1000 and 1400 ms, where the second is ignored because 400 is
                // not above 500; a tap at 1600 passes, since lastClickTime stayed 1000 and the gap
                // is 600. The first tap always passes because lastClickTime starts at 0.
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    viewModel.sortType = null
                    reloadGoods()
                    binding.tvIntegrate.setTypeface(Typeface.DEFAULT_BOLD)
                    binding.tvPrice.setTypeface(Typeface.DEFAULT)
                    binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
                    )
                    binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
                    )
                }
            }
        })
        binding.clPrice.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val orderBy = viewModel.sortType
                    // Only an ascending sort flips to descending; null or descending becomes
                    // ascending. So from the integrate tab, taps go ascending, descending,
                    // ascending, and the arrow tinted in the primary colour marks the active
                    // direction.
                    when (orderBy) {
                        "GOODS_PRICE_ASC" -> {
                            viewModel.sortType = "GOODS_PRICE_DESC"
                            binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
                            )
                            binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(BaseLib.context, R.color.app_color_primary)
                            )
                        }
                        else -> {
                            viewModel.sortType = "GOODS_PRICE_ASC"
                            binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(BaseLib.context, R.color.app_color_primary)
                            )
                            binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(BaseLib.context, R.color.app_color_333)
                            )
                        }
                    }
                    // The price range is left untouched here, so a price sort combines with any
                    // active filter.
                    reloadGoods()
                    binding.tvIntegrate.setTypeface(Typeface.DEFAULT)
                    binding.tvPrice.setTypeface(Typeface.DEFAULT_BOLD)
                }
            }
        })
        binding.llFilter.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    showFilterDialog()
                }
            }
        })
        binding.rvSearchResult.apply {
            RecyclerViewHelper.initRecyclerViewVertical(this)
            setHasFixedSize(true)
            // Two spans; the item decoration below relies on this, treating even positions as the
            // left column and odd positions as the right.
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // No offsets are given while the adapter has no data, so the empty view is not
                    // padded. Positions 0 and 1 form the first row and get a 10dp top. Outer edges
                    // get 10dp and inner edges 5dp, giving a 10dp gutter between columns. Example:
                    // position 3 is in the right column, so it gets left 5dp, right 10dp, no top
                    // and a 5dp bottom.
                    if (goodAdapter.data.size > 0) {
                        val position = parent.getChildAdapterPosition(view)
                        if (position < 2) {
                            outRect.top = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                        }
                        if (position % 2 == 0) {
                            outRect.left = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                            outRect.right = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                        } else {
                            outRect.left = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                            outRect.right = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                            ).toInt()
                        }
                        outRect.bottom = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics
                        ).toInt()
                    }
                }
            })
            adapter = goodAdapter
            // loadMoreModule is nullable; when it is null, no further pages are requested on
            // scroll.
            goodAdapter.loadMoreModule?.setOnLoadMoreListener { viewModel.loadMore() }
            goodAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tv_store_name) {
                    val item = goodAdapter.getItem(position)
                    // The store page opens only when the item has a storeId; a missing storeName
                    // is passed as an empty string.
                    if (null != item?.storeId) {
                        StoreGoodActivity.start(activity, item.storeId, item.storeName ?: "")
                    }
                }
            }
            goodAdapter.setOnItemClickListener { _, _, position ->
                val item = goodAdapter.getItem(position)
                // Items without a spuId ignore taps instead of opening a detail page.
                if (null != item?.spuId) {
                    GoodDetailActivity.startBySpu(activity, item.spuId ?: "")
                }
            }
        }
        // The callback receives the page's list, the actual page number and page size, and whether
        // more pages exist. The paging helper then fills the grid with the adapter and the
        // empty-result text. The results panel is shown first, so any returned page replaces the
        // history panel.
        viewModel.observeGoods({ list, realPage, realPageSize, hadMore ->
            showSearchResultGroup()
            ListStateHelper.setPagingApiData(
                null,
                binding.rvSearchResult,
                goodAdapter,
                list,
                realPage,
                realPageSize,
                hadMore,
                emptyStringRes = R.string.app_search_result_empty
            )
        }) {
        }
    }

    private fun initHistoryView() {
        binding.etSearch.apply {
            // Only the search action is consumed by returning true; any other action returns false
            // and keeps its default handling.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        performSearch()
                        true
                    }
                    else -> false
                }
            }
        }
        binding.ivClearSearchBox.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    // Clearing the key and returning to the history panel does not reload or clear
                    // the result list.
                    viewModel.searchKey.value = ""
                    showHistoryGroup()
                }
            }
        })
        binding.tvCancel.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    onBackPressed()
                }
            }
        })
        binding.ivDelete.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime
                    val msg = getString(R.string.app_are_you_sure_delete_history)
                    // The confirm callback dismisses the dialog before clearing the history, so
                    // the list and group are updated after the dialog is gone.
                    DialogHelper.confirmDialog(msg, "取消", "确定") { _, dialog ->
                        dialog.dismiss()
                        clearSearchHistory()
                    }.show(supportFragmentManager)
                }
            }
        })
        binding.rvHistoryTag.apply {
            // Flexbox lets tags of different widths wrap onto new lines instead of using fixed
            // columns.
            this.layoutManager = FlexboxLayoutManager(activity)
            this.adapter = historyAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Arguments are left, top, right and bottom, so each tag gets 7.5dp on the
                    // left and bottom and 10dp on the top and right.
                    outRect.set(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7.5f, BaseLib.context.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7.5f, BaseLib.context.resources.displayMetrics
                        ).toInt()
                    )
                }
            })
        }
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            binding.etSearch.setText(adapter.getItem(position) as String)
            performSearch()
        }
        // With no stored history the group is hidden and the adapter is left as it is; otherwise
        // the loaded list goes to historyAdapter.a.
        viewModel.loadHistory().let { data ->
            if (data.isEmpty()) {
                binding.groupHistory.visibility = View.GONE
            } else {
                binding.groupHistory.visibility = View.VISIBLE
                historyAdapter.a(data)
            }
        }
    }

    /**
     * 清空搜索历史
     */
    private fun clearSearchHistory() {
        // The adapter, the stored history and the group's visibility are all reset, so a later
        // showHistoryGroup finds no tags and keeps the group hidden.
        historyAdapter.a(ArrayList())
        viewModel.clearHistory()
        binding.groupHistory.visibility = View.GONE
    }

    /**
     * Every search, sort and filter path goes through here, so the query always uses the view
     * model's current sortType and price range.
     */
    private fun reloadGoods() = viewModel.refreshGoods()

    /**
     * 显示商品列表
     */
    private fun showSearchResultGroup() {
        binding.groupHistory.visibility = View.GONE
        binding.groupSearchResult.visibility = View.VISIBLE
    }

    /**
     * 显示历史组
     */
    private fun showHistoryGroup() {
        // The history group is revealed only when tags exist, so an empty history never shows a
        // bare header; the results panel is hidden in every case.
        if (historyAdapter.data.isNotEmpty()) {
            binding.groupHistory.visibility = View.VISIBLE
        }
        binding.groupSearchResult.visibility = View.GONE
    }

    /**
     * 显示商品列表过滤器
     */
    private fun showFilterDialog() {
        // Full height, content width, END gravity and a 0.4 dim make the filter appear as a side
        // panel over the results.
        BaseDialog(
            layoutId = R.layout.app_dialog_search_filter,
            dialogView = object : BaseDialogView() {
                override fun bind(view: View, dialog: DialogFragment) {
                    val etMinPrice = view.findViewById<EditText>(R.id.et_min_price)
                    val etMaxPrice = view.findViewById<EditText>(R.id.et_max_price)
                    etMinPrice.filters = arrayOf(PriceInputFilter())
                    etMaxPrice.filters = arrayOf(PriceInputFilter())
                    // Fields are prefilled from the current range; a null price shows an empty
                    // field.
                    etMinPrice.setText(viewModel.minPrice, TextView.BufferType.EDITABLE)
                    etMaxPrice.setText(viewModel.maxPrice, TextView.BufferType.EDITABLE)
                    // Reset clears both fields and the range and reloads at once, but keeps the
                    // dialog open.
                    view.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
                        viewModel.maxPrice = null
                        viewModel.minPrice = null
                        etMinPrice.setText(null)
                        etMaxPrice.setText(null)
                        reloadGoods()
                        binding.tvFilter.typeface = Typeface.DEFAULT
                        binding.ivFilter.setImageResource(R.drawable.app_svg_filter_uncheck)
                    }
                    view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                        // A tap with both fields blank does nothing, and the dialog and the
                        // current filter stay as they were.
                        if (etMinPrice.text.isBlank() && etMaxPrice.text.isBlank()) {
                            return@setOnClickListener
                        }
                        viewModel.minPrice = etMinPrice.text.toString()
                        viewModel.maxPrice = etMaxPrice.text.toString()
                        // Normalises the range. Min blank and max "50" gives min null and max
                        // "50". Min "80" and max "20" are swapped, since 20 < 80, to min "20" and
                        // max "80". Equal or correctly ordered values stay as entered.
                        when {
                            //只有最高价
                            etMinPrice.text.isBlank() && etMaxPrice.text.isNotBlank() -> {
                                viewModel.minPrice = null
                            }
                            //只有最低价
                            etMinPrice.text.isNotBlank() && etMaxPrice.text.isBlank() -> {
                                viewModel.maxPrice = null
                            }
                            //如果两者都有则进一步判断大小关系
                            NumberParser.parseFloat(viewModel.maxPrice) < NumberParser.parseFloat(viewModel.minPrice) -> {
                                val temp = viewModel.minPrice
                                viewModel.minPrice = viewModel.maxPrice
                                viewModel.maxPrice = temp
                            }
                            else -> {

                            }
                        }
                        // The dialog closes before the reload, and the filter control is then
                        // marked active in bold with the checked icon.
                        dialog.dismiss()
                        reloadGoods()
                        binding.tvFilter.typeface = Typeface.DEFAULT_BOLD
                        binding.ivFilter.setImageResource(R.drawable.app_svg_filter_checked)
                    }
                    bindInputViews(etMinPrice, etMaxPrice)
                }
            },
            widthInDp = ViewGroup.LayoutParams.WRAP_CONTENT,
            heightInDp = ViewGroup.LayoutParams.MATCH_PARENT,
            dimAmount = 0.4f,
            gravityFlag = Gravity.END
        ).show(supportFragmentManager)
    }

}
