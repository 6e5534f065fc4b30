/*
 * Shows the user's collected goods as a refreshable, pageable list and lets them open or delete an
 * entry. A single FootprintAdapter is shared by the list, the click handlers and the result
 * observers. The CollectionViewModel does the loading. Its four LiveData streams are observed
 * here: loading state drives the refresh spinner, list results go through bindListState, spec
 * results open a bottom dialog, and delete results carry the adapter position to remove.
 * restoreState sets up the views through initViews, and loadInitialData starts the first refresh.
 */
package com.ixsalio.android.consumer.ui.mine

import app.analytics.trackProductClick
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.bindListState
import app.base.PageTrackingFragment
import app.cart.VendorNavDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.consumer.App
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.repository.entity.SpecEntity
import com.ixsalio.android.consumer.repository.entity.SpuSpecEntity
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType
import app.common.DialogHelper
import app.data.UiModel
import app.data.ListModel
import app.databinding.ListRefreshBinding
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import app.ui.footprint.CollectionViewModel
import app.ui.footprint.FootprintAdapter
import app.util.NavigationHelper

/**
 * 我的收藏
 */
class MyCollectionFragment : PageTrackingFragment<ListRefreshBinding, CollectionViewModel>() {

    /**
     * Does nothing when the controller is null, so callers may pass a nullable controller
     * directly.
     */
    companion object {
        fun navigateToMyCollection(controller: NavController?) {
            controller?.let {
                NavigationHelper.navigate(it, VendorNavDirections.actionToMyCollection())
            }
        }
    }

    /**
     * Leaves the inflated dialog view untouched, so the spec dialog shows its layout exactly as
     * inflated, with nothing bound to it.
     */
    class EmptyDialogCallback : BaseDialogView() {
        override fun convertView(dialogView: View, dialog: DialogFragment) {
        }
    }

    override val layoutId = R.layout.app_fragment_my_collection

    override val viewModel by viewModels<CollectionViewModel>()

    /**
     * 收藏列表适配器
     */
    private val adapter = FootprintAdapter()

    /**
     * Each observer is tied to viewLifecycleOwner, so callbacks stop once the view is destroyed
     * and do not touch a stale binding.
     */
    override fun initLiveBusFragment() {
        viewModel.loadingController.observe(viewLifecycleOwner, this::onRefreshingChanged)
        viewModel.listResult.observe(viewLifecycleOwner, this::onEmptyStateChanged)
        viewModel.specResult.observe(viewLifecycleOwner, this::onSpecLoaded)
        viewModel.deleteResult.observe(viewLifecycleOwner, this::onCollectCountChanged)
    }

    override fun loadInitialData() {
        viewModel.refresh()
    }

    override val businessName: CharSequence get() = DataBusinessType.MINE.value

    /**
     * The page type is read from the toolbar title on the current binding, so it depends on the
     * view being present when tracking or click handling asks for it.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun restoreState(savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Sets up pull-to-refresh, the linear list, paging through the adapter's load-more module, and
     * item click and long-press handlers.
     */
    fun initViews() = requireBinding().run {
        refreshLayout.run {
            setColorSchemeResources(R.color.brand)
            setOnRefreshListener(this@MyCollectionFragment::onRefresh)
        }

        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MyCollectionFragment.adapter
        }

        adapter.loadMoreModule.run {
            setOnLoadMoreListener(this@MyCollectionFragment::onLoadMore)
        }

        adapter.run {
            setOnItemClickListener(this@MyCollectionFragment::onItemClick)
            setOnItemLongClickListener(this@MyCollectionFragment::onItemLongClick)
        }
    }

    /**
     * 加载更多
     */
    private fun onLoadMore() {
        viewModel.loadData()
    }

    /**
     * Item点击
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the fragment's own typed adapter rather than the untyped parameter, so no
        // cast is needed here.
        val collection = this.adapter.getItem(position)
        GoodsDetailFragment.navigate(navController, collection.vendorSpuId, null)
        // The tracked rank is 1-based: the item at adapter position 0 is reported as 1, position 4
        // as 5.
        trackProductClick(
            businessName, pageType, collection.vendorSpuId, collection.goodsName,
            collection.vendorId, collection.vendorName, position + 1
        )
    }

    /**
     * Item长按
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // The parameter is untyped, so the item is cast to the collection entity to get its
        // vendorSpuId.
        val collectionItem = adapter.getItem(position) as FootprintOrCollectionEntity
        // The dialog closes before the delete request is sent. The position is passed along so the
        // delete result can say which row to remove.
        DialogHelper.confirm("删除这条收藏") { _, dialog ->
            dialog.dismiss()
            viewModel.deleteCollection(collectionItem.vendorSpuId, position)
        }.show(childFragmentManager)
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true
    }

    /**
     * 下拉刷新
     */
    private fun onRefresh() {
        // Shows the spinner at once on a manual pull. The loadingController observer later sets it
        // to the model's actual state.
        requireBinding().refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    /**
     * 下拉状态改变
     * @param refreshing Boolean
     */
    private fun onRefreshingChanged(refreshing: Boolean) {
        requireBinding().refreshLayout.isRefreshing = refreshing
    }

    /**
     * Lets the shared list-state helper handle data, paging, errors with retry, and the empty
     * image and message for this page.
     */
    private fun onEmptyStateChanged(uiModel: UiModel<ListModel<FootprintOrCollectionEntity>>) {
        uiModel.bindListState(binding?.refreshLayout, binding?.recyclerView, adapter
            , this::onRetryClick, R.drawable.app_ic_empty_my_collection, "您还没有收藏过商品")
    }

    private fun onRetryClick(view: View?) {
        viewModel.refresh()
    }

    /**
     * 收藏商品的sku列表加载成功
     * @param uiModel UiModel<SpuSpecEntity>
     */
    private fun onSpecLoaded(uiModel: UiModel<SpuSpecEntity>) {
        // Only successful results that still carry data open the dialog. Failures are ignored
        // here.
        if (uiModel.isSuccess()) {
            uiModel.consumeData()?.run {
                showSpecDialog(specList, skuList)
            }
        }
    }

    /**
     * 删除收藏成功后移除对应条目
     * @param uiModel UiModel<Int>
     */
    private fun onCollectCountChanged(uiModel: UiModel<Int>) {
        if (uiModel.isSuccess()) {
            uiModel.consumeData()?.run {
                // The received Int is the adapter position to remove.
                adapter.removeAt(this)
                // The row was removed locally rather than by a reload, so bindListState never sees
                // the list become empty. The empty view is therefore built by hand with the same
                // image and text it uses.
                if (adapter.data.isEmpty()) {
                    val emptyView = View.inflate(App.instance, R.layout.app_holder_empty_view, null).apply {
                        findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.app_ic_empty_my_collection)
                        findViewById<TextView>(R.id.tv).text = "您还没有收藏过商品"
                    }
                    adapter.setEmptyView(emptyView)
                }
            }
        }
    }

    /**
     * 显示商品规格底部弹窗
     * @param specList List<SpecEntity>
     * @param skuList List<SkuEntity>
     */
    fun showSpecDialog(
        specList: List<SpecEntity>,
        skuList: List<SkuEntity>
    ) {
        // Opens at the bottom of the screen with the background dimmed to 60 percent.
        val dialog = BaseDialog(
            R.layout.fragment_collection,
            EmptyDialogCallback(), dimAmount = 0.6f, gravity = Gravity.BOTTOM
        )
        dialog.show(childFragmentManager)
    }
}
