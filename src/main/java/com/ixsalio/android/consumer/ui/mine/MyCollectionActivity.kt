/*
 * Shows the user's collected goods as a paged list with pull-to-refresh and load-more, fed by the
 * view model's loader callback through bindListState. Tapping a row opens the goods detail,
 * long-pressing deletes it after confirmation, and the row's child button either adds one unit to
 * the cart or loads the specifications and opens a bottom dialog. The dialog's header is filled by
 * bindStandardItem from viewModel.goods, a tag list drives the selected SKU, and a throttled
 * purchase button adds the chosen quantity to the cart. The view model must be bound before
 * setupViews, because every listener there reads it.
 */
package com.ixsalio.android.consumer.ui.mine

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.solbebex.baselib.BaseLib
import com.solbebex.baselib.utils.toSafeInt
import com.solbebex.baselib.widget.dialog.BaseDialog
import com.solbebex.baselib.widget.dialog.BaseDialogView
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.base.BaseActivity
import com.ixsalio.android.consumer.databinding.AppActivityMyCollectionBinding
import com.ixsalio.android.consumer.repository.entity.FootprintOrCollectionEntity
import com.ixsalio.android.consumer.repository.entity.GoodEntity
import com.ixsalio.android.consumer.ui.store.GoodDetailActivity
import com.ixsalio.android.consumer.ui.store.StandardTagAdapter
import com.ixsalio.android.consumer.util.bindListState
import com.ixsalio.android.consumer.util.image.load
import com.ixsalio.android.consumer.util.showConfirm
import com.ixsalio.android.consumer.widget.GoodQuantityController
import com.ixsalio.android.consumer.widget.recyclerview.MaxHeightRecyclerView
import com.ixsalio.android.consumer.widget.recyclerview.withModels

/**
 * 描述：我的收藏
 */
class MyCollectionActivity : BaseActivity<AppActivityMyCollectionBinding, MyCollectionViewModel>() {

    override fun getLayoutId(): Int = R.layout.app_activity_my_collection

    override fun getThemeColorId(): Int = R.color.app_color_white

    /**
     * Created with the activity and shared by the RecyclerView, the listeners and the loader
     * callbacks, so all of them see the same data list.
     */
    private val adapter: MyCollectionAdapter = MyCollectionAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        // Binding happens before setupViews so that the viewModel reads inside it resolve to this
        // instance.
        val factory = SavedStateViewModelFactory(BaseLib.context, this)
        val viewModel = ViewModelProvider(this, factory).get(MyCollectionViewModel::class.java)
        bindViewModel(viewModel)
        setupViews()

    }

    /**
     * Also used as the retry action of the error callback, which passes null.
     */
    override fun loadData(savedInstanceState: Bundle?) {
        binding.refreshLayout.isRefreshing = true
        viewModel.refresh()
    }

    private fun setupViews() = binding.run {
        refreshLayout.setColorSchemeResources(R.color.app_color_primary)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            viewModel.refresh()
        }

        rv.run {
            withModels()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@MyCollectionActivity.adapter
        }

        // loadMoreModule is nullable; when it is null, no load-more listener is set and only
        // refresh loads data.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val data = baseAdapter.getItem(position) as FootprintOrCollectionEntity
            // Rows with a null spuId ignore the tap.
            data.spuId?.let {
                GoodDetailActivity.start(mActivity, it)
            }
        }

        // Returning true consumes the long press so the normal click does not fire as well.
        adapter.setOnItemLongClickListener { baseAdapter, _, position ->
            val data = baseAdapter.getItem(position) as FootprintOrCollectionEntity
            showConfirm("删除这条收藏", mActivity) {
                viewModel.deleteCollection(data.spuId) {
                    // The position captured at long-press time is removed only after the delete
                    // callback runs.
                    adapter.removeAt(position)
                    if (adapter.data.isEmpty()) {
                        // Once the last row is gone, reload pushes an empty first page so the
                        // empty state and the title button update.
                        reload()
                    }
                }
            }
            true
        }

        adapter.setOnItemChildClickListener { baseAdapter, _, position ->
            val entity = baseAdapter.getItem(position) as FootprintOrCollectionEntity
            // Rows whose goodsStatus is "-1" ignore the child click.
            if (entity.goodsStatus != "-1") {
                if (entity.hasStandard) {
                    viewModel.loadStandards(entity.spuId) { list ->
                        showStandardDialog(list)
                    }
                } else {
                    // Goods without specifications are added directly with quantity 1 and no
                    // follow-up action.
                    viewModel.addToCart(entity.storeId, entity.skuId, 1) {}
                }
            }
        }

        // The first lambda handles loaded pages; the trailing lambda handles failures and retries
        // through loadData.
        viewModel.bindLoader({ list, pageIndex, pageSize, limit ->
            bindListState(
                refreshLayout, rv, adapter, list, pageIndex, pageSize, limit,
                emptyImageRes = R.drawable.app_ic_empty_my_collection, emptyText = "您还没有收藏过商品"
            )
            // The title's right text is shown only while there is at least one collected item; an
            // empty page 1 hides it.
            if (pageIndex == 1 && list.isEmpty()) {
                titleBar.rightTextView.visibility = View.GONE
            } else {
                titleBar.rightTextView.visibility = View.VISIBLE
            }
        }) {
            bindListState(refreshLayout, rv, adapter, viewModel.page) { loadData(null) }
        }

    }

    /**
     * Calls the loader directly with an empty list instead of requesting data. For example, after
     * the only item is deleted, page becomes 1 with zero items, so bindListState shows the empty
     * image and the title text is hidden.
     */
    private fun reload() {
        viewModel.page = 1
        viewModel.loader(arrayListOf(), viewModel.page, viewModel.pageSize, 10)
    }

    private fun showStandardDialog(list: List<GoodEntity>) {
        // 规格弹窗
        BaseDialog(
            R.layout.app_dialog_select_good_standard, StandardDialog(this, list),
            dimAmount = 0.6f, gravity = Gravity.BOTTOM
        ).show(supportFragmentManager)
    }

    /**
     * Dialog body bound into app_dialog_select_good_standard; it keeps the activity to reach
     * viewModel and bindStandardItem.
     */
    @Suppress("DEPRECATION")
    class StandardDialog(private val activity: MyCollectionActivity, private val goods: List<GoodEntity>) : BaseDialogView() {
        override fun bindView(view: View, fragment: DialogFragment) = view.run {
            findViewById<ImageView>(R.id.iv_close).setOnClickListener(DismissClickListener(fragment))
            val tvPurchaseNow = findViewById<TextView>(R.id.tv_purchase_now)
            val tvPurchaseNowSingle = findViewById<TextView>(R.id.tv_purchase_now_single)
            val tvAddToCart = findViewById<TextView>(R.id.tv_add_to_cart)
            val ctrl = findViewById<GoodQuantityController>(R.id.count_controller)
            // The header is first bound for position 0, and the SKU it actually shows becomes the
            // tag adapter's initial selection.
            val skuId = activity.bindStandardItem(0, view)
            val adapter = StandardTagAdapter(skuId).also {
                it.setNewData(goods)
                it.setOnItemClickListener(StandardTagClickListener(it, this@StandardDialog, view))
            }
            tvPurchaseNowSingle.run {
                visibility = View.VISIBLE
                // Only the single purchase button gets a click handler here, throttled to one
                // add-to-cart per 500 ms.
                setOnClickListener(PurchaseClickListener(500L, this@StandardDialog, adapter, ctrl, fragment))
            }
            findViewById<MaxHeightRecyclerView>(R.id.rv_standard_tag).run {
                // Caps the tag list at 160 dp, converted to pixels with the current display
                // density.
                val maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, BaseLib.context.resources.displayMetrics).toInt()
                setMaxHeight(maxHeight)
                layoutManager = FlexboxLayoutManager(activity.mActivity)
                setHasFixedSize(true)
                addItemDecoration(SpacingItemDecoration())
                this.adapter = adapter
            }
            // When no good is valid, all three purchase buttons are disabled, even though the tags
            // stay selectable.
            if (!goods.any { it.valid }) {
                tvPurchaseNow.isEnabled = false
                tvPurchaseNowSingle.isEnabled = false
                tvAddToCart.isEnabled = false
            }
        }

        class StandardTagClickListener(
            private val adapter: StandardTagAdapter, private val dialog: StandardDialog,
            private val itemView: View
        ) : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The header is rebound first, and the selection follows the SKU it shows, which
                // may differ from the tapped position when that SKU has no stock.
                val skuId = dialog.activity.bindStandardItem(position, itemView)
                // Example: tapping position 2 with zero stock makes bindStandardItem show the
                // first good in stock, say index 0, so tag 0 is selected. When the returned skuId
                // is not in goods, the tapped position is kept.
                val index = dialog.goods.indexOfFirst { it.skuId == skuId }
                adapter.select(if (index >= 0) index else position)
            }
        }

        class PurchaseClickListener(
            private val minInterval: Long, private val dialog: StandardDialog,
            private val adapter: StandardTagAdapter, private val controller: GoodQuantityController, private val fragment: DialogFragment
        ) : View.OnClickListener {
            /**
             * Starting at 0 lets the first click pass, since current time is far past the
             * interval.
             */
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // Example: clicks at t, t+300 and t+600 ms; the second is ignored because 300 is
                // not more than 500, and the third passes.
                if (now - lastClickTime > minInterval) {
                    lastClickTime = now
                    val selectedSku = adapter.selectedSkuId
                    // first requires the selected SKU to be present in goods; it throws otherwise.
                    val entity = dialog.goods.first { it.skuId == selectedSku }
                    // The dialog closes only when the add-to-cart callback runs, using the count
                    // from the quantity controller.
                    dialog.activity.viewModel.addToCart(entity.storeId, entity.skuId, controller.count) {
                        fragment.dismiss()
                    }
                }
            }
        }

        class DismissClickListener(private val fragment: DialogFragment) : View.OnClickListener {
            override fun onClick(view: View) {
                fragment.dismiss()
            }
        }

        class SpacingItemDecoration : RecyclerView.ItemDecoration() {
            /**
             * Each tag gets 7.5 dp on every side, so neighbouring tags end up 15 dp apart; the
             * pixel value is recomputed on each call.
             */
            override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val resources = BaseLib.context.resources
                rect.set(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, resources.displayMetrics).toInt()
                )
            }
        }
    }

    /**
     * 绑定规格栏数据
     */
    private fun bindStandardItem(position: Int, view: View): String? = view.run {
        // position must be a valid index into viewModel.goods.
        val stockzero = viewModel.goods[position].goodStock.toSafeInt() == 0
        // An out-of-stock choice is replaced by the first good with nonzero stock. Example: stocks
        // [0, 5, 3] and position 0 bind index 1.
        val goods = if (stockzero) viewModel.goods.firstOrNull { it.goodStock.toSafeInt() != 0 } else viewModel.goods[position]
        // When nothing is in stock, the first good is shown; with an empty list nothing is bound
        // and null is returned.
        val good = goods ?: viewModel.goods.firstOrNull()
        good?.let {
            val tvStandard = findViewById<TextView>(R.id.tv_standard)
            val ivGood = findViewById<ImageView>(R.id.iv_good)
            ivGood.load(it.goodImgUrl, 110f, 110f, R.drawable.app_bg_holder)
            findViewById<TextView>(R.id.tv_price).run {
                text = "¥" + it.goodPrice
            }
            findViewById<TextView>(R.id.tv_origin_price).run {
                if (it.discounting) {
                    // The original price is shown only while discounting, and a null price is
                    // formatted as an empty string.
                    text = viewModel.formatOriginPrice(it.goodOriginPrice ?: "")
                } else {
                    text = ""
                }
            }
            tvStandard.text = "已选择：" + it.skuString
            val controller = findViewById<GoodQuantityController>(R.id.count_controller)
            // The quantity range runs from 0 up to the shown good's stock.
            controller.setRange(0, it.goodStock.toSafeInt())
            // Quantity editing is enabled only when salesStatus is "1".
            controller.setEnable(it.salesStatus == "1")
            // Example: stock 150 shows as sufficient, while stock 42 shows the number 42.
            findViewById<TextView>(R.id.tv_stock).text = if (it.goodStock.toSafeInt() > 99) "库存：充足" else "库存：${it.goodStock}"
        }
        // Returns the SKU actually bound, which can differ from the one at position.
        good?.skuId
    }

}
