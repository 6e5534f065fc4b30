/*
 * Lists one store's team-buy goods in a refreshable list that loads more pages on demand, for the
 * vendor id from the navigation args. Each loaded page and each countdown value set every goods'
 * remainingTimeAfterCompute to its server remainingTime less the elapsed value. Ticks notify rows
 * with PAYLOAD_REMAINING_TIME rather than a full change. restoreState wires refresh, load-more and
 * clicks. A click opens the goods detail through navigatePublicSale and reports the click to
 * analytics.
 */
package com.ixsalio.android.consumer.ui.vendor.list

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.analytics.trackProductClick
import app.base.PageTrackingFragment
import app.base.bindListState
import app.databinding.FragmentPromotionTeamBinding
import app.promotion.PromotionTeamArgs
import app.promotion.TeamGoodsAdapter
import app.promotion.TeamGoodsViewModel
import com.ixsalio.android.consumer.R
import com.ixsalio.android.consumer.ui.vendor.GoodsDetailFragment
import com.ixsalio.android.consumer.utils.analytics.DataBusinessType

/**
 * The team-buy goods of one store (the store promotions page's 查看更多): team price, team size and
 * a countdown; a goods opens its detail with the teams to join.
 */
class PromotionTeamFragment : PageTrackingFragment<FragmentPromotionTeamBinding, TeamGoodsViewModel>() {
    override val layoutId: Int = R.layout.app_fragment_promotion_team
    override val viewModel by viewModels<TeamGoodsViewModel>()
    private val navArgs by navArgs<PromotionTeamArgs>()
    private val adapter = TeamGoodsAdapter()

    override val businessName: CharSequence get() = DataBusinessType.GOODS.value
    override val pageType: CharSequence get() = requireBinding().toolbar.title

    override fun initData() {
        viewModel.teamGoods.observe(this) {
            // A page that arrives between ticks is offset at once by the latest countdown value,
            // so its rows do not show the full server time until the next tick.
            it.data?.list?.forEach { goods -> goods.remainingTimeAfterCompute = goods.remainingTime - viewModel.countdown.value }
            it.bindListState(binding?.refreshLayout, binding?.recyclerView, adapter, { viewModel.refresh() })
        }
        viewModel.countdown.observe(this) { elapsed ->
            adapter.data.forEachIndexed { index, goods ->
                goods.remainingTimeAfterCompute = goods.remainingTime - elapsed
                adapter.notifyItemChanged(index, TeamGoodsAdapter.PAYLOAD_REMAINING_TIME)
            }
        }
    }

    override fun onFragmentReady() {
        // Observed with the view's lifecycle, since the observer writes to the binding's refresh
        // layout.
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
            GoodsDetailFragment.navigatePublicSale(navController, item.vendorSpuId, null)
            // Analytics positions count from 1.
            trackProductClick(businessName, pageType, item.vendorSpuId, item.name, viewModel.vendorId, item.vendorName, position + 1)
        }
    }
}
