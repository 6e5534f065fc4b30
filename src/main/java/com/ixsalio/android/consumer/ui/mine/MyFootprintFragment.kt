/*
 * Shows the user's browsing footprints as a paged, pull-to-refresh list and groups them by day,
 * with the date drawn above the first row of each day. restoreState wires the title bar and
 * RecyclerView, initLiveBusFragment observes the FootprintViewModel's list, loading, clear and
 * delete results, and loadInitialData starts the first refresh. The single CollectionAdapter is
 * shared by the observers, the click handlers and the date-header decoration. Deleting one row or
 * clearing everything both go through a confirm dialog, then the view model, and the adapter is
 * changed only when the matching result reports success.
 */
package com.ixsalio.android.consumer.ui.mine

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.analytics.trackProductClick
import app.base.PageTrackingFragment
import app.base.bindListState
import app.cart.VendorNavDirections
import app.common.DialogHelper
import app.data.ListModel
import app.data.UiModel
import app.databinding.FragmentMyFootprintBinding
import app.ui.footprint.CollectionAdapter
import app.ui.footprint.FootprintViewModel
import app.util.TimeUtils
import app.util.navigateSafe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import ui.scroll.bind

class MyFootprintFragment : PageTrackingFragment<FragmentMyFootprintBinding, FootprintViewModel>() {

    override val layoutId = R.layout.app_fragment_my_footprint

    override val viewModel by viewModels<FootprintViewModel>()

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * Reads the title bar's title at call time, so it needs the binding to exist; onItemClick uses
     * it for analytics.
     */
    override val pageType: CharSequence get() = requireBinding().titleBar.title

    /**
     * Created with the fragment rather than the view, so the same instance, and its data, is
     * reused by every binding set up in initRecyclerView.
     */
    private val adapter = CollectionAdapter()

    override fun restoreState(savedInstanceState: Bundle?) {
        requireBinding().titleBar.rightTextView.typeface = Typeface.DEFAULT_BOLD
        requireBinding().titleBar.setRightText("清空") {
            onClearClick(it)
        }
        initRecyclerView()
    }

    override fun initLiveBusFragment() {
        // Each loading update from the view model drives the swipe-refresh spinner directly.
        viewModel.loadingController.observe(viewLifecycleOwner) { updateRefreshing(it) }
        viewModel.listResult.observe(viewLifecycleOwner, ::onListStateChanged)
        viewModel.clearResult.observe(viewLifecycleOwner, ::onClearResult)
        viewModel.deleteResult.observe(viewLifecycleOwner, ::onDeleteResult)
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    // region initRecyclerView
    private fun onLoadMore() {
        viewModel.loadData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Uses this.adapter because the parameter of the same name shadows the field; the typed
        // adapter returns the entity without a cast.
        val item = this.adapter.getItem(position)
        GoodsDetailFragment.navigate(
            navController,
            item.vendorSpuId,
            null
        )
        trackProductClick(
            business = businessName,
            pageType = pageType,
            productId = item.vendorSpuId,
            productTitle = item.goodsName,
            vendorId = item.vendorId,
            vendorName = item.vendorName,
            position = position + 1,
        )
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // The listener's adapter is untyped, so the item is cast to the entity this list holds.
        val item = adapter.getItem(position) as FootprintOrCollectionEntity
        DialogHelper.confirm("删除这条足迹") { _, dialog ->
            dialog.dismiss()
            // The position is passed along so that onDeleteResult can remove the same row once the
            // delete succeeds.
            viewModel.deleteFootprint(item.id, position)
        }.show(childFragmentManager)
        // Returning true marks the long press as handled.
        return true
    }

    private fun onRefresh() {
        // Shows the spinner at once, before any loading update arrives from the view model.
        requireBinding().swipeRefresh.isRefreshing = true
        viewModel.refresh()
    }
    // endregion

    // region UI state

    private fun updateRefreshing(refreshing: Boolean) {
        requireBinding().swipeRefresh.isRefreshing = refreshing
    }

    private fun onListStateChanged(state: UiModel<ListModel<FootprintOrCollectionEntity>>) {
        // Uses the nullable binding, so a state delivered without a view hands nulls to
        // bindListState instead of throwing.
        val swipeRefresh = binding?.swipeRefresh
        val recyclerView = binding?.recyclerView
        state.bindListState(
            layout = swipeRefresh,
            view = recyclerView,
            adapter = adapter,
            clickRetryListener = ::onRetryClick,
            emptyImage = R.drawable.app_ic_empty,
            emptyString = "您还没有浏览过商品",
        )
    }

    private fun onRetryClick(v: View) {
        viewModel.refresh()
    }

    private fun onClearResult(state: UiModel<Any>) {
        if (state.isSuccess()) {
            // Passing null empties the adapter's list; no reload is requested after a clear.
            adapter.setList(null)
            updateEmptyView()
        }
    }

    private fun onDeleteResult(state: UiModel<Int>) {
        if (state.isSuccess()) {
            val position = state.consumeData()
            // A null position means there is no row to remove, so the adapter is left unchanged.
            if (position != null) {
                adapter.removeAt(position)
                updateEmptyView()
            }
        }
    }



    /**
     * Installs the empty placeholder only when the last row is gone, using the same image and text
     * that onListStateChanged gives bindListState.
     */
    fun updateEmptyView() {
        if (adapter.data.isEmpty()) {
            adapter.setEmptyView(View.inflate(App.instance, R.layout.app_holder_empty_view, null).apply {
                findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty)
                findViewById<TextView>(R.id.tv).text = "您还没有浏览过商品"
            })
        }
    }

    // endregion

    // region View Interaction

    fun initRecyclerView() = requireBinding().run {
        swipeRefresh.setColorSchemeResources(R.color.rzColorMajor)
        swipeRefresh.setOnRefreshListener { onRefresh() }
        recyclerView.let {
            it.bind()
            // One Paint is built per call and captured by the decoration below for every header it
            // draws.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ContextCompat.getColor(AppConfig.appContext, R.color.rzColorHint)
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f,
                    AppConfig.appContext.resources.displayMetrics
                ).toInt().toFloat()
                isFakeBoldText = true
            }
            // Draws a date header above the first footprint of each day
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // A detached view gives a negative position, and getItemOrNull then returns
                    // null, so no offset is set.
                    val position = parent.getChildAdapterPosition(view)
                    val item = adapter.getItemOrNull(position) ?: return
                    val preItem = adapter.getItemOrNull(position - 1)
                    // The first row has no previous item and always gets a header; a browseTime
                    // that does not parse counts as 0, so two such rows count as the same day.
                    if (preItem == null || !isSameDay(
                            item.browseTime.toLongOrNull() ?: 0L,
                            preItem.browseTime.toLongOrNull() ?: 0L
                        )
                    ) {
                        // Reserves 35dp above the row; drawHeader draws the date inside this gap.
                        outRect.top = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            35f,
                            AppConfig.appContext.resources.displayMetrics
                        ).toInt()
                    }
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // Only the attached children are visited, so headers are drawn just for rows
                    // on screen; onDraw paints beneath the rows themselves.
                    for (view in parent.children) {
                        val pos = parent.getChildAdapterPosition(view)
                        // A row with no item is skipped, and drawing goes on with the next
                        // child.
                        val item = adapter.getItemOrNull(pos) ?: continue
                        val preItem = adapter.getItemOrNull(pos - 1)
                        // This test is the same one getItemOffsets uses, so a header is drawn only
                        // where space was reserved.
                        if (preItem != null && isSameDay(
                                item.browseTime.toLongOrNull() ?: 0L,
                                preItem.browseTime.toLongOrNull() ?: 0L
                            )
                        ) continue
                        drawHeader(c, view, TimeUtils.formatDate(item.browseTime.toLongOrNull() ?: 0L))
                    }
                }

                // The x position is 10dp from the left edge. The baseline sits 5dp plus the
                // paint's descent above the row's top, so descenders end 5dp above the row; at
                // density 3 with top 300 and descent 10, the baseline is 300 - 15 - 10 = 275.
                private fun drawHeader(canvas: Canvas, view: View, text: String) {
                    canvas.drawText(
                        text,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            AppConfig.appContext.resources.displayMetrics
                        ).toInt().toFloat(),
                        view.top.toFloat() - TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5f,
                            AppConfig.appContext.resources.displayMetrics
                        ).toInt() - paint.descent(),
                        paint
                    )
                }

                // Two times are the same day exactly when TimeUtils.formatDate turns them into
                // equal strings.
                private fun isSameDay(time1: Long, time2: Long) =
                    TimeUtils.formatDate(time1) == TimeUtils.formatDate(time2)

            })
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
            // Reaching the end of the list asks the view model for the next page through
            // onLoadMore.
            adapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)
            adapter.setOnItemClickListener(::onItemClick)
            adapter.setOnItemLongClickListener(::onItemLongClick)
        }
    }

    @SensorsDataInstrumented
    private fun onClearClick(v: View) {
        // With an empty list no dialog is shown, but the click is still tracked below.
        if (!adapter.data.isEmpty()) {
            DialogHelper.confirm("是否清空所有足迹？", true, cancelText = "取消", confirmText = "确定") { view, dialog ->
                dialog.dismiss()
                viewModel.clearFootprints()
            }.show(childFragmentManager)
        }
        // Reports the click to the Sensors analytics SDK, which goes with the
        // @SensorsDataInstrumented annotation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // endregion

    companion object {
        fun navigateToFootprint(controller: NavController?) {
            // A null controller makes this a no-op.
            controller?.navigateSafe(VendorNavDirections.actionToFootprint())
        }
    }

}
