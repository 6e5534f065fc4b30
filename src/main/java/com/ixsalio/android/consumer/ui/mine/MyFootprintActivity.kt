/*
 * Shows the user's browsed goods as a paged list with pull-to-refresh and load-more, grouped under
 * date headers that an item decoration draws. Tapping a row opens its goods detail, a long press
 * deletes one entry, and the title bar's right text clears them all. onInitView builds the view
 * model before initViews registers listeners and the callback pair on it. onInitData then starts
 * the first refresh, and results return through those callbacks into ListStateHelper. The
 * decoration reads the same adapter by position to decide where each header goes.
 */
package com.ixsalio.android.consumer.ui.mine

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.ext.toLongSafely
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityMyFootprintBinding
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.ui.store.GoodDetailActivity
import com.ixsalio.android.consumer.utils.DialogHelper
import com.ixsalio.android.consumer.utils.ListStateHelper
import com.ixsalio.android.consumer.utils.YMDFormatter
import com.ixsalio.android.consumer.widget.recyclerview.initDefault
import java.util.Date

/**
 * 我的足迹
 */
class MyFootprintActivity : BaseActivity<AppActivityMyFootprintBinding, FootprintViewModel>() {

    private val layoutRes: Int = R.layout.app_activity_my_footprint
    private val bgColorRes: Int = R.color.app_color_white
    /**
     * One adapter instance is shared by the RecyclerView, the decoration, the click listeners and
     * the callbacks, so they all see the same item list.
     */
    private val adapter: FootprintAdapter = FootprintAdapter()

    override fun getLayoutId(): Int = layoutRes

    override fun getStatusBarColorId(): Int = bgColorRes

    override fun onInitView(savedInstanceState: Bundle?) {
        val factory = SavedStateViewModelFactory(BaseLib.context, this)
        // The view model must be assigned here, before initViews, because initViews calls
        // setCallbacks and other methods on it.
        viewModel = ViewModelProvider(this, factory).get(FootprintViewModel::class.java)
        binding.titleBar.rightTextView.typeface = Typeface.DEFAULT_BOLD
        // The action's label is set to an empty string. After the user confirms, clearAll's
        // completion closes the dialog and resets the list through loadFirstPage.
        binding.titleBar.setRightText("") {
            DialogHelper.create("是否清空所有足迹？", "", "") { rootView, dialogFragment ->
                viewModel.clearAll {
                    dialogFragment.dismiss()
                    loadFirstPage()
                }
            }.show(supportFragmentManager)
        }
        initViews()
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        // Shows the spinner before the request starts, since refresh alone does not set it.
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    private fun initViews() {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.app_color_primary)
            setOnRefreshListener {
                binding.refreshLayout.isRefreshing = true
                viewModel.refresh()
            }
        }
        binding.rv.apply {
            initDefault()
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = ContextCompat.getColor(BaseLib.context, R.color.app_color_999)
                    // The header text size is 14dp, cut to whole pixels by toInt before it is
                    // stored.
                    textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        BaseLib.context.resources.displayMetrics
                    ).toInt()
                        .toFloat()
                    isFakeBoldText = true
                }

                // 两个时间戳按年月日格式化后相同即视为同一天
                private fun isSameDay(first: Long, second: Long): Boolean =
                    YMDFormatter.format(Date(first)) == YMDFormatter.format(Date(second))

                /**
                 * 计算显示条目的上偏移
                 */
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // When no item comes back for this position, the view keeps a zero offset.
                    val data = this@MyFootprintActivity.adapter.getItemOrNull(position) ?: return
                    val lastData = this@MyFootprintActivity.adapter.getItemOrNull(position - 1)
                    // A view reserves header space when it has no previous item or its day differs
                    // from the previous one. For rows dated Mon, Mon, Tue, rows 0 and 2 get the
                    // 35dp gap and row 1 does not.
                    if (lastData == null || !isSameDay(
                            data.time.toLongSafely(),
                            lastData.time.toLongSafely()
                        )
                    ) {
                        val top = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            35f,
                            BaseLib.context.resources.displayMetrics
                        ).toInt()
                        outRect.top = top
                    }
                }

                /**
                 * 绘制分组头部
                 */
                override fun onDraw(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only attached children are visited, so labels are drawn just for visible
                    // rows. The header condition must match getItemOffsets, or labels would land
                    // on rows that have no gap.
                    parent.children.forEach { child ->
                        val position = parent.getChildAdapterPosition(child)
                        val data = this@MyFootprintActivity.adapter.getItemOrNull(position) ?: return@forEach
                        val lastData = this@MyFootprintActivity.adapter.getItemOrNull(position - 1)
                        if (lastData == null || !isSameDay(
                                data.time.toLongSafely(),
                                lastData.time.toLongSafely()
                            )
                        ) {
                            // The label uses the same formatter as isSameDay, so the text shown
                            // matches the grouping.
                            val title = YMDFormatter.format(Date(data.time.toLongSafely()))
                            drawLabel(canvas, child, title)
                        }
                    }
                }

                // Draws the label 10dp from the left. The baseline sits 5dp above the child's top,
                // minus the paint's descent, so the text ends inside the 35dp gap.
                private fun drawLabel(canvas: Canvas, child: View, title: String) {
                    // 绘制分组到左侧
                    canvas.drawText(
                        title,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            BaseLib.context.resources.displayMetrics
                        ).toInt().toFloat(),
                        child.top.toFloat() - TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5f,
                            BaseLib.context.resources.displayMetrics
                        ).toInt() - textPaint.descent(),
                        textPaint
                    )
                }

            })
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MyFootprintActivity.adapter
            // If loadMoreModule is null, no load-more listener is set and paging past the first
            // page never starts from here.
            this@MyFootprintActivity.adapter.loadMoreModule?.setOnLoadMoreListener {
                viewModel.loadMore()
            }
            this@MyFootprintActivity.adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as FootprintOrCollectionEntity
                // Rows without an spuId do nothing when tapped.
                data.spuId?.let {
                    GoodDetailActivity.start(activity, it)
                }
            }
            this@MyFootprintActivity.adapter.setOnItemLongClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as FootprintOrCollectionEntity
                DialogHelper.confirm("删除这条足迹", activity) {
                    // Only after the delete succeeds is the row at the long-pressed position
                    // removed. Emptying the list then goes through loadFirstPage, so the empty
                    // state appears.
                    viewModel.delete(data.id){
                        this@MyFootprintActivity.adapter.remove(position)
                        if (this@MyFootprintActivity.adapter.data.isEmpty()){
                            loadFirstPage()
                        }
                    }
                }
                // Returns true to mark the long press as handled.
                true
            }
        }

        // This is the success callback. ListStateHelper applies the page, the refresh state and
        // the empty view built from the icon and text given here.
        viewModel.setCallbacks({ data, currentPage, totalPage, totalSize ->
            ListStateHelper.showListData(
                binding.refreshLayout,
                binding.rv,
                adapter,
                data,
                currentPage,
                totalPage,
                totalSize,
                emptyIcon = R.drawable.app_ic_empty_footprint,
                emptyText = "您还没有浏览过商品"
            )
            // The clear action is hidden only when page 1 comes back empty. For example, page 1
            // with no items gives GONE, and page 2 with no items stays VISIBLE.
            if (currentPage==1&&data.isEmpty()){
                binding.titleBar.rightTextView.visibility = View.GONE
            }else{
                binding.titleBar.rightTextView.visibility = View.VISIBLE
            }
        }, { error ->
            ListStateHelper.showListError(
                binding.refreshLayout,
                binding.rv,
                adapter,
                viewModel.currentPage
            ) {
                // Retry reruns onInitData, which shows the spinner again and calls refresh.
                onInitData(null)
            }
        })
    }

    private fun loadFirstPage() {
        // Resets the page to 1, then calls the success callback directly with an empty list, the
        // view model's totalPage and 10 as total size. This shows the empty state and hides the
        // clear action without waiting for a response.
        viewModel.setCurrentPage(1)
        viewModel.onLoaded.invoke(ArrayList(), viewModel.currentPage, viewModel.totalPage, 10)
    }

}
