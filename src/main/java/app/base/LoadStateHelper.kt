/*
 * Draws a paged list's load result into a BaseQuickAdapter list. bindListState sends successful
 * results to bindEmptyState and all others to bindFailedState. Each of these returns early unless
 * tryConsume succeeds, so a result that was already consumed is not drawn again. Page 1 stops the
 * refresh spinner and replaces the content, while later pages append items or set the load-more
 * footer to done or failed.
 */
package app.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.ListModel
import app.data.UiModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R

// 统一处理列表 "加载状态展示"（空、错误、重试等）逻辑

/**
 * 加载成功时渲染列表，首页无数据时展示空状态
 */
fun <T> UiModel<ListModel<T>>.bindEmptyState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    emptyImage: Int,
    emptyString: String,
) {
    // 一次性事件，只有第一次消费
    if (!tryConsume()) return

    // A consumed result with no data draws nothing and leaves the refresh indicator as it was.
    val model = data ?: return

    // Page 1 replaces the adapter's whole list. Any other page is appended to what is already
    // shown.
    if (model.currentPage == 1) {
        layout?.isRefreshing = false
        adapter.setList(model.list)
        if (model.list.isEmpty()) {
            val emptyView = View.inflate(
                App.instance,
                R.layout.layout_error_view,
                null
            )
            emptyView.findViewById<ImageView>(R.id.iv).setImageResource(emptyImage)
            emptyView.findViewById<TextView>(R.id.tv).text = emptyString
            adapter.setEmptyView(emptyView)
        } else {
            // On page 1, load-more state is set only when items arrived. When hasNextPage is
            // false, loadMoreEnd stops any further page request.
            if (model.hasNextPage) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }

        // Runs for every page-1 result, empty or not, so the list always returns to the top.
        view?.scrollToPosition(0)
    } else {
        adapter.addData(model.list)
        if (model.hasNextPage) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}

/**
 * 加载失败时，首页展示错误页，其余页标记加载更多失败
 */
fun <T> UiModel<ListModel<T>>.bindFailedState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    clickRetryListener: View.OnClickListener,
    failedImage: Int,
    failedString: String,
    failedBtnString: String,
) {
    // 一次性事件，只有第一次消费
    if (!tryConsume()) return

    val model = data ?: return

    // The retry view is set as the adapter's empty view, so it shows only while the adapter holds
    // no items. A failed later page keeps its items and marks the footer as failed.
    if (model.currentPage == 1) {
        layout?.isRefreshing = false
        val errorView =
            View.inflate(App.instance, R.layout.layout_error_view_reload, null)
        errorView.findViewById<ImageView>(R.id.iv).setImageResource(failedImage)
        errorView.findViewById<TextView>(R.id.tv).text = failedString
        errorView.findViewById<TextView>(R.id.btn_reload)
            .also {
                it.text = failedBtnString
                it.setOnClickListener(clickRetryListener)
            }
        adapter.setEmptyView(errorView)
    } else {
        adapter.loadMoreModule.loadMoreFail()
    }
}

/**
 * 根据加载结果渲染 UI
 *
 * 成功 -> Empty
 * 失败 -> Error
 */
fun <T> UiModel<ListModel<T>>.bindListState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    clickRetryListener: View.OnClickListener,
    emptyImage: Int = R.drawable.ic_empty_default,
    emptyString: String = App.instance.getString(R.string.app_empty_list),
    failedImage: Int = R.drawable.ic_error_default,
    failedString: String = "网络有点不给力啊",
    failedBtnString: String = "点我重试",
) {
    // A result that isn't reported as success takes the failure path, which still needs data to
    // read the page number.
    if (isSuccess()) {
        bindEmptyState(layout, view, adapter, emptyImage, emptyString)
    } else {
        bindFailedState(
            layout,
            view,
            adapter,
            clickRetryListener,
            failedImage,
            failedString,
            failedBtnString
        )
    }
}
