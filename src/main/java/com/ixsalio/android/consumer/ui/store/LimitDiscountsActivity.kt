/*
 * Shows a store's limited-discount goods as a two-column paged grid with pull-to-refresh and
 * sorting by sales or price. The store id travels from start() through an intent extra into the
 * view model during initView, which then wires the list and the two sort listeners. loadData turns
 * on the refresh spinner and asks the view model to refresh, and each sort listener changes
 * viewModel.sort and the header colors before reloading. Results and failures come back through
 * observeList and are drawn by ListStateHelper.
 */
package com.ixsalio.android.consumer.ui.store

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import common.baselib.core.BaseLib
import common.baselib.core.ext.putExtraPairs
import common.consumer.app.module.databinding.LimitDiscountsBinding
import common.consumer.app.module.list.ListStateHelper
import common.consumer.app.module.ui.store.GoodsAdapter
import common.consumer.app.module.ui.store.LimitDiscountsViewModel
import common.consumer.app.module.view.recycler.applyDefaults
import e.d.a.d.a.b
import e.d.a.d.a.g.d_2
import e.d.a.d.a.g.f_2

class LimitDiscountsActivity : BaseActivity<LimitDiscountsBinding, LimitDiscountsViewModel>() {

    companion object Launcher {
        /**
         * Nothing is started when context is null; storeId goes under the same "tag_store_id" key
         * that initView reads back, so the two must change together.
         */
        fun start(context: Context?, storeId: String?) {
            context?.apply {
                val pairs = arrayOf("tag_store_id" to storeId)
                val intent = Intent(this, LimitDiscountsActivity::class.java)
                intent.putExtraPairs(*pairs)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.app_activity_limit_discounts

    override fun getBgColor() = R.color.app_color_bg

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(BaseLib.context, this)).get(LimitDiscountsViewModel::class.java)
        // The extra can be absent, in which case storeId is set to null.
        viewModel.storeId = intent.getStringExtra("tag_store_id")
        // initViews must run after viewModel is assigned, because its first touch of the lazy
        // adapter reads viewModel.listMode.
        initViews()
        binding.tvSales.setOnClickListener(SalesSortClickListener(binding.tvSales, 500L, this))
        binding.clPrice.setOnClickListener(PriceSortClickListener(binding.clPrice, 500L, this))
    }

    override fun loadData(savedInstanceState: Bundle?) {
        // Turning the spinner on here means pull-to-refresh, both sort listeners and the failure
        // retry all show it, since they all come through loadData.
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    private fun initViews() {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.app_color_primary)
            setOnRefreshListener {
                loadData()
            }

        }
        binding.rvList.let {
            it.applyDefaults()
            it.setHasFixedSize(true)
            // The column count of 2 must match the % 2 in GridSpacingDecoration, or the edge
            // spacing lands on the wrong items.
            it.layoutManager = GridLayoutManager(getActivity(), 2)
            it.clipToPadding = false
            it.addItemDecoration(GridSpacingDecoration())
            it.adapter = adapter
            // Only when adapter.m() is non-null is it handed a callback, and that callback's a()
            // asks the view model for more items via loadMore().
            adapter.m()?.let { adapter ->
                adapter.a(object : f_2 {
                    override fun a() {
                        viewModel.loadMore()
                    }
                })
            }
            adapter.apply {
                a(object : d_2 {
                    // A tap opens the goods detail only when the item exists and carries a spuId;
                    // other taps do nothing.
                    override fun a(adapter: b<*, *>, view: View, position: Int) {
                        val entity = getItem(position)
                        if (entity != null && entity.spuId != null) {
                            GoodDetailActivity.startBySpu(
                                getActivity(),
                                entity.spuId ?: ""
                            )
                        }
                    }
                })
            }
        }

        viewModel.apply {
            // The first lambda receives each loaded page with its paging numbers and total and
            // passes them to ListStateHelper.refresh, which uses app_empty_list as the empty text.
            observeList({ data, pageNum, pageSize, total ->
                ListStateHelper.refresh(binding.refreshLayout, binding.rvList, adapter, data, pageNum, pageSize, total, emptyTextRes = R.string.app_empty_list)
            }, {
                // The retry action given to showFailure reloads from the start through loadData,
                // so it shows the spinner again.
                ListStateHelper.showFailure(binding.refreshLayout, binding.rvList, adapter, viewModel.loadState) {
                    loadData(null)
                }
            })
        }
    }

    /**
     * Gives even-position items (left column) 10dp on the left and 5dp on the right, and odd ones
     * the mirror, so the gap between columns is 5+5=10dp, matching the outer edges; top and bottom
     * are 5dp each.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // getChildAdapterPosition returns -1 for a view with no adapter position, and -1 % 2
            // is -1, so such a view takes the else branch.
            when (parent.getChildAdapterPosition(view) % 2) {
                0 -> {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                    )
                }
                else -> {
                    outRect.set(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, BaseLib.context.resources.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, BaseLib.context.resources.displayMetrics).toInt()
                    )
                }
            }
        }

    }

    /**
     * Debounces taps on the sales header, then highlights sales, greys out price, and resets both
     * price arrows when switching into sales order. Each listener instance keeps its own
     * lastClickTime, so the sales and price headers are throttled independently.
     */
    class SalesSortClickListener(
        private val anchor: View,
        private val delayMillis: Long,
        private val activity: LimitDiscountsActivity
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            // With delayMillis 500, a tap at t=1000 is accepted, one at t=1300 is dropped (300 is
            // not over 500), and one at t=1501 is accepted. The starting value of 0 lets the very
            // first tap through.
            if (current - lastClickTime > delayMillis) {
                lastClickTime = current
                activity.binding.tvSales.setTextColor(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.app_color_ff2221
                    )
                )
                activity.binding.tvPrice.setTextColor(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.app_color_666
                    )
                )
                // A repeat tap while already sorted by sales only repaints the text colors and
                // does not reload.
                if (activity.viewModel.sort != "GOODS_SALE_NUM_DESC") {
                    activity.viewModel.sort = "GOODS_SALE_NUM_DESC"
                    activity.loadData()
                    activity.binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            BaseLib.context,
                            R.color.app_color_333
                        )
                    )
                    activity.binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            BaseLib.context,
                            R.color.app_color_333
                        )
                    )
                }
            }
        }

    }

    /**
     * Debounces taps on the price header exactly like SalesSortClickListener, highlights price,
     * and toggles between ascending and descending price order, tinting the arrow for the new
     * direction.
     */
    class PriceSortClickListener(
        private val anchor: View,
        private val delayMillis: Long,
        private val activity: LimitDiscountsActivity
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            if (current - lastClickTime > delayMillis) {
                lastClickTime = current
                activity.binding.tvSales.setTextColor(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.app_color_666
                    )
                )
                activity.binding.tvPrice.setTextColor(
                    ContextCompat.getColor(
                        BaseLib.context,
                        R.color.app_color_ff2221
                    )
                )
                // Only GOODS_PRICE_ASC flips to descending; any other value, including the sales
                // order or a sort never set, goes to ascending, so the first price tap always
                // sorts ascending.
                when (activity.viewModel.sort) {
                    "GOODS_PRICE_ASC" -> {
                        // 降序
                        activity.viewModel.sort = "GOODS_PRICE_DESC"
                        activity.binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                BaseLib.context,
                                R.color.app_color_333
                            )
                        )
                        activity.binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                BaseLib.context,
                                R.color.app_color_primary
                            )
                        )
                    }
                    else -> {
                        activity.viewModel.sort = "GOODS_PRICE_ASC"
                        activity.binding.ivPriceUp.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                BaseLib.context,
                                R.color.app_color_primary
                            )
                        )
                        activity.binding.ivPriceDown.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                BaseLib.context,
                                R.color.app_color_333
                            )
                        )
                    }
                }
                // Unlike the sales listener, every accepted price tap reloads, because the sort
                // value always changes here.
                activity.loadData()
            }
        }
    }

    /**
     * Built on first access rather than at construction because viewModel is only assigned in
     * initView, and listMode is read once here, so later changes to it do not reach this adapter.
     */
    private val adapter: GoodsAdapter by lazy {
        GoodsAdapter(viewModel.listMode)
    }

}
