/*
 * Lists one store's seckill goods in a refreshable list that loads more pages on demand, for the
 * vendor id from the navigation args. restoreState passes that id to the view model and wires
 * refresh, load-more and item clicks. initData observes each loaded page and each elapsed-time
 * value. Both set every goods' remainingTimeAfterCompute to its server remainingTime less the
 * elapsed time. Ticks notify each row with a remaining-time payload rather than a full change.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.analytics.trackProductClick
import app.base.PageTrackingFragment
import app.base.bindListState
import app.databinding.RefreshListBinding
import app.promotion.PromotionSeckillFragmentArgs
import app.promotion.SeckillGoodsAdapter
import app.promotion.SeckillViewModel
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * The seckill goods of one store (the store promotions page's 查看更多), each with its price, the
 * share sold and a countdown to its start or end that ticks with the view model's elapsed time.
 */
class PromotionSeckillFragment : PageTrackingFragment<RefreshListBinding, SeckillViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_promotion_seckill
    override val viewModel by viewModels<SeckillViewModel>()
    private val navArgs by navArgs<PromotionSeckillFragmentArgs>()
    private val adapter = SeckillGoodsAdapter()

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value
    /**
     * The page type sent to analytics is whatever the toolbar title shows when it is read.
     */
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun initData() {
        viewModel.goodsLiveData.observe(this) {
            // The countdown starts from the server's remaining time less what has elapsed since.
            it.data?.list?.forEach { goods -> goods.remainingTimeAfterCompute = goods.remainingTime - viewModel.elapsedTime.value }
            it.bindListState(binding?.refreshLayout, binding?.recyclerView, adapter, { viewModel.refresh() })
        }
        viewModel.elapsedTime.observe(this) { elapsed ->
            adapter.data.forEachIndexed { index, goods ->
                goods.remainingTimeAfterCompute = goods.remainingTime - elapsed
                // The payload marks the change as the countdown alone; for example, remainingTime
                // 600 with elapsed 15 gives 585.
                adapter.notifyItemChanged(index, "payload_remaining_time")
            }
        }
    }

    override fun onFragmentReady() {
        viewModel.loadingController.observe(viewLifecycleOwner) { requireBinding().refreshLayout.isRefreshing = it }
    }

    override fun loadInitialData() = viewModel.refresh()

    override fun restoreState(bundle: Bundle?) {
        viewModel.vendorId = navArgs.vendorId
        requireBinding().refreshLayout.setOnRefreshListener { viewModel.refresh() }
        requireBinding().recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadData() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            GoodsDetailFragment.navigate(navController, item.vendorSpuId, null)
            // Analytics positions count from 1, so the adapter position is shifted by one.
            trackProductClick(businessName, pageType, item.vendorSpuId, item.name, viewModel.vendorId, item.vendorName, position + 1)
        }
    }
}
